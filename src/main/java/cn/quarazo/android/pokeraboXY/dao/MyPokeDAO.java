/*
 * Reads and inserts rows of the mypoke table as Mypoke beans. select looks up one row by seq_no.
 * selectList filters on entry_no and entry_subno when they are set and sorts by a list of columns,
 * seq_no by default. setResultToBean maps the current cursor row and is called once per row by the
 * list method. create inserts one row inside a transaction. Each method closes the database from
 * getDB() before it returns.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.pokeraboXY.bean.Mypoke;

import java.util.ArrayList;
import java.util.List;

public class MyPokeDAO extends AbstractDAO<Mypoke> {

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public MyPokeDAO(Context context) {
		super(context);
	}

	/**
	 * データ取得
	 * @return データ
	 */
	public Mypoke select(Long seqNo) {
		// Returned empty when no row matches. A null seqNo gives "seq_no = null", which is never
		// true in SQL, so the result is then always this empty bean.
		Mypoke bean = new Mypoke();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from mypoke");
		strSql.append(" where 1=1");
		strSql.append("   and  seq_no = " + seqNo);

		// SQL実行 & 実行結果→Bean変換
		Cursor result = this.getDB().rawQuery( strSql.toString(), null);
		if (result.getCount() > 0) {
			// Only the first matching row is mapped.
			result.moveToFirst();
			bean = this.setResultToBean(result);
		}
		result.close();
		this.getDB().close();
		return bean;
	}

	public List<Mypoke> selectList(Mypoke serachBean, List<String> sortKeyList, boolean sortDESC) {
		List<Mypoke> beanList = new ArrayList<Mypoke>();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from mypoke");
		strSql.append(" where 1=1");
		if (serachBean.getEntryNo() != null) {
			// entry_no and entry_subno are compared with quoted values, and each is added only
			// when it is non-null. A bean with neither set lists every row.
			strSql.append("   and  entry_no = '" + serachBean.getEntryNo() + "'");
		}
		if (serachBean.getEntrySubno() != null) {
			strSql.append("   and  entry_subno = '" + serachBean.getEntrySubno() + "'");
		}

		strSql.append(" order by ");
		// Each listed key gets its own desc when sortDESC is set. Example: keys level and seq_no
		// with sortDESC false give "order by level,seq_no".
		if (sortKeyList != null && sortKeyList.size() > 0) {
			for (int i = 0; i< sortKeyList.size(); i++) {
				if (i > 0) {
					strSql.append(",");
				}
				strSql.append(sortKeyList.get(i));
				if (sortDESC) {
					strSql.append(" desc ");
				}
			}
		} else {
			// Without sort keys, rows come in seq_no order, or reversed when sortDESC is set.
			strSql.append(" seq_no");
			if (sortDESC) {
				strSql.append(" desc ");
			}
		}

		// SQL実行 & 実行結果→リスト変換
		Cursor result = this.getDB().rawQuery( strSql.toString(), null);
		if (result.getCount() > 0) {
			// Starting before the first row, moveToNext visits each row once.
			while(result.moveToNext()) {
				Mypoke bean = this.setResultToBean(result);
				beanList.add(bean);
			}
		}

		result.close();
		this.getDB().close();
		return beanList;
	}

	/**
	 * 取得結果→Beanへの変換
	 * @param result
	 * @return Bean
	 */
	public Mypoke setResultToBean(Cursor result) {
		Mypoke bean = new Mypoke();
		// Unlike ItemDAO and LocateDAO, the id is found by the column name _id rather than by
		// position 0.
		bean.setId(result.getLong(result.getColumnIndex("_id")));
		bean.setSeqNo(result.getLong(result.getColumnIndex("seq_no")));
		bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
		bean.setEntrySubno(result.getInt(result.getColumnIndex("entry_subno")));
		bean.setLevel(result.getInt(result.getColumnIndex("level")));
		bean.setPersonalityCd(result.getInt(result.getColumnIndex("personality_cd")));
		bean.setSpec(result.getString(result.getColumnIndex("spec")));
		bean.setSex(result.getString(result.getColumnIndex("sex")));
		bean.setWazaNo1(result.getString(result.getColumnIndex("waza_no1")));
		bean.setWazaNo2(result.getString(result.getColumnIndex("waza_no2")));
		bean.setWazaNo3(result.getString(result.getColumnIndex("waza_no3")));
		bean.setWazaNo4(result.getString(result.getColumnIndex("waza_no4")));
		// Only the item code is stored. The item itself is read through ItemDAO.select when
		// needed.
		bean.setItemCd(result.getInt(result.getColumnIndex("item_cd")));
		bean.setIvHp(result.getInt(result.getColumnIndex("iv_hp")));
		bean.setIvAtk(result.getInt(result.getColumnIndex("iv_atk")));
		bean.setIvDef(result.getInt(result.getColumnIndex("iv_def")));
		bean.setIvTat(result.getInt(result.getColumnIndex("iv_tat")));
		bean.setIvTdf(result.getInt(result.getColumnIndex("iv_tdf")));
		bean.setIvSpd(result.getInt(result.getColumnIndex("iv_spd")));
		bean.setEvHp(result.getInt(result.getColumnIndex("ev_hp")));
		bean.setEvAtk(result.getInt(result.getColumnIndex("ev_atk")));
		bean.setEvDef(result.getInt(result.getColumnIndex("ev_def")));
		bean.setEvTat(result.getInt(result.getColumnIndex("ev_tat")));
		bean.setEvTdf(result.getInt(result.getColumnIndex("ev_tdf")));
		bean.setEvSpd(result.getInt(result.getColumnIndex("ev_spd")));
		bean.setNowHp(result.getInt(result.getColumnIndex("now_hp")));
		bean.setNowAtk(result.getInt(result.getColumnIndex("now_atk")));
		bean.setNowDef(result.getInt(result.getColumnIndex("now_def")));
		bean.setNowTat(result.getInt(result.getColumnIndex("now_tat")));
		bean.setNowTdf(result.getInt(result.getColumnIndex("now_tdf")));
		bean.setNowSpd(result.getInt(result.getColumnIndex("now_spd")));
		return bean;
	}

	/**
	* マイポケモン情報の登録を実行する
	* @param bean 登録情報
	*/
	public void create(Mypoke bean) {
		// トランザクション開始
		getDB().beginTransaction();

		// If anything in the block throws, endTransaction runs without setTransactionSuccessful
		// and the insert is rolled back. The success mark must stay after the insert.
		try {
			// 登録項目設定
			ContentValues values = new ContentValues();
			// seq_no comes from the bean and is not generated here. _id is not put, so the insert
			// does not set it.
			values.put("seq_no", bean.getSeqNo());
			values.put("entry_no", bean.getEntryNo());
			values.put("entry_subno", bean.getEntrySubno());
			values.put("level", bean.getLevel());
			values.put("personality_cd", bean.getPersonalityCd());
			values.put("spec", bean.getSpec());
			values.put("sex", bean.getSex());
			values.put("waza_no1", bean.getWazaNo1());
			values.put("waza_no2", bean.getWazaNo2());
			values.put("waza_no3", bean.getWazaNo3());
			values.put("waza_no4", bean.getWazaNo4());
			values.put("item_cd", bean.getItemCd());
			values.put("iv_hp", bean.getIvHp());
			values.put("iv_atk", bean.getIvAtk());
			values.put("iv_def", bean.getIvDef());
			values.put("iv_tat", bean.getIvTat());
			values.put("iv_tdf", bean.getIvTdf());
			values.put("iv_spd", bean.getIvSpd());
			values.put("ev_hp", bean.getEvHp());
			values.put("ev_atk", bean.getEvAtk());
			values.put("ev_def", bean.getEvDef());
			values.put("ev_tat", bean.getEvTat());
			values.put("ev_tdf", bean.getEvTdf());
			values.put("ev_spd", bean.getEvSpd());
			values.put("now_hp", bean.getNowHp());
			values.put("now_atk", bean.getNowAtk());
			values.put("now_def", bean.getNowDef());
			values.put("now_tat", bean.getNowTat());
			values.put("now_tdf", bean.getNowTdf());
			values.put("now_spd", bean.getNowSpd());

			// データベース登録
			getDB().insert("mypoke", null, values);

			// トランザクション完了
			getDB().setTransactionSuccessful();
		} finally {
			// トランザクション終了
			getDB().endTransaction();
			getDB().close();
		}
	}

}
