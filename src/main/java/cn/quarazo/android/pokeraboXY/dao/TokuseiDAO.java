/*
 * Looks up rows of the tokusei table by exact spec, by spec prefix or as a filtered, sorted list,
 * and inserts new rows. Each query builds a where clause, walks the cursor and copies columns into
 * a Tokusei through setResultToBean; single-row lookups keep the first row and return an empty
 * bean when nothing matches. Every query and the insert close the database through getDB() before
 * returning.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.pokeraboXY.bean.Tokusei;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;

public class TokuseiDAO extends AbstractDAO<Tokusei> {

    public TokuseiDAO(Context ctx) {
        super(ctx);
    }

    public Tokusei select(String spec) {
        Tokusei bean = new Tokusei();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select *");
        strSql.append(" from tokusei");
        strSql.append(" where " + "1=1");
        strSql.append("   and  spec = '" + CmnUtil.StringSql(spec) + "'");

        Cursor result = getDB().rawQuery(strSql.toString(), null);

        if (result.getCount() > 0) {
            // 1行目にカーソル設定
            result.moveToFirst();
            bean = setResultToBean(result);
        }

        result.close();

        // データベースクローズ
        getDB().close();

        return bean;
    }


    public Tokusei selectByName(String value) {
        Tokusei bean = new Tokusei();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select *");
        strSql.append(" from tokusei");
        strSql.append(" where " + "1=1");
        // Prefix match: 'Sp' finds any spec starting with 'Sp'; there is no order by, so which of
        // several matches is returned is left to SQLite.
        strSql.append("   and  spec like '" + CmnUtil.StringSql(value) + "%'");

        Cursor result = getDB().rawQuery(strSql.toString(), null);

        if (result.getCount() > 0) {
            // 1行目にカーソル設定
            result.moveToFirst();
            bean = setResultToBean(result);
        }

        result.close();

        // データベースクローズ
        getDB().close();

        return bean;
    }

    public List<Tokusei> selectList(Tokusei serachBean, String sortKey, boolean sortDESC) {

        List<Tokusei> beanList = new ArrayList<Tokusei>();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select *");
        strSql.append(" from tokusei");

        strSql.append(" where 1=1");

        // A null field adds no filter, so an empty serachBean lists the whole table.
        if (serachBean.getSpec() != null) {
            strSql.append("   and  spec = '" + CmnUtil.StringSql(serachBean.getSpec()) + "'");
        }
        if (serachBean.getKanaKey() != null) {
            // An empty string from getSqlVluesForKanaKey means no kana_key filter; otherwise the
            // string becomes the contents of an in (...) list.
            String sqlKanaKey = CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey());
            if (!"".equals(sqlKanaKey)) {
                strSql.append("   and  kana_key in (" +
                        CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey()) + ")");
            }
        }


        strSql.append(" order by ");
        // sortKey is inserted as-is into order by and must be a valid column or expression;
        // without it the list is sorted by kana_sort, and sortDESC reverses either order.
        if (sortKey != null) {
            strSql.append(sortKey);
            if (sortDESC) {
                strSql.append(" desc ");
            }
        } else {
            strSql.append(" kana_sort");
            if (sortDESC) {
                strSql.append(" desc ");
            }
        }

        Cursor result = getDB().rawQuery(strSql.toString(), null);

        if (result.getCount() > 0) {
            while (result.moveToNext()) {
                Tokusei bean = setResultToBean(result);
                beanList.add(bean);
            }
        }

        result.close();

        // データベースクローズ
        getDB().close();

        return beanList;
    }


    /**
     * Column 0 is read as the id, relying on select * putting the id column first.
     */
    public Tokusei setResultToBean(Cursor result) {
        Tokusei bean = new Tokusei();

        // ID

        bean.setId(result.getLong(0));

        // 特性名

        bean.setSpec(result.getString(result.getColumnIndex("spec")));
        // コメント
        bean.setComment(result.getString(result.getColumnIndex("comment")));
        // 備考
        bean.setBiko(result.getString(result.getColumnIndex("biko")));
        // かなキー
        bean.setKanaKey(result.getString(result.getColumnIndex("kana_key")));
        // かなソート
        bean.setKanaSort(result.getString(result.getColumnIndex("kana_sort")));


        return bean;
    }


    public void create(Tokusei bean) {
        ContentValues values = new ContentValues();

        // トランザクションの開始
        getDB().beginTransaction();

        try {
            values = new ContentValues();
            values.put("spec", bean.getSpec());
            values.put("comment", bean.getComment());
            values.put("biko", bean.getBiko());

            // A rejected row makes insert return -1 rather than throw; the result is unchecked,
            // and the finally block still ends the transaction and closes the database.
            getDB().insert("tokusei", null, values);

            // トランザクションの正常終了をマーク
            getDB().setTransactionSuccessful();

        } finally {
            // トランザクションの終了
            getDB().endTransaction();
            // データベースクローズ
            getDB().close();
        }
    }

}
