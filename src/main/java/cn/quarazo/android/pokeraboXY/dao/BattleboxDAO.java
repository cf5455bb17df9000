/*
 * Reads and writes battle boxes in the battlebox table and their members in battlebox_poke.
 * Queries build SQL text, run it through getDB().rawQuery, map each row with one of the
 * setResultTo methods, then close the cursor and call getDB().close(). Member queries inner-join
 * pokemon on entry_no and entry_subno, and left-join waza four times and item once, aliasing the
 * move columns with _W1 to _W4 suffixes that setResultToBeanBattleboxPoke reads back. createEx and
 * updateEx number a new box as the current maximum box_no plus one, write the box row, then write
 * each member that has an entry number; updateEx first deletes all member rows of the box. The box
 * write and each member write run in separate transactions, so a box and its members are not
 * committed as one unit.
 */
package cn.quarazo.android.pokeraboXY.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.quarazo.android.pokeraboXY.bean.Battlebox;
import cn.quarazo.android.pokeraboXY.bean.BattleboxEx;
import cn.quarazo.android.pokeraboXY.bean.BattleboxPoke;
import cn.quarazo.android.pokeraboXY.bean.BattleboxPokeEx;
import cn.quarazo.android.pokeraboXY.bean.ItemInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * バトルボックス(battlebox) DAO
 */
public class BattleboxDAO extends AbstractDAO<Battlebox> {

	public BattleboxDAO(Context ctx) {

		super(ctx);
	}
	
	/**
	 * Looks up one box by box_no and returns a new, empty Battlebox rather than null when nothing
	 * matches, so callers must test a field such as getBoxNo. A null boxNo is appended as the text
	 * null, giving box_no = null, which matches no row and so also returns the empty bean.
	 */
	public Battlebox select(Long boxNo) {

		Battlebox bean = new Battlebox();
		
		StringBuffer strSql = new StringBuffer();

		strSql.append("select * from battlebox");
		strSql.append(" where 1=1");
		
		strSql.append("   and  box_no = " + boxNo);

		Cursor result = getDB().rawQuery(strSql.toString(), null);

		// Only the first row is mapped; any further rows with the same box_no are ignored.
		if (result.getCount() > 0) {
			result.moveToFirst();

			bean = setResultToBean(result);
		}
		result.close();
		getDB().close();
		
		return bean;
	}
	
