/*
 * Reads and inserts rows of the item table as ItemInfo beans. select and selectByName map at most
 * the first matching row through setResultToBean, and return a blank ItemInfo when nothing
 * matches. selectList adds one condition for each non-null field of the search bean and maps every
 * row. create inserts one row inside a transaction. Each public method closes the database from
 * getDB() before it returns.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.pokeraboXY.bean.ItemInfo;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemDAO extends AbstractDAO<ItemInfo> {

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public ItemDAO(Context context) {
		super(context);
	}

	/**
	 * データ取得
	 * @return データ
	 */
	public ItemInfo select(Integer itemCd) {
		// Returned unchanged when no row matches, so callers get an empty bean rather than null.
		ItemInfo bean = new ItemInfo();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from item");
		// "where 1=1" lets every later condition begin with "and", whichever of them are appended.
		strSql.append(" where 1=1");
		// The code is concatenated inside quotes, so a null itemCd becomes the text null in the
		// condition.
		strSql.append("   and  item_cd = '" + itemCd + "'" );

		// SQL実行 & 実行結果→Bean変換
		Cursor result = this.getDB().rawQuery( strSql.toString(), null);
		if (result.getCount() > 0) {
			// Only the first row is mapped, even if several rows share the code.
			result.moveToFirst();
			bean = this.setResultToBean(result);
		}
		result.close();
		this.getDB().close();
		return bean;
	}

	/**
	 * データ取得（前方一致）
	 * @param value
	 * @return データ
	 */
	public ItemInfo selectByName(String value) {
		ItemInfo bean = new ItemInfo();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from item");
		strSql.append(" where 1=1");
		// The value, after CmnUtil.StringSql, is followed by %. There is no order by, so which
		// matching row comes first is left to the database.
		strSql.append("   and  item_name like '" + CmnUtil.StringSql(value) + "%'" );

		// SQL実行 & 実行結果→Bean変換
		Cursor result = this.getDB().rawQuery( strSql.toString(), null);
		if (result.getCount() > 0) {
			result.moveToFirst();
			bean = this.setResultToBean(result);
		}
		result.close();
		this.getDB().close();
		return bean;
	}


	/**
	 * データ取得
	 * @return データ一覧
	 */
	public List<ItemInfo> selectList(ItemInfo serachBean,String sortKey,boolean sortDESC) {
		List<ItemInfo> beanList = new ArrayList<ItemInfo>();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from item");
		strSql.append(" where 1=1");
		if (serachBean.getItemCd() != null) {
			strSql.append("   and  item_cd = '" + serachBean.getItemCd() + "'" );
		}
		if (serachBean.getItemName() != null) {
			strSql.append("   and  item_name = '" + CmnUtil.StringSql(serachBean.getItemName()) + "'" );
		}
		if (serachBean.getKanaKey() != null) {
			String sqlKanaKey = CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey());
			// When CmnUtil.getSqlVluesForKanaKey yields an empty value list, no kana condition is
			// added, so the search is not narrowed by kana.
			if (! "".equals(sqlKanaKey)) {
				strSql.append("   and  kana_key in (" + CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey()) + ")" );
			}
		}
		if (serachBean.getBunrui() != null) {
			strSql.append("   and  bunrui = '" + CmnUtil.StringSql(serachBean.getBunrui()) + "'" );
		}
		strSql.append(" order by ");
		// sortKey is used word for word as the order by text, with kana_sort as the default, and
		// desc applies in both cases. Example: sortKey item_cd with sortDESC true gives "order by
		// item_cd desc ".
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

		// SQL実行 & 実行結果→リスト変換
		Cursor result = this.getDB().rawQuery( strSql.toString(), null);
		if (result.getCount() > 0) {
			// The cursor starts before the first row, so moveToNext visits each row once.
			while(result.moveToNext()) {
				ItemInfo bean = this.setResultToBean(result);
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
	public ItemInfo setResultToBean(Cursor result) {
		ItemInfo bean = new ItemInfo();
		// The id is read by position, so the table's first column must hold it; every other field
		// is looked up by name.
		bean.setId(result.getLong(0));
		bean.setItemCd(result.getInt(result.getColumnIndex("item_cd")));
		bean.setItemName(result.getString(result.getColumnIndex("item_name")));
		bean.setBunrui(result.getString(result.getColumnIndex("bunrui")));
		bean.setBattleEffect(result.getString(result.getColumnIndex("battle_effect")));
		bean.setEtcEffect(result.getString(result.getColumnIndex("etc_effect")));
		bean.setHowToXY(result.getString(result.getColumnIndex("how_to_XY")));
		bean.setHowToBW2(result.getString(result.getColumnIndex("how_to_BW2")));
		bean.setHowToBW(result.getString(result.getColumnIndex("how_to_BW")));
		bean.setBiko(result.getString(result.getColumnIndex("biko")));
		bean.setKanaKey(result.getString(result.getColumnIndex("kana_key")));
		bean.setKanaSort(result.getString(result.getColumnIndex("kana_sort")));
		return bean;
	}

	/**
	* アイテム情報の登録を実行する
	* @param bean 登録情報
	*/
	public void create(ItemInfo bean) {
		// トランザクション開始
		getDB().beginTransaction();

		// If the insert throws, endTransaction runs without setTransactionSuccessful and the
		// transaction is rolled back. The success mark must stay after the insert.
		try {
			// 登録項目設定
			ContentValues values = new ContentValues();
			values.put("item_cd", bean.getItemCd());
			values.put("item_name", bean.getItemName());
			values.put("bunrui", bean.getBunrui());
			values.put("battle_effect", bean.getBattleEffect());
			values.put("etc_effect", bean.getEtcEffect());
			values.put("how_to_XY", bean.getHowToXY());
			values.put("how_to_BW2", bean.getHowToBW2());
			values.put("how_to_BW", bean.getHowToBW());
			values.put("biko", bean.getBiko());
			values.put("kana_key", bean.getKanaKey());
			values.put("kana_sort", bean.getKanaSort());

			// データベース登録
			getDB().insert("item", null, values);

			// トランザクション完了
			getDB().setTransactionSuccessful();
		} finally {
			// トランザクション終了
			getDB().endTransaction();
			getDB().close();
		}
	}

}
