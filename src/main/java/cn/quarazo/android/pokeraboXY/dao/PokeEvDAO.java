/*
 * Reads and writes rows of the pokeev table, which holds the hp, atk, def, tat, tdf, spd and total
 * values for each entry_no and entry_subno pair, through the database handle from AbstractDAO's
 * getDB. The select overloads all lead into the String/Integer version, which binds both keys and
 * maps the first matching row with setResultToBean. selectList filters and sorts pokeev on its own
 * and returns PokeEv beans. selectPokeEvList joins pokeev to pokemon and maps each row with
 * setResultToBeanPoke into Pokemon beans. Each query and the insert end by calling close on
 * getDB().
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.pokeraboXY.bean.PokeEv;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 努力値DAO
 *
 */
public class PokeEvDAO extends AbstractDAO<PokeEv> {


	/**
	 * コンストラクタ：コンテキスト受け取るだけ
	 * @param ctx コンテキスト
	 */
	public PokeEvDAO(Context ctx){
		super(ctx);
	}

	/**
	 * select メソッド：1レコードSELECTする
	 *
	 * @param pokeEntryNo ポケモンNo.
	 * @param intPokeEntrySubNo サブNo.(フォルム違い用)
	 * @return PokeEv 1レコード分のBeanクラス
	 *
	 */
	public PokeEv select(Integer pokeEntryNo,Integer intPokeEntrySubNo){
		// Converts the numeric entry number with CmnUtil.getStrEntryNo and delegates, so both
		// overloads share one query path.
		return this.select(CmnUtil.getStrEntryNo(pokeEntryNo), intPokeEntrySubNo);
	}

	/**
	 * select メソッド：1レコードSELECTする
	 *
	 * @param strPokeEntryNo ポケモンNo.
	 * @param intPokeEntrySubNo サブNo.(フォルム違い用)
	 * @return PokeEv 1レコード分のBeanクラス
	 *
	 */
	public PokeEv select(String strPokeEntryNo,Integer intPokeEntrySubNo){
		// レコードBean
		PokeEv bean = new PokeEv();
		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		// Both keys are passed as bind arguments rather than written into the SQL, and the leading
		// where 1=1 lets every condition start with and.
		strSql.append("select * from pokeev");
		strSql.append(" where 1=1");
		strSql.append("   and  entry_no = ?");
		strSql.append("   and  entry_subno = ?");

		// SQL文実行(値はバインド変数で渡す)
		Cursor result = this.getDB().rawQuery(strSql.toString(),
				new String[] { String.valueOf(strPokeEntryNo), String.valueOf(intPokeEntrySubNo) });

		// When no row matches, the freshly built empty PokeEv is returned instead of null, so
		// callers must tell a miss apart by the bean's contents.
		if(result.getCount() > 0)
		{
			// The cursor starts before the first row, so moveToFirst is needed before any column
			// is read; if several rows share the keys, only the first is used.
			result.moveToFirst();
			// SQL結果を、結果格納クラスへセット
			bean = this.setResultToBean(result) ;
		}
		// The bean already holds the copied values, so the cursor can be closed here, before close
		// is called on getDB().
		result.close();
		this.getDB().close();

		//返す
		return bean;
	}

	/**
	 * select メソッド：1レコードSELECTする（フォルム違いなし）
	 *
	 * @param pokeEntryNo ポケモンNo.
	 * @return PokeEv 1レコード分のBeanクラス
	 *
	 */
	public PokeEv select(String pokeEntryNo){
		// Looks up the row with entry_subno 0, the entry without a form variant.
		return this.select(pokeEntryNo,0);
	}