	/**
	 * 対象Box一覧のみ取得
	 * @param serachBean 検索条件項目
	 * @param sortKeyList ソート項目
	 * @param sortDESC trueの場合は降順ソート（DESC)
	 * @return 対象バトルボックス一覧（サブ項目は含まない）
	 */
	public List<Battlebox> selectList(Battlebox serachBean, List<String> sortKeyList, boolean sortDESC) {
		
		// The result holds box rows only; no member list is filled in.
		List<Battlebox> beanList = new ArrayList<Battlebox>();
		
		StringBuffer strSql = new StringBuffer();
		
		strSql.append("select * from battlebox");
		strSql.append(" where 1=1");
		
		// A null box number leaves the filter out, so every box is returned.
		if(serachBean.getBoxNo() != null) {
			strSql.append("   and  box_no = '" + serachBean.getBoxNo() + "'");
		}

		// Sort keys are appended verbatim as column expressions, and sortDESC adds desc after
		// every key. For example, keys sort_no and box_no with sortDESC true give order by sort_no
		// desc ,box_no desc.
		strSql.append(" order by ");
		if(sortKeyList != null && sortKeyList.size() > 0) {
			for(int i = 0; i < sortKeyList.size(); i++) {
				if(i > 0) strSql.append(",");
				strSql.append(sortKeyList.get(i));
				if(sortDESC) strSql.append(" desc ");
			}
		} else {
			strSql.append(" box_no");
			if(sortDESC) strSql.append(" desc ");
		}

		Cursor result = getDB().rawQuery(strSql.toString(), null);
		if(result.getCount() > 0) {
			while(result.moveToNext()) {
				Battlebox bean = setResultToBean(result);
				beanList.add(bean);
			}
		}
		result.close();
		getDB().close();
		return beanList;
	}
	/**
	 * Box一覧 及び メンバー 一覧を取得
	 */
	public List<BattleboxEx> selectList(BattleboxEx serachBean, List<String> sortKeyList, boolean sortDESC) {
		
		// Returns one BattleboxEx per box, each carrying its members in query order. Boxes and
		// members come from comma joins filtered in the where clause, so a box with no member rows
		// produces no rows and is absent from the list.
		List<BattleboxEx> beanList = new ArrayList<BattleboxEx>();
		
		StringBuffer strSql = new StringBuffer();
		strSql.append("select BP.* ");
		strSql.append("     , B.box_name");
		strSql.append("     , B.comment");
		strSql.append("     , B.sort_no");
		strSql.append("     , P.entry_name");
		strSql.append("     , P.entry_subname");
		strSql.append("     , P.disp_name");
		strSql.append("     , P.type1");
		strSql.append("     , P.type2");
		strSql.append("     , W1.waza_name waza_name_W1");
		strSql.append("     , W1.type type_W1");
		strSql.append("     , W1.bunrui bunrui_W1");
		strSql.append("     , W2.waza_name waza_name_W2");
		strSql.append("     , W2.type type_W2");
		strSql.append("     , W2.bunrui bunrui_W2");
		strSql.append("     , W3.waza_name waza_name_W3");
		strSql.append("     , W3.type type_W3");
		strSql.append("     , W3.bunrui bunrui_W3");
		strSql.append("     , W4.waza_name waza_name_W4");
		strSql.append("     , W4.type type_W4");
		strSql.append("     , W4.bunrui bunrui_W4");
		strSql.append("     , I.item_name item_name");
		// battlebox, battlebox_poke and pokemon are joined through the where conditions below, so
		// a member whose entry numbers have no pokemon row is dropped. The left joins keep members
		// whose move or item code has no match, leaving those names null.
		strSql.append(" from battlebox B");
		strSql.append("    , battlebox_poke BP");
		strSql.append("    , pokemon P");
		strSql.append("    LEFT OUTER JOIN waza AS W1 ");
		strSql.append("      on W1.waza_no = BP.waza_no1");
		strSql.append("    LEFT OUTER JOIN waza AS W2 ");
		strSql.append("      on W2.waza_no = BP.waza_no2");
		strSql.append("    LEFT OUTER JOIN waza AS W3 ");
		strSql.append("      on W3.waza_no = BP.waza_no3");
		strSql.append("    LEFT OUTER JOIN waza AS W4 ");
		strSql.append("      on W4.waza_no = BP.waza_no4");
		strSql.append("    LEFT OUTER JOIN item AS I ");
		strSql.append("      on I.item_cd = BP.item_cd");
		strSql.append(" where 1=1");
		
		if(serachBean.getBoxNo() != null) {
			strSql.append("   and  B.box_no = '" + serachBean.getBoxNo() + "'");
		}

		strSql.append("   and  BP.box_no = B.box_no");
		
		strSql.append("   and  P.entry_no = BP.entry_no");
		strSql.append("   and  P.entry_subno = BP.entry_subno");
		
		// The default order is box_no ascending, with desc applied only to box_seqno. With
		// sortDESC true, boxes stay ascending and members inside each box come out in reverse
		// sequence.
		strSql.append(" order by ");
		if(sortKeyList != null && sortKeyList.size() > 0) {
			for(int i = 0; i < sortKeyList.size(); i++) {
				if(i > 0) strSql.append(",");
				strSql.append(sortKeyList.get(i));
				if(sortDESC) strSql.append(" desc ");
			}
		} else {
			strSql.append(" BP.box_no,");
			strSql.append(" BP.box_seqno");
			if(sortDESC) strSql.append(" desc ");
		}

		Cursor result = getDB().rawQuery(strSql.toString(), null);
		// The grouping below starts a new box whenever box_no differs from the previous row, so it
		// depends on each box's rows being adjacent. Custom sort keys that do not keep them
		// adjacent add the same box more than once.
		if(result.getCount() > 0) {
			
			// The -1 start makes the first row always open a box, as long as no stored box uses -1
			// as its number.
			Long boxNo = -1L;
			while(result.moveToNext()) {
				Long boxNoTmp = result.getLong(result.getColumnIndex("box_no"));
				
				// box_noが変わったら新しいボックスを追加
				if(!boxNo.equals(boxNoTmp)) {
					// Box fields are taken from the first row of each group. Only BP.* supplies an
					// _id column, so the id set here is that member row's _id.
					BattleboxEx bean = setResultToBeanEx(result);
					beanList.add(bean);
				}
				
				// The last list entry is the current box, because a changed box_no appends it just
				// above.
				BattleboxEx beanTmp = beanList.get(beanList.size() - 1);
				
				BattleboxPokeEx poke = setResultToBeanBattleboxPoke(result);
				
				// The member list is created on the first member of each box.
				if(beanTmp.getBattleboxPokeList() == null) {
					beanTmp.setBattleboxPokeList(new ArrayList<BattleboxPokeEx>());
				}
				
				beanTmp.getBattleboxPokeList().add(poke);
				
				boxNo = boxNoTmp;
			}
		}
		
		result.close();
		
		getDB().close();
		
		return beanList;
	}
	
