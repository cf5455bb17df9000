/*
 * Shows a popup list for picking an item, with two rows of tabs. The lower row has two mode tabs:
 * kana initial or category. A mode tab's click listener rebuilds the upper row with
 * CmnUtil.KANA_KEYNAME or ItemUtil.BUNRUI_NAME titles. createListView reads the titles of the
 * selected upper tab and mode tab (selectedKanaTabView and selectedKanaTab2View), builds an
 * ItemInfo filter from them and loads the matching items through ItemDAO. Tapping a row hands the
 * item to the parent activity and closes the popup. In PokeRaboBattleboxEdit, a long press opens
 * an ItemPopupWindow detail that receives this list.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarazo.android.common.util.ViewAlign;
import cn.quarazo.android.pokeraboXY.bean.ItemInfo;
import cn.quarazo.android.pokeraboXY.dao.ItemDAO;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.ItemUtil;

import java.util.List;

/**
 * PopupWindow（アイテム選択用ダイアログ）
 *
 */
public class ItemListPopupWindow extends PokeListPopupWindow
{

    /**
     * Created on first use by getItemDAO, so read it through that getter rather than directly.
     */
    protected ItemDAO itemDAO;

    public ItemListPopupWindow(Activity activity, View parent)
    {
        super(activity, parent);
        setupView();
    }

    @Override
    protected View getContainer()
    {
        // Inflated with a null root, so the layout's root gets no layout parameters from a parent
        // here.
        return mInflater.inflate(R.layout.itemlist_dialog, null);
    }

    /**
     * タブビューの生成、リスナーの登録
     *
     */
    @Override
    public void createSearchTabs()
    {
        LinearLayout searchTabs = (LinearLayout) popUpContainer.findViewById(R.id.searchTabs);
        // Both rows are emptied first, so calling this again rebuilds the tabs instead of
        // appending duplicates.
        searchTabs.removeAllViewsInLayout();

        LinearLayout searchTabs2 = (LinearLayout) popUpContainer.findViewById(R.id.searchTabs2);
        searchTabs2.removeAllViewsInLayout();

        // タブタイトルをセット
        ViewGroup viewGroup = (ViewGroup) popUpContainer.findViewById(R.id.searchTabs);
        // The upper row starts with kana keys, matching mode tab 0, which is selected below.
        for (int i = 0; i < CmnUtil.KANA_KEYNAME.length; i++)
        {
            searchTabs.addView(getTabIndicator(CmnUtil.KANA_KEYNAME[i], 0, viewGroup));
        }

        // 横幅
        int displayWidth = getDisplayWidth();

        // 検索種別タブ（2個、先頭を選択状態にする）
        for (int i = 0; i < 2; i++)
        {
            View tabView = getTab2Indicator(CmnUtil.SEARCHTYPE2_NAME[i], 0, searchTabs2, i);
            // Each mode tab takes half the display width, e.g. 720 px gives two 360 px tabs;
            // getLayoutParams is non-null because the tab was inflated against searchTabs2.
            tabView.getLayoutParams().width = displayWidth / 2;
            tabView.setTag(i);
            searchTabs2.addView(tabView);
            // Only the first mode tab becomes selected, and any earlier selection is cleared so
            // just one mode tab shows as selected.
            if (i == 0)
            {
                if (selectedKanaTab2View != null)
                {
                    selectedKanaTab2View.setSelected(false);
                }
                selectedKanaTab2View = tabView;
                selectedKanaTab2View.setSelected(true);
            }
        }
        if (selectedKanaTabView != null)
        {
            selectedKanaTabView.setSelected(false);
        }
        // No upper tab is selected after a rebuild, so createListView does nothing until the user
        // picks one.
        selectedKanaTabView = null;
    }