	/**
	 * selectList メソッド:Beanのリストに値をセットして返す
	 *
	 * <p>指定条件からBeanリストを戻す</p>
	 *
	 * @param serachBean 検索条件格納用Bean
	 * @param sortKeyList ソートするカラムList
	 * @param isDESC ソートをDESCにするか
	 * @return beanList 戻すBeanリスト
	 *
	 */
	public List<PokeEv> selectList(PokeEv serachBean,List<String> sortKeyList,boolean isDESC){
		// 戻すBean
		List<PokeEv>  beanList = new ArrayList<PokeEv>();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from pokeev");
		strSql.append(" where 1=1");


		// Each non-null field of the search bean adds a strictly-greater filter, so hp 100 gives
		// 'and hp > 100' and a row with exactly 100 is left out. Null fields add nothing, and an
		// all-null bean returns every row.
		if(serachBean.getHp()!=null)
			strSql.append("   and  hp > " + serachBean.getHp() + " ");
		if(serachBean.getAtk()!=null)
			strSql.append("   and  atk > " + serachBean.getAtk() + " ");
		if(serachBean.getDef()!=null)
			strSql.append("   and  def > " + serachBean.getDef() + " ");
		if(serachBean.getTat()!=null)
			strSql.append("   and  tat > " + serachBean.getTat() + " ");
		if(serachBean.getTdf()!=null)
			strSql.append("   and  tdf > " + serachBean.getTdf() + " ");
		if(serachBean.getSpd()!=null)
			strSql.append("   and  spd > " + serachBean.getSpd() + " ");
		if(serachBean.getTotal()!=null)
			strSql.append("   and  total > " + serachBean.getTotal() + " ");

		//ソートキー指定
		strSql.append(" order by ");

		//引数でつかうキーが取得できた時
		if(sortKeyList != null && sortKeyList.size() > 0){
			//ソートキーの件数分ループ
			for (int intForCnt = 0; intForCnt < sortKeyList.size(); intForCnt++) {
				// Commas go only between keys, and with isDESC each key gets its own desc: keys
				// spd and total give 'order by spd desc ,total desc '. Keys are appended as given,
				// so they must be pokeev column names.
				if(intForCnt >0)
					strSql.append(",");

				strSql.append(sortKeyList.get(intForCnt));

				//DESCの時はdesc指定
				if(isDESC)
					strSql.append(" desc ");
			}
		}else{
			//デフォルトソートキー
			strSql.append(" entry_no");
			//DESCの時はdesc指定
			if(isDESC)
				strSql.append(" desc ");
			// With no keys, the default order is entry_no then entry_subno, with isDESC applied to
			// both: ' order by  entry_no desc ,entry_subno desc '.
			strSql.append(",entry_subno");
			//DESCの時はdesc指定
			if(isDESC)
				strSql.append(" desc ");
		}

		// SQL文実行
		Cursor result = this.getDB().rawQuery(strSql.toString(),null);
		//目的データ数
		if(result.getCount() > 0)
		{
		    // moveToNext from the before-first position visits every row in query order; the
		    // getCount check only skips the loop when the result is empty.
		    while (result.moveToNext()){
		    	//レコードBean
		    	PokeEv bean = this.setResultToBean(result) ;

		        // Beanlistに詰めなおし
				beanList.add(bean);
		    }
		}
		result.close();
		this.getDB().close();

		// Returns an empty list, never null, when nothing matches.
		return beanList;
	}