	/**
	 * Returns the members of one box ordered by box_seqno, each with its pokemon, moves and item
	 * filled from the joined columns. A member without a matching pokemon row is left out by the
	 * inner join, and no matches give an empty list.
	 */
	public List<BattleboxPokeEx> selectPokeList(Long boxNo) {
		
		List<BattleboxPokeEx> beanList = new ArrayList<BattleboxPokeEx>();
		
		StringBuffer strSql = new StringBuffer();

		strSql.append("select BP.* ");
		strSql.append("     , P.entry_name");
		strSql.append("     , P.entry_subname");
		strSql.append("     , P.disp_name");
		strSql.append("     , P.type1");
		strSql.append("     , P.type2");
		strSql.append("     , W1.waza_name waza_name_W1");
		strSql.append("     , W1.type type_W1");
		strSql.append("     , W1.bunrui bunrui_W1");
		strSql.append("     , W2.waza_name waza_name_W2");
		strSql.append("     , W2.type type_W2");
		strSql.append("     , W2.bunrui bunrui_W2");
		strSql.append("     , W3.waza_name waza_name_W3");
		strSql.append("     , W3.type type_W3");
		strSql.append("     , W3.bunrui bunrui_W3");
		strSql.append("     , W4.waza_name waza_name_W4");
		strSql.append("     , W4.type type_W4");
		strSql.append("     , W4.bunrui bunrui_W4");
		strSql.append("     , I.item_name item_name");
		strSql.append(" from battlebox_poke BP");
		strSql.append("    , pokemon P");
		strSql.append("    LEFT OUTER JOIN waza AS W1 ");
		strSql.append("      on W1.waza_no = BP.waza_no1");
		strSql.append("    LEFT OUTER JOIN waza AS W2 ");
		strSql.append("      on W2.waza_no = BP.waza_no2");
		strSql.append("    LEFT OUTER JOIN waza AS W3 ");
		strSql.append("      on W3.waza_no = BP.waza_no3");
		strSql.append("    LEFT OUTER JOIN waza AS W4 ");
		strSql.append("      on W4.waza_no = BP.waza_no4");
		strSql.append("    LEFT OUTER JOIN item AS I ");
		strSql.append("      on I.item_cd = BP.item_cd");
		strSql.append(" where 1=1");
		strSql.append("   and  BP.box_no = '" + boxNo + "'");
		
		strSql.append("   and  P.entry_no = BP.entry_no");
		strSql.append("   and  P.entry_subno = BP.entry_subno");
		strSql.append(" order by ");
		strSql.append(" BP.box_seqno");

		Cursor result = getDB().rawQuery(strSql.toString(), null);
		if(result.getCount() > 0) {
				
			while(result.moveToNext()) {
				
				BattleboxPokeEx bean = setResultToBeanBattleboxPoke(result);
				
				beanList.add(bean);
			}
		}
		
		result.close();
		
		getDB().close();
		
		return beanList;
	}


