/*
 * Shows a full-screen popup that lists Pokémon fetched from PokemonDAO, filtered and sorted by
 * rows of tabs. createSearchTabs builds a filter-tab row, a mode row that decides what the filter
 * tabs contain, and a row of sort-column tabs, and a button flips ascending or descending. The
 * selected tab in each row is kept in a field. createListView reads their titles, builds a
 * PokeSearchInfo, queries the DAO and fills a header ListView and a body ListView. Tapping a body
 * row hands the Pokemon to the parent activity's dispPokeRabo and closes the popup, so
 * setParentActivity has to be called before searching or tapping.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.PokeSearchInfo;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.dao.PokemonDAO;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.LocateUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ポケモン一覧のポップアップ部品
 *
 */
public class PokeListPopupWindow extends AbstractPopupWindow {
	/** 親クラス */
	protected AbstractPokeRabo parentActivity;
	/** 選択されしているかな行タブのView */
	protected View selectedKanaTabView;
	/** 選択されしている表示対象タブのView */
	protected View selectedKanaTab2View;
	/** 選択されしているソート対象タブのView */
	protected View selectedSortTabView;
	/** ソートキー */
	protected String sortKey = null;
	/** ソートの順序 */
	protected boolean sortDESC = false;
	/** PokemonDAO */
	protected PokemonDAO pokemonDAO;

	/**
	 * コンストラクタ
	 * @param activity	Activity
	 * @param parent	親View
	 */
	public PokeListPopupWindow(Activity activity, View parent) {
		// The view is built right after the superclass constructor, so the popup is complete once
		// construction returns.
		super(activity, parent);

		// 画面の設定
		setupView();
	}
	/**
	 * このメニューのViewの生成を行う。
	 * @return	このメニューのView
	 */
	protected View getContainer() {
		// Inflated without a parent; setupView then makes it the popup's content.
		return mInflater.inflate(R.layout.pokelist_dialog, null);
	}

	/**
	 * このメニューの画面表示設定を行う。
	 */
	@Override
	protected void setupView() {
		// popUpContainer must be assigned first, because every later findViewById call in this
		// class goes through it.
		popUpContainer = getContainer();
		setContentView(popUpContainer);
		// 全画面で表示
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A focusable PopupWindow can receive keyboard input, which the entry field needs. Outside
		// touches are not handled because the popup fills the screen.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(false);

		//メニューモードは無効化
		final View btnMenu = popUpContainer.findViewById(R.id.btnMenu);
		btnMenu.setVisibility(View.GONE);

		// 項目にリストを作成する。
		createSearchTabs();

		// Runs after the tabs exist, so the entry field listener is attached to the fully built
		// view.
		onCreateAfter();
	}

