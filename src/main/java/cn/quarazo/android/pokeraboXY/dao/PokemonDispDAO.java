/*
 * Reads, inserts and rewrites rows of the pokemondisp table, which pairs an entry_no and
 * entry_subno with an entry_name and a disp_name. A lookup moves to the first matching row and
 * copies its columns into a PokemonDisp through setResultToBean. Inserts derive disp_name with
 * CmnUtil.ConvDispName, and updates edit one character of disp_name in both pokemondisp and
 * pokemon. Queries and writes close the database through getDB(), except a select called with
 * dbCloseFlg false.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokemonDisp;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

public class PokemonDispDAO extends AbstractDAO<PokemonDisp> {

    public PokemonDispDAO(Context ctx) {
        super(ctx);
    }

    public PokemonDispDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Closes the database after the lookup; the three-argument form can keep it open for further
     * queries.
     */
    public PokemonDisp select(Integer entryNo, Integer entrySubno) {
        return select(CmnUtil.getStrEntryNo(entryNo), entrySubno, true);
    }

    public PokemonDisp select(Integer entryNo, Integer entrySubno, boolean dbCloseFlg) {
        return select(CmnUtil.getStrEntryNo(entryNo), entrySubno, dbCloseFlg);
    }

    /**
     * Returns an empty PokemonDisp rather than null when no row matches, so callers test its
     * fields; with several matches only the first row is used.
     */
    public PokemonDisp select(String entryNo, Integer entrySubno, boolean dbCloseFlg) {
        PokemonDisp bean = new PokemonDisp();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select *");
        strSql.append(" from pokemondisp");
        strSql.append(" where " + "1=1");
        strSql.append("   and  entry_no = '" + entryNo + "'");
        strSql.append("   and  entry_subno = '" + entrySubno + "'");

        Cursor result = getDB().rawQuery(strSql.toString(), null);

        if (result.getCount() > 0) {
            // 1行目にカーソル設定
            result.moveToFirst();
            bean = setResultToBean(result);
        }

        result.close();

        if (dbCloseFlg) {
            // データベースクローズ
            getDB().close();
        }

        return bean;
    }


    /**
     * Column 0 is read as the id, which relies on select * returning the table's id column first;
     * the other fields are looked up by name.
     */
    public PokemonDisp setResultToBean(Cursor result) {
        PokemonDisp bean = new PokemonDisp();

        // ID

        bean.setId(result.getLong(0));

        // エントリーNo
        bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
        // エントリーサブNo
        bean.setEntrySubno(result.getInt(result.getColumnIndex("entry_subno")));
        // 親エントリーName
        bean.setEntryName(result.getString(result.getColumnIndex("entry_name")));
        // 画面用ポケモン名
        bean.setDispName(result.getString(result.getColumnIndex("disp_name")));


        return bean;
    }

    /**
     * 初期データ作成
     *
     * @param bean
     */
    public void createDispName(Pokemon bean) {

        ContentValues values = new ContentValues();
        values = new ContentValues();
        values.put("entry_no", bean.getEntryNo());
        values.put("entry_subno", bean.getEntrySubno());
        values.put("entry_name", bean.getEntryName());
        String dispName = CmnUtil.ConvDispName(bean.getEntryName());
        values.put("disp_name", dispName);

        getDB().insert("pokemondisp", null, values);

        // データベースクローズ
        getDB().close();

    }

    public void updateDispName(Pokemon bean) {

        // Takes the second character of the new display name; a name shorter than two characters
        // makes substring throw before anything is written.
        String value = bean.getDispName().substring(1, 2);

        //		update

        StringBuffer strSql = new StringBuffer();
        strSql = new StringBuffer();
        strSql.append("update  pokemondisp");
        // SQLite substr is 1-based, so this keeps character 1, puts the bound value in place of
        // character 2 and keeps the rest: stored 'XYZ' with value 'B' becomes 'XBZ'. The filter is
        // entry_no only, so every subno of the entry changes.
        strSql.append(" set disp_name = substr(disp_name,1,1) || ? || substr(disp_name,3)");
        strSql.append(" where 1=1");
        strSql.append("   and  entry_no = '" + bean.getEntryNo() + "'");
        getDB().execSQL(strSql.toString(), new Object[] { value });

        //		update

        StringBuffer strSql1 = new StringBuffer();
        strSql1 = new StringBuffer();
        strSql1.append("update  pokemon");
        strSql1.append(" set disp_name = substr(disp_name,1,1) || ? || substr(disp_name,3)");
        strSql1.append(" where 1=1");
        strSql1.append("   and  entry_no = '" + bean.getEntryNo() + "'");
        // The same edit is mirrored into the pokemon table; the two updates run outside a
        // transaction, so if this one throws, the pokemondisp change stays.
        getDB().execSQL(strSql1.toString(), new Object[] { value });

        getDB().close();
    }
}
