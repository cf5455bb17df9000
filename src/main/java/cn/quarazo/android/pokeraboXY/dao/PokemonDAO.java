/*
 * Reads and writes rows of the pokemon table in SQLite through the database handle that
 * AbstractDAO's getDB() supplies. Each query method builds its SQL in a StringBuffer, runs it with
 * rawQuery, and turns every row into a bean through setResultToBean or setResultToBeanEx. It then
 * closes the cursor and the database, so each call is a complete unit of work. The overloads that
 * take dbCloseFlg let a caller keep the database open across several calls. Lookups that find
 * nothing return an empty bean or an empty list rather than null.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.bean.PokeSearchInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokemonEx;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.HowToUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pokemon is the bean type handed to AbstractDAO; PokemonEx results are built by their own mapper,
 * setResultToBeanEx.
 */
public class PokemonDAO extends AbstractDAO<Pokemon> {

	public PokemonDAO(Context ctx){
		super(ctx);
	}

	public PokemonDAO(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Converts the number to the string form that CmnUtil.getStrEntryNo produces and delegates, so
	 * both overloads run the same query.
	 */
	public Pokemon select(Integer entryNo, Integer entrySubno) {
		return select(CmnUtil.getStrEntryNo(entryNo), entrySubno);
	}

	/**
	 * Looks up one row by its two-part key, binding both values as parameters. When no row
	 * matches, the freshly built Pokemon comes back with its fields unset; when several match,
	 * only the first is mapped.
	 */
	public Pokemon select(String entryNo, Integer entrySubno) {
		Pokemon bean = new Pokemon();
		Cursor result = null;

		StringBuffer strSql = new StringBuffer();
	    strSql.append("select * from pokemon");
	    strSql.append(" where 1=1");
	    strSql.append("   and  entry_no = ?");
	    strSql.append("   and  entry_subno = ?");
	    result = getDB().rawQuery(strSql.toString(), new String[]{ String.valueOf(entryNo), String.valueOf(entrySubno) });
	    // moveToFirst is needed because a new cursor sits before the first row.
	    if (result.getCount() > 0){
		    result.moveToFirst();
		    bean = setResultToBean( result );
	    }
	    result.close();

	    getDB().close();

		return bean;

	}

	/**
	 * Looks up the row of this entry whose entry_subno is 0.
	 */
	public Pokemon select(String entryNo ) {
		return select( entryNo , 0 );
	}

	/**
	 * With likeflg set, the name is matched as a prefix (value followed by %); otherwise it must
	 * match exactly. The value passes through CmnUtil.StringSql before it is placed inside quotes.
	 * Only the first matching row is mapped, and an unmatched name yields an empty bean.
	 */
	public Pokemon selectByName(String value, boolean likeflg ) {
		Pokemon bean = new Pokemon();
		Cursor result = null;

		StringBuffer strSql = new StringBuffer();
	    strSql.append("select * from pokemon");
	    strSql.append(" where 1=1");
	    if( likeflg ){
		    strSql.append("   and  entry_name like '" + CmnUtil.StringSql(value) + "%'");
	    }else{
		    strSql.append("   and  entry_name = '" + CmnUtil.StringSql(value) + "'");
	    }
	    result = getDB().rawQuery(strSql.toString(), null);
	    if (result.getCount() > 0){
		    result.moveToFirst();
		    bean = setResultToBean( result );
	    }
	    result.close();

	    getDB().close();

		return bean;

	}

	/**
	 * Tries an exact match first and falls back to a prefix match only when nothing was found,
	 * which it detects by the empty bean's null entry number. For a name that is both a full name
	 * and a prefix of others, the exact row wins.
	 */
	public Pokemon selectByName(String value ) {
		Pokemon bean = selectByName( value , false );
		if( bean.getEntryNo() == null ){
			bean = selectByName( value , true );
		}
		return bean;
	}

	public List<Pokemon> selectList(Pokemon serachBean, String sortKey, boolean sortDESC ) {
		return selectList( serachBean , sortKey , sortDESC , true );
	}

	/**
	 * Each non-null field of serachBean adds an AND condition, so a bean with every filter field
	 * null selects the whole table. dbCloseFlg decides whether the database is closed after the
	 * query.
	 */
	public List<Pokemon> selectList(Pokemon serachBean, String sortKey, boolean sortDESC , boolean dbCloseFlg) {
		List<Pokemon> beanList = new ArrayList<Pokemon>();
		Cursor result = null;

		StringBuffer strSql = new StringBuffer();
	    strSql.append("select * from pokemon");
	    strSql.append(" where 1=1");
	    if( serachBean.getEntryName() != null ){
		    strSql.append("   and  entry_name like '" + CmnUtil.StringSql(serachBean.getEntryName()) + "%'");
	    }
	    // Matches rows where either type column equals either requested type, so asking for type A
	    // finds rows with A in type1 or in type2.
	    if( serachBean.getType1() != null || serachBean.getType2() != null ){
		    strSql.append("   and  (type1 in ('" + CmnUtil.StringSql(serachBean.getType1()) + "','" + CmnUtil.StringSql(serachBean.getType2()) + "')");
		    strSql.append("   or    type2 in ('" + CmnUtil.StringSql(serachBean.getType1()) + "','" + CmnUtil.StringSql(serachBean.getType2()) + "'))");
	    }
	    if( serachBean.getGroup1() != null || serachBean.getGroup2() != null ){
		    strSql.append("   and  (group1 in ('" + CmnUtil.StringSql(serachBean.getGroup1()) + "','" + CmnUtil.StringSql(serachBean.getGroup2()) + "')");
		    strSql.append("   or    group2 in ('" + CmnUtil.StringSql(serachBean.getGroup1()) + "','" + CmnUtil.StringSql(serachBean.getGroup2()) + "'))");
	    }
	    // Each of the three ability columns is compared against all three requested values, so a
	    // value given in any slot matches a row that holds it in any slot.
	    if( serachBean.getSpec1() != null || serachBean.getSpec2() != null  || serachBean.getSpecPgl() != null ){
		    strSql.append("   and  (spec1 in ('" + CmnUtil.StringSql(serachBean.getSpec1()) + "','" + CmnUtil.StringSql(serachBean.getSpec2()) + "','" + CmnUtil.StringSql(serachBean.getSpecPgl()) + "')");
		    strSql.append("   or    spec2 in ('" + CmnUtil.StringSql(serachBean.getSpec1()) + "','" + CmnUtil.StringSql(serachBean.getSpec2()) + "','" + CmnUtil.StringSql(serachBean.getSpecPgl()) + "')");
		    strSql.append("   or    specPgl in ('" + CmnUtil.StringSql(serachBean.getSpec1()) + "','" + CmnUtil.StringSql(serachBean.getSpec2()) + "','" + CmnUtil.StringSql(serachBean.getSpecPgl()) + "'))");
	    }
	    if( serachBean.getKanaKey() != null ){
			String sqlKanaKey = CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey());
			// The kana condition is added only when CmnUtil turns the key into a non-empty value
			// list; that list text goes inside the parentheses unchanged.
			if (!"".equals(sqlKanaKey)){
				strSql.append("   and  kana_key in (" + CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey()) + ")");
			}
	    }
	    strSql.append(" order by ");
	    // sortKey is appended verbatim, so it must be a column expression valid for the pokemon
	    // table; desc follows it when requested.
	    if( sortKey != null ){		// ソート条件指定あり
	    	strSql.append(sortKey);
		    if( sortDESC ){
		    	strSql.append(" desc ");
		    }
	    }else{						// ソート条件指定なし
		    strSql.append(" entry_no");
		    if( sortDESC ){
		    	strSql.append(" desc ");
		    }
		    strSql.append(",entry_subno");
		    if( sortDESC ){
		    	strSql.append(" desc ");
		    }
	    }
	    result = getDB().rawQuery(strSql.toString(), null);
	    if (result.getCount() > 0){
		    // getCount is checked first; moveToNext then walks from before the first row through
		    // every row.
		    while(result.moveToNext()){
			    Pokemon bean = setResultToBean( result );
			    beanList.add(bean);
			}
	    }
	    result.close();