	/**
	 * Maps the current row of a battlebox cursor. The cursor must already be positioned on a row,
	 * and every named column must be in its projection.
	 */
	public Battlebox setResultToBean(Cursor result) {
		Battlebox bean = new Battlebox();

		bean.setId(result.getLong(result.getColumnIndex("_id")));
		bean.setBoxNo(result.getLong(result.getColumnIndex("box_no")));
		bean.setBoxName(result.getString(result.getColumnIndex("box_name")));
		bean.setComment(result.getString(result.getColumnIndex("comment")));
		bean.setSortNo(result.getInt(result.getColumnIndex("sort_no")));

		return bean;
	}

	/**
	 * Same mapping into the extended bean, used for the first row of each box in the joined query.
	 * The member list is left unset here.
	 */
	public BattleboxEx setResultToBeanEx(Cursor result) {
		BattleboxEx bean = new BattleboxEx();

		bean.setId(result.getLong(result.getColumnIndex("_id")));
		bean.setBoxNo(result.getLong(result.getColumnIndex("box_no")));
		bean.setBoxName(result.getString(result.getColumnIndex("box_name")));
		bean.setComment(result.getString(result.getColumnIndex("comment")));
		bean.setSortNo(result.getInt(result.getColumnIndex("sort_no")));

		return bean;
	}

