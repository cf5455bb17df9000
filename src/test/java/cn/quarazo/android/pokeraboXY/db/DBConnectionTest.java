/*
 * These tests check the database that TestApp.launch builds on first run. Every test starts as a
 * fresh install because launch nulls the static connection. DAO reads are compared with known
 * rows, and raw SQL checks that every learnset row joins to a move. Other checks confirm that
 * stored strings match the lookup tables in TypeUtil, CmnUtil, BunruiUtil and ItemUtil, and that
 * kana filters return the expected names.
 */
package cn.quarazo.android.pokeraboXY.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.quarazo.android.pokeraboXY.apis.PokeRaboTop;
import cn.quarazo.android.pokeraboXY.apis.TestApp;
import cn.quarazo.android.pokeraboXY.bean.ItemInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeSearchInfo;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.dao.ItemDAO;
import cn.quarazo.android.pokeraboXY.dao.PokeEvDAO;
import cn.quarazo.android.pokeraboXY.dao.PokeInfoDAO;
import cn.quarazo.android.pokeraboXY.dao.PokemonDAO;
import cn.quarazo.android.pokeraboXY.dao.PokewazaDAO;
import cn.quarazo.android.pokeraboXY.dao.TokuseiDAO;
import cn.quarazo.android.pokeraboXY.dao.WazaDAO;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.ItemUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

@RunWith(RobolectricTestRunner.class)
public class DBConnectionTest {

	@Test
	public void firstLaunchBuildsTheDatabaseFromTheRawFiles() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// After the first-run build, neither the connection's update flag nor the stored flag is
		// set.
		assertFalse(DBConnection.getInstance(top).isUpdate());
		assertFalse(CmnUtil.isDbUpdate(top));

		Pokemon rotom = new PokemonDAO(top).select(479, 1);
		assertEquals("ロトム", rotom.getEntryNameBase());
		// The entry name differs from the base name. Both are read from the same row selected by
		// entry number 479 and subno 1.
		assertEquals("ロ○ム", rotom.getEntryName());
		assertEquals("电", rotom.getType1());
		assertEquals("炎", rotom.getType2());
		Waza waza = new WazaDAO(top).select("085");
		assertEquals("10まんボルト", waza.getWazaName());
		assertEquals("特殊", waza.getBunrui());
		// toString does not echo the stored move number: for "085" it gives "No.24".
		assertEquals("No.24", waza.toString());
		assertEquals("ふゆう", new TokuseiDAO(top).select("ふゆう").getSpec());
		assertEquals("メガストーン", new ItemDAO(top).select(659).getBunrui());
		assertEquals("速度+2", new PokeEvDAO(top).select("025", 0).toString());
		assertEquals("3", new PokeInfoDAO(top).select("2").getSinkaSaki()[1]);

		// 卡洛斯(中央) lists by regional number: ケロマツ is No.7 there.
		PokeSearchInfo central = new PokeSearchInfo();
		central.setLocateId(7);
		List<Pokemon> list = new PokemonDAO(top).selectList(central, Arrays.asList("entry_no"), false);
		// The regional filter sorted by entry_no starts at national number 656 and holds 8
		// entries.
		assertEquals(656, list.get(0).getEntryNo().intValue());
		assertEquals(8, list.size());

