/*
 * Shows one item's details in a full-width popup: its name in brackets and its battle effect text.
 * The search button opens the PokeRaboItemInfo activity with the item attached and closes the
 * popup. In PokeRaboBattleboxEdit, the search button is hidden and OK and Delete buttons appear.
 * Both call setParentItem: OK passes this item and Delete passes an empty ItemInfo. When the popup
 * was opened from an ItemListPopupWindow, setParentItem closes that list too, and the parent
 * animations are skipped.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.ItemInfo;

/**
 * PopupWindow（アイテム選択した時の詳細・選択ダイアログ）
 *
 */
public class ItemPopupWindow extends AbstractPopupWindow implements View.OnTouchListener
{

    private final ItemInfo mItemInfo;
    /**
     * Set only by the four-argument constructor; null means the popup was not opened from the item
     * list.
     */
    protected ItemListPopupWindow itemListPopupWindow = null;

    public ItemPopupWindow(Activity activity, View parent, ItemInfo itemInfo) {
        super(activity, parent);
        this.mItemInfo = itemInfo;
        setupView();
    }

    public ItemPopupWindow(Activity activity, View parent, ItemInfo itemInfo,
            ItemListPopupWindow itemListPopupWindow) {
        super(activity, parent);
        this.mItemInfo = itemInfo;
        this.itemListPopupWindow = itemListPopupWindow;
        setupView();
    }

    @Override
    protected void setupView()
    {
        View popUpContainer = mInflater.inflate(R.layout.item_dialog, null);

        popUpContainer.setOnKeyListener(mKeyListener);
        popUpContainer.setOnClickListener(mClickCloseListener);
        setContentView(popUpContainer);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Copies the parent view's current height, which is 0 if the parent has not been laid out
        // yet.
        setHeight(mParent.getHeight());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // ヘッダー情報
        TextView name = (TextView) popUpContainer.findViewById(R.id.dialog_item_name);
        // Brackets wrap the item name.
        name.setText("【" + mItemInfo.getItemName() + "】");
        TextView comment = (TextView) popUpContainer.findViewById(R.id.dialog_comment);
        comment.setText(mItemInfo.getBattleEffect());

        // 閉じるボタン
        ImageView btnClose = (ImageView)popUpContainer.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        Button searchBtn = (Button)popUpContainer.findViewById(R.id.dialog_search);
        searchBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The detail activity is launched before this popup closes itself.
                intentItemInfo(mItemInfo);
                dismiss();
            }
        });

        // In the battlebox editor, the popup selects or clears an item instead of offering a
        // search.
        if (mActivity instanceof PokeRaboBattleboxEdit)
        {
            searchBtn.setVisibility(View.GONE);

            Button btnOK = (Button)popUpContainer.findViewById(R.id.dialog_ok);
            btnOK.setVisibility(View.VISIBLE);
            btnOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setParentItem(mItemInfo);
                }
            });
            Button btnDel = (Button)popUpContainer.findViewById(R.id.dialog_del);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // An empty ItemInfo is passed as the replacement to clear the slot's item.
                    setParentItem(new ItemInfo());
                }
            });
        }

    }

    /**
     * アイテム一覧から開いた場合は親画面のアニメーションを行わない。
     */
    @Override
    public void startParentAnimation()
    {
        // Runs the base animation only when the popup was not opened from the item list, so the
        // screen under the list is not animated a second time.
        if (itemListPopupWindow == null)
        {
            super.startParentAnimation();
        }
    }

    /**
     * アイテム一覧から開いた場合は親画面のアニメーションを行わない。
     */
    @Override
    public void endParentAnimation()
    {
        if (itemListPopupWindow == null)
        {
            super.endParentAnimation();
        }
    }

    /**
     * Casts mActivity to PokeRaboBattleboxEdit without checking, so this must be called only from
     * that screen; the OK and Delete buttons are only shown there.
     */
    public void setParentItem(ItemInfo itemInfo) {
        if (itemListPopupWindow != null)
        {
            // Closes the list first, so both popups are gone once the item is set.
            itemListPopupWindow.dismiss();
        }
        ((PokeRaboBattleboxEdit)mActivity).setItemInfo(itemInfo);
        dismiss();
    }

    public void intentItemInfo(ItemInfo itemInfo) {
        Intent intent = new Intent();
        intent.putExtra("selectItemInfo", itemInfo);
        intent.setClassName("cn.quarazo.android.pokeraboXY.apis",
                "cn.quarazo.android.pokeraboXY.apis.PokeRaboItemInfo");
        // The detail activity is started for a result under REQUEST_NEXT, so its result comes back
        // to mActivity.
        mActivity.startActivityForResult(intent, REQUEST_NEXT);
    }

}