	/**
	 * バトルボックスメンバー（EX) 取得
	 */
	public BattleboxPokeEx setResultToBeanBattleboxPoke(Cursor result) {
		
		// Maps one row of the joined member queries. The row needs the aliased columns those
		// queries select (entry_name, waza_name_W1, item_name and so on), so a plain
		// battlebox_poke cursor is not enough.
		BattleboxPokeEx bean = new BattleboxPokeEx();
			
		bean.setId(result.getLong(result.getColumnIndex("_id")));

		bean.setBoxNo(result.getLong(result.getColumnIndex("box_no")));
		bean.setBoxSeqno(result.getInt(result.getColumnIndex("box_seqno")));

		bean.setSeqNo(result.getLong(result.getColumnIndex("seq_no")));
		
		bean.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
		bean.setEntrySubno(result.getInt(result.getColumnIndex("entry_subno")));
		
		bean.setLevel(result.getInt(result.getColumnIndex("level")));
		bean.setPersonalityCd(result.getInt(result.getColumnIndex("personality_cd")));
		bean.setSpec(result.getString(result.getColumnIndex("spec")));
		bean.setSex(result.getString(result.getColumnIndex("sex")));
		
		// Move numbers are read as strings; the same columns feed the Waza objects built below.
		bean.setWazaNo1(result.getString(result.getColumnIndex("waza_no1")));
		bean.setWazaNo2(result.getString(result.getColumnIndex("waza_no2")));
		bean.setWazaNo3(result.getString(result.getColumnIndex("waza_no3")));
		bean.setWazaNo4(result.getString(result.getColumnIndex("waza_no4")));
		
		bean.setItemCd(result.getInt(result.getColumnIndex("item_cd")));

		// Held before the column values are set, so getIvs/getEvs/getNows return the stored values.
		bean.setIvs(new PokeStatus());
		bean.setEvs(new PokeStatus());
		bean.setNows(new PokeStatus());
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
		
		// The pokemon is filled only from the joined columns, not loaded through PokemonDAO, so it
		// carries just these seven fields.
		Pokemon pokemon = new Pokemon();
		pokemon.setEntryNo(result.getInt(result.getColumnIndex("entry_no")));
		pokemon.setEntrySubno(result.getInt(result.getColumnIndex("entry_subno")));
		pokemon.setEntryName(result.getString(result.getColumnIndex("entry_name")));
		pokemon.setEntrySubname(result.getString(result.getColumnIndex("entry_subname")));
		pokemon.setDispName(result.getString(result.getColumnIndex("disp_name")));
		pokemon.setType1(result.getString(result.getColumnIndex("type1")));
		pokemon.setType2(result.getString(result.getColumnIndex("type2")));
		bean.setPokemon(pokemon);
		
		// A Waza is built for every slot, even an empty one. With no matching waza row, the left
		// join yields nulls, and the name, type and bunrui come back null.
		Waza waza1 = new Waza();
		waza1.setWazaNo(result.getString(result.getColumnIndex("waza_no1")));
		waza1.setWazaName(result.getString(result.getColumnIndex("waza_name_W1")));
		waza1.setType(result.getString(result.getColumnIndex("type_W1")));
		waza1.setBunrui(result.getString(result.getColumnIndex("bunrui_W1")));
		bean.setWaza1(waza1);
		
		Waza waza2 = new Waza();
		waza2.setWazaNo(result.getString(result.getColumnIndex("waza_no2")));
		waza2.setWazaName(result.getString(result.getColumnIndex("waza_name_W2")));
		waza2.setType(result.getString(result.getColumnIndex("type_W2")));
		waza2.setBunrui(result.getString(result.getColumnIndex("bunrui_W2")));
		bean.setWaza2(waza2);
		
		Waza waza3 = new Waza();
		waza3.setWazaNo(result.getString(result.getColumnIndex("waza_no3")));
		waza3.setWazaName(result.getString(result.getColumnIndex("waza_name_W3")));
		waza3.setType(result.getString(result.getColumnIndex("type_W3")));
		waza3.setBunrui(result.getString(result.getColumnIndex("bunrui_W3")));
		bean.setWaza3(waza3);
		
		Waza waza4 = new Waza();
		waza4.setWazaNo(result.getString(result.getColumnIndex("waza_no4")));
		waza4.setWazaName(result.getString(result.getColumnIndex("waza_name_W4")));
		waza4.setType(result.getString(result.getColumnIndex("type_W4")));
		waza4.setBunrui(result.getString(result.getColumnIndex("bunrui_W4")));
		bean.setWaza4(waza4);
		

		// ItemInfo is likewise always attached; item_name is null when no item row matched.
		ItemInfo itemInfo = new ItemInfo();
		itemInfo.setItemCd(result.getInt(result.getColumnIndex("item_cd")));
		itemInfo.setItemName(result.getString(result.getColumnIndex("item_name")));
		bean.setItemInfo(itemInfo);
		

		return bean;
	}
	
	/**
	 * 対象技を取得
	 */
	public Waza getWaza(String wazaNo) {
		
		// A null move number returns a new, empty Waza without touching the database. Otherwise
		// the result is whatever WazaDAO.select returns.
		Waza waza = new Waza();
		
		if(wazaNo != null) {
			waza = getWazaDAO().select(wazaNo);
		}
		
		return waza;
	
	}
	