    /**
     * Builds one mode tab whose tag holds its mode index; the click handler reads that index to
     * decide which titles fill the upper row.
     */
    private View getTab2Indicator(CharSequence titleResource, int iconResourceId, ViewGroup viewGroup,
            Integer serchMode)
    {

        // Captured as final so the click listener below can rebuild this row.
        final LinearLayout searchTabs = (LinearLayout) popUpContainer.findViewById(R.id.searchTabs);

        // ビューの生成
        View view = mInflater.inflate(R.layout.tab2_indicator, viewGroup, false);

        // Titleテキストの設定
        if (titleResource != null)
        {
            ((TextView) view.findViewById(R.id.TitleTextView)).setText(titleResource);
        } else
        {
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }

        // アイコンの設定
        if (iconResourceId > 0)
        {
            ((ImageView) view.findViewById(R.id.IconImageView)).setImageResource(iconResourceId);
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }

        view.setClickable(true);

        // The mode index stored here is read back in onClick with
        // Integer.parseInt(getTag().toString()).
        view.setTag(serchMode);

        view.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                boolean searchFlg = false;
                // The upper row is rebuilt only when a different mode tab is tapped; tapping the
                // current one keeps the tabs and the list as they are.
                if (v != selectedKanaTab2View)
                {
                    searchFlg = true;
                }

                if (selectedKanaTab2View != null)
                {
                    selectedKanaTab2View.setSelected(false);
                }
                v.setSelected(true);
                selectedKanaTab2View = v;
                if (searchFlg)
                {
                    searchTabs.removeAllViewsInLayout();

                    // タブタイトルをセット
                    if (Integer.parseInt(v.getTag().toString()) == 0)
                    {
                        for (int i = 0; i < CmnUtil.KANA_KEYNAME.length; i++)
                        {
                            searchTabs.addView(getTabIndicator(CmnUtil.KANA_KEYNAME[i], 0, searchTabs));
                        }
                    } else if (Integer.parseInt(v.getTag().toString()) == 1)
                    {
                        for (int i = 0; i < ItemUtil.BUNRUI_NAME.length; i++)
                        {
                            searchTabs.addView(getTabIndicator(ItemUtil.BUNRUI_NAME[i], 0, searchTabs));
                        }
                    }
                    // 検索種別が変わったらリストと選択中タブをクリアする
                    clearListView();
                    // After this reset, createListView returns early until a new upper tab is
                    // chosen.
                    selectedKanaTabView = null;
                }
            }
        });
        return view;
    }

    @Override
    public boolean createListView(View view)
    {
        // Returns true without querying while either tab is unselected, leaving the list
        // untouched.
        if ((selectedKanaTabView == null) || (selectedKanaTab2View == null))
        {
            return true;
        } else
        {
            TextView textView = (TextView) selectedKanaTabView.findViewById(R.id.TitleTextView);
            TextView serachTypeView = (TextView) selectedKanaTab2View.findViewById(R.id.TitleTextView);

            ItemInfo serachBean = new ItemInfo();
            String selectItem = textView.getText().toString();
            // The "all" tab becomes null. The kana key or category is set on the filter only when
            // its lookup accepts the value; otherwise the filter stays empty.
            if ("全部".equals(selectItem)){
                selectItem = null;
            }
            // The mode is decided by comparing the mode tab's title text with SEARCHTYPE2_NAME,
            // not by the tab's tag.
            if ((CmnUtil.SEARCHTYPE2_NAME[0].equals(serachTypeView.getText().toString())) &&
                    (CmnUtil.getKanaKeyIdx(selectItem)) != null)
            {
                serachBean.setKanaKey(selectItem);
            } else if ((CmnUtil.SEARCHTYPE2_NAME[1].equals(serachTypeView.getText().toString())) &&
                    (ItemUtil.getIdxID(selectItem) > 0))
            {
                serachBean.setBunrui(selectItem);
            }
            // Overwrites the inherited sort key on every call, so results are always ordered by
            // kana; only the direction comes from sortDESC.
            sortKey = "kana_sort";

            List<ItemInfo> beanList = getItemDAO().selectList(serachBean, sortKey, sortDESC);

            ListView headerView = (ListView) popUpContainer.findViewById(R.id.baselistHeader);
            // The header list gets an adapter with no item list, kept separate from the scrolling
            // data list.
            headerView.setAdapter(new ItemListAdapter(mContext, null));

            ListView listView = (ListView) popUpContainer.findViewById(R.id.baselist);
            listView.setAdapter(new ItemListAdapter(mContext, beanList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ListView listView = (ListView) parent;
                    ItemInfo itemInfo = (ItemInfo) listView.getItemAtPosition(position);
                    // Hands the tapped item to the parent screen, then closes the list.
                    setParentItem(itemInfo);

                    dismiss();
                }
            });

            // Long press to open item details is registered only in the battlebox edit screen.
            if (parentActivity instanceof PokeRaboBattleboxEdit)
            {
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                            long id)
                    {
                        ListView listView = (ListView) parent;
                        ItemInfo itemInfo = (ItemInfo) listView.getItemAtPosition(position);
                        // Passing this list lets the detail popup close it on OK or Delete and
                        // skip the parent animations.
                        parentActivity.itemPopupWindow = new ItemPopupWindow(parentActivity, mParent,
                                itemInfo, ItemListPopupWindow.this);
                        // PopupWindow ポップアップ表示
                        parentActivity.itemPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
                        return false;
                    }
                });
            }
        }
        // Both branches return true.
        return true;
    }

    /**
     * Routes the item to the parent activity's setItemInfo; a parent of any other type receives
     * nothing.
     */
    public void setParentItem(ItemInfo itemInfo) {
        if (parentActivity instanceof PokeRaboBattleCalc)
        {
            ((PokeRaboBattleCalc) getParentActivity()).setItemInfo(itemInfo);
        } else if (parentActivity instanceof PokeRaboBattleboxEdit)
        {
            ((PokeRaboBattleboxEdit) getParentActivity()).setItemInfo(itemInfo);
        }
    }

    public ItemDAO getItemDAO()
    {
        // Builds the DAO with mContext on the first call and reuses it afterwards.
        if (itemDAO == null)
        {
            itemDAO = new ItemDAO(mContext);
        }
        return itemDAO;
    }
}