		// A rebuild in the same run, as a later launch makes while the update flag is set, and the
		// queries after it work on an open database.
		DBConnection con = DBConnection.getInstance(top);
		// createDB runs again on the database that is already open, and the DAOs still read the 10
		// Pokemon rows afterwards.
		con.createDB(con.getDb());
		assertEquals(10, new PokemonDAO(top).selectList(new Pokemon(), null, false).size());
	}

	@Test
	public void secondLaunchBuildsNothing() throws Exception {
		TestApp.launch();
		PokeRaboTop again = TestApp.launch();
		assertFalse(DBConnection.getInstance(again).isUpdate());
		int progress = 0;
		// A dialog is listed once per show(); onResume shows the open progress dialog again.
		for (Dialog dialog : new HashSet<Dialog>(ShadowDialog.getShownDialogs())) {
			if (dialog instanceof ProgressDialog) {
				progress++;
			}
		}
		assertEquals(1, progress);
		assertEquals(10, new PokemonDAO(again).selectList(new Pokemon(), null, false).size());
	}

	@Test
	public void learnsetsJoinMovesByTheirNumber() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// Every row of both pokewaza files finds its move.
		Cursor c = DBConnection.getInstance(top).getReadableDatabase().rawQuery(
				"select count(*), sum(exists (select 1 from waza W where W.waza_no = PW.waza_no)) from pokewaza PW", null);
		c.moveToFirst();
		assertEquals(42, c.getInt(0));
		assertEquals(42, c.getInt(1));
		c.close();

		// フシギソウ: its own rows plus the egg move of its family base, for the default game version.
		assertEquals(Arrays.asList("Lv.001", "Lv.001", "Lv.009", "No.022", "遗传"), learnset(top, 2, 0));
		// The mega form uses the base rows; the other form has its own.
		assertEquals(learnset(top, 3, 0), learnset(top, 3, 90));
		// Entry 479 with subno 1 has its own rows instead of the base form's.
		assertEquals(Arrays.asList("フォルムチェンジ", "Lv.001", "No.024", "No.073"), learnset(top, 479, 1));
	}

	@Test
	public void valuesMatchTheStringsTheCodeCompares() throws Exception {
		PokeRaboTop top = TestApp.launch();
		List<String> types = Arrays.asList(TypeUtil.NANE);
		List<String> groups = Arrays.asList(CmnUtil.GROUP_KEYNAME);
		for (Pokemon p : new PokemonDAO(top).selectList(new Pokemon(), null, false)) {
			// Index above 0 means a real type; type2 may be any element of TypeUtil.NANE,
			// including the one at index 0.
			assertTrue(p.toString(), types.indexOf(p.getType1()) > 0 && types.contains(p.getType2()));
			// group2 may be empty; any other value must be a listed group past index 0.
			assertTrue(p.toString(), groups.indexOf(p.getGroup1()) > 0 && (groups.indexOf(p.getGroup2()) > 0 || "".equals(p.getGroup2())));
			for (String spec : new String[] {p.getSpec1(), p.getSpec2(), p.getSpecPgl()}) {
				// Each non-empty ability name must return a TokuseiDAO row with the same spec.
				assertTrue(p + spec, "".equals(spec) || spec.equals(new TokuseiDAO(top).select(spec).getSpec()));
			}
		}
		for (Waza w : new WazaDAO(top).selectList(new Waza(), null, false)) {
			assertTrue(w.getWazaNo(), types.indexOf(w.getType()) > 0 && BunruiUtil.getIdxID(w.getBunrui()) > 0);
		}
		for (ItemInfo item : new ItemDAO(top).selectList(new ItemInfo(), null, false)) {
			// Every stored item category must map to a nonzero ItemUtil index.
			assertNotEquals(item.getItemName(), 0, ItemUtil.getIdxID(item.getBunrui()));
		}
		// Kana tabs find names by their first kana.
		Pokemon ha = new Pokemon();
		ha.setKanaKey("は");
		assertEquals(5, new PokemonDAO(top).selectList(ha, null, false).size());
		Waza sa = new Waza();
		sa.setKanaKey("さ");
		List<String> names = new ArrayList<String>();
		for (Waza w : new WazaDAO(top).selectList(sa, null, false)) {
			names.add(w.getWazaName());
		}
		// Names are listed in the order the DAO returns them.
		assertEquals(Arrays.asList("10まんボルト", "ソーラービーム"), names);

		// An item stored through the DAO is found by its kana.
		ItemInfo item = new ItemInfo();
		item.setItemCd(999);
		item.setItemName("きあいのタスキ");
		item.setKanaKey("き");
		item.setKanaSort("きあいのたすき");
		new ItemDAO(top).create(item);
		ItemInfo ka = new ItemInfo();
		// The item was stored with kana key "き" but is searched under "か", so the "か" filter also
		// covers "き".
		ka.setKanaKey("か");
		names.clear();
		for (ItemInfo i : new ItemDAO(top).selectList(ka, null, false)) {
			names.add(i.getItemName());
		}
		assertTrue(names.toString(), names.contains("きあいのタスキ"));
	}

	/**
	 * Returns each learnset row's toString for one entry number and subno, in DAO order.
	 */
	private static List<String> learnset(Context top, int entryNo, int subno) {
		PokewazaEx search = new PokewazaEx();
		search.setEntryNo(entryNo);
		search.setEntrySubno(subno);
		List<String> out = new ArrayList<String>();
		for (PokewazaEx row : new PokewazaDAO(top).selectList(search)) {
			out.add(row.toString());
		}
		return out;
	}
}