	public void onCreateAfter() {
		//検索ボタンをEnterキーで押下された場合の対応
		final TextView viewEntry = (TextView) popUpContainer
				.findViewById(R.id.entry);
		viewEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action starts a search, but true is returned for every action,
				// so the event is always consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//検索を実行
					getParentActivity().onClickSearch(v);
				}
				return true;
			}
		});
	}

	/**
	 * 検索項目のタブを作成する。
	 * 		1行目	:	かな行タブ
	 * 		2行目	:	表示対象タブ
	 * 		3行目	:	表示順タブ（No., 名前, HP...）
	 * 		4行目	:	表示順詳細タブ（昇順・降順）
	 */
	public void createSearchTabs() {
		// 1行目
		final LinearLayout searchTabs = (LinearLayout) popUpContainer
				.findViewById(R.id.searchTabs);
		// Clearing each row first lets createSearchTabs be called again without duplicating tabs.
		searchTabs.removeAllViewsInLayout();
		// 2行目
		final LinearLayout searchTabs2 = (LinearLayout) popUpContainer
				.findViewById(R.id.searchTabs2);
		searchTabs2.removeAllViewsInLayout();
		// 3行目
		final LinearLayout sortTabs = (LinearLayout) popUpContainer
				.findViewById(R.id.sortTabs);
		sortTabs.removeAllViewsInLayout();
		// 4行目
		final LinearLayout detailSearch = (LinearLayout) popUpContainer
				.findViewById(R.id.detailSearch);
		detailSearch.setVisibility(View.GONE);

		//かな行タブの親View
		final ViewGroup viewGroup = (ViewGroup) popUpContainer.findViewById(R.id.searchTabs);

		//かな行タブの生成
		for (int i = 0; i < CmnUtil.KANA_KEYNAME.length; i++) {
			// The filter tabs start with none selected; selectedKanaTabView is reset to null at
			// the end of this method.
			searchTabs.addView(getTabIndicator(CmnUtil.KANA_KEYNAME[i], 0, viewGroup));
		}

		//リストの表示対象の種設定のタブ生成
		final int displayWidth = getDisplayWidth();
		// Only the first three search modes get tabs, each one third of the usable width. For
		// example, a 1080px display with 20px padding on each side gives 1040 / 3 = 346 by integer
		// division. The index is stored as the tag that the click handler reads as the mode.
		for (int i = 0; i < 3; i++) {
			final View tabView = getTab2PokeIndicator(CmnUtil.SEARCHTYPE_NAME[i], 0, searchTabs2, i);
			tabView.getLayoutParams().width = displayWidth / 3;
			tabView.setTag(i);
			searchTabs2.addView(tabView);
			// The first mode tab is preselected, so the filter row matches the kana tabs built
			// above.
			if (i == 0) {
				if (selectedKanaTab2View != null) {
					selectedKanaTab2View.setSelected(false);
				}
				selectedKanaTab2View = tabView;
				selectedKanaTab2View.setSelected(true);
			}
		}

		//リストの並び順のタブの生成
		if (selectedKanaTabView != null) {
			selectedKanaTabView.setSelected(false);
		}
		detailSearch.setVisibility(View.VISIBLE);
		// Sort tabs start at index 1, skipping SORT_KEYNAME[0], and the tab for index 2 is
		// preselected in ascending order. sortKey itself is not assigned here; createListView
		// derives it from the selected tab's title.
		for (int i = 1; i < CmnUtil.SORT_KEYNAME.length; i++) {
			final View tabView = getTabSortIndicator(CmnUtil.SORT_KEYNAME[i], 0, sortTabs);
			sortTabs.addView(tabView);
			if (i == 2) {
				if (selectedSortTabView != null) {
					selectedSortTabView.setSelected(false);
				}
				selectedSortTabView = tabView;
				selectedSortTabView.setSelected(true);
				sortDESC = false;
				setSortDesc(sortDESC);
			}
		}
		// With no filter tab selected, createListView returns without querying until the user taps
		// one.
		selectedKanaTabView = null;
	}

	/**
	 * かな行タブのViewを生成する。
	 * @param titleResource	タブの文言
	 * @param iconResourceId	タブに表示するアイコン（存在する場合）
	 * @param viewGroup	このタブの親View
	 * @return				タブのView
	 */
	protected View getTabIndicator(CharSequence titleResource,
								   int iconResourceId, final ViewGroup viewGroup) {

		//タブレイアウト
		View view = mInflater.inflate(R.layout.tab_indicator, viewGroup,
				false);
		// タイトルを設定
		if (titleResource != null) {
			((TextView) view.findViewById(R.id.TitleTextView))
					.setText(titleResource);
		} else {
			((TextView) view.findViewById(R.id.TitleTextView))
					.setVisibility(View.GONE);
		}

		// アイコンを設定
		if (iconResourceId > 0) {
			((ImageView) view.findViewById(R.id.IconImageView))
					.setImageResource(iconResourceId);
			((TextView) view.findViewById(R.id.TitleTextView))
					.setVisibility(View.GONE);
		}

		// クリック可能にする。
		view.setClickable(true);

		// クリックリスナ
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean searchFlg = false;
				// Re-tapping the tab that is already selected updates nothing and does not query
				// again.
				if (v != selectedKanaTabView) {
					searchFlg = true;
				}

				if (selectedKanaTabView != null) {
					selectedKanaTabView.setSelected(false);
				}
				v.setSelected(true);
				selectedKanaTabView = v;

				if (searchFlg) {
					// A title hidden because the tab shows an icon still holds its text, so
					// createListView can read a type name from icon tabs.
					createListView(view);
				}
			}
		});
		return view;
	}

	/**
	 * リストの表示対象を設定するタブを生成する。
	 *
	 * @param titleResource	タブに表示する文言
	 * @param iconResourceId	タブに表示するアイコン
	 * @param viewGroup	このタブの親View
	 * @param serchMode	各表示対象の種類
	 * @return	このタブのView
	 */
	private View getTab2PokeIndicator(CharSequence titleResource,
								int iconResourceId, final ViewGroup viewGroup, Integer serchMode) {
		// Looked up here so the click handler can rebuild the filter row for the chosen mode.
		final LinearLayout searchTabs = (LinearLayout) popUpContainer
				.findViewById(R.id.searchTabs);

		//タブレイアウト
		View view = mInflater.inflate(R.layout.tab2_indicator, viewGroup,
				false);

		// タイトルを設定
		if (titleResource != null) {
			((TextView) view.findViewById(R.id.TitleTextView))
					.setText(titleResource);
		} else {
			((TextView) view.findViewById(R.id.TitleTextView))
					.setVisibility(View.GONE);
		}

		// アイコンを設定
		if (iconResourceId > 0) {
			((ImageView) view.findViewById(R.id.IconImageView))
					.setImageResource(iconResourceId);
			((TextView) view.findViewById(R.id.TitleTextView))
					.setVisibility(View.GONE);
		}

		// クリック可能にする。
		view.setClickable(true);

		view.setTag(serchMode);
		// クリックリスナ
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				boolean searchFlg = false;
				if (v != selectedKanaTab2View) {
					searchFlg = true;
				}

				if (selectedKanaTab2View != null) {
					selectedKanaTab2View.setSelected(false);
				}
				v.setSelected(true);
				selectedKanaTab2View = v;

				// Switching modes refills the filter row. Mode 0 shows the kana tabs; mode 1 shows
				// the first kana entry plus type tabs with icons from index 1; mode 2 shows
				// groups; mode 3 shows region tabs.
				if (searchFlg) {
					//タブがクリックされた場合
					searchTabs.removeAllViewsInLayout();
					//選択されたタブによって表示タブを切り替える
					if (Integer.parseInt(v.getTag().toString()) == 0) {
						for (int i = 0; i < CmnUtil.KANA_KEYNAME.length; i++) {
							searchTabs.addView(getTabIndicator(CmnUtil.KANA_KEYNAME[i],
									0, searchTabs));
						}
					} else if (Integer.parseInt(v.getTag().toString()) == 1) {
						searchTabs.addView(getTabIndicator(CmnUtil.KANA_KEYNAME[0],
								0, searchTabs));
						for (int i = 1; i < TypeUtil.IMGID.length; i++) {
							searchTabs.addView(getTabIndicator(TypeUtil.NANE[i],
									TypeUtil.IMGID[i], searchTabs));
						}
					} else if (Integer.parseInt(v.getTag().toString()) == 2) {
						for (int i = 0; i < CmnUtil.GROUP_KEYNAME.length; i++) {
							searchTabs.addView(getTabIndicator(CmnUtil.GROUP_KEYNAME[i],
									0, searchTabs));
						}
					} else if (Integer.parseInt(v.getTag().toString()) == 3) {
						for (int i = 0; i < LocateUtil.LOCATE_SORTNO.length; i++) {
							searchTabs.addView(getTabIndicator(LocateUtil.getTabName(i),
									0, searchTabs));
						}
					}

					// The list is emptied and the filter selection dropped, so results appear only
					// after a new filter tab is tapped.
					clearListView();

					selectedKanaTabView = null;
				}
			}
		});
		return view;
	}

	/**
	 * リストのソート項目を選択するタブを生成する。
	 *
	 * @param titleResource	タブに表示する文言
	 * @param iconResourceId	タブに表示するアイコン
	 * @param viewGroup	このタブの親View
	 * @return	このタブのView
	 */
	private View getTabSortIndicator(CharSequence titleResource,
									   int iconResourceId, final ViewGroup viewGroup) {

		//タブレイアウト
		View view = mInflater.inflate(R.layout.tab_indicator, viewGroup,
				false);

		// タイトルを設定
		if (titleResource != null) {
			((TextView) view.findViewById(R.id.TitleTextView))
					.setText(titleResource);
		} else {
			((TextView) view.findViewById(R.id.TitleTextView))
					.setVisibility(View.GONE);
		}

		// アイコンを設定
		if (iconResourceId > 0) {
			((ImageView) view.findViewById(R.id.IconImageView))
					.setImageResource(iconResourceId);
			((TextView) view.findViewById(R.id.TitleTextView))
					.setVisibility(View.GONE);
		}

		// クリック可能にする。
		view.setClickable(true);

		// クリックリスナ
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean searchFlg = false;
				if (v != selectedSortTabView) {
					searchFlg = true;
				}

				if (selectedSortTabView != null) {
					selectedSortTabView.setSelected(false);
				}
				v.setSelected(true);
				selectedSortTabView = v;

				// sortKey and the button label are refreshed on every tap, but the list is rebuilt
				// only when a different sort tab is chosen.
				TextView sortTextView = (TextView) selectedSortTabView
						.findViewById(R.id.TitleTextView);
				String sortItem = sortTextView.getText().toString();
				sortKey = CmnUtil.getSortKeyColumn(sortItem);
				setSortDesc(sortDESC);

				if (searchFlg) {
					createListView(view);
				}
			}
		});
		return view;
	}

	//指定のViewのリストをクリアする。
	public void clearListView() {
		final ListView headerView = (ListView) popUpContainer.findViewById(R.id.baselistHeader);
		// A null list makes the adapter produce a single header row, while the empty list below
		// yields a body with no rows.
		headerView.setAdapter(new PokeListAdapter(mContext, null));

		final ListView listView = (ListView) popUpContainer.findViewById(R.id.baselist);
		listView.setAdapter(new PokeListAdapter(mContext, new ArrayList<Pokemon>()));
	}

	//指定のViewのリストを作成する。
	public boolean createListView(View view) {

		// Does nothing until both a filter tab and a mode tab are selected. The method returns
		// true on every path.
		if (selectedKanaTabView == null || selectedKanaTab2View == null) {
			return true;
		}

		final TextView textView = (TextView) selectedKanaTabView
				.findViewById(R.id.TitleTextView);
		final TextView serachTypeView = (TextView) selectedKanaTab2View
				.findViewById(R.id.TitleTextView);
		final PokeSearchInfo serachBean = new PokeSearchInfo();
		String selectItem = textView.getText().toString();
		//「全部」を選択した場合は、検索対象をクリア
		if ("\u5168\u90e8".equals(selectItem)) {
			selectItem = null;
		}

		// The mode is found by comparing the mode tab's title with SEARCHTYPE_NAME. When the name
		// or type condition fails (for example, with the cleared null value), control falls
		// through to the last branch, which sets a region id from LocateUtil.getIdxID.
		if (CmnUtil.SEARCHTYPE_NAME[0].equals(serachTypeView.getText().toString())
				&& CmnUtil.getKanaKeyIdx(selectItem) != null) {
			//表示対象が名前の場合は、選択タブの値を検索のかな行に設定
			serachBean.setKanaKey(selectItem);
		} else if (CmnUtil.SEARCHTYPE_NAME[1].equals(serachTypeView.getText().toString())
				&& TypeUtil.getIdxID(selectItem) > 0) {
			//表示対象がタイプの場合は、選択タブの値を検索のタイプに設定
			serachBean.setType1(selectItem);
		} else if (CmnUtil.SEARCHTYPE_NAME[2].equals(serachTypeView.getText().toString())) {
			serachBean.setGroup1(selectItem);
		} else {
			serachBean.setLocateId(LocateUtil.getIdxID(selectItem));
		}

		// ソート項目の設定
		if (selectedSortTabView == null) {
			// These branches run only when no sort tab is selected. The first kana or region entry
			// leaves the order to the DAO (null key), and anything else sorts by kana.
			if (CmnUtil.KANA_KEYNAME[0].equals(selectItem)) {
				//かな行タブで先頭の項目が指定されている場合はソートキーを指定しない。
				sortKey = null;
			} else if (LocateUtil.LOCATE_NAME[0].equals(selectItem)) {
				//現地選択で先頭の項目が指定されている場合はソートキーを指定しない。
				sortKey = null;
			} else {
				//項目が指定されていない場合はかな順
				sortKey = "kana_sort";
			}
		} else {
			// ソート項目の設定
			final TextView sortTextView = (TextView) selectedSortTabView
					.findViewById(R.id.TitleTextView);

			//ｿｰﾄの項目をDB用のﾌｨｰﾙﾄﾞ名称に変換
			final String sortItem = sortTextView.getText().toString();
			sortKey = CmnUtil.getSortKeyColumn(sortItem);
		}
		setSortDesc(sortDESC);

		// The DAO receives the filter bean, the DB column name and the direction, and its result
		// fills the body list.
		List<Pokemon> beanList = getPokemonDAO().selectList(serachBean, sortKey, sortDESC);

		//リストのヘッダをセット
		final ListView headerView = (ListView) popUpContainer.findViewById(R.id.baselistHeader);
		// Both adapters are built without a sort key, so neither list highlights a column.
		headerView.setAdapter(new PokeListAdapter(mContext, null));

		final ListView listView = (ListView) popUpContainer.findViewById(R.id.baselist);
		listView.setAdapter(new PokeListAdapter(mContext, beanList));

		// 項目をタップした場合は該当のポケモンを表示する
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				final ListView listView = (ListView) parent;
				// The item comes from the body adapter's copy of the DAO result list.
				Pokemon rowPokemon = (Pokemon) listView.getItemAtPosition(position);

				// The parent activity must already be set, because getParentActivity just returns
				// the field.
				getParentActivity().dispPokeRabo(rowPokemon);

				// リストダイアログクローズ
				dismiss();
			}
		});
		return true;
	}

	//詳細検索ボタンタップ時の処理（ソート順を反転する）
	public void onClickDetailSearch(View view) {
		// The direction is flipped and the list rebuilt at once.
		sortDESC = !sortDESC;

		createListView(popUpContainer);

		// createListView updates the label only if it gets past its early return, so this call
		// keeps the button text correct even when no filter tab is selected.
		setSortDesc(sortDESC);
	}

	//ソート順の状態に応じてボタンの表示を切り替える。
	public void setSortDesc(boolean sortDESC) {
		final Button btnDetailSearch = (Button) popUpContainer
				.findViewById(R.id.btnDetailSearch);
		// The label depends on both the current sortKey and the direction passed in.
		btnDetailSearch.setText(CmnUtil.getSortName(sortKey, sortDESC));
	}

	//表示対象設定広域の開閉ボタンタップ時の処理
	public void onClickDetailOpen(View view) {
		final LinearLayout searchTabArea = (LinearLayout) popUpContainer.findViewById(R.id.searchTabArea);

		// The view passed in must be the Button, since its text is replaced to match the new state
		// of the area.
		if (searchTabArea.getVisibility() != View.GONE) {
			//現在、広域が開いている場合は閉じる。
			((Button)view).setText(R.string.btn_wide_close);
			searchTabArea.setVisibility(View.GONE);
		} else {
			((Button)view).setText(R.string.btn_wide_open);
			searchTabArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Until this is called the field is null, yet both the Enter-key search and a row tap call
	 * methods on it.
	 */
	public void setParentActivity(AbstractPokeRabo parentActivity) {
		this.parentActivity = parentActivity;
	}

	public AbstractPokeRabo getParentActivity() {
		return parentActivity;
	}

	/**
	 * 画面の横幅を取得する。
	 * @return　画面の横幅
	 */
	public int getDisplayWidth(){
		final WindowManager windowManager = mActivity.getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		final LinearLayout dialoglayout = (LinearLayout) popUpContainer
				.findViewById(R.id.dialog_inlayout);
		// Usable width is the display width minus the dialog layout's left and right padding, for
		// example 1080 - 20 - 20 = 1040.
		final int displayWidth = display.getWidth()
				- dialoglayout.getPaddingLeft()
				- dialoglayout.getPaddingRight();
		return displayWidth;
	}

	/**
	 * PokemonDAOを取得する。
	 * @return PokemonDAO
	 */
	public PokemonDAO getPokemonDAO() {
		// Created lazily on first use and reused for every later query from this popup.
		if (pokemonDAO == null) {
			this.pokemonDAO = new PokemonDAO(mContext);
		}
		return this.pokemonDAO;
	}

}
