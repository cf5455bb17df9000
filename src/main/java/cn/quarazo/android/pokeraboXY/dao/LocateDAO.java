/*
 * Reads and inserts rows of the locate table, and joins it with the pokemon table. select looks up
 * one row by entry_no and locate_id. selectList filters on the non-null Locate fields and sorts by
 * a list of columns. selectLocateList returns the pokemon rows tied to one locate_id as PokemonEx
 * beans. The list methods call setResultToBean or setResultToBeanPoke once per cursor row, and
 * every method closes the database from getDB() after use.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.pokeraboXY.bean.Locate;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokemonEx;

import java.util.ArrayList;
import java.util.List;

public class LocateDAO extends AbstractDAO<Locate> {

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public LocateDAO(Context context) {
		super(context);
	}

	/**
	 * データ取得
	 * @return データ
	 */
	public Locate select(Integer entryNo, Integer locateId) {
		// Stays empty when no row matches. The numbers are concatenated without quotes, so a null
		// entryNo gives "entry_no = null", which is never true in SQL, and this empty bean is
		// returned.
		Locate bean = new Locate();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from locate");
		strSql.append(" where 1=1");
		strSql.append("   and  entry_no = " + entryNo);
		strSql.append("   and  locate_id = " + locateId);

		// SQL実行 & 実行結果→Bean変換
		Cursor result = this.getDB().rawQuery( strSql.toString(), null);
		if (result.getCount() > 0) {
			// Only the first matching row is used.
			result.moveToFirst();
			bean = this.setResultToBean(result);
		}
		result.close();
		this.getDB().close();
		return bean;
	}

	public List<Locate> selectList(Locate serachBean, List<String> sortKeyList, boolean sortDESC) {
		List<Locate> beanList = new ArrayList<Locate>();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from locate");
		strSql.append(" where 1=1");
		// Each filter is added only for a non-null field, so a search bean with all fields null
		// selects the whole table.
		if (serachBean.getEntryNo() != null) {
			strSql.append("   and  entry_no = " + serachBean.getEntryNo());
		}
		if (serachBean.getLocateId() != null) {
			strSql.append("   and  locate_id = " + serachBean.getLocateId());
		}
		if (serachBean.getVertion() != null) {
			strSql.append("   and  vertion = " + serachBean.getVertion());
		}
		if (serachBean.getLocateEntryNo() != null) {
			strSql.append("   and  locate_entry_no = " + serachBean.getLocateEntryNo());
		}

		strSql.append(" order by ");
		// Each key in the list gets its own desc when sortDESC is set. Example: keys spot and
		// entry_no with sortDESC true give "order by spot desc ,entry_no desc ".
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
			// The default order is vertion, then locate_id, then locate_entry_no, each descending
			// when sortDESC is set.
			strSql.append(" vertion");
			if (sortDESC) {
				strSql.append(" desc ");
			}
			strSql.append(", locate_id");
			if (sortDESC) {
				strSql.append(" desc ");
			}
			strSql.append(", locate_entry_no");
			if (sortDESC) {
				strSql.append(" desc ");
			}
		}

		// SQL実行 & 実行結果→リスト変換
		Cursor result = this.getDB().rawQuery( strSql.toString(), null);
		if (result.getCount() > 0) {
			while(result.moveToNext()) {
				Locate bean = this.setResultToBean(result);
				beanList.add(bean);
			}
		}

		result.close();
		this.getDB().close();
		return beanList;
	}

	public List<Pokemon> selectLocateList(Locate serachBean, List<String> sortKeyList, boolean sortDESC, boolean bolOnlyFlg) {
		List<Pokemon> beanList = new ArrayList<Pokemon>();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		// Pokemon columns come from P, and only the four listed locate columns are added, so
		// setResultToBeanPoke finds a single entry_no column.
		strSql.append("select P.* ");
		strSql.append(" , PL.locate_id");
		strSql.append(" , PL.locate_entry_no");
		strSql.append(" , PL.vertion");
		strSql.append(" , PL.spot");
		strSql.append(" from pokemon P");
		strSql.append(", locate PL");
		strSql.append(" where 1=1");
		// The join pairs each pokemon with every locate row that has the same entry_no.
		strSql.append("   and  PL.entry_no = P.entry_no");
		if (serachBean.getLocateId() != null) {
			strSql.append("   and  PL.locate_id = " + serachBean.getLocateId());
		} else {
			// When the search bean has no locate id, rows with locate_id 0 are selected.
			strSql.append("   and  PL.locate_id = 0");
		}

		strSql.append(" order by ");
		if (sortKeyList != null && sortKeyList.size() > 0) {
			for (int i = 0; i< sortKeyList.size(); i++) {
				if (i > 0) {
					strSql.append(",");
				}
				// The PL. prefix makes each sort key a locate column.
				strSql.append("PL." + sortKeyList.get(i));
				if (sortDESC) {
					strSql.append(" desc ");
				}
			}
		}
		// This comma separates the given keys from the fixed tail, so P.entry_no and P.entry_subno
		// always end the order. Example: key vertion with sortDESC false gives "order by
		// PL.vertion, P.entry_no, P.entry_subno".
		if (sortKeyList != null && sortKeyList.size() > 0) {
			strSql.append(",");
		}
		strSql.append(" P.entry_no");
		strSql.append(", P.entry_subno");

		// SQL実行 & 実行結果→リスト変換
		Cursor result = this.getDB().rawQuery( strSql.toString(), null);
		if (result.getCount() > 0) {
			while(result.moveToNext()) {
				// The PokemonEx returned here goes into a List<Pokemon>, so PokemonEx is a
				// Pokemon.
				Pokemon bean = this.setResultToBeanPoke(result);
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
	public Locate setResultToBean(Cursor result) {
		Locate bean = new Locate();
		// The id is read from column 0, so the first column of locate must hold it.
		bean.setId(result.getLong(0));
		bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
		bean.setLocateId(result.getInt(result.getColumnIndex("locate_id")));
		bean.setVertion(result.getInt(result.getColumnIndex("vertion")));
		bean.setLocateEntryNo(result.getInt(result.getColumnIndex("locate_entry_no")));
		bean.setSpot(result.getString(result.getColumnIndex("spot")));
		return bean;
	}

	/**
	 * 取得結果→Beanへの変換
	 * @param result
	 * @return Bean
	 */
	public PokemonEx setResultToBeanPoke(Cursor result) {
		PokemonEx bean = new PokemonEx();
		bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
		bean.setEntrySubno(result.getInt(result.getColumnIndex("entry_subno")));
		bean.setEntryName(result.getString(result.getColumnIndex("entry_name")));
		bean.setEntrySubname(result.getString(result.getColumnIndex("entry_subname")));
		bean.setType1(result.getString(result.getColumnIndex("type1")));
		bean.setType2(result.getString(result.getColumnIndex("type2")));
		bean.setGroup1(result.getString(result.getColumnIndex("group1")));
		bean.setGroup2(result.getString(result.getColumnIndex("group2")));
		bean.setSex(result.getString(result.getColumnIndex("sex")));
		bean.setSpec1(result.getString(result.getColumnIndex("spec1")));
		bean.setSpec2(result.getString(result.getColumnIndex("spec2")));
		bean.setSpecPgl(result.getString(result.getColumnIndex("specPgl")));
		bean.setHp(result.getInt(result.getColumnIndex("hp")));
		bean.setAtk(result.getInt(result.getColumnIndex("atk")));
		bean.setDef(result.getInt(result.getColumnIndex("def")));
		bean.setTat(result.getInt(result.getColumnIndex("tat")));
		bean.setTdf(result.getInt(result.getColumnIndex("tdf")));
		bean.setSpd(result.getInt(result.getColumnIndex("spd")));
		bean.setTotal(result.getInt(result.getColumnIndex("total")));
		bean.setKanaKey(result.getString(result.getColumnIndex("kana_key")));
		bean.setKanaSort(result.getString(result.getColumnIndex("kana_sort")));
		bean.setDispName(result.getString(result.getColumnIndex("disp_name")));

		// These two values come from the joined locate row. vertion and spot are selected but not
		// copied into the bean.
		bean.setLocateId(result.getInt(result.getColumnIndex("locate_id")));
		bean.setLocateEntryNo(result.getInt(result.getColumnIndex("locate_entry_no")));
		return bean;
	}

	/**
	* 生息地情報の登録を実行する
	* @param bean 登録情報
	*/
	public void create(Locate bean) {
		// トランザクション開始
		getDB().beginTransaction();

		// If anything here throws, endTransaction runs without the success mark and the insert is
		// rolled back.
		try {
			// 登録項目設定
			ContentValues values = new ContentValues();
			values.put("entry_no", bean.getEntryNo());
			values.put("locate_id", bean.getLocateId());
			values.put("vertion", bean.getVertion());
			values.put("locate_entry_no", bean.getLocateEntryNo());
			values.put("spot", bean.getSpot());

			// データベース登録
			getDB().insert("locate", null, values);

			// トランザクション完了
			getDB().setTransactionSuccessful();
		} finally {
			// トランザクション終了
			getDB().endTransaction();
			getDB().close();
		}
	}

}
