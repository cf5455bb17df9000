/*
 * Shows a popup of the moves a given Pokémon can learn, filtered by the tab the user picks.
 * createSearchTabs lays out category, extended-category, learning-method and type tabs;
 * createListView takes the tapped tab, works out which kind of filter it stands for, queries
 * PokewazaDAO and fills the list. A tapped move is passed to the parent activity through
 * setParentWaza and the popup closes; in the battle-box editor a long press opens a move detail
 * popup instead.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.common.util.ViewAlign;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.dao.PokewazaDAO;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.HowToUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.List;

/**
 * 技ポケリスト用共通ポップアップ画面
 */
public class PokewazaListPopupWindow extends PokeListPopupWindow {

	/**
	 * Supplies the entry number, the sub-number and the two types used in every query.
	 */
	protected Pokemon pokemon;

	protected PokewazaDAO pokewazaDAO;


	/**
	 * PopupWindow(技ポケ個別ページ)
	 */
	public PokewazaListPopupWindow(Activity activity, View parent, Pokemon pokemon) {
		super(activity, parent);
		// Stored before setupView runs.
		this.pokemon = pokemon;
		//ポップアップ画面の基本設定を実施
		setupView();
	}

	protected View getContainer() {
		// ポップアップのレイアウトを生成
		return mInflater.inflate(R.layout.pokewazalist_dialog, null);
	}

	 /**
	 * 検索対象データのタブを生成する
	 * 分類・習得方法・タイプのタブを設定する。
	 */
	public void createSearchTabs() {
		LinearLayout searchTabs = (LinearLayout) popUpContainer.findViewById(R.id.searchTabs);
		searchTabs.removeAllViewsInLayout();
		// This looks up the same view as searchTabs; it is passed as the parent that
		// getTabIndicator is given.
		ViewGroup vg = (ViewGroup)popUpContainer.findViewById(R.id.searchTabs);

		//拡張分類の名称とアイコン
		searchTabs.addView(getTabIndicator(BunruiUtil.NAMEEX[Kubun.BUNRUI_B], BunruiUtil.IMGIDEX[Kubun.BUNRUI_B], vg));
		searchTabs.addView(getTabIndicator(BunruiUtil.NAMEEX[Kubun.BUNRUI_T], BunruiUtil.IMGIDEX[Kubun.BUNRUI_T], vg));
		//技分類のみの名称とアイコン
		searchTabs.addView(getTabIndicator(BunruiUtil.NAME[Kubun.BUNRUI_B], BunruiUtil.IMGID[Kubun.BUNRUI_B], vg));
		searchTabs.addView(getTabIndicator(BunruiUtil.NAME[Kubun.BUNRUI_T], BunruiUtil.IMGID[Kubun.BUNRUI_T], vg));
		searchTabs.addView(getTabIndicator(BunruiUtil.NAME[Kubun.BUNRUI_H], BunruiUtil.IMGID[Kubun.BUNRUI_H], vg));

		//習得方法の名称
		for(int i = 0 ; i < HowToUtil.KEY.length ; i++) {
			// Learning-method tabs have no icon (0), only a title, which createListView later maps
			// back to a key.
			searchTabs.addView(getTabIndicator(HowToUtil.getTabName(mContext,i),0,vg));
		}

		//タイプの名称とアイコン
		for(int i = 1 ; i < TypeUtil.IMGID.length ; i++) {
			searchTabs.addView(getTabIndicator(TypeUtil.NANE[i],TypeUtil.IMGID[i], vg));
		}
		if(selectedKanaTabView != null) {
			selectedKanaTabView.setSelected(false);
		}
		// No tab is selected after the tabs are rebuilt.
		selectedKanaTabView = null;
	}