	    if( dbCloseFlg ){
		    getDB().close();
	    }

		return beanList;

	}

	/**
	 * Lists pokemon together with their pokewaza rows, one result row per distinct how_to,
	 * lv_item_no and waza_no combination for each form. The filters use bound parameters, so args
	 * must be filled in the same order as the ? marks appear in the SQL.
	 */
	public List<PokemonEx> selectList(PokemonEx serachBean, String sortKey, boolean sortDESC ) {
		List<PokemonEx> beanList = new ArrayList<PokemonEx>();
		Cursor result = null;

		StringBuffer strSql = new StringBuffer();
		strSql.append("select distinct ");
		strSql.append(" PW.how_to as how_to");
		strSql.append(",PW.lv_item_no as lv_item_no");
		strSql.append(",PW.waza_no as waza_no");
		// sort_how_to ranks three fixed how_to values as 2, 3 and 0 and every other value as 1;
		// the query uses it only when sorting by how_to.
		strSql.append(",(CASE PW.how_to WHEN '\u9057\u4f20' THEN 2 WHEN '\u6559' THEN 3 WHEN '\u4ed6' THEN 0 ELSE 1 END) as sort_how_to");
		strSql.append(",P.*");
	    strSql.append(" from pokemon P");
	    strSql.append(", pokewaza PW");
	    strSql.append(" where 1=1");
	    strSql.append("   and PW.entry_no = P.entry_no");
	    strSql.append("   and PW.entry_subno = P.entry_subno");

	    List<String> args = new ArrayList<String>();

	    if(serachBean.getWazaNo() != null ){
		    strSql.append("   and  PW.waza_no = ?");
		    args.add(String.valueOf(serachBean.getWazaNo()));
	    }

	    // Giving both groups binds four values, and group1 alone binds two; when only group2 is
	    // set, no group condition is added.
	    if( serachBean.getGroup1() != null && serachBean.getGroup2() != null ){
		    strSql.append("   and  (group1 in (?,?)");
		    strSql.append("   or    group2 in (?,?))");
		    args.add(String.valueOf(serachBean.getGroup1()));
		    args.add(String.valueOf(serachBean.getGroup2()));
		    args.add(String.valueOf(serachBean.getGroup1()));
		    args.add(String.valueOf(serachBean.getGroup2()));
	    }else if( serachBean.getGroup1() != null && serachBean.getGroup2() == null ){
		    strSql.append("   and  (group1 in (?)");
		    strSql.append("   or    group2 in (?))");
		    args.add(String.valueOf(serachBean.getGroup1()));
		    args.add(String.valueOf(serachBean.getGroup1()));
	    }

	    // Rows with an empty vertion always qualify. Otherwise the version from
	    // CmnUtil.getPokeVersion is bound, and '2' is written in when that call returns null.
	    String version = CmnUtil.getPokeVersion(getContext());
		if( version != null ){
			strSql.append("   and PW.vertion in" + " (?,'')");
			args.add(version);
		}else{
			strSql.append("   and PW.vertion in" + " ('2','')");
		}

	    strSql.append(" order by ");
	    // Sorting by how_to orders first by the sort_how_to rank, then by the raw PW.how_to text;
	    // any other key is taken from the pokemon table. entry_no and entry_subno are then
	    // appended as tie-breakers, each with desc when sortDESC is set.
	    if( sortKey != null ){
	    	if( "how_to".equals(sortKey) ){
	    		strSql.append(" sort_how_to ");
	    		strSql.append(",PW."+sortKey);
	    	}else{
	    		strSql.append("P."+sortKey);
	    	}
		    if( sortDESC ){
		    	strSql.append(" desc ");
		    }
	    }
	    strSql.append(",P.entry_no");
	    if( sortDESC ){
	    	strSql.append(" desc ");
	    }
	    strSql.append(",P.entry_subno");
	    if( sortDESC ){
	    	strSql.append(" desc ");
	    }
	    result = getDB().rawQuery(strSql.toString(), args.toArray(new String[args.size()]));
	    if (result.getCount() > 0){
		    while(result.moveToNext()){
			    PokemonEx bean = setResultToBeanEx( result );
			    beanList.add(bean);
			}
	    }
	    result.close();

		getDB().close();

		return beanList;
	}

	/**
	 * Lists the forms of an entry whose subno is below 90, in subno order. Because rows are read
	 * only when the count exceeds one, an entry with a single such form returns an empty list.
	 */
	public List<Pokemon> selectOtherForumList(String entryNo, Integer entrySubno) {
		List<Pokemon> beanList = new ArrayList<Pokemon>();
		Cursor result = null;

		StringBuffer strSql = new StringBuffer();
	    strSql.append("select * from pokemon");
	    strSql.append(" where 1=1");
	    strSql.append("   and  entry_no = ?");
	    strSql.append("   and  entry_subno < 90");		// メガシンカ・ゲンシカイキ以外
	    strSql.append(" order by ");
	    strSql.append(" entry_no");
	    strSql.append(",entry_subno");
	    result = getDB().rawQuery(strSql.toString(), new String[]{ String.valueOf(entryNo) });
	    if (result.getCount() > 1){		// 1件より多い場合のみ処理
		    while(result.moveToNext()){
			    Pokemon bean = setResultToBean( result );
			    beanList.add(bean);
			}
	    }
	    result.close();

	    getDB().close();

		return beanList;

	}

	/**
	 * Complements selectOtherForumList by returning the forms of the entry with subno 90 or above,
	 * in subno order, or an empty list when there are none.
	 */
	public List<Pokemon> selectMegaSinkaList(String entryNo, Integer entrySubno) {
		List<Pokemon> beanList = new ArrayList<Pokemon>();
		Cursor result = null;

		StringBuffer strSql = new StringBuffer();
	    strSql.append("select * from pokemon");
	    strSql.append(" where 1=1");
	    strSql.append("   and  entry_no = ?");
	    strSql.append("   and  entry_subno >= 90");		// メガシンカ・ゲンシカイキのみ
	    strSql.append(" order by ");
	    strSql.append(" entry_no");
	    strSql.append(",entry_subno");
	    result = getDB().rawQuery(strSql.toString(), new String[]{ String.valueOf(entryNo) });
	    if (result.getCount() > 0){
		    while(result.moveToNext()){
			    Pokemon bean = setResultToBean( result );
			    beanList.add(bean);
			}
	    }
	    result.close();

	    getDB().close();

		return beanList;

	}

	/**
	 * Searches pokemon joined to the locate table and keeps distinct rows per form and location
	 * entry. Every condition is ANDed. Text filters are written into the SQL, while move numbers
	 * are the only bound parameters. The locate columns are selected so that setResultToBean can
	 * fill locateId and locateEntryNo.
	 */
	public List<Pokemon> selectList(PokeSearchInfo serachBean, List<String> sortKeyList, boolean sortDESC ) {
		List<Pokemon> beanList = new ArrayList<Pokemon>();
		Cursor result = null;

		StringBuffer strSql = new StringBuffer();
		strSql.append("select distinct ");
		strSql.append(" P.*");
		strSql.append(",PL.locate_id");
		strSql.append(",PL.locate_entry_no");
	    strSql.append(" from pokemon P");
	    strSql.append("    , locate PL");
	    strSql.append(" where 1=1");
	    if( serachBean.getEntryName() != null ){
		    strSql.append("   and  P.entry_name like '" + CmnUtil.StringSql(serachBean.getEntryName()) + "%'");
	    }
	    if( serachBean.getType1() != null || serachBean.getType2() != null ){
		    strSql.append("   and  (P.type1 in ('" + CmnUtil.StringSql(serachBean.getType1()) + "','" + CmnUtil.StringSql(serachBean.getType2()) + "')");
		    // With both types given, a row must hold one of them in type1 and one in type2: asking
		    // for A and B matches type1=A, type2=B but not type1=A, type2=C. With only one type
		    // given, either column may hold it.
		    if( serachBean.getType1() != null && serachBean.getType2() != null ){
		    	strSql.append("  and ");
		    }else{
		    	strSql.append("  or ");
		    }
		    strSql.append(" P.type2 in ('" + CmnUtil.StringSql(serachBean.getType1()) + "','" + CmnUtil.StringSql(serachBean.getType2()) + "'))");
	    }
	    if( serachBean.getGroup1() != null || serachBean.getGroup2() != null ){
		    strSql.append("   and  (P.group1 in ('" + CmnUtil.StringSql(serachBean.getGroup1()) + "','" + CmnUtil.StringSql(serachBean.getGroup2()) + "')");
		    strSql.append("   or    P.group2 in ('" + CmnUtil.StringSql(serachBean.getGroup1()) + "','" + CmnUtil.StringSql(serachBean.getGroup2()) + "'))");
	    }
	    if( serachBean.getSpec1() != null || serachBean.getSpec2() != null  || serachBean.getSpecPgl() != null ){
		    strSql.append("   and  (P.spec1 in ('" + CmnUtil.StringSql(serachBean.getSpec1()) + "','" + CmnUtil.StringSql(serachBean.getSpec2()) + "','" + CmnUtil.StringSql(serachBean.getSpecPgl()) + "')");
		    strSql.append("   or    P.spec2 in ('" + CmnUtil.StringSql(serachBean.getSpec1()) + "','" + CmnUtil.StringSql(serachBean.getSpec2()) + "','" + CmnUtil.StringSql(serachBean.getSpecPgl()) + "')");
		    strSql.append("   or    P.specPgl in ('" + CmnUtil.StringSql(serachBean.getSpec1()) + "','" + CmnUtil.StringSql(serachBean.getSpec2()) + "','" + CmnUtil.StringSql(serachBean.getSpecPgl()) + "'))");
	    }
	    if( serachBean.getKanaKey() != null ){
			String sqlKanaKey = CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey());
			if (!"".equals(sqlKanaKey)){
				strSql.append("   and  P.kana_key in (" + CmnUtil.getSqlVluesForKanaKey(serachBean.getKanaKey()) + ")");
			}
	    }

	    // Each status adds "P.column operator value" taken verbatim from the PokeStatus. Entries
	    // without a column name are skipped, and the remaining entries narrow the result together.
	    for(PokeStatus status : serachBean.getStatusList()){
	    	if( status.getStatusColumnName() != null ){
			    strSql.append("   and  P." + status.getStatusColumnName() + " " + status.getFutougo() + " " + status.getStatusValue());
	    	}
	    }

	    List<String> args = new ArrayList<String>();
	    // Each move adds one EXISTS clause and two bound values, and all listed moves must be
	    // satisfied. The first branch finds the move in the form's own pokewaza rows. The second
	    // finds it among the HowToUtil.KEY[Kubun.HOW_TO_TAMAGO] rows of the entry's sinka_moto1,
	    // skipping entries that are their own sinka_moto1.
	    for(Waza waza : serachBean.getWazaList()){
			strSql.append(" and exists (");
		    strSql.append("select 'X' ");
		    strSql.append(" from pokewaza PW");
		    strSql.append(" where 1=1");
		    strSql.append("   and PW.entry_no = P.entry_no");
		    strSql.append("   and PW.entry_subno = P.entry_subno");
		    strSql.append("   and PW.waza_no = ?");
		    args.add(String.valueOf(waza.getWazaNo()));

			strSql.append(" union all ");

		    strSql.append("select 'X' ");
		    strSql.append(" from pokewaza PW");
		    strSql.append(", pokeinfo PI");
		    strSql.append(" where 1=1");
		    strSql.append("   and PI.entry_no = P.entry_no");
		    strSql.append("   and PI.entry_no != PI.sinka_moto1");							// 進化元以外を対象
		    strSql.append("   and PW.entry_no = PI.sinka_moto1");							// 進化元のポケモンと紐づけ
		    strSql.append("   and PW.how_to = '" + HowToUtil.KEY[Kubun.HOW_TO_TAMAGO] +"'");
		    strSql.append("   and PW.waza_no = ?");
		    args.add(String.valueOf(waza.getWazaNo()));

		    strSql.append(" ) ");
	    }

	    // The join to locate is always added; when no locate id is given, only rows with locate_id
	    // 0 take part.
	    strSql.append("   and  PL.entry_no = P.entry_no");
	    if(serachBean.getLocateId() != null){
		    strSql.append("   and  PL.locate_id = " + serachBean.getLocateId());
	    }else{
	    	strSql.append("   and  PL.locate_id = 0");
	    }

	    strSql.append(" order by ");
	    // Keys are joined with commas, and desc is applied to each one. When a positive locate id
	    // is set, entry_no is replaced by locate_entry_no; other keys pass through unchanged.
	    if( sortKeyList != null && sortKeyList.size() > 0){		// ソート条件指定あり
	    	for( int i = 0; i < sortKeyList.size(); i++ ){
		    	if( i > 0 ){
		    		strSql.append(",");
		    	}
		    	if( sortKeyList.get(i).equals( "entry_no" ) ){
		    		if( serachBean.getLocateId() != null && serachBean.getLocateId() > 0 ){
		    			 strSql.append("locate_entry_no");
		    		}else{
		    			 strSql.append(sortKeyList.get(i));
		    		}
		    	}else{
		    		 strSql.append(sortKeyList.get(i));
		    	}
		    	if( sortDESC ){
		    		strSql.append(" desc ");
		    	}
	    	}
	    }else{									// ソート条件指定なし
		    // Without sort keys, rows come in entry_no then entry_subno order, with desc applied
		    // to both.
		    strSql.append(" entry_no");
		    if( sortDESC ){
		    	strSql.append(" desc ");
		    }
		    strSql.append(",entry_subno");
		    if( sortDESC ){
		    	strSql.append(" desc ");
		    }
	    }
	    // args holds two values per move, in clause order, matching the ? marks.
	    result = getDB().rawQuery(strSql.toString(), args.toArray(new String[args.size()]));
	    if (result.getCount() > 0){
		    while(result.moveToNext()){
			    Pokemon bean = setResultToBean( result );
			    beanList.add(bean);
			}
	    }
	    result.close();

	    getDB().close();

		return beanList;

	}

	/**
	 * Closes the database once both updates have run.
	 */
	public void updateDispName( Integer entryNo, Integer entrySubno, String dispName ) {
		updateDispName( entryNo , entrySubno , dispName , true );
	}

	/**
	 * Writes the same disp_name to the matching row of both pokemon and pokemondisp. The name is
	 * bound as a parameter, while the key values are written into the SQL inside quotes. The
	 * second update runs even when the first matched no row.
	 */
	public void updateDispName( Integer entryNo, Integer entrySubno, String dispName , boolean dbCloseFlg ) {
	    StringBuffer strSql = new StringBuffer();

	    strSql.append("update  pokemon");
	    strSql.append(" set disp_name = ?");
	    strSql.append(" where 1=1");
	    strSql.append("   and  entry_no = '" + entryNo + "'");
	    strSql.append("   and  entry_subno = '" + entrySubno + "'");

	    getDB().execSQL(strSql.toString(), new Object[]{ dispName });

	    StringBuffer strSql1 = new StringBuffer();

	    strSql1.append("update  pokemondisp");
	    strSql1.append(" set disp_name = ?");
	    strSql1.append(" where 1=1");
	    strSql1.append("   and  entry_no = '" + entryNo + "'");
	    strSql1.append("   and  entry_subno = '" + entrySubno + "'");

	    getDB().execSQL(strSql1.toString(), new Object[]{ dispName });

	    if( dbCloseFlg ){
		    getDB().close();
	    }
	}


	/**
	 * Maps the current cursor row to a Pokemon without moving the cursor. The id comes from column
	 * 0, so the query must put the pokemon table's columns first, as select * and P.* do; every
	 * other field is found by name.
	 */
	public Pokemon setResultToBean( Cursor result ){
		Pokemon bean = new Pokemon();

		bean.setId( result.getLong(0) );
		bean.setEntryNo( result.getInt( result.getColumnIndex("entry_no") ) );
		bean.setEntrySubno( result.getInt( result.getColumnIndex("entry_subno") ) );
		bean.setEntryName( result.getString( result.getColumnIndex("entry_name") ) );
		bean.setEntrySubname( result.getString( result.getColumnIndex("entry_subname") ) );
		bean.setType1( result.getString( result.getColumnIndex("type1") ) );
		bean.setType2( result.getString( result.getColumnIndex("type2") ) );
		bean.setGroup1( result.getString( result.getColumnIndex("group1") ) );
		bean.setGroup2( result.getString( result.getColumnIndex("group2") ) );
		bean.setSex( result.getString( result.getColumnIndex("sex") ) );
		bean.setSpec1( result.getString( result.getColumnIndex("spec1") ) );
		bean.setSpec2( result.getString( result.getColumnIndex("spec2") ) );
		bean.setSpecPgl( result.getString( result.getColumnIndex("specPgl") ) );
		bean.setHp( result.getInt( result.getColumnIndex("hp") ) );
		bean.setAtk( result.getInt( result.getColumnIndex("atk") ) );
		bean.setDef( result.getInt( result.getColumnIndex("def") ) );
		bean.setTat( result.getInt( result.getColumnIndex("tat") ) );
		bean.setTdf( result.getInt( result.getColumnIndex("tdf") ) );
		bean.setSpd( result.getInt( result.getColumnIndex("spd") ) );
		bean.setTotal( result.getInt( result.getColumnIndex("total") ) );
		bean.setKanaKey( result.getString( result.getColumnIndex("kana_key") ) );
		bean.setKanaSort( result.getString( result.getColumnIndex("kana_sort") ) );
		bean.setDispName( result.getString( result.getColumnIndex("disp_name") ) );

		// getColumnIndex returns -1 for a missing column, so the locate fields are filled only by
		// queries that select them, such as the PokeSearchInfo search.
		if(result.getColumnIndex("locate_id") >= 0){
			bean.setLocateId( result.getInt( result.getColumnIndex("locate_id") ) );
		}

		if(result.getColumnIndex("locate_entry_no") >= 0){
			bean.setLocateEntryNo( result.getInt( result.getColumnIndex("locate_entry_no") ) );
		}

		return bean;
	}

	/**
	 * Maps a row of the pokewaza join: the move fields plus the same pokemon fields as
	 * setResultToBean, but without the locate fields.
	 */
	public PokemonEx setResultToBeanEx( Cursor result ){
		PokemonEx bean = new PokemonEx();

		// Column 0 is how_to here, so the id is read by its name.
		bean.setId( result.getLong( result.getColumnIndex("_id") ) );
		bean.setHowTo( result.getString( result.getColumnIndex("how_to") ) );
		bean.setLvItemNo( result.getString( result.getColumnIndex("lv_item_no") ) );
		bean.setWazaNo( result.getString( result.getColumnIndex("waza_no") ) );
		bean.setEntryNo( result.getInt( result.getColumnIndex("entry_no") ) );
		bean.setEntrySubno( result.getInt( result.getColumnIndex("entry_subno") ) );
		bean.setEntryName( result.getString( result.getColumnIndex("entry_name") ) );
		bean.setEntrySubname( result.getString( result.getColumnIndex("entry_subname") ) );
		bean.setType1( result.getString( result.getColumnIndex("type1") ) );
		bean.setType2( result.getString( result.getColumnIndex("type2") ) );
		bean.setGroup1( result.getString( result.getColumnIndex("group1") ) );
		bean.setGroup2( result.getString( result.getColumnIndex("group2") ) );
		bean.setSex( result.getString( result.getColumnIndex("sex") ) );
		bean.setSpec1( result.getString( result.getColumnIndex("spec1") ) );
		bean.setSpec2( result.getString( result.getColumnIndex("spec2") ) );
		bean.setSpecPgl( result.getString( result.getColumnIndex("specPgl") ) );
		bean.setHp( result.getInt( result.getColumnIndex("hp") ) );
		bean.setAtk( result.getInt( result.getColumnIndex("atk") ) );
		bean.setDef( result.getInt( result.getColumnIndex("def") ) );
		bean.setTat( result.getInt( result.getColumnIndex("tat") ) );
		bean.setTdf( result.getInt( result.getColumnIndex("tdf") ) );
		bean.setSpd( result.getInt( result.getColumnIndex("spd") ) );
		bean.setTotal( result.getInt( result.getColumnIndex("total") ) );
		bean.setKanaKey( result.getString( result.getColumnIndex("kana_key") ) );
		bean.setKanaSort( result.getString( result.getColumnIndex("kana_sort") ) );
		bean.setDispName( result.getString( result.getColumnIndex("disp_name") ) );

		return bean;
	}

	/**
	 * Inserts one pokemon row inside a transaction. disp_name, kana_key and kana_sort are not
	 * written, and the id is left to the database.
	 */
	public void create(Pokemon bean){

		getDB().beginTransaction();
		try{
			ContentValues values = new ContentValues();
			values.put("entry_no" , bean.getEntryNo());
			values.put("entry_subno" , bean.getEntrySubno());
			values.put("entry_name" , bean.getEntryName());
			values.put("entry_subname" , bean.getEntrySubname());
			values.put("type1" , bean.getType1());
			values.put("type2" , bean.getType2());
			values.put("group1" , bean.getGroup1());
			values.put("group2" , bean.getGroup2());
			values.put("sex" , bean.getSex());
			values.put("spec1" , bean.getSpec1());
			values.put("spec2" , bean.getSpec2());
			values.put("specPgl" , bean.getSpecPgl());
			values.put("hp" , bean.getHp());
			values.put("atk" , bean.getAtk());
			values.put("def" , bean.getDef());
			values.put("tat" , bean.getTat());
			values.put("tdf" , bean.getTdf());
			values.put("spd" , bean.getSpd());
			values.put("total" , bean.getTotal());
			getDB().insert("pokemon", null, values);
			// Reached only when insert did not throw; endTransaction then commits, and otherwise
			// it rolls back.
			getDB().setTransactionSuccessful();
		}finally{
			// The finally block ends the transaction and closes the database whether or not the
			// insert succeeded.
			getDB().endTransaction();

			getDB().close();
		}
	}
}
