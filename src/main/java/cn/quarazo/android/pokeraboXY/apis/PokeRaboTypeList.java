/*
 * Builds a type grid with three parts: column headers pick up to two types, row headers toggle
 * rows, and a summary row shows the TypeUtil.Damage image of each row type against the chosen
 * pair. createBaseView fills the headers and the TypeUtil.DMEAGE cells once, finding views by
 * built id names such as "type3" and "dmgrow3". It then selects the types of a Pokemon passed as
 * "selectPokemon". selectdedCol treats selectedCol1 and selectedCol2 as a two-slot queue and keeps
 * each header's selected flag in its tag. selectdedRow only flips enabled states.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.io.Serializable;

public class PokeRaboTypeList extends AbstractPokeRabo {

    /**
     * Set only when the "selectPokemon" extra is a Pokemon; otherwise it stays null and no types
     * are preselected.
     */
    private Pokemon selectPokemon;
    /**
     * Older of the two selected column types, or null. selectedCol2 holds the newer one and is
     * only filled while selectedCol1 is.
     */
    private Integer selectedCol1;
    private Integer selectedCol2;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 基本画面の設定
        setContentView(R.layout.maintypelist);

        dispMode = DISP_MODE.TYPELIST;

        Serializable selectObj = getIntent().getSerializableExtra("selectPokemon");
        if (selectObj instanceof Pokemon) {
            selectPokemon = (Pokemon)selectObj;
        }

        // 初期表示
        createBaseView(nowView);

        super.onCreateAfter(savedInstanceState);
    }

    /**
     * 初期化
     *
     * @param targetView
     */
    @Override
    public void initSearch(View targetView) {
    }

    /**
     * タイプ相性表を作りこむ。
     *
     * @param targetView
     */
    @Override
    public boolean createBaseView(View targetView) {

        ////////////////////////////////////
        // ヘッダ作成
        ////////////////////////////////////
        View type_col_header = findViewById(R.id.type_col_header);
        int colId = 0;
        // Index 0 of TypeUtil.IMGID is not a grid type. It serves as the second header image and
        // as the image for an empty slot in the summary row.
        for (int i = 1; i < TypeUtil.IMGID.length; i++) {
            final int col = i;
            colId = getIdByName("type" + i);

            View type_header = type_col_header.findViewById(colId);
            type_header.setBackgroundResource(R.drawable.btn_blue_indicator);

            // The tag under R.string.tagkey1 is the header's selected flag, which selectdedCol
            // reads and flips.
            type_header.setTag(R.string.tagkey1, false);

            ImageView imgItem1 = (ImageView)type_header.findViewById(R.id.imgItem1);
            imgItem1.setImageResource(TypeUtil.IMGID[i]);
            ImageView imgItem2 = (ImageView)type_header.findViewById(R.id.imgItem2);
            // Each column header shows its type in imgItem1 and IMGID[0] in imgItem2.
            imgItem2.setImageResource(TypeUtil.IMGID[0]);

            type_header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectdedCol(col);
                }

            });
        }

        ////////////////////////////////////
        // ヘッダ作成
        ////////////////////////////////////
        View type_row_header = findViewById(R.id.type_row_header);

        for (int i = 1; i < TypeUtil.IMGID.length; i++) {
            final int row = i;

            colId = getIdByName("type" + i);
            View type_header = type_row_header.findViewById(colId);
            type_header.setBackgroundResource(R.drawable.btn_red_indicator);

            ImageView imgItem = (ImageView)type_header.findViewById(R.id.imgItem);
            imgItem.setImageResource(TypeUtil.IMGID[i]);

            type_header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectdedRow(row);
                }

            });
        }

        ////////////////////////////////////
        // ヘッダ作成
        ////////////////////////////////////
        View dmg_row_header = findViewById(R.id.dmg_row_header);
        View type_header = dmg_row_header.findViewById(R.id.typeHeader);
        type_header.setBackgroundResource(R.drawable.btn_blue_indicator);

        for (int i = 1; i < TypeUtil.IMGID.length; i++) {
            // 無効色を設定
            colId = getIdByName("type" + i);
            View header = dmg_row_header.findViewById(colId);
            // Summary cells get only their background here; selectdedCol fills their images.
            header.setBackgroundResource(R.drawable.list_row2_select_indicator);
        }

        ////////////////////////////////////
        // body作成
        ////////////////////////////////////
        for (int row = 1; row < TypeUtil.DMEAGE.length; row++) {

            int rowId = getIdByName("dmgrow" + row);
            View itemRow = findViewById(rowId);
            for (int i = 1; i < TypeUtil.DMEAGE[row].length; i++) {
                colId = getIdByName("typedmg" + i);
                View view = itemRow.findViewById(colId);
                view.setBackgroundResource(R.drawable.list_item_indicator);

                ImageView imgItem = (ImageView)view.findViewById(R.id.imgItem);
                imgItem.setImageResource(TypeUtil.DamageID(TypeUtil.DMEAGE[row][i]));
            }

        }

        // Each Pokemon type with a positive index goes through the same path as a header tap, so
        // the slots, cells and summary row are all updated.
        if (selectPokemon != null) {
            if (selectPokemon.getType1() != null) {
                int idxID = TypeUtil.getIdxID(selectPokemon.getType1());
                if (idxID > 0) {
                    selectdedCol(idxID);
                }
            }

            if (selectPokemon.getType2() != null) {
                int idxID = TypeUtil.getIdxID(selectPokemon.getType2());
                if (idxID > 0) {
                    selectdedCol(idxID);
                }
            }
        }

        return true;
    }

    /**
     * Toggles column col, updates the two-slot queue, enables or disables that column's cells, and
     * redraws the summary row from the current pair.
     */
    public void selectdedCol(int col) {
        Integer unselectedCol = null;

        View type_col_header = findViewById(R.id.type_col_header);
        int colId = getIdByName("type" + col);

        View type_header = type_col_header.findViewById(colId);
        Boolean selected = (Boolean)type_header.getTag(R.string.tagkey1);
        // A header with no tag counts as unselected.
        if (selected == null) {
            selected = false;
        }

        selected = !selected;
        type_header.setTag(R.string.tagkey1, selected);

        if (selected) {
            // 未選択→選択の場合
            if (selectedCol1 == null) {
                selectedCol1 = col;
            } else {
                if (selectedCol2 == null) {
                    selectedCol2 = col;
                } else {
                    // A third selection drops the oldest one and clears its header tag. For
                    // example, selecting 3, then 5, then 7 leaves selectedCol1 at 5 and
                    // selectedCol2 at 7, and unselects 3.
                    unselectedCol = selectedCol1;
                    selectedCol1 = selectedCol2;
                    selectedCol2 = col;

                    // 非選択にする
                    if (unselectedCol != null) {
                        colId = getIdByName("type" + unselectedCol);
                        type_header = type_col_header.findViewById(colId);
                        type_header.setTag(R.string.tagkey1, false);
                    }
                }
            }

        } else {
            // 選択→未選択の場合
            if (selectedCol1 != null && selectedCol1 == col) {
                // Unselecting the first slot moves the second into it, so selectedCol1 stays
                // filled whenever any column is selected.
                selectedCol1 = selectedCol2;
                selectedCol2 = null;
            } else if (selectedCol2 != null && selectedCol2 == col) {
                selectedCol2 = null;
            }
        }
        ////////////////////////////////////
        // ボディ作成
        ////////////////////////////////////
        for (int row = 1; row < TypeUtil.DMEAGE.length; row++) {

            int rowId = getIdByName("dmgrow" + row);
            View itemRow = findViewById(rowId);

            // 選択列のセルの有効・無効を切り替える
            colId = getIdByName("typedmg" + col);
            View view = itemRow.findViewById(colId);
            // A selected column's cells are disabled and an unselected column's cells are enabled.
            // A dropped column's cells are re-enabled just below.
            view.setEnabled(!selected);

            // 非選択にする
            if (unselectedCol != null) {
                colId = getIdByName("typedmg" + unselectedCol);
                view = itemRow.findViewById(colId);
                view.setEnabled(true);
            }

        }

        ////////////////////////////////////
        // ヘッダ作成
        ////////////////////////////////////
        View dmg_row_header = findViewById(R.id.dmg_row_header);
        ImageView imgItem1 = (ImageView)dmg_row_header.findViewById(R.id.imgItem1);
        ImageView imgItem2 = (ImageView)dmg_row_header.findViewById(R.id.imgItem2);

        // An empty slot uses index 0. With only column 4 selected, the images are IMGID[4] and
        // IMGID[0], and the damage uses NANE[4] and NANE[0].
        int type1 = 0;
        int type2 = 0;
        if (selectedCol1 != null) {
            type1 = selectedCol1;
        }
        if (selectedCol2 != null) {
            type2 = selectedCol2;
        }

        imgItem1.setImageResource(TypeUtil.IMGID[type1]);
        imgItem2.setImageResource(TypeUtil.IMGID[type2]);

        for (int i = 1; i < TypeUtil.DMEAGE.length; i++) {
            // For each row type i, the summary cell shows the DamageID image of TypeUtil.Damage
            // for NANE[i] against both selected slots.
            int dmgId = TypeUtil.DamageID(TypeUtil.Damage(TypeUtil.NANE[i], TypeUtil.NANE[type1], TypeUtil.NANE[type2]));

            // 行ヘッダ
            colId = getIdByName("type" + i);
            View row_header = dmg_row_header.findViewById(colId);
            ImageView imgItem = (ImageView)row_header.findViewById(R.id.imgItem);
            imgItem.setImageResource(dmgId);
        }

    }

    /**
     * Flips the row's enabled state and gives the same state to that type's summary-row header
     * cell. The starting state comes from the layout.
     */
    public void selectdedRow(int row) {

        View itemRow = findViewById(getIdByName("dmgrow" + row));
        boolean selected = itemRow.isEnabled();

        // 選択状態を切り替える。
        selected = !selected;

        itemRow.setEnabled(selected);

        ////////////////////////////////////
        // ヘッダ作成
        ////////////////////////////////////
        View dmg_row_header = findViewById(R.id.dmg_row_header);
        View type_header = dmg_row_header.findViewById(getIdByName("type" + row));
        type_header.setEnabled(selected);

    }

    /**
     * バージョン情報ダイアログを閉じる時の処理
     *
     */
    @Override
    public void showVersionDialogClose() {
    }

}