	/**
	 * 最大boxNo取得
	 */
	public Long getMaxBoxNo() {

		StringBuffer strSql = new StringBuffer();

		// An aggregate without group by returns one row even for an empty table, so the branch
		// below runs in that case too. The 0L default covers only a cursor with no rows.
		strSql.append("select max(box_no) maxBoxNo from battlebox");

		Cursor result = getDB().rawQuery(strSql.toString(), null);
		Long ret = 0L;
		
		if(result.getCount() > 0) {
			result.moveToFirst();

			ret = result.getLong(result.getColumnIndex("maxBoxNo"));
		}
		result.close();
		getDB().close();
		
		return ret;
	}
	
	
	/**
	 * Inserts the box row with the box_no the caller set. No _id is put, so the database assigns
	 * it. If insert throws, the transaction ends without being marked successful and is rolled
	 * back.
	 */
	public void create(Battlebox bean) {
	
		getDB().beginTransaction();
		
		try {
				
			ContentValues values = createValues(bean);
			getDB().insert("battlebox", null, values);
			
			// コミット
			getDB().setTransactionSuccessful();
		} finally {
			// トランザクション終了
			getDB().endTransaction();
			
			// DB閉じる
			getDB().close();
		}
	}
	
	/**
	 * バトルボックス登録　※box_seqnoは、指定した定義に従ったものを利用すること（内部でソート等は行わない。
	 * @param bean
	 */
	public void createEx(BattleboxEx bean) {

		// ボックスNo採番
		if(bean.getBoxNo() == null || bean.getBoxNo() == 0L) {
			// Numbering takes the highest stored box_no plus one. With boxes 1, 2 and 5 stored,
			// the new box gets 6, and freed numbers are not reused.
			Long boxNo = getMaxBoxNo() + 1L;
			bean.setBoxNo(boxNo);
		}
		if(bean.getSortNo() == null) {
			bean.setSortNo(0);
		}
		// A box whose name comes out empty after NullToEmpty is named チーム plus its number, so box
		// 6 becomes チーム6.
		if(CmnUtil.NullToEmpty(bean.getBoxName()).equals("")) {
			bean.setBoxName("チーム" + bean.getBoxNo());
		}
		
		// ボックス登録
		create(bean);
		
		// Members are written only after create has committed and closed. Each one goes in its own
		// transaction, so a failure partway leaves the box and the earlier members stored.
		if(bean.getBattleboxPokeList() != null) {
			for (BattleboxPoke battleboxPoke : bean.getBattleboxPokeList()) {
				// A null or zero entry number marks an empty slot, which is skipped and not
				// stored.
				if(battleboxPoke.getEntryNo() == null || battleboxPoke.getEntryNo() == 0) {
					continue;
				}

				// seqNo、ボックスNo設定
				if(battleboxPoke.getSeqNo() == null) {
					battleboxPoke.setSeqNo(0L);
				}
				// Copying the box number onto each member links it to the box just numbered.
				// box_seqno is taken as given.
				battleboxPoke.setBoxNo(bean.getBoxNo());
				
				// メンバー登録
				createPoke(battleboxPoke);
			}
		}

	}

	/**
	 * Inserts a single member row in its own transaction. box_no must already be set; createEx and
	 * updateEx do this.
	 */
	public void createPoke(BattleboxPoke battleboxPoke) {

		getDB().beginTransaction();
		
		try {
				
			ContentValues values = createValues(battleboxPoke);
			getDB().insert("battlebox_poke", null, values);
			
			// コミット
			getDB().setTransactionSuccessful();
		} finally {
			// トランザクション終了
			getDB().endTransaction();
			
			// DB閉じる
			getDB().close();
		}

	}
	
	/**
	 * Rewrites the four box columns for the row with this box_no. The number is bound through the
	 * ? placeholder. A null box number throws inside the try, and the transaction is then ended
	 * without commit; updateEx always sets a number before calling this.
	 */
	public void update(BattleboxEx bean) {

		getDB().beginTransaction();
		
		try {
			StringBuffer where = new StringBuffer();
			List<String> whereArgs = new ArrayList<String>();
			
			where.append("box_no = ?");
			whereArgs.add(bean.getBoxNo().toString());

			ContentValues values = createValues(bean);
			getDB().update("battlebox", values, where.toString(), whereArgs.toArray(new String[0]));
			
			// コミット
			getDB().setTransactionSuccessful();
		} finally {
			// トランザクション終了
			getDB().endTransaction();
			
			// DB閉じる
			getDB().close();
		}
	}
	
