/*
 * Looks up one pokeinfo row by entry number and turns it into a PokeInfo bean. The bean holds
 * size, natukido and fukahosu, plus three parallel eight-slot arrays for sinka_moto, sinka_saki
 * and sinka_howto. select builds the query, maps the first row through setResultToBean, and then
 * calls close on the cursor and on getDB().
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.pokeraboXY.bean.PokeInfo;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ポケモン追加情報DAO
 *
 */
public class PokeInfoDAO extends AbstractDAO<PokeInfo> {


	/**
	 * コンストラクタ：コンテキスト受け取るだけ
	 * @param ctx コンテキスト
	 */
	public PokeInfoDAO(Context ctx){
		super(ctx);
	}

	/**
	 * select メソッド：1レコードSELECTする
	 *
	 * @param strPokeEntryNo ポケモンNo.
	 * @return PokeInfo 1レコード分のBeanクラス
	 *
	 */
	public PokeInfo select(String strPokeEntryNo){
		// レコードBean
		PokeInfo bean = new PokeInfo();
		// SQL文作成
		StringBuffer strSql = new StringBuffer();
		strSql.append("select * from pokeinfo");
		strSql.append(" where 1=1");
		// The entry number is put in the SQL as a quoted literal after passing through
		// CmnUtil.StringSql, not as a bind argument. There is no sub number condition, so only the
		// first row for an entry_no is read.
		strSql.append("   and  entry_no = '" + CmnUtil.StringSql(strPokeEntryNo) + "'");

		// SQL文実行
		Cursor result = this.getDB().rawQuery(strSql.toString(),null);

		// With no match, the empty PokeInfo built above is returned instead of null.
		if(result.getCount() > 0)
		{
			result.moveToFirst();
			// SQL結果を、結果格納クラスへセット
			bean = this.setResultToBean(result) ;
		}
		result.close();
		this.getDB().close();

		//返す
		return bean;
	}



	/**
	 * 抽出結果の1Record分をBeanへセット
	 *
	 * @param result Cursor型SELECT結果格納クラス
	 * @return bean 1レコード分のBeanクラス
	 *
	 */
	public PokeInfo setResultToBean(Cursor result){
		// レコードBean
		PokeInfo bean = new PokeInfo();

        // Column 0 is taken as the id, which relies on the column order that select * from
        // pokeinfo returns.
        bean.setId(result.getLong(0));
        //No.
        bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
        //大きさ
        bean.setSize(result.getString(result.getColumnIndex("size")));

        //なつき度
        bean.setNatukido(result.getString(result.getColumnIndex("natukido")));
        //孵化歩数
        bean.setFukahosu(result.getString(result.getColumnIndex("fukahosu")));

        //進化元・進化先・進化方法(8件分)
        List<String> SinkaMotoList = new ArrayList<String>();
        // The three lists are filled in step, one item per pass, so index 0 holds the columns
        // numbered 1 (sinka_moto1, sinka_saki1, sinka_howto1) and index 7 those numbered 8.
        List<String> SinkaSakiList = new ArrayList<String>();
        List<String> SinkaHowtoList = new ArrayList<String>();

        //1番目～8番目のカラムを取得してListに追加
        for (int intForCnt = 1; intForCnt <= 8; intForCnt++) {
        	//進化元ID
        	SinkaMotoList.add(result.getString(result.getColumnIndex("sinka_moto" + intForCnt)));

        	//進化先ID
        	SinkaSakiList.add(result.getString(result.getColumnIndex("sinka_saki" + intForCnt)));

        	//HowToを追加
        	SinkaHowtoList.add(result.getString(result.getColumnIndex("sinka_howto" + intForCnt)));

 		}

        //List→String[]配列に変換してBeanにセット
        String[] strarraySinkaMotoList = SinkaMotoList.toArray(new String[0]);
        String[] strarraySinkaSakiList = SinkaSakiList.toArray(new String[0]);
        String[] strarraySinkaHowtoList = SinkaHowtoList.toArray(new String[0]);

        // Each array always has exactly eight entries, one per numbered column, whatever the row
        // holds.
        bean.setSinkaMoto(strarraySinkaMotoList);
        bean.setSinkaSaki(strarraySinkaSakiList);
        bean.setSinkaHowto(strarraySinkaHowtoList);


        return bean;
    }

}
