/*
 * Drives the top search screen: four main tabs pick a search mode, two rows of tabs pick a filter,
 * and in Pokemon mode a third row picks a sort column, after which the matching DAO query fills
 * the list view. Each tab handler first lets dismissPopupWindow swallow the click, then updates a
 * selected-tab field and refreshes content only when the selection changed. createSearchTabs
 * clears the first-row selection, so nothing is queried until a first-row tab is clicked. On a
 * fresh start a database rebuild may run on a worker thread behind a progress dialog, with a
 * Handler returning completion to the UI thread before ads start.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarazo.android.common.Constants.CmnConst;
import cn.quarazo.android.common.ads.AdsStatusTask;
import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.common.util.ViewAlign;
import cn.quarazo.android.pokeraboXY.bean.PokeEv;
import cn.quarazo.android.pokeraboXY.bean.PokeSearchInfo;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Tokusei;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.db.DBConnection;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.LocateUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so the activity itself is the body of the database-build thread started in
 * createProgressDialog; run works off the UI thread and hands back through progressDialogHandler.
 */
public class PokeRaboTop extends AbstractPokeRabo implements Runnable {

    /** 検索モード */
    public enum SEARCH_MODE {
        /**
         * The mode decides which builder createBaseView calls and how createSearchTabs lays out
         * the tab rows; POKEMON is the initial value.
         */
        POKEMON,
        WAZA,
        TOKUSEI,
        EV
    }

    /** 画面上の表示モード */
    private SEARCH_MODE selectedSearchMode = SEARCH_MODE.POKEMON;

    /**
     * メイン検索の選択されたタブ
     */
    private View selectedMainTabView;

    /**
     * 検索の1段目の選択されたタブ
     */
    private View selectedKanaTabView;

    /**
     * 検索の2段目の選択されたタブ
     */
    private View selectedKanaTab2View;

    /**
     * (ポケ図鑑の)ソートの選択されたタブ
     */
    private View selectedSortTabView;

    /**
     * Non-null only from createProgressDialog until closeProgressDialog, so onPause and onResume
     * act on it only while the database build is running.
     */
    private ProgressDialog progressDialog;

    /**
     * Created with the no-argument Handler constructor in a field initializer, so it binds to the
     * looper of the thread constructing the activity, the UI thread; messages sent from run on the
     * worker thread are therefore handled where dialogs and views may be touched.
     */
    private Handler progressDialogHandler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            closeProgressDialog();