	/**
	 * バトルボックス変更　※box_seqnoは、指定した定義に従ったものを利用すること（内部でソート等は行わない。
	 * @param bean
	 */
	public void updateEx(BattleboxEx bean) {

		// ボックスNo採番
		// A box with no number is not stored yet, so it is registered with its members instead.
		if(bean.getBoxNo() == null || bean.getBoxNo() == 0L) {
			Long boxNo = getMaxBoxNo() + 1L;
			bean.setBoxNo(boxNo);
			// createEx receives a bean that already has its number, so its own numbering branch is
			// skipped. For example, with maximum 7 the box is created as 8.
			createEx(bean);
			return;
		}
		// A missing sort number is stored as 0.
		if(bean.getSortNo() == null) {
			bean.setSortNo(0);
		}
		
		// ボックス更新
		update(bean);
		
		// メンバーは削除して登録し直す
		deletePoke(bean);
		
		// Members are rebuilt, not matched. All rows of the box are deleted first, then each
		// non-empty member is inserted again, so member _ids change and any member missing from
		// the list is gone.
		if(bean.getBattleboxPokeList() != null) {
			for (BattleboxPoke battleboxPoke : bean.getBattleboxPokeList()) {
				if(battleboxPoke.getEntryNo() == null || battleboxPoke.getEntryNo() == 0) {
					continue;
				}

				// seqNo、ボックスNo設定
				if(battleboxPoke.getSeqNo() == null) {
					battleboxPoke.setSeqNo(0L);
				}
				battleboxPoke.setBoxNo(bean.getBoxNo());
				
				// メンバー登録
				updatePoke(battleboxPoke);
			}
		}

	}
	
	/**
	 * Adds one member row with insert, which fits the delete-then-reinsert rebuild in updateEx. It
	 * runs in its own transaction.
	 */
	public void updatePoke(BattleboxPoke battleboxPoke) {

		getDB().beginTransaction();
		
		try {
				
			ContentValues values = createValues(battleboxPoke);
			getDB().insert("battlebox_poke", null, values);
			
			// コミット
			getDB().setTransactionSuccessful();
		} finally {
			// トランザクション終了
			getDB().endTransaction();
			
			// DB閉じる
			getDB().close();
		}

	}
	
	/**
	 * Deletes the box row, then its members, as two separate statements without a shared
	 * transaction. It returns true whatever the row count; a null box number throws before
	 * anything is deleted.
	 */
	public boolean delete(Battlebox bean) {
		
		StringBuffer strWhere = new StringBuffer();
		strWhere.append(" box_no = ?");

		List<String> whereArgsList = new ArrayList<String>();
		whereArgsList.add(bean.getBoxNo().toString());
		
		String[] whereArgs = whereArgsList.toArray(new String[0]);

		try {
			// 削除実行
			getDB().delete("battlebox", strWhere.toString(), whereArgs);

		} finally {

			// DB接続を解放
			getDB().close();
		}
		
		deletePoke(bean);
		
		return true;
	}
	
	/**
	 * Removes every member row of the box. A BattleboxEx can be passed because it is a Battlebox,
	 * as updateEx does. It returns true even when no rows match.
	 */
	public boolean deletePoke(Battlebox bean) {
		
		StringBuffer strWhere = new StringBuffer();
		strWhere.append(" box_no = ?");

		List<String> whereArgsList = new ArrayList<String>();
		whereArgsList.add(bean.getBoxNo().toString());
		
		String[] whereArgs = whereArgsList.toArray(new String[0]);

		try {
			// 削除実行
			getDB().delete("battlebox_poke", strWhere.toString(), whereArgs);

		} finally {

			// DB接続を解放
			getDB().close();
		}
		
		return true;
	}
	
