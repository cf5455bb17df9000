/*
 * Lets the user pick a personality code from a list grouped by six tab buttons. Each tab maps to a
 * row 0..5 of PersonalityUtil.IDLIST, whose codes fill the one list view. Tapping a code sends it
 * to the parent activity and closes the popup. setupView selects the first tab while building the
 * view, so the list is filled before the constructor returns.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.quarazo.android.pokeraboXY.util.PersonalityUtil;

public class InputPersonalPopupWindow extends AbstractPopupWindow {
	
	/**
	 * Currently selected tab; null until setupView's first onClickTab.
	 */
	private View selectedTabView;
	/**
	 * Set by the constructor after setupView, with null stored as 0.
	 */
	private Integer personalityCd;
	
	//データ検索パラメータ（タブ）
	public enum SEATCH_MODE { ATK, DEF, TAT,TDF,SPD,NON }
	private SEATCH_MODE selectedSearchMode = SEATCH_MODE.ATK;

	/**
	 * Shared by all six tab buttons; onClickTab tells them apart by the clicked view.
	 */
	protected View.OnClickListener mClickPersonalListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onClickTab(v);
		}
	};
	
	/**
	 * The list is rebuilt only when a different tab is clicked, but the selected flag is moved on
	 * every click.
	 */
	public void onClickTab(View view){
		if(view != selectedTabView){
			createListView(view);
		}
		if(selectedTabView!=null){
			selectedTabView.setSelected(false);
		}
		view.setSelected(true);
		selectedTabView = view;
	}
	
	/**
	 * Each call installs a new adapter and item listener. getItemAtPosition is cast to Integer and
	 * passed on as the personality code.
	 */
	public boolean createListView(View view){
		Integer[] idList = getPersonalIdList(view);
		ListView listView = (ListView)popUpContainer.findViewById(R.id.baselist);
		InputPersonalListAdapter inputPersonalListAdapter = new InputPersonalListAdapter(mContext,idList);
		listView.setAdapter(inputPersonalListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView listView = (ListView) parent;
				Integer personalityCd = (Integer) listView.getItemAtPosition(position);
				setParentPersonalityCd(personalityCd);
				dismiss();
			}
		});
		return true;
	}
	
	public void setPersonalityCd(Integer personalityCd){
		this.personalityCd = (personalityCd==null)?0:personalityCd;
	}
	
	/**
	 * setupView runs before setPersonalityCd, so building the first list happens before
	 * personalityCd is set.
	 */
	public InputPersonalPopupWindow(Activity context,View parent,Integer personalityCd) {
		super(context,parent);
		setupView();
		setPersonalityCd(personalityCd);
	}
	
	@Override
	protected void setupView(){
		popUpContainer = mInflater.inflate(R.layout.input_personal_dialog, null);
		setContentView(popUpContainer);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(false);
		//ButtonClickListener設定
		Button btn_atk_plus = (Button)popUpContainer.findViewById(R.id.btn_atk_plus);
		btn_atk_plus.setOnClickListener(mClickPersonalListener);
		Button btn_def_plus = (Button)popUpContainer.findViewById(R.id.btn_def_plus);
		btn_def_plus.setOnClickListener(mClickPersonalListener);
		Button btn_tat_plus = (Button)popUpContainer.findViewById(R.id.btn_tat_plus);
		btn_tat_plus.setOnClickListener(mClickPersonalListener);
		Button btn_tdf_plus = (Button)popUpContainer.findViewById(R.id.btn_tdf_plus);
		btn_tdf_plus.setOnClickListener(mClickPersonalListener);
		Button btn_spd_plus = (Button)popUpContainer.findViewById(R.id.btn_spd_plus);
		btn_spd_plus.setOnClickListener(mClickPersonalListener);
		Button btn_non_plus = (Button)popUpContainer.findViewById(R.id.btn_non_plus);
		btn_non_plus.setOnClickListener(mClickPersonalListener);
		//初期化メソッドからのメソッド呼び出し
		onClickTab(btn_atk_plus);
	}

	private AbstractPokeRabo parentActivity;

	public void setParentActivity(AbstractPokeRabo parentActivity) {
		this.parentActivity = parentActivity;
	}
	public AbstractPokeRabo getParentActivity() {
		return this.parentActivity;
	}

	/**
	 * Only the three listed parent types get the code; for any other parent the tap just closes
	 * the popup.
	 */
	public void setParentPersonalityCd(Integer personalityCd){
		if(parentActivity instanceof PokeRaboBattleCalc){
			((PokeRaboBattleCalc) getParentActivity()).setPersonalityCd(personalityCd);
		}else if(parentActivity instanceof PokeRaboIvCheck){
			((PokeRaboIvCheck) getParentActivity()).setPersonalityCd(personalityCd);
		}else if(parentActivity instanceof PokeRaboBattleboxEdit){
			((PokeRaboBattleboxEdit) getParentActivity()).setPersonalityCd(personalityCd);
		}
	}
	
	/**
	 * Tab id to IDLIST row: atk 0, def 1, tat 2, tdf 3, spd 4, non 5; an unrecognised id falls
	 * back to row 0.
	 */
	public Integer[] getPersonalIdList(View view){
		Integer targetStatus =0;
		if(view.getId()==R.id.btn_atk_plus){
			targetStatus = 0;
		}else if(view.getId()==R.id.btn_def_plus){
			targetStatus = 1;
		}else if(view.getId()==R.id.btn_tat_plus){
			targetStatus = 2;
		}else if(view.getId()==R.id.btn_tdf_plus){
			targetStatus = 3;
		}else if(view.getId()==R.id.btn_spd_plus){
			targetStatus = 4;
		}else if(view.getId()==R.id.btn_non_plus){
			targetStatus = 5;
		}
		return PersonalityUtil.IDLIST[targetStatus];
	}
	
	
}