            // On the rebuild paths onCreate does not start ads, so they begin here once the build
            // ends; adsTask is created in onCreate before any progress dialog exists.
            if(adsTask != null){
                adsTask.execute();
                AdsView.setAds(PokeRaboTop.this);
            }
        }
    };

    /**
     * Assigned only when onCreate sees no dispMode extra; run uses it, and the code here starts
     * run only from createProgressDialog, which onCreate calls only on that same branch.
     */
    private DBConnection con;

    AdsStatusTask adsTask;

    @Override
    public void onPause() {
        // The dialog is dismissed but the field is kept, so onResume shows it again while the
        // build is still running.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if(progressDialog != null) {
            progressDialog.show();
        }
        super.onResume();
    }

    /**
     * Order matters: the layout must be set before any findViewById, and the database check
     * decides whether ads start now or only after the worker thread's message.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topmenu);
        // 画面全体を透明のTouchサンプルに
        findViewById(R.id.customsearchlayout).setOnTouchListener(this);

        // アクティビティ起動と同時にソフトキーボードを隠す
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Created before any branch so that progressDialogHandler can start it after a rebuild.
        adsTask = new AdsStatusTask(this, "Y");

        // A missing dispMode extra is the only case that opens the database and checks for an
        // update; any other value goes straight to the ads.
        dispMode = (DISP_MODE) getIntent().getSerializableExtra("dispMode");
        if(dispMode == null){
            con = DBConnection.getInstance(this);
            con.getReadableDatabase();
            // An update reported either by the connection or by CmnUtil.isDbUpdate starts the
            // rebuild thread and shows the about dialog; ads then wait for progressDialogHandler.
            if(con.isUpdate()){
                createProgressDialog();
                AboutDialog aboutDialog = new AboutDialog(this);
                aboutDialog.show();
            }else{
                if(CmnUtil.isDbUpdate(this)){
                    createProgressDialog();
                    AboutDialog aboutDialog = new AboutDialog(this);
                    aboutDialog.show();
                }else{
                    // With no rebuild, the about dialog appears only when CmnUtil.isAboutDisp
                    // allows it, and ads start immediately.
                    if(CmnUtil.isAboutDisp(this)){
                        AboutDialog aboutDialog = new AboutDialog(this);
                        aboutDialog.show();
                    }
                    adsTask.execute();
                    AdsView.setAds(this);
                }
            }
        }else{
            adsTask.execute();
            AdsView.setAds(this);
        }

        // Builds the rows for the default Pokemon mode, then simulates a click on the Pokemon main
        // tab; since selectedMainTabView is still null, onClickMainTab sees a different tab and
        // runs createSearchTabs and clearListView again before marking the button selected.
        createSearchTabs();
        Button btnZukan = (Button)findViewById(R.id.btn_pokemon);
        onClickMainTabZukan(btnZukan);
        // dispMode is overwritten with TOP only after the branch above, so the intent's value
        // affects only the startup path.
        dispMode = DISP_MODE.TOP;

        super.onCreateAfter(savedInstanceState);

        // Any image directory other than the default path, including null, is replaced by
        // STORAGE_DIRECTORY_PATH plus IMG_PATH_DEFAULT through setImgDir.
        String imgDir = getImgDir();
        if(imgDir == null || !imgDir.equals(CmnConst.STORAGE_DIRECTORY_PATH + CmnConst.IMG_PATH_DEFAULT)){
            imgDir = CmnConst.STORAGE_DIRECTORY_PATH + CmnConst.IMG_PATH_DEFAULT;
            setImgDir(imgDir);
        }
    }

    /**
     * Dispatches on the current mode; view is the clicked tab or button, and only the Tokusei
     * builder reads it. Each builder returns true, so every branch returns true.
     */
    @Override
    public boolean createBaseView(View view) {
        if(SEARCH_MODE.POKEMON.equals(selectedSearchMode)){
            return createPokeListView(view);
        }
        else if(SEARCH_MODE.EV.equals(selectedSearchMode)){
            return createEvListView(view);
        }
        else if(SEARCH_MODE.WAZA.equals(selectedSearchMode)){
            return createWazaListView(view);
        }
        else if(SEARCH_MODE.TOKUSEI.equals(selectedSearchMode)){
            return createTokuseiListView(view);
        }
        else return true;
    }

    public boolean createPokeListView(View view) {

        // Both selections are needed; createSearchTabs leaves the first row unselected, so the
        // list stays empty until a first-row tab is clicked.
        if(selectedKanaTabView != null && selectedKanaTab2View != null){
            //　あ-お　か-ことか   ポ-ン全部   H-D　タイプ      A-C(地域)
            TextView textView = (TextView) selectedKanaTabView.findViewById(R.id.TitleTextView);
            //　あ-お　か-ことか   ポ-ン全部     頭文字   H-D　タイプ   グループ  地方   進化
            TextView serachTypeView = (TextView) selectedKanaTab2View.findViewById(R.id.TitleTextView);
            String selectItem=textView.getText().toString();
            // The all tab becomes a null filter value before the branches below test it.
            if("全部".equals(selectItem))	//「全部」
                selectItem=null;
            PokeSearchInfo serachBean = new PokeSearchInfo();
            // The second-row text picks the filter: SEARCHTYPE_NAME[0] sets a kana key and [1] a
            // first type, each only when the value is a known key or a type index above zero; [2]
            // sets a group; every other case, including a failed index check, falls through to a
            // region id from LocateUtil. Example: second row at SEARCHTYPE_NAME[1] with a
            // first-row value whose TypeUtil index is 0 ends in setLocateId.
            if(CmnUtil.SEARCHTYPE_NAME[0].equals(serachTypeView.getText().toString()) &&   //　あ-お　か-ことか　ポ-ン全部　頭文字検索
                    CmnUtil.getKanaKeyIdx(selectItem)!=null)
                serachBean.setKanaKey(selectItem);		// KANA_KEYNAME
            else if(CmnUtil.SEARCHTYPE_NAME[1].equals(serachTypeView.getText().toString()) &&   //　あ-お　か-ことか　ポ-ン全部　タイプ検索
                    TypeUtil.getIdxID(selectItem)>0)
                serachBean.setType1(selectItem);		// TypeUtil.NANE[]
            else if(CmnUtil.SEARCHTYPE_NAME[2].equals(serachTypeView.getText().toString()))	//　あ-お　か-ことか　ポ-ン全部　グループ検索
                serachBean.setGroup1(selectItem);
            else
                serachBean.setLocateId(LocateUtil.getIdxID(selectItem));
            // With no sort tab selected, the first kana name or the first region name restores the
            // default order through a null sortKey and every other value sorts by kana_sort;
            // otherwise the sort tab's text is mapped to a column by CmnUtil.getSortKeyColumn.
            if(selectedSortTabView == null) {
                if(CmnUtil.KANA_KEYNAME[0].equals(selectItem)||LocateUtil.LOCATE_NAME[0].equals(selectItem)) {
                    sortKey = null;	//NORMALに戻す
                }else {
                    sortKey = "kana_sort";
                }
            }else {
                //ソートの検索
                TextView sortTextView = (TextView) selectedSortTabView.findViewById(R.id.TitleTextView);
                String sortItem=sortTextView.getText().toString();
                sortKey = CmnUtil.getSortKeyColumn(sortItem);
            }
            // Refreshes the direction button label for the sortKey just chosen, before the query
            // runs.
            setSortDesc(sortDESC);
            // A null sortKey leaves the list empty, so the DAO receives no sort columns rather
            // than a null entry.
            List<String> sortKeyList = new ArrayList<String>();
            if(sortKey != null)
                sortKeyList.add(sortKey);

            // sortDESC is the shared direction that onClickDetailSearch toggles and that the EV
            // and move builders overwrite.
            List beanList = getPokemonDAO().selectList(serachBean, sortKeyList, sortDESC);

            // The header list gets an adapter over a null list, while the body list gets the query
            // result together with the sort key.
            ListView listViewHeader = (ListView) findViewById(R.id.baselistHeader);
            listViewHeader.setAdapter(new PokeListAdapter(this,null));

            ListView listView = (ListView) findViewById(R.id.baselist);
            listView.setAdapter(new PokeListAdapter(this, beanList, sortKey));
            // シングルクリック
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(final AdapterView<?> parent, final View view,
                        final int position, final long id) {
                    // A click that closes an open popup does nothing else; otherwise the row's
                    // Pokemon is opened through intentPokeRabo.
                    if (!dismissPopupWindow()) {
                        // クリックされたアイテムを取得します
                        ListView listView = (ListView) parent;
                        Pokemon rowPokemon = (Pokemon) listView.getItemAtPosition(position);
                        intentPokeRabo(rowPokemon);
                    }
                }
            });
        }

        return true;
    }

    /**
     * Builds the effort-value list: the first-row tab names a stat and the second-row tab a point
     * value or the combo option; nothing happens until both are selected.
     */
    public boolean createEvListView(View view) {
        if(selectedKanaTabView != null && selectedKanaTab2View != null){
            TextView textViewStatus = (TextView) selectedKanaTabView.findViewById(R.id.TitleTextView);  //　努力値振りのステータス
            TextView textViewPoint  = (TextView) selectedKanaTab2View.findViewById(R.id.TitleTextView);  //　努力値1点×約n匹
            // 検索ワード
            // ・ポイントが指定されている場合は、そのポイントで検索
            String valuePoint = textViewPoint.getText().toString();
            // These defaults cover a point text that matches no EV_POINTNAME entry: a single-stat
            // search at 1 point.
            Integer intPoint = 1;
            boolean bolOnlyFlg = true;
            // EV_POINTNAME[0] is the combo case, point 1 with bolOnlyFlg false so no total is set;
            // entries 1 to 3 keep the flag and use points 1, 2 and 3.
            if(CmnUtil.EV_POINTNAME[0].equals(valuePoint)){	//コンボ
                bolOnlyFlg  = false;
                intPoint = 1;
            }
            else if(CmnUtil.EV_POINTNAME[1].equals(valuePoint)){
                intPoint = 1;
            }
            else if(CmnUtil.EV_POINTNAME[2].equals(valuePoint)){
                intPoint = 2;
            }
            else if(CmnUtil.EV_POINTNAME[3].equals(valuePoint)){
                intPoint = 3;
            }

            PokeEv serachBean = new PokeEv();
            List<String> sortKeyList = new ArrayList<String>();
            String valueStatus = textViewStatus.getText().toString();
            // The stat's setter receives the point value and sortKey becomes that stat's column;
            // if the text matches no EV_KEYNAME entry, no stat is set and sortKey keeps its
            // previous value.
            if(CmnUtil.EV_KEYNAME[0].equals(valueStatus)){	// HP
                serachBean.setHp(intPoint);
                sortKey = "hp";
            }
            else if(CmnUtil.EV_KEYNAME[1].equals(valueStatus)){	// 攻撃
                serachBean.setAtk(intPoint);
                sortKey = "atk";
            }
            else if(CmnUtil.EV_KEYNAME[2].equals(valueStatus)){	// 防御
                serachBean.setDef(intPoint);
                sortKey = "def";
            }
            else if(CmnUtil.EV_KEYNAME[3].equals(valueStatus)){	// 特攻
                serachBean.setTat(intPoint);
                sortKey = "tat";
            }
            else if(CmnUtil.EV_KEYNAME[4].equals(valueStatus)){	// 特防
                serachBean.setTdf(intPoint);
                sortKey = "tdf";
            }
            else if(CmnUtil.EV_KEYNAME[5].equals(valueStatus)){	// 素早さ
                serachBean.setSpd(intPoint);
                sortKey = "spd";
            }
            // Single-point searches also set total to the same value; for example EV_KEYNAME[1]
            // with EV_POINTNAME[2] gives atk 2, total 2 and sortKey atk, while the combo search
            // leaves total unset.
            if(bolOnlyFlg)
                serachBean.setTotal(intPoint);

            // Sort order is the chosen stat first, then each other stat column in EV_KEY_COLUMN
            // order, which relies on EV_KEY_COLUMN sharing indexes with EV_KEYNAME. Example: with
            // EV_KEYNAME[2] chosen, the list is def followed by EV_KEY_COLUMN entries 0, 1, 3, 4
            // and 5.
            sortKeyList.add(sortKey);
            for(int i=0;i<CmnUtil.EV_KEYNAME.length;i++){
                if(!CmnUtil.EV_KEYNAME[i].equals(valueStatus))
                    sortKeyList.add(CmnUtil.EV_KEY_COLUMN[i]);
            }
            // EV lists sort descending, and this overwrites the shared sortDESC that the Pokemon
            // list later reads.
            sortDESC = true;

            List beanList = getPokeEvDAO().selectPokeEvList(serachBean, sortKeyList, sortDESC, bolOnlyFlg);

            ListView listViewHeader = (ListView) findViewById(R.id.baselistHeader);
            listViewHeader.setAdapter(new PokeListAdapter(this,null));

            ListView listView = (ListView) findViewById(R.id.baselist);
            listView.setAdapter(new PokeListAdapter(this, beanList, sortKey));
            // シングルクリック
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(final AdapterView<?> parent, final View view,
                        final int position, final long id) {
                    if (!dismissPopupWindow()) {
                        // クリックされたアイテムを取得します
                        ListView listView = (ListView) parent;
                        Pokemon rowPokemon = (Pokemon) listView.getItemAtPosition(position);
                        intentPokeRabo(rowPokemon);

                    }
                }
            });
        }

        return true;
    }
    /**
     * Builds the move list from the first-row tab; selectedKanaTabView is dereferenced directly,
     * so a first-row tab must be selected before this runs.
     */
    public boolean createWazaListView(View view) {
        //　あ-お  か-ことか   タイプ
        TextView textView = (TextView) selectedKanaTabView.findViewById(R.id.TitleTextView);
        String selectItem=textView.getText().toString();
        if("全部".equals(selectItem))	//「全部」
            selectItem=null;
        Waza serachBean = new Waza();
        // Type tabs carry an icon, which hides their title, so a hidden title means a type filter;
        // the text is still set, so selectItem holds the type name either way.
        if(textView.getVisibility()!=View.GONE)//頭文字で検索
            serachBean.setKanaKey(selectItem);
        else
            serachBean.setType(selectItem);
        // Moves sort ascending by kana_sort, and these assignments overwrite the shared sort
        // fields.
        sortKey = "kana_sort";
        sortDESC = false;
        List beanList = getWazaDAO().selectList(serachBean,sortKey,sortDESC);


        ListView listViewHeader = (ListView) findViewById(R.id.baselistHeader);
        listViewHeader.setAdapter(new WazaListAdapter(this,null));

        ListView listView = (ListView) findViewById(R.id.baselist);
        listView.setAdapter(new WazaListAdapter(this, beanList));
        // シングルクリック
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                if (!dismissPopupWindow()) {
                    // クリックされたアイテムを取得します
                    ListView listView = (ListView) parent;
                    Waza rowWaza = (Waza) listView.getItemAtPosition(position);
                    wazaPopupWindow = new WazaPopupWindow(PokeRaboTop.this, topView, rowWaza,null);
                    wazaPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
                }
            }
        });
        return true;
    }

    /**
     * Reads the filter from the view it is given rather than from selectedKanaTabView; a first-row
     * click passes its own tab, whose title becomes the kana key. Results sort ascending by
     * kana_sort, as for moves.
     */
    public boolean createTokuseiListView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.TitleTextView);
        Tokusei serachBean = new Tokusei();
        serachBean.setKanaKey(textView.getText().toString());
        sortKey = "kana_sort";
        sortDESC = false;
        List beanList = getTokuseiDAO().selectList(serachBean,sortKey,sortDESC);

        ListView listViewHeader = (ListView) findViewById(R.id.baselistHeader);
        listViewHeader.setAdapter(new TokuseiListAdapter(this,null));

        ListView listView = (ListView) findViewById(R.id.baselist);
        listView.setAdapter(new TokuseiListAdapter(this, beanList));
        // シングルクリック
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                if (!dismissPopupWindow()) {
                    // クリックされたアイテムを取得します
                    ListView listView = (ListView) parent;
                    Tokusei rowTokusei = (Tokusei) listView.getItemAtPosition(position);
                    tokuseiPopupWindow = new TokuseiPopupWindow(PokeRaboTop.this, topView, rowTokusei);
                    tokuseiPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
                }
            }
        });
        return true;
    }

    /**
     * 初期化処理用のプログレスダイアログを表示し、DB作成スレッドを開始
     */
    public void createProgressDialog() {

        Resources res = getResources();
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle("初期化");
        progressDialog.setMessage(res.getString(R.string.msg_db_update));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the dialog stays up for the whole build and closes only through
        // progressDialogHandler.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The thread runs this activity's run method, and it starts only after the dialog is
        // shown.
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Runs on the worker thread: builds the database on the connection's handle, then sends an
     * empty message so closing the dialog and starting ads happen on the Handler's thread. No
     * views are touched here.
     */
    @Override
    public void run() {
        con.createDB(con.getDb());
        progressDialogHandler.sendEmptyMessage(0);
    }

    /**
     * Nulling the field after dismissing makes a second call a no-op and stops onResume from
     * showing the dialog again.
     */
    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Each main-tab handler sets the mode before onClickMainTab, because createSearchTabs, called
     * there, lays out the rows for the current mode.
     */
    public void onClickMainTabZukan(View view) {
        if (!dismissPopupWindow()) {
            selectedSearchMode = SEARCH_MODE.POKEMON;
            onClickMainTab(view);
        }
    }
    public void onClickMainTabWaza(View view) {
        if (!dismissPopupWindow()) {
            selectedSearchMode = SEARCH_MODE.WAZA;
            onClickMainTab(view);
        }
    }

    public void onClickMainTabTokusei(View view) {
        if (!dismissPopupWindow()) {
            selectedSearchMode = SEARCH_MODE.TOKUSEI;
            onClickMainTab(view);
        }
    }

    public void onClickMainTabEv(View view) {
        if (!dismissPopupWindow()) {
            selectedSearchMode = SEARCH_MODE.EV;
            onClickMainTab(view);
        }
    }

    public void onClickMainTab(View view) {
        if (!dismissPopupWindow()) {
            // Tabs and list are rebuilt only when the main tab changes; clicking the current tab
            // only refreshes its selected state. Nothing happens when the click was used to close
            // a popup: the tab handlers above then keep the search mode too.
            if(view != selectedMainTabView){//今まで押したボタンと違えば
                createSearchTabs();
                clearListView();
            }
            // Only one main tab is marked at a time: the previous one is cleared before the
            // clicked one is set.
            if(selectedMainTabView != null) {
                selectedMainTabView.setSelected(false);
            }
            view.setSelected(true);
            selectedMainTabView = view;
        }
    }

    /**
     * リストを初期化
     */
    public void clearListView() {
        // Both lists get empty PokeListAdapters whatever the mode; the next createBaseView
        // replaces them with the mode's own adapter.
        ListView listViewHeader = (ListView) findViewById(R.id.baselistHeader);
        listViewHeader.setAdapter(new PokeListAdapter(PokeRaboTop.this, new ArrayList()));

        ListView listView = (ListView) findViewById(R.id.baselist);
        listView.setAdapter(new PokeListAdapter(PokeRaboTop.this, new ArrayList()));
    }

    /* (非 Javadoc)
     * @see cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo#showVersionDialogClose()
     */
    @Override
    public void showVersionDialogClose() {}


    /**
     * Rebuilds every tab row for selectedSearchMode and resets the second-row and sort selections
     * to their defaults, then clears the first-row selection, which keeps the list builders idle
     * until a first-row tab is picked.
     */
    public void createSearchTabs() {

        LinearLayout searchTabsLayout = (LinearLayout)findViewById(R.id.searchTabs);
        // Each row is emptied before it is refilled, so repeated calls do not stack tabs.
        searchTabsLayout.removeAllViewsInLayout();

        LinearLayout searchTabs2Layout = (LinearLayout)findViewById(R.id.searchTabs2);
        searchTabs2Layout.removeAllViewsInLayout();

        LinearLayout sortTabsLayout = (LinearLayout)findViewById(R.id.sortTabs);
        sortTabsLayout.removeAllViewsInLayout();

        View view = null;

        // 詳細ボタン(ポケモン図鑑のみ表示にします。)
        LinearLayout detailSearchView = (LinearLayout) findViewById(R.id.detailSearch);
        // Hidden by default and shown again below only in Pokemon mode.
        detailSearchView.setVisibility(View.GONE);

        if(SEARCH_MODE.EV.equals(selectedSearchMode)) {
            // 頭文字　1-2
            for(int i = 0; i < CmnUtil.EV_KEYNAME.length; i++) {
                view = getTabIndicator(CmnUtil.EV_KEYNAME[i], 0, searchTabsLayout);
                // Integer division splits displayWidth evenly; with a width of 1080 and six
                // entries each tab is 180 pixels wide, and any remainder stays unused.
                view.getLayoutParams().width = displayWidth / CmnUtil.EV_KEYNAME.length;
                searchTabsLayout.addView(view);
            }
            // 頭文字　2-2
            for(int i = 0; i < CmnUtil.EV_POINTNAME.length; i++) {
                view = getTab2EvIndicator(CmnUtil.EV_POINTNAME[i], 0, searchTabs2Layout);
                view.getLayoutParams().width = displayWidth / CmnUtil.EV_POINTNAME.length;
                searchTabs2Layout.addView(view);
                // The first point tab starts selected, replacing any earlier selection, so a stat
                // click alone is enough to query.
                if(i == 0) {
                    if(selectedKanaTab2View != null){
                        selectedKanaTab2View.setSelected(false);
                    }
                    selectedKanaTab2View = view;
                    selectedKanaTab2View.setSelected(true);
                }
            }
        }
        else{

            // 頭文字　1-2
            for(int i = 0; i < CmnUtil.KANA_KEYNAME.length; i++) {
                view = getTabIndicator(CmnUtil.KANA_KEYNAME[i], 0, searchTabsLayout);
                searchTabsLayout.addView(view);
            }

            // 頭文字　2-2
            int modeSize = 1;
            // The second row shows the first 4 SEARCHTYPE_NAME entries for Pokemon, 2 for moves
            // and 1 otherwise, so only Pokemon mode reaches the group and region filters.
            if(SEARCH_MODE.POKEMON.equals(selectedSearchMode))
                modeSize = 4;	// Pokemonの場合は4
            else if(SEARCH_MODE.WAZA.equals(selectedSearchMode))
                modeSize = 2;
            for(int i = 0; i < modeSize; i++) {
                view = getTab2PokeIndicator(CmnUtil.SEARCHTYPE_NAME[i], 0, searchTabs2Layout, i);
                // Example: with modeSize 2 and a display width of 720, each tab gets 360 pixels.
                view.getLayoutParams().width = displayWidth / modeSize;
                view.setTag(i);
                searchTabs2Layout.addView(view);
                // The first search type starts selected, matching the kana tabs just built in the
                // first row.
                if(i == 0) {	// とりあえず頭文字系選択
                    if(selectedKanaTab2View != null){
                        selectedKanaTab2View.setSelected(false);
                    }
                    selectedKanaTab2View = view;
                    selectedKanaTab2View.setSelected(true);
                }
            }

            // 詳細検索
            if(SEARCH_MODE.POKEMON.equals(selectedSearchMode)) {

                // 詳細ボタン(ポケモン図鑑のみ表示にします。)
                detailSearchView.setVisibility(View.VISIBLE);
                // SORT_KEYNAME[0] gets no tab; the tab at index 2 starts selected with
                // SORT_KEY_COLUMN[2] in ascending order, which relies on SORT_KEY_COLUMN sharing
                // indexes with SORT_KEYNAME.
                for(int i = 1; i < CmnUtil.SORT_KEYNAME.length; i++) {
                    view = getTabSortIndicator(CmnUtil.SORT_KEYNAME[i], 0, sortTabsLayout);
                    sortTabsLayout.addView(view);
                    if(i == 2) {	// 初期選択のソートタブ
                        if(selectedSortTabView != null){
                            selectedSortTabView.setSelected(false);
                        }
                        selectedSortTabView = view;
                        selectedSortTabView.setSelected(true);
                        sortKey = CmnUtil.SORT_KEY_COLUMN[i];
                        sortDESC = false;
                        setSortDesc(sortDESC);
                    }
                }
            }
        }
        // Dropping the first-row selection is what leaves the list empty after a mode change until
        // a first-row tab is clicked.
        if(selectedKanaTabView != null){
            selectedKanaTabView.setSelected(false);
        }
        selectedKanaTabView = null;
    }

    // 頭文字の作成
    private View getTabIndicator(CharSequence title, int icon, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the view layout params, which the
        // width assignments rely on, while callers add it to the row themselves.
        final View view = getLayoutInflater().inflate(R.layout.tab_indicator, parent, false);
        if (title != null) {
            ((TextView) view.findViewById(R.id.TitleTextView)).setText(title);
        } else {
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }

        // An icon hides the title but keeps its text, which createWazaListView and
        // createPokeListView still read.
        if (icon > 0) {
            ((ImageView) view.findViewById(R.id.IconImageView)).setImageResource(icon);
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }
        view.setClickable(true);
        view.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (!dismissPopupWindow()) {
                    boolean searchFlg = false;
                    // Clicking the already selected tab only keeps it marked; the list is rebuilt
                    // only for a different tab.
                    if(v != selectedKanaTabView){
                        searchFlg = true;
                    }

                    if(selectedKanaTabView != null){
                        selectedKanaTabView.setSelected(false);
                    }
                    v.setSelected(true);
                    selectedKanaTabView = v;
                    if(searchFlg) {
                        // Passes the tab's own view, the same object as v; createTokuseiListView
                        // reads its title from it.
                        createBaseView(view);
                    }
                }
            }
        });
        return view;
    }

    //ポイントタブ
    private View getTab2EvIndicator(CharSequence title, int icon, ViewGroup parent) {
        // Works like getTabIndicator but for the EV point row, using the tab2 layout; a click
        // refreshes the list with the new point while the first-row stat stays selected.
        final View view = getLayoutInflater().inflate(R.layout.tab2_indicator, parent, false);
        if (title != null) {
            ((TextView) view.findViewById(R.id.TitleTextView)).setText(title);
        } else {
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }

        if (icon > 0) {
            ((ImageView) view.findViewById(R.id.IconImageView)).setImageResource(icon);
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }
        view.setClickable(true);
        view.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (!dismissPopupWindow()) {

                    boolean searchFlg = false;
                    if(v != selectedKanaTab2View){
                        searchFlg = true;
                    }

                    if(selectedKanaTab2View != null){
                        selectedKanaTab2View.setSelected(false);
                    }
                    v.setSelected(true);
                    selectedKanaTab2View = v;
                    if(searchFlg) {
                        createBaseView(view);
                    }
                }
            }
        });
        return view;
    }

    //頭文字2つ目のタブ
    private View getTab2PokeIndicator(CharSequence title, int icon, ViewGroup parent, final Integer serchMode) {
        // Looked up once here and captured, so the click handler later rebuilds this same
        // first-row container.
        final LinearLayout searchTabsLayout = (LinearLayout)findViewById(R.id.searchTabs);
        final View view = getLayoutInflater().inflate(R.layout.tab2_indicator, parent, false);
        if (title != null) {
            ((TextView) view.findViewById(R.id.TitleTextView)).setText(title);
        } else {
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }

        if (icon > 0) {
            ((ImageView) view.findViewById(R.id.IconImageView)).setImageResource(icon);
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }
        view.setClickable(true);
        // The Integer tag is the search type index; the click handler reads it back through
        // toString and parseInt.
        view.setTag(serchMode);
        view.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (!dismissPopupWindow()) {
                    boolean searchFlg = false;
                    if(v != selectedKanaTab2View){
                        searchFlg = true;
                    }

                    if(selectedKanaTab2View != null){
                        selectedKanaTab2View.setSelected(false);
                    }
                    v.setSelected(true);//選択に変更
                    selectedKanaTab2View = v;
                    if(searchFlg) {
                        //あかさたな　C-H　　検索に応じて変化
                        searchTabsLayout.removeAllViewsInLayout();

                        // A new search type replaces the whole first row: 0 builds kana tabs, 1 an
                        // all tab plus type icons, 2 group names, and 3 one tab per
                        // LocateUtil.LOCATE_SORTNO entry named by getTabName.
                        if(Integer.parseInt(v.getTag().toString()) == 0){ //頭文字　あかさたな
                            for(int i = 0; i < CmnUtil.KANA_KEYNAME.length; i++) {
                                View viewKana = getTabIndicator(CmnUtil.KANA_KEYNAME[i], 0, searchTabsLayout);
                                searchTabsLayout.addView(viewKana);
                            }
                        }
                        else if(Integer.parseInt(v.getTag().toString()) == 1){ //頭文字　H-D タイプ
                            // The all tab is KANA_KEYNAME[0] and type tabs start at TypeUtil index
                            // 1, so index 0 gets no tab; createPokeListView likewise accepts only
                            // a type index above zero.
                            View viewKana = getTabIndicator(CmnUtil.KANA_KEYNAME[0], 0, searchTabsLayout);	// 全部
                            searchTabsLayout.addView(viewKana);
                            for(int i = 1; i < TypeUtil.IMGID.length; i++) {
                                viewKana = getTabIndicator(TypeUtil.NANE[i], TypeUtil.IMGID[i], searchTabsLayout);
                                searchTabsLayout.addView(viewKana);
                            }
                        }
                        else if(Integer.parseInt(v.getTag().toString()) == 2){ //グループ
                            for(int i = 0; i < CmnUtil.GROUP_KEYNAME.length; i++) {
                                View viewKana = getTabIndicator(CmnUtil.GROUP_KEYNAME[i], 0, searchTabsLayout);
                                searchTabsLayout.addView(viewKana);
                            }
                        }
                        else if(Integer.parseInt(v.getTag().toString()) == 3){ //地方
                            for(int i = 0; i < LocateUtil.LOCATE_SORTNO.length; i++) {
                                View viewKana = getTabIndicator(LocateUtil.getTabName(i), 0, searchTabsLayout);
                                searchTabsLayout.addView(viewKana);
                            }
                        }

                        // Unlike the other rows, no query follows: the old first-row views are
                        // gone, and resetting selectedKanaTabView keeps createPokeListView idle
                        // until a new first-row tab is chosen.
                        clearListView();//リストのクリア
                        selectedKanaTabView = null;
                    }
                }
            }
        });
        return view;
    }

    // タブの作成
    private View getTabSortIndicator(CharSequence title, int icon, ViewGroup parent) {
        final View view = getLayoutInflater().inflate(R.layout.tab_indicator, parent, false);
        if (title != null) {
            ((TextView) view.findViewById(R.id.TitleTextView)).setText(title);
        } else {
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }

        if (icon > 0) {
            ((ImageView) view.findViewById(R.id.IconImageView)).setImageResource(icon);
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }
        view.setClickable(true);
        view.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (!dismissPopupWindow()) {
                    boolean searchFlg = false;
                    if(v != selectedSortTabView){
                        searchFlg = true;
                    }

                    if(selectedSortTabView != null){
                        selectedSortTabView.setSelected(false);
                    }
                    v.setSelected(true);
                    selectedSortTabView = v;
                    //ソートの検索
                    TextView textView = (TextView) selectedSortTabView.findViewById(R.id.TitleTextView);
                    String selectItem=textView.getText().toString();
                    // The sort key and direction label update even when the same tab is clicked
                    // again; only the list rebuild waits for a different tab.
                    sortKey = CmnUtil.getSortKeyColumn(selectItem);
                    setSortDesc(sortDESC);
                    if(searchFlg) {
                        createBaseView(view);
                    }
                }
            }
        });
        return view;
    }

    /**
     * DESCボタンの処理
     * @param view
     */
    public void onClickDetailSearch(View view) {
        // Toggles the shared direction and rebuilds the list before the label is refreshed; no
        // popup check is made here. Example: ascending becomes descending and the current mode's
        // query runs again with sortDESC true.
        sortDESC = !sortDESC;
        createBaseView(view);
        // The label uses sortDESC as it stands after createBaseView, which the EV and move
        // builders overwrite.
        setSortDesc(sortDESC);

    }

    /**
     * ボタンのテキストのセット
     * @param sortDESC
     */
    public void setSortDesc(boolean sortDESC) {
        // The parameter shadows the field of the same name; the label combines the field sortKey
        // with the value passed in.
        Button btnDetailSearch = (Button)findViewById(R.id.btnDetailSearch);
        btnDetailSearch.setText(CmnUtil.getSortName(sortKey, sortDESC));
    }

    /**
     * 画面を広げるための処理
     * @param view
     */
    public void onClickDetailOpen(View view) {
        LinearLayout searchTabArea = (LinearLayout) findViewById(R.id.searchTabArea);
        // Toggles the tab area between gone and visible and swaps the button text between
        // btn_wide_close and btn_wide_open to match.
        if(searchTabArea.getVisibility()!=View.GONE){//開いているときは、閉じる
            ((Button)view).setText(R.string.btn_wide_close);
            searchTabArea.setVisibility(View.GONE);
        }else {//閉じているときは、開ける
            ((Button)view).setText(R.string.btn_wide_open);
            searchTabArea.setVisibility(View.VISIBLE);
        }
    }
}