	/**
	 * selectPokeEvList メソッド:Pokemonのリストに値をセットして返す
	 *
	 * <p>指定条件からPokemonリストを戻す</p>
	 *
	 * @param minimumBean 最低値格納用Bean
	 * @param sortKeyList ソートするカラムList
	 * @param isDESC ソートをDESCにするか
	 * @param isJustFlg 指定値と一致するものだけにするか
	 * @return beanList 戻すPokemonリスト
	 *
	 */
	public List<Pokemon> selectPokeEvList(PokeEv minimumBean,List<String> sortKeyList,boolean isDESC,boolean isJustFlg){
		// 戻すBean
		List<Pokemon>  beanList = new ArrayList<Pokemon>();

		// SQL文作成
		StringBuffer strSql = new StringBuffer();

		// Takes all pokemon columns plus the pokeev values under PE_ aliases. setResultToBeanPoke
		// reads them by those names, so they stay apart from any column of the same name in P.*.
		strSql.append("select P.* ");
		strSql.append(" , PE.hp as PE_hp");
		strSql.append(" , PE.atk as PE_atk");
		strSql.append(" , PE.def as PE_def");
		strSql.append(" , PE.tat as PE_tat");
		strSql.append(" , PE.tdf as PE_tdf");
		strSql.append(" , PE.spd as PE_spd");
		strSql.append(" , PE.total as PE_total");

		strSql.append(" from pokemon P");
		strSql.append(", pokeev PE");

		strSql.append(" where 1=1");

		// The join needs both entry_no and entry_subno to match, so each form variant pairs with
		// its own stat row, and entries without a pokeev row are dropped.
		strSql.append("   and  PE.entry_no = P.entry_no");
		strSql.append("   and  PE.entry_subno = P.entry_subno");

		// isJustFlg turns every filter from a minimum into an exact match: spd 252 gives 'PE.spd
		// >= 252' normally and 'PE.spd = 252' when set. Unlike in selectList, these limits are
		// inclusive.
		String strFugou = ">=";
		if(isJustFlg)
			strFugou = "=";

		if(minimumBean.getHp()!=null)
			strSql.append("   and  PE.hp " + strFugou + " " + minimumBean.getHp() + " ");
		if(minimumBean.getAtk()!=null)
			strSql.append("   and  PE.atk " + strFugou + " " + minimumBean.getAtk() + " ");
		if(minimumBean.getDef()!=null)
			strSql.append("   and  PE.def " + strFugou + " " + minimumBean.getDef() + " ");
		if(minimumBean.getTat()!=null)
			strSql.append("   and  PE.tat " + strFugou + " " + minimumBean.getTat() + " ");
		if(minimumBean.getTdf()!=null)
			strSql.append("   and  PE.tdf " + strFugou + " " + minimumBean.getTdf() + " ");
		if(minimumBean.getSpd()!=null)
			strSql.append("   and  PE.spd " + strFugou + " " + minimumBean.getSpd() + " ");
		if(minimumBean.getTotal()!=null)
			strSql.append("   and  PE.total " + strFugou + " " + minimumBean.getTotal() + " ");

		//ソートキー指定
		strSql.append(" order by ");

		//引数でつかうキーが取得できた時
		if(sortKeyList != null && sortKeyList.size() > 0){
			//ソートキーの件数分ループ
			for (int intForCnt = 0; intForCnt < sortKeyList.size(); intForCnt++) {
				if(intForCnt >0)
					strSql.append(",");

				// Each sort key is prefixed with PE., so it must name a pokeev column.
				strSql.append("PE." + sortKeyList.get(intForCnt));
				//DESCの時はdesc指定
				if(isDESC)
					strSql.append(" desc ");
			}
		}

		//最後にNo.順を付ける
		if(sortKeyList != null && sortKeyList.size() > 0)
			strSql.append(",");
		// Entry number and sub number are always added in ascending order as the last tiebreak,
		// even when isDESC is set. With no sort keys they are the whole order and isDESC has no
		// effect: ' order by  P.entry_no,P.entry_subno'.
		strSql.append(" P.entry_no");
		strSql.append(",P.entry_subno");

		// SQL文実行
		Cursor result = this.getDB().rawQuery(strSql.toString(),null);
		//目的データ数
		if(result.getCount() > 0)
		{
		    while (result.moveToNext()){
		    	//レコードBean
		    	Pokemon bean = this.setResultToBeanPoke(result) ;

		        // Beanlistに詰めなおし
				beanList.add(bean);
		    }
		}
		result.close();
		this.getDB().close();

		return beanList;
	}

	/**
	 * 抽出結果の1Record分をBeanへセット
	 *
	 * @param result Cursor型SELECT結果格納クラス
	 * @return bean 1レコード分のBeanクラス
	 *
	 */
	public PokeEv setResultToBean(Cursor result){
		// レコードBean
		PokeEv bean = new PokeEv();

        // Column 0 is read as the id, which relies on the id being the first column that select *
        // from pokeev returns; the other values are looked up by column name.
        bean.setId(result.getLong(0));
        //No.
        bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
        //サブNo.
        bean.setEntrySubno(result.getInt(result.getColumnIndex("entry_subno")));
		//HP
        int intHp =result.getInt(result.getColumnIndex("hp"));
        bean.setHp(intHp);
		//攻撃
        int intAtk =result.getInt(result.getColumnIndex("atk"));
        bean.setAtk(intAtk);
		//防御
        int intDef =result.getInt(result.getColumnIndex("def"));
        bean.setDef(intDef);
		//特攻
        int intTat =result.getInt(result.getColumnIndex("tat"));
        bean.setTat(intTat);
		//特防
        int intTdf =result.getInt(result.getColumnIndex("tdf"));
        bean.setTdf(intTdf);
		//素早さ
        int intSpd =result.getInt(result.getColumnIndex("spd"));
        bean.setSpd(intSpd);
		//合計
        int intTotal =result.getInt(result.getColumnIndex("total"));
        bean.setTotal(intTotal);

        return bean;
    }