	/**
	 * battlebox用　ContentValues作成
	 * @param bean 更新対象
	 * @return ContentValues 
	 */
	public ContentValues createValues(Battlebox bean) {

		// No _id is put, so insert lets the database assign one and update leaves it unchanged.
		// Null bean fields are written as NULL.
		ContentValues values = new ContentValues();

		values.put("box_no", bean.getBoxNo());
		values.put("box_name", bean.getBoxName());
		values.put("comment", bean.getComment());
		values.put("sort_no", bean.getSortNo());
		
		return values;
	}

	/**
	 * battlebox_poke用　ContentValues作成
	 */
	public ContentValues createValues(BattleboxPoke battleboxPoke) {

		// Column names here must match those read back in setResultToBeanBattleboxPoke. Columns
		// that exist only in the joins, such as entry_name, the move names and item_name, are
		// never written.
		ContentValues values = new ContentValues();

		values.put("box_no", battleboxPoke.getBoxNo());
		values.put("box_seqno", battleboxPoke.getBoxSeqno());

		values.put("seq_no", battleboxPoke.getSeqNo());
		
		values.put("entry_no", battleboxPoke.getEntryNo());
		values.put("entry_subno", battleboxPoke.getEntrySubno());
		
		values.put("level", battleboxPoke.getLevel());
		values.put("personality_cd", battleboxPoke.getPersonalityCd());
		values.put("spec", battleboxPoke.getSpec());
		values.put("sex", battleboxPoke.getSex());
		
		values.put("waza_no1", battleboxPoke.getWazaNo1());
		values.put("waza_no2", battleboxPoke.getWazaNo2());
		values.put("waza_no3", battleboxPoke.getWazaNo3());
		values.put("waza_no4", battleboxPoke.getWazaNo4());
		
		values.put("item_cd", battleboxPoke.getItemCd());

		values.put("iv_hp", battleboxPoke.getIvHp());
		values.put("iv_atk", battleboxPoke.getIvAtk());
		values.put("iv_def", battleboxPoke.getIvDef());
		values.put("iv_tat", battleboxPoke.getIvTat());
		values.put("iv_tdf", battleboxPoke.getIvTdf());
		values.put("iv_spd", battleboxPoke.getIvSpd());
		
		values.put("ev_hp", battleboxPoke.getEvHp());
		values.put("ev_atk", battleboxPoke.getEvAtk());
		values.put("ev_def", battleboxPoke.getEvDef());
		values.put("ev_tat", battleboxPoke.getEvTat());
		values.put("ev_tdf", battleboxPoke.getEvTdf());
		values.put("ev_spd", battleboxPoke.getEvSpd());

		values.put("now_hp", battleboxPoke.getNowHp());
		values.put("now_atk", battleboxPoke.getNowAtk());
		values.put("now_def", battleboxPoke.getNowDef());
		values.put("now_tat", battleboxPoke.getNowTat());
		values.put("now_tdf", battleboxPoke.getNowTdf());
		values.put("now_spd", battleboxPoke.getNowSpd());
		
		return values;
	}
	
	
	/**
	 * ポケモンマスタDAOを取得
	 */
	public PokemonDAO getPokemonDAO() {
		
		// Created on first request with this DAO's context and reused for the DAO's lifetime.
		if(pokemonDAO == null) {
			pokemonDAO = new PokemonDAO(getContext());
		}
		return pokemonDAO;
	}
	/**
	 * Cache for getPokemonDAO; it stays null until that method is first called.
	 */
	private PokemonDAO pokemonDAO;

	/**
	 * 技マスタDAOを取得
	 */
	public WazaDAO getWazaDAO() {
	
		// Created on the first getWaza call with a non-null move number, then reused.
		if(wazaDAO == null) {
			wazaDAO = new WazaDAO(getContext());
		}
		return wazaDAO;
	}
	/**
	 * Cache for getWazaDAO; it stays null until that method is first called.
	 */
	private WazaDAO wazaDAO;

}
