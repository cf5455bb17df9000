/*
 * Reads and inserts rows of the pokewaza table, each linking an entry_no and entry_subno to a
 * waza_no with a how_to, a lv_item_no and a vertion. select fetches one row into a Pokewaza.
 * selectList drives selectListBase, which joins pokewaza with waza under the search bean's filters
 * and the current game version and maps each row to a PokewazaEx through setResultToBeanEx.
 * selectList reruns the search with entry_subno 0 when a nonzero subno finds nothing. Each query
 * and the insert close the database through getDB() before returning.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.bean.Pokewaza;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.HowToUtil;

import java.util.ArrayList;
import java.util.List;

public class PokewazaDAO extends AbstractDAO<Pokewaza> {

    public PokewazaDAO(Context ctx) {
        super(ctx);
    }

    /**
     * All four keys must match; an empty Pokewaza comes back when none does, and only the first of
     * several matches is used.
     */
    public Pokewaza select(String entryNo, Integer entrySubno, String howTo, String wazaNo) {
        Pokewaza bean = new Pokewaza();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select *");
        strSql.append(" from pokewaza");
        strSql.append(" where " + "1=1");
        strSql.append("   and  entry_no = '" + CmnUtil.StringSql(entryNo) + "'");
        strSql.append("   and  entry_subno = '" + entrySubno + "'");
        strSql.append("   and  how_to = '" + CmnUtil.StringSql(howTo) + "'");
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


    /**
     * Falls back to subno 0 when a nonzero subno finds nothing: a search for entry 25 subno 1 with
     * no rows is rerun as entry 25 subno 0. The fallback writes 0 into the caller's serachBean,
     * which keeps that value afterwards.
     */
    public List<PokewazaEx> selectList(PokewazaEx serachBean) {

        List<PokewazaEx> beanList = selectListBase(serachBean);

        if (beanList.size() <= 0) {
            // A null entrySubno is unboxed by the != 0 test, so an empty first result with no
            // subno set throws NullPointerException.
            if (beanList.size() == 0 && serachBean.getEntrySubno() != 0) {
                serachBean.setEntrySubno(0);
                beanList = selectListBase(serachBean);
            }
        }

        return beanList;
    }

    /**
     * Joins pokewaza with waza. A null field in serachBean adds no filter. When an entry number is
     * given, a second select is unioned in: the how_to HowToUtil.KEY[Kubun.HOW_TO_TAMAGO] rows of the entry named in
     * pokeinfo.sinka_moto1.
     */
    public List<PokewazaEx> selectListBase(PokewazaEx serachBean) {

        List<PokewazaEx> beanList = new ArrayList<PokewazaEx>();

        StringBuffer strSql = new StringBuffer();

        strSql.append("select distinct ");
        strSql.append(" PW.how_to as how_to");
        strSql.append(",PW.lv_item_no as lv_item_no");
        // 表示順用
        strSql.append(",(CASE how_to WHEN '遗传' THEN 2 WHEN '教' THEN 3 WHEN '他' THEN 0 ELSE 1 END) as sort_how_to");

        // W.* brings the waza columns read by setResultToBeanEx, including the _id it reads by
        // name.
        strSql.append(",W.*");

        strSql.append(" from pokewaza PW");
        strSql.append(", waza W");

        strSql.append(" where 1=1");
        strSql.append("   and W.waza_no = PW.waza_no");


        if (serachBean.getEntryNo() != null) {
            strSql.append("   and PW.entry_no = '" + serachBean.getEntryNo() + "'");
        }

        if (serachBean.getEntrySubno() != null) {
            // Subnos of 90 and above are searched as entry_subno 0: subno 91 matches rows stored
            // with 0, while subno 3 matches only rows stored with 3.
            if (serachBean.getEntrySubno() < 90) {
                strSql.append("   and PW.entry_subno = '" + serachBean.getEntrySubno() + "'");
            } else {
                strSql.append("   and PW.entry_subno = 0");
            }
        }

        if (serachBean.getWazaName() != null) {
            strSql.append("   and W.waza_name = '" + CmnUtil.StringSql(serachBean.getWazaName()) + "'");
        }
        if (serachBean.getHowTo() != null) {
            strSql.append("   and PW.how_to = '" + CmnUtil.StringSql(serachBean.getHowTo()) + "'");
        }
        if (serachBean.getBunrui() != null) {
            strSql.append("   and W.bunrui = '" + CmnUtil.StringSql(serachBean.getBunrui()) + "'");
        }
        if (serachBean.getType() != null) {
            strSql.append("   and W.type = '" + CmnUtil.StringSql(serachBean.getType()) + "'");
        }

        // When either type is set, a move of either type matches; this combines with the single
        // type filter above, so setting both narrows further.
        if (serachBean.getType1() != null
                || serachBean.getType2() != null) {
            strSql.append("   and W.type in ('"
                    + CmnUtil.StringSql(serachBean.getType1()) + "','"
                    + CmnUtil.StringSql(serachBean.getType2()) + "')");
        }

        // バージョンで絞込
        String version = CmnUtil.getPokeVersion(getContext());
        // Rows with an empty vertion match every version; when CmnUtil.getPokeVersion gives null,
        // version '2' is used.
        if (version != null) {
            strSql.append("   and PW.vertion in ('" + version + "','')");
        } else {
            strSql.append("   and PW.vertion in ('2','')");
        }


        // union, unlike union all, drops rows the two halves share, and both halves must keep the
        // same column list in the same order.
        if (serachBean.getEntryNo() != null) {
            //				union
            strSql.append(" union ");

            strSql.append("select distinct ");
            strSql.append(" PW.how_to as how_to");
            strSql.append(",PW.lv_item_no as lv_item_no");
            // 表示順用
            strSql.append(",(CASE how_to WHEN '遗传' THEN 2 WHEN '教' THEN 3 WHEN '他' THEN 0 ELSE 1 END) as sort_how_to");

            strSql.append(",W.*");

            strSql.append(" from pokewaza PW");
            strSql.append(", pokeinfo PI");
            strSql.append(", waza W");

            strSql.append(" where 1=1");
            strSql.append("   and PI.entry_no = '" + serachBean.getEntryNo() + "'");
            // Entries whose sinka_moto1 names themselves are left out of this half. No entry_subno
            // filter is applied here, so matching rows of every subno of the sinka_moto1 entry are
            // included.
            strSql.append("   and PI.entry_no != PI.sinka_moto1");
            strSql.append("   and PW.entry_no = PI.sinka_moto1");
            strSql.append("   and W.waza_no = PW.waza_no");

            // Only rows with how_to equal to HowToUtil.KEY[Kubun.HOW_TO_TAMAGO] are taken from the sinka_moto1
            // entry.
            strSql.append("   and PW.how_to = '" + HowToUtil.KEY[Kubun.HOW_TO_TAMAGO] + "'");

            if (serachBean.getWazaName() != null) {
                strSql.append("   and W.waza_name = '" + CmnUtil.StringSql(serachBean.getWazaName()) + "'");
            }
            // If a different how_to is asked for, it conflicts with the KEY[Kubun.HOW_TO_TAMAGO] condition above and
            // this half returns no rows.
            if (serachBean.getHowTo() != null) {
                strSql.append("   and PW.how_to = '" + CmnUtil.StringSql(serachBean.getHowTo()) + "'");
            }
            if (serachBean.getBunrui() != null) {
                strSql.append("   and W.bunrui = '" + CmnUtil.StringSql(serachBean.getBunrui()) + "'");
            }
            if (serachBean.getType() != null) {
                strSql.append("   and W.type = '" + CmnUtil.StringSql(serachBean.getType()) + "'");
            }

            if (serachBean.getType1() != null
                    || serachBean.getType2() != null) {
                strSql.append("   and W.type in ('"
                        + CmnUtil.StringSql(serachBean.getType1()) + "','"
                        + CmnUtil.StringSql(serachBean.getType2()) + "')");
            }

            // バージョンで絞込
            if (version != null) {
                strSql.append("   and PW.vertion in ('" + version + "','')");
            } else {
                strSql.append("   and PW.vertion in ('2','')");
            }
        }


        // This order by applies to the whole union and refers to the output aliases, which is why
        // both halves alias how_to, lv_item_no and sort_how_to the same way.
        strSql.append(" order by");
        // 表示順用
        strSql.append(" sort_how_to ");
        strSql.append(",how_to");
        strSql.append(",lv_item_no");


        Cursor result = getDB().rawQuery(strSql.toString(), null);

        if (result.getCount() > 0) {
            // A fresh cursor sits before the first row, so moveToNext reaches row one on the first
            // pass.
            while (result.moveToNext()) {
                PokewazaEx bean = setResultToBeanEx(result);
                beanList.add(bean);
            }
        }

        result.close();

        // データベースクローズ
        getDB().close();

        return beanList;
    }

    /**
     * Column 0 is taken as the id, which holds for the select * in select; rows of the joined
     * query go through setResultToBeanEx instead.
     */
    public Pokewaza setResultToBean(Cursor result) {
        Pokewaza bean = new Pokewaza();

        // ID

        bean.setId(result.getLong(0));

        bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
        bean.setEntrySubno(result.getInt(result.getColumnIndex("entry_subno")));
        bean.setHowTo(result.getString(result.getColumnIndex("how_to")));
        bean.setLvItemNo(result.getString(result.getColumnIndex("lv_item_no")));
        bean.setWazaNo(result.getString(result.getColumnIndex("waza_no")));
        bean.setVertion(result.getString(result.getColumnIndex("vertion")));

        return bean;
    }

    public PokewazaEx setResultToBeanEx(Cursor result) {
        PokewazaEx bean = new PokewazaEx();

        // Column 0 is the how_to alias, so the waza row's id is read by its name.
        bean.setId(result.getLong(result.getColumnIndex("_id")));

        bean.setHowTo(result.getString(result.getColumnIndex("how_to")));
        bean.setLvItemNo(result.getString(result.getColumnIndex("lv_item_no")));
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
        // 直接
        bean.setDirect(result.getString(result.getColumnIndex("direct")));
        // 先制
        bean.setPriority(result.getString(result.getColumnIndex("priority")));
        // 範囲
        bean.setTarget(result.getString(result.getColumnIndex("target")));
        // 道具
        bean.setItemNo(result.getString(result.getColumnIndex("item_no")));
        // コメント
        bean.setComment(result.getString(result.getColumnIndex("comment")));
        // かなキー
        bean.setKanaKey(result.getString(result.getColumnIndex("kana_key")));
        // かなソート
        bean.setKanaSort(result.getString(result.getColumnIndex("kana_sort")));

        return bean;
    }

    public void create(Pokewaza bean) {
        ContentValues values = new ContentValues();

        // トランザクションの開始
        getDB().beginTransaction();

        try {
            values = new ContentValues();
            values.put("entry_no", bean.getEntryNo());
            values.put("entry_subno", bean.getEntrySubno());
            values.put("how_to", bean.getHowTo());
            values.put("lv_item_no", bean.getLvItemNo());
            values.put("waza_no", bean.getWazaNo());

            // insert returns -1 instead of throwing when the row is rejected, and that value is
            // not checked, so the transaction is still marked successful. The finally block ends
            // the transaction and closes the database even when an exception escapes.
            getDB().insert("pokewaza", null, values);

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