	/**
	 * 抽出結果の1Record分をBeanへセット
	 *
	 * @param result Cursor型SELECT結果格納クラス
	 * @return bean 1レコード分のBeanクラス
	 *
	 */
	public Pokemon setResultToBeanPoke(Cursor result){
		// レコードBean
		Pokemon bean = new Pokemon();

        //No.
        bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
        //サブNo.
        bean.setEntrySubno(result.getInt(result.getColumnIndex("entry_subno")));
        //ポケモン名
        bean.setEntryName(result.getString(result.getColumnIndex("entry_name")));
        //ポケモンサブ名
        bean.setEntrySubname(result.getString(result.getColumnIndex("entry_subname")));

        //タイプ1
        bean.setType1(result.getString(result.getColumnIndex("type1")));
        //タイプ2
        bean.setType2(result.getString(result.getColumnIndex("type2")));

		//タマゴグループ1
        bean.setGroup1(result.getString(result.getColumnIndex("group1")));
		//タマゴグループ2
        bean.setGroup2(result.getString(result.getColumnIndex("group2")));

		//性別
        bean.setSex(result.getString(result.getColumnIndex("sex")));

        bean.setSpec1(result.getString(result.getColumnIndex("spec1")));
        bean.setSpec2(result.getString(result.getColumnIndex("spec2")));
        bean.setSpecPgl(result.getString(result.getColumnIndex("specPgl")));

        //かなキー
        bean.setKanaKey(result.getString(result.getColumnIndex("kana_key")));
        //かなソート
        bean.setKanaSort(result.getString(result.getColumnIndex("kana_sort")));
        //表示名
        bean.setDispName(result.getString(result.getColumnIndex("disp_name")));

		//HP
        int intHp =result.getInt(result.getColumnIndex("PE_hp"));
        // The PE_ names exist only in the joined query of selectPokeEvList, so this mapper fits
        // that query and not a plain pokemon select.
        bean.setHp(intHp);
		//攻撃
        int intAtk =result.getInt(result.getColumnIndex("PE_atk"));
        bean.setAtk(intAtk);
		//防御
        int intDef =result.getInt(result.getColumnIndex("PE_def"));
        bean.setDef(intDef);
		//特攻
        int intTat =result.getInt(result.getColumnIndex("PE_tat"));
        bean.setTat(intTat);
		//特防
        int intTdf =result.getInt(result.getColumnIndex("PE_tdf"));
        bean.setTdf(intTdf);
		//素早さ
        int intSpd =result.getInt(result.getColumnIndex("PE_spd"));
        bean.setSpd(intSpd);
		//合計
        int intTotal =result.getInt(result.getColumnIndex("PE_total"));
        bean.setTotal(intTotal);

        return bean;
    }

	/**
	 * create メソッド:1レコードCREATEする
	 *
	 * <p>引数のBeanの内容で新規にINSERTする</p>
	 *
	 * @param bean 新規にINSERTする情報
	 *
	 */
	public void create(PokeEv bean) {
		// The insert runs inside a transaction. setTransactionSuccessful is reached only if
		// building the values and the insert both return normally, so an exception leaves the
		// transaction unmarked and endTransaction rolls it back.
		this.getDB().beginTransaction();

		try {
			ContentValues values = new ContentValues();
	        // No id is put, so its value comes from the table. Both keys and all seven stat values
	        // are taken from the bean as given, and total is stored as passed, not computed from
	        // the other six.
	        values.put("entry_no",bean.getEntryNo());
	        values.put("entry_subno",bean.getEntrySubno());
	        values.put("hp",bean.getHp());
	        values.put("atk",bean.getAtk());
	        values.put("def",bean.getDef());
	        values.put("tat",bean.getTat());
	        values.put("tdf",bean.getTdf());
	        values.put("spd",bean.getSpd());
	        values.put("total",bean.getTotal());

			this.getDB().insert("pokeev",null,values);
			this.getDB().setTransactionSuccessful();
		} finally {
			// Runs whether or not the insert threw: it ends the transaction first and then calls
			// close on getDB().
			this.getDB().endTransaction();
			this.getDB().close();
		}


	}

}
