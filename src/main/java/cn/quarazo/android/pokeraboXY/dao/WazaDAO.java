/*
 * Reads and inserts rows of the waza table, looked up by waza_no, by name or as a filtered, sorted
 * list, each row copied into a Waza by setResultToBean. selectByName(String) chains two
 * selectByName(String, boolean) calls, trying an exact name before a prefix match. Single-row
 * lookups keep the first row and return an empty Waza when nothing matches, and every query and
 * the insert close the database through getDB() before returning.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;

public class WazaDAO extends AbstractDAO<Waza> {

    public WazaDAO(Context ctx) {
        super(ctx);
    }

    public Waza select(String wazaNo) {
        Waza bean = new Waza();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select *");
        strSql.append(" from waza");
        strSql.append(" where " + "1=1");
        strSql.append("   and  waza_no = '" + CmnUtil.StringSql(wazaNo) + "'");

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

    public Waza selectByName(String value, boolean likeflg) {
        Waza bean = new Waza();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select *");
        strSql.append(" from waza");
        strSql.append(" where " + "1=1");
        // With likeflg the name is a prefix: 'Thu' matches any name starting with 'Thu'. No order
        // by is given, so the row picked among several matches is left to SQLite.
        if (likeflg) {
            strSql.append("   and  waza_name like '" + CmnUtil.StringSql(value) + "%'");
        } else {
            strSql.append("   and  waza_name = '" + CmnUtil.StringSql(value) + "'");
        }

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

    public Waza selectByName(String value) {
        Waza bean = selectByName(value, false);
        // A null waza_no marks the empty bean of a failed lookup, so an exact miss falls back to
        // the prefix search; if that misses too, the empty bean is returned. Each of the two calls
        // closes the database on its own.
        if (bean.getWazaNo() == null) {
            bean = selectByName(value, true);
        }
        return bean;
    }

    public List<Waza> selectList(Waza serachBean, String sortKey, boolean sortDESC) {

        List<Waza> beanList = new ArrayList<Waza>();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select *");
        strSql.append(" from waza");

        strSql.append(" where 1=1");

        // A null field adds no filter. The name filter here is always a prefix match, unlike the
        // exact-first default of selectByName(String).
        if (serachBean.getWazaNo() != null) {
            strSql.append("   and  waza_no = '" + CmnUtil.StringSql(serachBean.getWazaNo()) + "'");
        }
        if (serachBean.getWazaName() != null) {
            strSql.append("   and  waza_name like '" + CmnUtil.StringSql(serachBean.getWazaName()) + "%'");
        }
        if (serachBean.getType() != null) {
            strSql.append("   and type = '" + CmnUtil.StringSql(serachBean.getType()) + "'");
        }
        if (serachBean.getKanaKey() != null) {
            // An empty string from CmnUtil.getSqlVluesForKanaKey drops the kana_key filter rather
            // than producing an empty in ().
            String sqlKanaKey = CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey());
            if (!"".equals(sqlKanaKey)) {
                strSql.append("   and  kana_key in (" + sqlKanaKey + ")");
            }
        }


        strSql.append(" order by ");
        // sortKey goes into order by verbatim; a null key sorts by kana_sort, and sortDESC appends
        // desc to whichever key is used.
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

        // The count check only skips the loop; moveToNext from the starting position reaches each
        // row in turn.
        if (result.getCount() > 0) {
            while (result.moveToNext()) {
                Waza bean = setResultToBean(result);
                beanList.add(bean);
            }
        }

        result.close();

        // データベースクローズ
        getDB().close();

        return beanList;
    }

    /**
     * Column 0 is taken as the id, so this mapper fits select * on waza, whose first column must
     * be the id.
     */
    public Waza setResultToBean(Cursor result) {
        Waza bean = new Waza();

        // ID

        bean.setId(result.getLong(0));

        // 技No
        bean.setWazaNo(result.getString(result.getColumnIndex("waza_no")));
        // 技名
        bean.setWazaName(result.getString(result.getColumnIndex("waza_name")));
        // タイプ
        bean.setType(result.getString(result.getColumnIndex("type")));
        // 分類
        bean.setBunrui(result.getString(result.getColumnIndex("bunrui")));
        // 威力
        bean.setPower(result.getString(result.getColumnIndex("power")));
        // 命中
        bean.setHit(result.getString(result.getColumnIndex("hit")));
        // PP
        bean.setPp(result.getString(result.getColumnIndex("pp")));
        // 範囲
        bean.setTarget(result.getString(result.getColumnIndex("target")));
        // 道具
        bean.setItemNo(result.getString(result.getColumnIndex("item_no")));
        // 直接
        bean.setDirect(result.getString(result.getColumnIndex("direct")));
        // 優先
        bean.setPriority(result.getString(result.getColumnIndex("priority")));
        // コメント
        bean.setComment(result.getString(result.getColumnIndex("comment")));
        // かなキー
        bean.setKanaKey(result.getString(result.getColumnIndex("kana_key")));
        // かなソート
        bean.setKanaSort(result.getString(result.getColumnIndex("kana_sort")));


        return bean;
    }


    public void create(Waza bean) {
        ContentValues values = new ContentValues();

        // トランザクションの開始
        getDB().beginTransaction();

        try {
            values = new ContentValues();
            values.put("waza_no", bean.getWazaNo());
            values.put("waza_name", bean.getWazaName());
            values.put("type", bean.getType());
            values.put("bunrui", bean.getBunrui());
            values.put("power", bean.getPower());
            values.put("hit", bean.getHit());
            values.put("pp", bean.getPp());
            values.put("target", bean.getTarget());
            values.put("item_no", bean.getItemNo());
            values.put("direct", bean.getDirect());
            values.put("priority", bean.getPriority());
            values.put("comment", bean.getComment());

            // insert returns -1 instead of throwing when the row is rejected; that value is not
            // checked, so the transaction is still marked successful, and the finally block ends
            // it and closes the database either way.
            getDB().insert("waza", null, values);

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
