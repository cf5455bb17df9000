/*
 * Shows one ability, named by the "selectTokusei" intent extra, with its name, a collapsible
 * description, and a sortable list of the Pokemon whose spec1 equals that ability. onCreate builds
 * the sort tabs first; then createBaseView loads the ability, and createTokuseiPokeListView
 * queries and binds the list. Sort state lives in the inherited sortKey and sortDESC and in the
 * selected tab view. Tab taps, column taps and the direction button each change that state and
 * then rebuild the list through createTokuseiPokeListView. The description is collapsed in
 * onWindowFocusChanged once its line count is known, and its button toggles it open and closed.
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
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Tokusei;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.List;

public class PokeRaboTokusei extends AbstractPokeRabo {

    /**
     * Ability currently shown. createBaseView compares against it to skip redrawing the same
     * ability, and createTokuseiPokeListView does nothing while it is null.
     */
    private Tokusei selectTokusei;
    private Button btnCommentHeight;
    /**
     * Collapsed height, in pixels, written into the description ScrollView's layout params.
     */
    private static final Integer scrollCommentHeight = 100;
    private TextView txtComment;
    /**
     * True while the description is expanded. The button flips it, and onWindowFocusChanged resets
     * it to false each time it collapses the description.
     */
    private boolean bolCommentClick = false;
    /**
     * Assigned only in onWindowFocusChanged, and only when the description runs past four lines.
     */
    private ScrollView scrollComment;
    /**
     * Tab whose title supplies sortKey while the tab is selected. A column tap unselects it but
     * keeps this reference.
     */
    private View selectedSortTabView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 基本画面の設定
        setContentView(R.layout.maintokusei);

        dispMode = DISP_MODE.TOKUSEI;

        // When the extra is absent, spec stays null, so neither this initial display nor
        // showVersionDialogClose builds the ability view.
        spec = (String)getIntent().getSerializableExtra("selectTokusei");

        // The tabs must exist before createBaseView, because createTokuseiPokeListView reads
        // selectedSortTabView.
        createSearchTabs();

        if (spec != null) {
            // 指定がある場合は、初期表示
            createBaseView(nowView);
        }

        // 入力キーボード監視
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        AdsView.setAds(this);

        super.onCreateAfter(savedInstanceState);
    }

    /**
     * 初期化
     *
     * @param targetView
     */
    @Override
    public void initSearch(View targetView) {

        // Clearing selectTokusei makes the next createBaseView redraw even if the same ability is
        // requested.
        spec = "";
        selectTokusei = null;
        sortKey = null;
        sortDESC = false;

    }

    /**
     * 基本的に画面を作りこむ。
     *
     * @param targetView
     */
    @Override
    public boolean createBaseView(View targetView) {
        // 特性名
        Tokusei bean = getTokuseiDAO().select(spec);
        // A missing row, or a row without a spec, is replaced by an empty Tokusei so the header
        // and description views are still filled.
        if (bean == null || bean.getSpec() == null) {
            bean = new Tokusei();
        }

        // Returning false for the ability already shown leaves the list and its current sort
        // untouched.
        if (selectTokusei != null && selectTokusei.getSpec().equals(bean.getSpec())) {
            // 同じ場合は何もしない。
            return false;
        } else {
            selectTokusei = bean;
        }

        ////////////////////////////////////
        // 表示値の書き換え
        ////////////////////////////////////
        TextView tokusei_name = (TextView)findViewById(R.id.spec);
        tokusei_name.setText("【" + bean.getSpec() + "】");

        txtComment = (TextView)findViewById(R.id.comment);
        txtComment.setText(bean.getComment());

        btnCommentHeight = (Button)findViewById(R.id.commentHeight);
        btnCommentHeight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The line limit is raised in both states, so only the ScrollView height decides
                // how much text is visible.
                txtComment.setMaxLines(99);
                if (bolCommentClick) {
                    // ボタン書き換え
                    btnCommentHeight.setText(R.string.btn_infoDisp);
                    // Collapsing restores the fixed scrollCommentHeight, while expanding uses
                    // WRAP_CONTENT so the whole description shows.
                    scrollComment.getLayoutParams().height = scrollCommentHeight;
                } else {
                    // ボタン書き換え
                    btnCommentHeight.setText(R.string.btn_close);
                    scrollComment.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                bolCommentClick = !bolCommentClick;
            }

        });

        // The list is rebuilt only when a different ability was loaded.
        createTokuseiPokeListView(targetView);

        return true;
    }

    /**
     * Rebuilds the tab strip from CmnUtil.SORT_KEYNAME, starting at index 1, so entry 0 gets no
     * tab. The first tab created becomes selected in ascending order. For example, with four
     * names, tabs are built for indexes 1 to 3, and index 1 is selected.
     */
    public void createSearchTabs() {
        // sortableTable
        LinearLayout ll = (LinearLayout)findViewById(R.id.sortTabs);
        // Removing the old tabs first keeps repeated calls from stacking duplicate tabs.
        ll.removeAllViewsInLayout();

        for(int i=1; i < CmnUtil.SORT_KEYNAME.length; i++) {
            // An icon id of 0 means getTabSortIndicator shows only the title.
            View tabHeader = getTabSortIndicator(CmnUtil.SORT_KEYNAME[i], 0, ll);
            ll.addView(tabHeader);

            if (i == 1) {
                if (selectedSortTabView != null) {
                    selectedSortTabView.setSelected(false);
                }
                selectedSortTabView = tabHeader;
                selectedSortTabView.setSelected(true);
                sortDESC = false;
                setSortDesc(sortDESC);
            }

        }

    }

    /**
     * Lists the Pokemon whose spec1 equals spec, ordered by sortKey and sortDESC, and does nothing
     * until an ability has been shown. Tapping a row opens that Pokemon through intentPokeRabo.
     */
    public void createTokuseiPokeListView(View targetView) {

        if (selectTokusei != null) {

            // While a sort tab is selected, the sort key comes from its title. A column tap
            // unselects the tab, so the tapped column's sortKey is kept.
            if (selectedSortTabView.isSelected()) {
                TextView sortTextView = (TextView)selectedSortTabView.findViewById(R.id.TitleTextView);
                String sortItem = sortTextView.getText().toString();
                sortKey = CmnUtil.getSortKeyColumn(sortItem);
            }

            // The button text is refreshed here because sortKey may have just been re-read from
            // the tab.
            setSortDesc(sortDESC);

            ////////////////////////////////////
            // ポケモンリストの書き換え
            ////////////////////////////////////
            Pokemon serachBean = new Pokemon();
            serachBean.setSpec1(spec);
            List<Pokemon> beanList = getPokemonDAO().selectList(serachBean, sortKey, sortDESC);

            // ヘッダの書き換え
            ListView headerView = (ListView)findViewById(R.id.basePokelistHeader);
            // The header ListView gets a separate adapter built with a null list, apart from the
            // row adapter below.
            headerView.setAdapter(new PokeListAdapter(this, null));

            // row毎表示の書き換え
            ListView listView = (ListView)findViewById(R.id.basePokelist);
            // The row adapter also receives sortKey, not just the sorted list.
            listView.setAdapter(new PokeListAdapter(this, beanList, sortKey));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ListView listView = (ListView)parent;
                    Pokemon rowPokemon = (Pokemon)listView.getItemAtPosition(position);

                    // 内部遷移
                    intentPokeRabo(rowPokemon);

                }

            });

        }

    }

    ///////////////////////////////////////////////
    // ソート関連の処理
    ///////////////////////////////////////////////

    public void onClickNo(View v)  { onClickStatus(v, null);      }
    /**
     * Each column handler passes its column key, which becomes sortKey; onClickNo passes null.
     */
    public void onClickName(View v){ onClickStatus(v, "kana_sort"); }
    public void onClickHP(View v)  { onClickStatus(v, "hp");      }
    public void onClickAtk(View v) { onClickStatus(v, "atk");     }
    public void onClickDef(View v) { onClickStatus(v, "def");     }
    public void onClickTat(View v) { onClickStatus(v, "tat");     }
    public void onClickTdf(View v) { onClickStatus(v, "tdf");     }
    public void onClickSpd(View v) { onClickStatus(v, "spd");     }

    /**
     * ソート項目クリック時の処理
     *
     * @param v
     * @param selectStatus
     */
    public void onClickStatus(View v, String selectStatus) {

        // A repeat tap on the current column toggles the direction. Switching to No or to the name
        // column starts ascending, and switching to any other column starts descending. For
        // example, with sortKey "hp", tapping Atk gives "atk" descending, and tapping Atk again
        // gives ascending.
        if (selectStatus != null && selectStatus.equals(sortKey)) {
            // 同じ場合（降順・昇順の切替）
            sortDESC = !sortDESC;
        } else if (selectStatus == null && sortKey == null) {
            // どちらも「No」の場合（昇順・降順の切替）
            sortDESC = !sortDESC;
        } else if (selectStatus == null && sortKey != null) {
            // 「他」から「No」の場合（No(昇順)）
            sortDESC = false;
        } else if ("kana_sort".equals(selectStatus)) {
            // 「なまえ」の場合（なまえ(昇順)）
            sortDESC = false;
        } else {
            // 「他」の場合（降順）
            sortDESC = true;
        }

        // The sort tab is unselected, so createTokuseiPokeListView sorts by this column.
        sortKey = selectStatus;
        selectedSortTabView.setSelected(false);

        // The view passed here is unused for querying; the list always comes from spec.
        createTokuseiPokeListView(v);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Line counts exist only after layout, which is why the collapse happens on focus change
        // rather than in onCreate. It runs again on every focus change, but only for comments
        // longer than 4 lines, and collapses the comment each time. There is no comment before an
        // ability is shown.
        if (txtComment != null && txtComment.getLineCount() > 4) {
            // Fetching the ScrollView here is what gives the expand button's handler its
            // reference.
            scrollComment = (ScrollView)findViewById(R.id.scrollComment);
            scrollComment.getLayoutParams().height = scrollCommentHeight;
            txtComment.setMaxLines(99);
            // The expand button is shown only for descriptions longer than four lines.
            btnCommentHeight.setVisibility(View.VISIBLE);
            btnCommentHeight.setText(R.string.btn_infoDisp);
            // Keeps the flag in step with the collapsed state, so the next button tap expands.
            bolCommentClick = false;
        }

    }

    /**
     * Inflates one tab with its title. A positive icon resource shows an icon and hides the title,
     * and a null title hides the title. On a tap, an open popup is dismissed instead of sorting.
     * Otherwise this tab becomes selected, sortKey is taken from its title, and the current
     * sortDESC is kept.
     */
    private View getTabSortIndicator(CharSequence title, int iconResourceId, ViewGroup viewGroup) {
        View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, viewGroup, false);

        if (title != null) {
            TextView titleTextView = (TextView)indicator.findViewById(R.id.TitleTextView);
            titleTextView.setText(title);
        } else {
            TextView titleTextView = (TextView)indicator.findViewById(R.id.TitleTextView);
            titleTextView.setVisibility(View.GONE);
        }

        if (iconResourceId > 0) {
            ImageView iconImageView = (ImageView)indicator.findViewById(R.id.IconImageView);
            iconImageView.setImageResource(iconResourceId);
            TextView titleTextView = (TextView)indicator.findViewById(R.id.TitleTextView);
            titleTextView.setVisibility(View.GONE);
        }

        indicator.setClickable(true);
        indicator.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A tap that closes a popup does nothing else.
                if (dismissPopupWindow() == true)
                    return;

                boolean bolSort = false;
                // Re-tapping the selected tab changes nothing and keeps the current direction.
                // Only a different tab, or one that a column tap unselected, reloads the list.
                if (v != selectedSortTabView || !v.isSelected()) {
                    bolSort = true;
                }

                if (selectedSortTabView != null) {
                    selectedSortTabView.setSelected(false);
                }
                v.setSelected(true);
                selectedSortTabView = v;

                TextView sortTextView = (TextView)selectedSortTabView.findViewById(R.id.TitleTextView);
                String sortItem = sortTextView.getText().toString();
                sortKey = CmnUtil.getSortKeyColumn(sortItem);

                // Only the key changes on a tab switch; the direction carries over from the
                // previous sort.
                setSortDesc(sortDESC);

                if (bolSort) {
                    createTokuseiPokeListView(v);
                }
            }
        });

        return indicator;
    }

    /**
     * Flips the direction for the current sortKey and reloads the list.
     */
    public void onClickDetailSearch(View v) {

        sortDESC = !sortDESC;

        createTokuseiPokeListView(v);

        setSortDesc(sortDESC);

    }

    /**
     * The button text comes from CmnUtil.getSortName, using the field sortKey and the direction
     * passed in.
     */
    public void setSortDesc(boolean sortDESC) {
        // ソートアイコンの表示切替
        Button btnDetailSearch = (Button)findViewById(R.id.btnDetailSearch);
        btnDetailSearch.setText(CmnUtil.getSortName(sortKey, sortDESC));

    }

    /**
     * Hides the tab area if it is showing and shows it if it is GONE. The button reads
     * btn_wide_close while the area is hidden and btn_wide_open while it is shown.
     */
    public void onClickDetailOpen(View v) {
        LinearLayout searchTabArea = (LinearLayout)findViewById(R.id.searchTabArea);
        if (searchTabArea.getVisibility() != View.GONE) {
            // ボタン書き換え
            ((Button)v).setText(R.string.btn_wide_close);
            // 非表示
            searchTabArea.setVisibility(View.GONE);
        } else {
            // ボタン書き換え
            ((Button)v).setText(R.string.btn_wide_open);
            // 表示
            searchTabArea.setVisibility(View.VISIBLE);
        }

    }

    /**
     * バージョン情報ダイアログを閉じる時の処理
     *
     */
    @Override
    public void showVersionDialogClose() {
        if (spec != null) {
            // 指定がある場合は、再表示
            selectTokusei = null;
            createBaseView(nowView);
        }
    }

}
