/*
 * Shows one move's details and a sortable list of the Pokémon that learn it. onCreate reads the
 * move number, and the group names when the extra is a PokewazaEx, from the intent, builds the
 * sort tabs and then draws the move. createBaseView fills the detail views and calls
 * createWazaPokeListView, which queries the Pokémon and binds them to the list. Sorting is kept in
 * the inherited sortKey and sortDESC fields; the sort tabs, the column handlers and the direction
 * button change them and then rebuild the list. createSearchTabs must run before any list is
 * built, because the list code reads selectedSortTabView without a null check.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.pokeraboXY.bean.PokemonEx;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 技図鑑メイン画面
 */
public class PokeRaboWaza extends AbstractPokeRabo {

	/** スクロールコメントの非展開時の高さ */
	private static final Integer scrollCommentHeight = 100;

	/**
	 * True while the comment is expanded to its full height, false while it is held at
	 * scrollCommentHeight.
	 */
	private boolean bolCommentClick;
	private TextView txtComment;
	private Button btnCommentHeight;
	/**
	 * Assigned only in onWindowFocusChanged, and only when the comment runs past four lines; that
	 * is also the only place the expand button is made visible, so its click handler can rely on
	 * this view.
	 */
	private ScrollView scrollComment;
	/** 選択された技 */
	private Waza selectWaza;
	/** 選択中の並び替えタブ */
	private View selectedSortTabView;
	// 付加情報 存在する系統名
	private String group1;
	/**
	 * Both groups stay null unless the intent carried a PokewazaEx; they narrow the Pokémon query
	 * and fill the extra-info line.
	 */
	private String group2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainwaza);
		dispMode = DISP_MODE.WAZA;
		//*******************************************************************
		//プログラム個別処理START
		//************************
		//インテントの取得（表示モードは内部で切り替えるのでここでは取得しない）
		Object selectObj = getIntent().getSerializableExtra("selectWaza");
		// PokewazaEx is tested before Waza so that its group names are read; a plain Waza sets
		// only the move number.
		if(selectObj instanceof PokewazaEx) {
			PokewazaEx pokewaza = (PokewazaEx)selectObj;
			wazaNo = pokewaza.getWazaNo();
			group1 = pokewaza.getGroup1();
			group2 = pokewaza.getGroup2();
		} else if(selectObj instanceof Waza) {
			Waza waza = (Waza)selectObj;
			wazaNo = waza.getWazaNo();
		}
		//検索条件画面の初期化
		//************************
		createSearchTabs();
		//初期表示
		if (wazaNo != null && !wazaNo.equals("")) createBaseView(nowView);
		//プログラム個別処理END
		//*********************
		//キーボード立上抑止
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		//共通
		//広告出力
		AdsView.setAds(this);
		//super.onCreateAfter()呼出
		super.onCreateAfter(savedInstanceState);
	}

	/**
	 * 検索画面初期化を行う
	 * @param view
	 */
	public void initSearch(View view){
		//プログラム個別処理START
		//************************
		//技ナンバー
		wazaNo = "";
		//選択技
		selectWaza = null;
		//並び替え項目
		sortKey = null;
		//並び順
		sortDESC = false;
		//プログラム個別処理END
		//*********************
	}

	/*
	 * 技の基本情報表示
	 * 表示した時：true、既存と同じ時：false
	 * @see cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo#createBaseView(android.view.View)
	 */
	public boolean createBaseView(View view) {
		//DAO等の取得
		Waza waza = getWazaDAO().select(wazaNo);

		// A missing move or a move with no name is replaced by an empty Waza, so the views below
		// still get an object to read.
		if (waza == null || waza.getWazaName() == null) {
			waza = new Waza();
		}
		// Returning false when the same move is already shown skips redrawing the views and
		// re-querying the list; showVersionDialogClose clears selectWaza to force a full redraw.
		if (selectWaza != null && selectWaza.getWazaNo().equals(waza.getWazaNo())) {
			//既存と同じ時
			return false;
		}
		selectWaza = waza;

		//アクション毎処理
		//技名
		TextView textName = (TextView) findViewById(R.id.waza_name);
		textName.setText("【" + waza.getWazaName() + "】");
		//補足情報
		TextView textExistsInfo = (TextView) findViewById(R.id.existsInfo);
		if(group1 != null && !group1.equals("")) {
			// Example: group1 "A" with group2 "B" builds "A / B"; with an empty group2 only "A" is
			// used.
			StringBuffer disp = new StringBuffer();
			disp.append(group1);
			if(group2 != null && !group2.equals("")) {
				disp.append(" / ");
				disp.append(group2);
			}
			textExistsInfo.setText(getString(R.string.msg_existsInfoTitle) + "\n" + String.format(getString(R.string.msg_existsInfoGroup),disp.toString()));
		} else {
			// Setting the height to zero hides the extra-info line when there is no group to show.
			textExistsInfo.setHeight(0);
		}
		//タイプアイコン
		ImageView image = (ImageView) findViewById(R.id.wazaType);
		int inttype = getImgId(TypeUtil.ID(waza.getType()));
		// A lookup result of 0 means no drawable matched, so the generic "type0" icon is shown
		// instead.
		if (inttype == 0) {
			inttype = getImgId("type0");
		}
		image.setImageResource(inttype);
		//分類アイコン
		ImageView imgBunrui = (ImageView) findViewById(R.id.wazaBunrui);
		int intBunrui = getImgId(BunruiUtil.ID(waza.getBunrui()));
		if (intBunrui == 0) {
			intBunrui = getImgId("bunrui");
		}
		imgBunrui.setImageResource(intBunrui);
		//技番号
		TextView textItemNo = (TextView) findViewById(R.id.waza_itemno);
		textItemNo.setText(waza.toString());
		//威力
		TextView textPower = (TextView) findViewById(R.id.waza_power);
		textPower.setText(waza.getPower());
		//命中
		TextView textHit = (TextView) findViewById(R.id.waza_hit);
		textHit.setText(waza.getHit());
		//PP
		TextView textPP = (TextView) findViewById(R.id.waza_pp);
		textPP.setText(waza.getPp());
		//直接
		TextView textDirect = (TextView) findViewById(R.id.waza_direct);
		textDirect.setText(waza.getDirect());

		//優先度
		TextView textPriority = (TextView) findViewById(R.id.waza_priority);
		textPriority.setText(waza.getPriority());
		//範囲
		TextView textTarget = (TextView) findViewById(R.id.waza_target);
		textTarget.setText(waza.getTarget());
		//コメント
		txtComment = (TextView) findViewById(R.id.comment);
		txtComment.setText(waza.getComment());
		//コメント展開ボタン
		btnCommentHeight= (Button) findViewById(R.id.commentHeight);
		// The listener switches between the fixed height and WRAP_CONTENT; scrollComment is only
		// set once onWindowFocusChanged has found a long comment, which is also when this button
		// becomes visible.
		btnCommentHeight.setOnClickListener(
			new View.OnClickListener(){
				public void onClick(View v) {
					// The line limit is lifted on every click so the ScrollView's height alone
					// decides how much of the comment shows.
					txtComment.setMaxLines(99);
					if(bolCommentClick){
						btnCommentHeight.setText(R.string.btn_infoDisp);
						scrollComment.getLayoutParams().height = scrollCommentHeight;
					} else {
						btnCommentHeight.setText(R.string.btn_close);
						scrollComment.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					// Flipped last, so the next click takes the other branch.
					bolCommentClick = !bolCommentClick;
				}
			}
		);

		//技を覚えるポケモン一覧
		createWazaPokeListView(view);
		return true;
	}

	/**
	 * 並び替えタブの生成
	 */
	public void createSearchTabs() {
		LinearLayout searchTabs = (LinearLayout) findViewById(R.id.sortTabs);
		// Removing the old tabs first lets this run again without adding duplicate tabs.
		searchTabs.removeAllViewsInLayout();
		for(int i = 0 ; i < CmnUtil.SORT_KEYNAME.length ; i++) {
			View tabView = getTabSortIndicator(CmnUtil.SORT_KEYNAME[i], 0, searchTabs);
			searchTabs.addView(tabView);
			// The first tab starts selected and ascending; the previous selection is cleared so
			// only one tab is highlighted.
			if(i==0) {
				if(selectedSortTabView != null) {
					selectedSortTabView.setSelected(false);
				}
				selectedSortTabView = tabView;
				selectedSortTabView.setSelected(true);
				sortDESC = false;
				setSortDesc(sortDESC);
			}
		}
	}

	/**
	 * 技のポケ一覧表示
	 * @param view
	 */
	public void createWazaPokeListView(View view) {
		// Nothing is listed until a move has been drawn.
		if(selectWaza == null) return;
		// While a sort tab is selected, sortKey is recomputed here from its title. A column tap
		// unselects the tab, so the tapped column's sortKey is kept.
		if(selectedSortTabView.isSelected()) {
			TextView textView = (TextView)selectedSortTabView.findViewById(R.id.TitleTextView);
			String tabValue = textView.getText().toString();
			sortKey = CmnUtil.getSortKeyColumn(tabValue);
		}
		setSortDesc(sortDESC);

		// group2 is added to the query only when it is non-empty; group1 is passed as is, even
		// when null.
		PokemonEx pokemonEx = new PokemonEx();
		pokemonEx.setWazaNo(wazaNo);
		pokemonEx.setGroup1(group1);
		if(group2 != null && !group2.equals("")) pokemonEx.setGroup2(group2);
		List<PokemonEx> beanList = getPokemonDAO().selectList(pokemonEx, sortKey, sortDESC);

		//リストアダプタ取得・設定
		ListView headerView = (ListView)findViewById(R.id.basePokelistHeader);
		headerView.setAdapter(new PokeExListAdapter(this,null));

		ListView listView = (ListView)findViewById(R.id.basePokeExlist);
		// The adapter gets sortKey, so the rows can reflect the current sort column.
		listView.setAdapter(new PokeExListAdapter(this,beanList,sortKey));
		//リストクリックリスナー設定
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A tapped row opens that Pokémon through intentPokeRabo.
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ListView listView = (ListView) parent;
				PokemonEx rowPokemon = (PokemonEx) listView.getItemAtPosition(position);//選択されたデータオブジェクトを取得
				intentPokeRabo(rowPokemon);
			}
		});
	}


	/*
	 * 各項目並び替えボタン押下
	 */
	public void onClickNo(View view) {
		// Each column handler passes its sort column name to onClickStatus; a null key means
		// sorting by number.
		onClickStatus(view, null);
	}
	public void onClickName(View view) {
		onClickStatus(view, "kana_sort");
	}
	public void onClickHP(View view) {
		onClickStatus(view, "hp");
	}
	public void onClickAtk(View view) {
		onClickStatus(view, "atk");
	}
	public void onClickDef(View view) {
		onClickStatus(view, "def");
	}
	public void onClickTat(View view) {
		onClickStatus(view, "tat");
	}
	public void onClickTdf(View view) {
		onClickStatus(view, "tdf");
	}
	public void onClickSpd(View view) {
		onClickStatus(view, "spd");
	}
	public void onClickStatus(View view, String selectStatus) {
		// Tapping the current column again reverses the order; tapping the number column again,
		// which has a null key, does the same.
		if(selectStatus != null && selectStatus.equals(sortKey)) {
			sortDESC = !sortDESC;
		} else if(selectStatus == null && sortKey == null) {
			sortDESC = !sortDESC;
		} else if(selectStatus == null && sortKey != null) {
			// Switching to the number column or the name column starts ascending; switching to any
			// stat column starts descending. Example: with sortKey "hp", tapping Atk sets "atk"
			// and descending, and tapping Atk again sets ascending.
			sortDESC = false;
		} else if("kana_sort".equals(selectStatus)) {
			sortDESC = false;
		} else {
			sortDESC = true;
		}
		sortKey = selectStatus;
		// Unselecting the tab stops createWazaPokeListView from replacing this column key with the
		// tab's key.
		selectedSortTabView.setSelected(false);
		createWazaPokeListView(view);
	}

	/** コメントが４行より多い場合にスクロールコメントを固定高とし展開ボタンを表示する */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs after layout, when getLineCount reflects the rendered text; every focus change
		// with more than four lines collapses the comment again and resets the toggle flag.
		// btnCommentHeight is set whenever txtComment is, because createBaseView assigns both.
		if(txtComment != null && txtComment.getLineCount() > 4){
			//スクロールコメントの高さを固定し開閉操作を可能にする
			scrollComment = (ScrollView)findViewById(R.id.scrollComment);
			scrollComment.getLayoutParams().height = scrollCommentHeight;
			txtComment.setMaxLines(99);
			btnCommentHeight.setVisibility(View.VISIBLE);
			btnCommentHeight.setText(R.string.btn_infoDisp);
			bolCommentClick = false;
		}
	}

	/**
	 * createSearchTabs always passes 0 for the icon, so those tabs show only their title.
	 */
	private View getTabSortIndicator(CharSequence titleResource, int iconResourceId, ViewGroup viewGroup) {
		final View tab = getLayoutInflater().inflate(R.layout.tab_indicator, viewGroup, false);
		if(titleResource != null) {
			TextView textView = (TextView)tab.findViewById(R.id.TitleTextView);
			textView.setText(titleResource);
		} else {
			TextView textView = (TextView)tab.findViewById(R.id.TitleTextView);
			textView.setVisibility(View.GONE);
		}
		if(iconResourceId > 0) {
			ImageView iconImageView = (ImageView)tab.findViewById(R.id.IconImageView);
			iconImageView.setImageResource(iconResourceId);
			TextView textView = (TextView)tab.findViewById(R.id.TitleTextView);
			textView.setVisibility(View.GONE);
		}
		tab.setClickable(true);
		tab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap that closes an open popup is consumed and changes no sort.
				if(dismissPopupWindow()) return;
				//入れ替え前に現在のタブと比較し、異なるタブの場合のみ再検索する
				boolean searchFlg = false;
				// Clicking the selected tab again only refreshes the sort label; the list is
				// rebuilt only for a different tab, or for one that a column tap unselected.
				if(v!= selectedSortTabView || !v.isSelected()) {
					searchFlg = true;
				}
				if(selectedSortTabView != null) {
					selectedSortTabView.setSelected(false);
				}
				v.setSelected(true);
				selectedSortTabView = v;
				TextView textView = (TextView)selectedSortTabView.findViewById(R.id.TitleTextView);
				String tabValue = textView.getText().toString();
				// The direction is kept when the tab changes; only the sort key comes from the new
				// tab's title.
				sortKey = CmnUtil.getSortKeyColumn(tabValue);
				setSortDesc(sortDESC);
				if(searchFlg) createWazaPokeListView(tab);
			}
		});
		return tab;
	}

	/** 並び替え順を切り替える */
	public void onClickDetailSearch(View view) {
		sortDESC = !sortDESC;
		// createWazaPokeListView also refreshes the label, but it returns early when no move is
		// shown; the call after it keeps the label in step in that case too.
		createWazaPokeListView(view);
		setSortDesc(sortDESC);
	}
	/** 並び替え順の状態を表示する */
	public void setSortDesc(boolean sortDESC) {
		Button btnDetailSearch = (Button)findViewById(R.id.btnDetailSearch);
		btnDetailSearch.setText(CmnUtil.getSortName(sortKey,sortDESC));
	}

	// 検索タブの開閉
	public void onClickDetailOpen(View view) {

		LinearLayout searchTabArea = (LinearLayout)findViewById(R.id.searchTabArea);
		// The button text and the area's visibility are switched together, so the label always
		// matches the area's current state.
		if(searchTabArea.getVisibility() != View.GONE){
			((Button)view).setText(R.string.btn_wide_close);
			searchTabArea.setVisibility(View.GONE);
		} else {
			((Button)view).setText(R.string.btn_wide_open);
			searchTabArea.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void showVersionDialogClose() {
		if (wazaNo != null && !wazaNo.equals("")) {
			// Clearing selectWaza defeats the same-move check, so createBaseView redraws the
			// current move and its list.
			selectWaza = null;
			createBaseView(nowView);
		}
	}

}