	 /**
	 * 検索対象データの一覧表表示。
	 *
	 * @param view
	 */
	public boolean createListView(View view) {
		TextView textView = (TextView)view.findViewById(R.id.TitleTextView);
		PokewazaEx serachBean = new PokewazaEx();
		serachBean.setEntryNo(pokemon.getEntryNo());
		serachBean.setEntrySubno(pokemon.getEntrySubno());
		// A visible title marks a learning-method tab; icon tabs, whose title is hidden, still
		// hold their name in the text, which the other branch reads.
		if(textView.getVisibility() != View.GONE) {

			String keyValue = HowToUtil.getKeyByTabName(mContext,textView.getText().toString());
			serachBean.setHowTo(keyValue);
		} else {
			// Plain category names are checked before extended ones, and a name matching neither
			// is treated as a type name.
			if(isBunrui(textView.getText().toString())) {
				serachBean.setBunrui(textView.getText().toString());
			} else if(isBunruiEx(textView.getText().toString())) {
				// Removing every "1.5" from the extended name gives the category value; these tabs
				// also filter by the Pokémon's own two types.
				serachBean.setBunrui(textView.getText().toString().replace("1.5", ""));
				serachBean.setType1(pokemon.getType1());
				serachBean.setType2(pokemon.getType2());
			} else {
				serachBean.setType(textView.getText().toString());
			}
		}
		List<PokewazaEx> beanList = getPokewazaDAO().selectList(serachBean);

		//リストアダプタ取得・設定
		ListView headerView = (ListView)popUpContainer.findViewById(R.id.baselistHeader);
		// A null list makes the header adapter show a single column-title row.
		headerView.setAdapter(new PokewazaListAdapter(mContext,null));
		ListView listView = (ListView)popUpContainer.findViewById(R.id.baselist);
		listView.setAdapter(new PokewazaListAdapter(mContext,beanList));
		//リストクリックリスナー設定
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ListView listView = (ListView) parent;
				Waza item = (Waza) listView.getItemAtPosition(position);
				// The tapped move is handed to the parent activity before the popup is dismissed.
				setParentWaza(item);
				dismiss();
			}
		});
		// Long press is added only when the parent is the battle-box editor; this popup is passed
		// to the new move popup.
		if(parentActivity instanceof PokeRaboBattleboxEdit) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
					ListView listView = (ListView) parent;
					Waza item = (Waza) listView.getItemAtPosition(position);
					parentActivity.wazaPopupWindow = new WazaPopupWindow(parentActivity,
							mParent, item,pokemon,PokewazaListPopupWindow.this);
					parentActivity.wazaPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
					// Consumed, so the tap that would set the move and close this list does not follow.
					return true;
				}
			});
		}
		return true;
	}
	/**
	 * 親画面の技をセット
	 * @param item
	 */
	public void setParentWaza(Waza item) {
		// Any other parent activity receives nothing.
		if(parentActivity instanceof PokeRaboBattleCalc) {
			((PokeRaboBattleCalc)getParentActivity()).setWaza(item);
		} else if(parentActivity instanceof PokeRaboBattleboxEdit) {
			((PokeRaboBattleboxEdit)getParentActivity()).setWaza(item);
		}
	}

	/**
	 * 分類名かを判断
	 * @param name
	 * @return
	 */
	public boolean isBunrui(String name) {
		boolean isBunrui = false;
		for(int i = 0 ; i < BunruiUtil.NAME.length ; i++) {
			// Exact match over the whole table; a null name never matches, so the result is false.
			if(BunruiUtil.NAME[i].equals(name)) {
				isBunrui = true;
				break;
			}
		}
		return isBunrui;
	}

	/**
	 * 拡張分類名かを判断
	 * @param name
	 * @return
	 */
	public boolean isBunruiEx(String name) {
		boolean isBunruiEx = false;
		for(int i = 0 ; i < BunruiUtil.NAMEEX.length ; i++) {
			if(BunruiUtil.NAMEEX[i].equals(name)) {
				isBunruiEx = true;
				break;
			}
		}
		return isBunruiEx;
	}

	/**
	 * 技DAOの取得
	 */
	public PokewazaDAO getPokewazaDAO() {
		// Created on first use and reused for the popup's lifetime.
		if (pokewazaDAO == null) pokewazaDAO = new PokewazaDAO(mContext);
		return pokewazaDAO;
	}

}
