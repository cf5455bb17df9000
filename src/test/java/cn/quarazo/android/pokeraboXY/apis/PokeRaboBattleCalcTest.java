/*
 * Drives the battle calculator screen in Robolectric, opened from the top screen with or without a
 * preselected entry. It acts through clicks on tabs, popups and list rows, then checks the texts
 * and stats that result. The helpers at the end wrap each click with a main-looper idle, pick the
 * side from the current tab, and reach popup content through the activity's popup fields. Expected
 * values come from entries and moves loaded through PokemonDAO and WazaDAO, and several are worked
 * by hand as (2 × base + IV + EV / 4) × level / 100 + level + 10.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.quarazo.android.pokeraboXY.bean.DamageInfo;
import cn.quarazo.android.pokeraboXY.bean.ItemInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeBattleInfo;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.dao.PokemonDAO;
import cn.quarazo.android.pokeraboXY.dao.WazaDAO;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.CalcUtil;

/**
 * The battle calculator as AbstractPokeRabo.intentPokeRaboBattleCalc starts it from the top screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class PokeRaboBattleCalcTest {

	/** Four tabs; a choice lands on the side of the tab that is showing. */
	@Test
	public void tabsChooseTheSide() throws Exception {
		// null means no entry is preselected, so both sides start empty.
		PokeRaboBattleCalc calc = open(null);
		TabHost tabs = (TabHost) calc.findViewById(R.id.base_tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		// Tab order is attacker, defender, field, result; tab 1 is the defender.
		assertEquals("[攻击方, 防御方, 场地, 结果]", TestApp.texts(tabs.getTabWidget()).toString());

		tab(calc, 1);
		// The list popup opens by clicking the parent of the side's entryno view.
		click((View) side(calc, R.id.definfolayout).findViewById(R.id.entryno).getParent());
		listRow(calc.pokeListPopupWindow, 0);
		assertFalse(calc.pokeListPopupWindow.isShowing());
		// The chosen row goes to the defender only, and the attacker summary stays empty.
		assertTrue(text(calc, R.id.def_entryno).startsWith("No."));
		assertEquals("", text(calc, R.id.atk_entryno));
		assertEquals(text(calc, R.id.def_entryno), text(side(calc, R.id.definfolayout), R.id.entryno));
	}

	/** Search by number and by name; the move search takes the entry's own move first. */
	@Test
	public void searchShowsTheEntry() throws Exception {
		PokeRaboBattleCalc calc = open(null);
		search(calc, "25");
		// The number is zero-padded to three digits in the summary.
		assertEquals("No.025:" + pokemon(25).getEntryName(), text(calc, R.id.atk_entryno));
		assertEquals("50", text(calc, R.id.atk_level));
		// 95 is (2 × 35) × 50 / 100 + 50 + 10, with IV and EV at 0.
		assertEquals("(95/95)", text(calc, R.id.atk_hp));
		ProgressBar hp = (ProgressBar) calc.findViewById(R.id.atk_progress_hp);
		assertEquals(95, hp.getMax());
		// Full HP uses the progress_hp_100 drawable.
		assertEquals(R.drawable.progress_hp_100, shadowOf(hp.getProgressDrawable()).getCreatedFromResId());
		View atk = side(calc, R.id.atkinfolayout);
		assertTrue(TestApp.texts(atk).containsAll(Arrays.asList("Lv.50", "害羞", "(无修正)", "95", "35", "60", "55")));

		tab(calc, 1);
		// A search by the base name also works, and it lands on the defender because tab 1 is
		// showing.
		search(calc, pokemon(7).getEntryNameBase());
		assertEquals("No.007:" + pokemon(7).getEntryName(), text(calc, R.id.def_entryno));

		tab(calc, 0);
		click(atk.findViewById(R.id.btn_waza));
		// searchIn reuses the move popup's search box, and the popup closes on the search tap.
		searchIn(calc, calc.pokewazaListPopupWindow, waza("085").getWazaName());
		assertEquals(waza("085").getWazaName(), text(atk, R.id.wazaName));
		assertEquals("90", text(atk, R.id.wazaPower));
		click(atk.findViewById(R.id.btn_waza));
		searchIn(calc, calc.pokewazaListPopupWindow, waza("022").getWazaName());
		assertEquals(waza("022").getWazaName(), text(atk, R.id.wazaName));
		// Move 022 is still set, and the latest toast is the msg_not_selected_waza_mine message.
		assertEquals(calc.getString(R.string.msg_not_selected_waza_mine), ShadowToast.getTextOfLatestToast());
	}

	/** Level, nature, EVs with the pad, IVs back from the IV check, ability, item, move tabs. */
	@Test
	public void editsOneSide() throws Exception {
		PokeRaboBattleCalc calc = open(pokemon(133));
		View atk = side(calc, R.id.atkinfolayout);

		click(atk.findViewById(R.id.btn_level));
		View level = calc.inputLevelPopupWindow.getContentView();
		// The pad is cleared first, so the typed 3 and 0 replace the starting 50.
		click(level.findViewById(R.id.input_clr));
		click(level.findViewById(R.id.input_3));
		click(level.findViewById(R.id.input_0));
		click(level.findViewById(R.id.input_ok));
		// Both the summary and the side's button follow the new level.
		assertEquals("30", text(calc, R.id.atk_level));
		assertEquals("Lv.30", text(atk, R.id.btn_level));

		click(atk.findViewById(R.id.btn_personal));
		View personal = calc.inputPersonalPopupWindow.getContentView();
		click(personal.findViewById(R.id.btn_atk_plus));
		ListView natures = (ListView) personal.findViewById(R.id.baselist);
		// After btn_atk_plus, row 1 of the list holds the nature with code 1.
		listRow(natures, 1);
		assertEquals(Integer.valueOf(1), calc.selectPokeBattleInfo.getPersonalityCd());

		// EVs: 252 on HP, the pad puts 100 on ATK, "fill the rest" adds the remaining 158 to it.
		click(atk.findViewById(R.id.btn_iv_status));
		View evs = calc.inputStatusBasePopupWindow.getContentView();
		// input_direct_252 in the HP row sets 252 with one click.
		click(evs.findViewById(R.id.input_status_hp).findViewById(R.id.input_direct_252));
		View atkRow = evs.findViewById(R.id.input_status_atk);
		click(atkRow.findViewById(R.id.input_status));
		View pad = padOf(calc.inputStatusBasePopupWindow).getContentView();
		assertEquals("努力值\n攻击", text(pad, R.id.lbl_status_title));
		click(pad.findViewById(R.id.input_1));
		click(pad.findViewById(R.id.input_0));
		click(pad.findViewById(R.id.input_0));
		click(pad.findViewById(R.id.input_ok));
		assertEquals("100", text(atkRow, R.id.input_status));
		// The three figures always sum to 510 here: 252 + 100 + 158, and after the fill 252 + 252
		// + 6.
		assertEquals("158", text(atkRow, R.id.input_zan));
		click(atkRow.findViewById(R.id.input_zan));
		assertEquals("252", text(atkRow, R.id.input_status));
		assertEquals("6", text(atkRow, R.id.input_zan));
		// byText finds the close button by its label.
		click(byText(evs, calc.getString(R.string.btn_close)));
		assertFalse(calc.inputStatusBasePopupWindow.isShowing());
		// Closing the EV popup also closes the number pad.
		assertFalse(padOf(calc.inputStatusBasePopupWindow).isShowing());
		PokeBattleInfo eevee = calc.selectPokeBattleInfo;
		assertEquals(Integer.valueOf(252), eevee.getEvs().getHp());
		assertEquals(Integer.valueOf(252), eevee.getEvs().getAtk());
		// Level 30, base 55, EV 252: HP (110 + 63) * 30 / 100 + 40 = 91; ATK (173 * 30 / 100 + 5) * 1.1 = 61.
		assertEquals(Integer.valueOf(91), eevee.getNows().getHp());
		assertEquals(Integer.valueOf(61), eevee.getNows().getAtk());
		assertEquals("(91/91)", text(calc, R.id.atk_hp));

		click(atk.findViewById(R.id.btn_iv_check));
		Intent toIvCheck = shadowOf(calc).getNextStartedActivity();
		assertEquals(PokeRaboIvCheck.class.getName(), toIvCheck.getComponent().getClassName());
		PokeBattleInfo back = (PokeBattleInfo) toIvCheck.getSerializableExtra("selectPokeBattleInfo");
		// Every IV is set to 31 in the returned copy before it goes back as the result.
		back.setIvs(CalcUtil.createInitPokeStatus(31));
		shadowOf(calc).receiveResult(toIvCheck, Activity.RESULT_OK, new Intent().putExtra("selectPokeBattleInfo", back));
		assertEquals(Integer.valueOf(31), calc.selectPokeBattleInfo.getIvs().getSpd());
		// 101 is (110 + 31 + 63) × 30 / 100 + 40, which is 61 + 40.
		assertEquals("(101/101)", text(calc, R.id.atk_hp));

		click(atk.findViewById(R.id.btn_spec));
		View spec = calc.inputTokuseiPopupWindow.getContentView();
		// The ability popup lists the entry's spec2 and specPgl values.
		assertEquals(pokemon(133).getSpec2(), text(spec, R.id.input_spec2));
		assertEquals(pokemon(133).getSpecPgl(), text(spec, R.id.input_specPgl));
		click(spec.findViewById(R.id.row_spec2));
		assertEquals(pokemon(133).getSpec2(), text(atk, R.id.lbl_spec));

		click(atk.findViewById(R.id.btn_item));
		View items = calc.itemListPopupWindow.getContentView();
		LinearLayout kinds = (LinearLayout) items.findViewById(R.id.searchTabs2);
		// Second kind tab, then the first key tab, so the list is filled before a row is picked.
		click(kinds.getChildAt(1));
		LinearLayout keys = (LinearLayout) items.findViewById(R.id.searchTabs);
		click(keys.getChildAt(0));
		ListView itemList = (ListView) items.findViewById(R.id.baselist);
		assertTrue(itemList.getCount() > 0);
		String itemName = ((ItemInfo) itemList.getItemAtPosition(0)).getItemName();
		listRow(itemList, 0);
		assertEquals(itemName, text(atk, R.id.lbl_item));

		// The ×1.5 physical tab lists the physical moves of Eevee's own type only.
		click(atk.findViewById(R.id.btn_waza));
		View moves = calc.pokewazaListPopupWindow.getContentView();
		click(((LinearLayout) moves.findViewById(R.id.searchTabs)).getChildAt(0));
		ListView moveList = (ListView) moves.findViewById(R.id.baselist);
		assertTrue(moveList.getCount() > 0);
		for (int i = 0; i < moveList.getCount(); i++) {
			Waza w = (Waza) moveList.getItemAtPosition(i);
			assertEquals(BunruiUtil.NAME[1], w.getBunrui());
			assertEquals(pokemon(133).getType1(), w.getType());
		}
		listRow(moveList, 0);
		// A redraw keeps the item's name, not its code.
		assertEquals(itemName, text(atk, R.id.lbl_item));
	}

	/** The swap exchanges the two sides with everything they hold. */
	@Test
	public void swapExchangesTheSides() throws Exception {
		PokeRaboBattleCalc calc = open(pokemon(25));
		// Number 7 goes to the defender because tab 1 is showing.
		tab(calc, 1);
		search(calc, "7");
		tab(calc, 0);
		// Called directly, with no view.
		calc.onClickChangeAtk(null);
		assertEquals("No.007:" + pokemon(7).getEntryName(), text(calc, R.id.atk_entryno));
		assertEquals("No.025:" + pokemon(25).getEntryName(), text(calc, R.id.def_entryno));
		assertEquals(text(calc, R.id.atk_entryno), text(side(calc, R.id.atkinfolayout), R.id.entryno));
		// The attacker now shows the defender's 104 HP, the same value calculatesTheDamageRange
		// uses.
		assertEquals("(104/104)", text(calc, R.id.atk_hp));
	}

	/**
	 * One special and one physical move against Squirtle (level 50, IV/EV 0, neutral: HP 104,
	 * DEF 70, SPD 69), each checked by hand against CalcUtil's formula; a result row puts both sides back.
	 */
	@Test
	public void calculatesTheDamageRange() throws Exception {
		PokeRaboBattleCalc calc = open(pokemon(25));
		tab(calc, 1);
		search(calc, "7");
		tab(calc, 0);
		View atk = side(calc, R.id.atkinfolayout);
		pickMove(calc, atk, "085");
		click(calc.findViewById(R.id.atk_calc));
		// Thunderbolt 90, Pikachu SP.ATK 55: 22*90*55/69 = 1578, /50 = 31, +2 = 33; x0.85 = 28 .. 33;
		// same type x1.5 = 42 .. 49; electric on water x2 = 84 .. 98 of 104 HP.
		assertEquals("84 ~ 98(80.7% ~ 94.2%)", text(calc, R.id.result_calc));
		// Remaining HP is 104 minus the top of the range, 98.
		assertEquals("(6/104)", text(calc, R.id.def_hp));
		// 6 of 104 uses the progress_hp_30 drawable.
		assertEquals(R.drawable.progress_hp_30, shadowOf(((ProgressBar) calc.findViewById(R.id.def_progress_hp)).getProgressDrawable()).getCreatedFromResId());

		// Tab 0 is showing, so this replaces the attacker with Eevee while the defender stays.
		search(calc, "133");
		pickMove(calc, atk, "033");
		click(calc.findViewById(R.id.atk_calc));
		// Tackle 50, Eevee ATK 60: 22*50*60/70 = 942, /50 = 18, +2 = 20; x0.85 = 17 .. 20; same type
		// x1.5 = 25 .. 30; normal on water x1 = 25 .. 30 of 104 HP.
		assertEquals("25 ~ 30(24.0% ~ 28.8%)", text(calc, R.id.result_calc));
		// 74 is 104 − 30, so the second result starts again from full HP, not from the 6 left by
		// the first.
		assertEquals("(74/104)", text(calc, R.id.def_hp));

		ListView results = (ListView) calc.findViewById(R.id.battleResultlist);
		// One row per calculation.
		assertEquals(2, results.getCount());
		tab(calc, 3);
		// Row 1 holds the first calculation, so the newest result is at row 0; picking a row
		// restores the attacker, the move and the result text.
		listRow(results, 1);
		assertEquals("No.025:" + pokemon(25).getEntryName(), text(calc, R.id.atk_entryno));
		// 84/104 is 80.77 but shows as 80.7, so the percentage is cut, not rounded, at one
		// decimal.
		assertEquals("84 ~ 98(80.7% ~ 94.2%)", text(calc, R.id.result_calc));
		assertEquals(waza("085").getWazaName(), text(atk, R.id.wazaName));

		// a row without an attacker shows nothing of the row drawn into the same view before
		BattleResultListAdapter rows = new BattleResultListAdapter(calc,
				Arrays.asList(new DamageInfo(), (DamageInfo) results.getItemAtPosition(0)));
		// This view is filled from a real result first, then reused for the empty row 0.
		View row = rows.getView(1, null, results);
		assertEquals(Arrays.asList("→"), TestApp.texts(rows.getView(0, row, results)));
	}

	/** A long press on the picture opens the detail screen; menu; the list's detail buttons. */
	@Test
	public void pictureMenuAndListButtons() throws Exception {
		PokeRaboBattleCalc calc = open(pokemon(25));
		side(calc, R.id.atkinfolayout).findViewById(R.id.pokeImg).performLongClick();
		Intent detail = shadowOf(calc).getNextStartedActivity();
		assertEquals(PokeRabo.class.getName(), detail.getComponent().getClassName());
		assertEquals(Integer.valueOf(25), ((Pokemon) detail.getSerializableExtra("selectPokemon")).getEntryNo());

		click(calc.findViewById(R.id.btnMenu));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(menu);
		// The menu opened from this screen hides its own battle calculator button.
		assertEquals(View.GONE, menu.findViewById(R.id.btn_menu_battle_calc).getVisibility());
		menu.dismiss();

		click((View) side(calc, R.id.atkinfolayout).findViewById(R.id.entryno).getParent());
		View list = calc.pokeListPopupWindow.getContentView();
		Button open = (Button) list.findViewById(R.id.btnDetailOpen);
		click(open);
		// The detail-open button hides the search tab area.
		assertEquals(View.GONE, list.findViewById(R.id.searchTabArea).getVisibility());
		Button order = (Button) list.findViewById(R.id.btnDetailSearch);
		String before = order.getText().toString();
		click(order);
		// The order button's text changes on each click.
		assertFalse(before.equals(order.getText().toString()));
	}

	/**
	 * The IV check, opened from a side, hands back the IVs it settled. Pikachu Lv.50, modest, EVs
	 * 4/0/0/252/0/252, stats 111/63/52/112/60/139, then five rare candies settle all six as 31/20/15/31/10/25.
	 */
	@Test
	public void ivCheckHandsBackTheSettledIvs() throws Exception {
		PokeRaboBattleCalc calc = open(null);
		search(calc, "25");
		View atk = side(calc, R.id.atkinfolayout);
		click(atk.findViewById(R.id.btn_iv_check));
		Intent sent = shadowOf(calc).getNextStartedActivity();
		// Built from the intent the calculator sent, so the result goes back through that same
		// intent.
		PokeRaboIvCheck check = Robolectric.buildActivity(PokeRaboIvCheck.class, sent).setup().get();
		PokeRaboIvCheckTest.level(check, 50);
		click(check.findViewById(R.id.btn_personal));
		click(check.inputPersonalPopupWindow.getContentView().findViewById(R.id.btn_tat_plus));
		listRow((ListView) check.inputPersonalPopupWindow.getContentView().findViewById(R.id.baselist), 0);
		PokeRaboIvCheckTest.enter(check, R.id.input_ev_status, 4, 0, 0, 252, 0, 252);
		PokeRaboIvCheckTest.enter(check, R.id.input_base_status, 111, 63, 52, 112, 60, 139);
		click(check.findViewById(R.id.btn_check_start));
		View popup = check.ivCheckPopupWindow.getContentView();
		// Expected stats after each candy check, one row per check.
		int[][] levels = { { 113, 63, 53, 113, 61, 141 }, { 115, 64, 54, 115, 62, 144 }, { 117, 65, 55, 117, 63, 147 },
				{ 119, 67, 56, 119, 64, 149 }, { 121, 68, 57, 122, 65, 152 } };
		int[] cells = { R.id.input_hp, R.id.input_atk, R.id.input_def, R.id.input_tat, R.id.input_tdf, R.id.input_spd };
		for (int[] stats : levels) {
			click(popup.findViewById(R.id.btn_ame_check));
			for (int i = 0; i < 6; i++) {
				// Each stat is stepped up at most five times, until its cell shows the expected
				// value.
				for (int n = 0; n < 5 && !text(popup.findViewById(R.id.input_now_status), cells[i]).equals("" + stats[i]); n++) {
					click(popup.findViewById(R.id.btn_up_status).findViewById(cells[i]));
				}
			}
			click(popup.findViewById(R.id.btn_check_ok));
		}
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_result_rireki));
		PokeRaboIvCheckTest.clickLastBeside(check.findViewById(R.id.btn_check_start));
		// Delivers the check's result intent to the calculator.
		shadowOf(calc).receiveResult(sent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
		idle();
		assertEquals(Arrays.asList("31", "20", "15", "31", "10", "25"), PokeRaboBattleboxTest.column(atk, R.id.iv_status));
		// 110 is (70 + 31 + 0) × 50 / 100 + 60, so the side keeps its own HP EV of 0; the 4 typed
		// in the check would give 111.
		assertEquals("(110/110)", text(calc, R.id.atk_hp));
	}

	// ---------------------------------------------------------------------------------------------

	private static PokeRaboBattleCalc open(Pokemon pokemon) throws Exception {
		PokeRaboTop top = TestApp.launch();
		// Setting selectPokemon before the call decides what the calculator opens with.
		top.selectPokemon = pokemon;
		top.intentPokeRaboBattleCalc();
		PokeRaboBattleCalc calc = TestApp.next(top, PokeRaboBattleCalc.class);
		// Lets the calculator's pending main-thread work run before the test acts on it.
		idle();
		return calc;
	}

	private static Pokemon pokemon(int no) throws Exception {
		// Sub-number 0.
		return new PokemonDAO(RuntimeEnvironment.getApplication()).select(no, 0);
	}

	private static Waza waza(String no) {
		return new WazaDAO(RuntimeEnvironment.getApplication()).select(no);
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as runnables posted by listeners.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(View view) {
		// performClick returns false when no click listener is set, so this also checks that one
		// is attached.
		assertTrue(view.performClick());
		idle();
	}

	private static void tab(PokeRaboBattleCalc calc, int index) {
		click(((TabHost) calc.findViewById(R.id.base_tabhost)).getTabWidget().getChildTabViewAt(index));
	}

	private static View side(PokeRaboBattleCalc calc, int id) {
		return calc.findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Types into the list popup of the side that is showing and taps its search button. */
	private static void search(PokeRaboBattleCalc calc, String word) {
		// Tab 1 means the defender; every other tab, field and result included, targets the
		// attacker.
		int side = ((TabHost) calc.findViewById(R.id.base_tabhost)).getCurrentTab() == 1 ? R.id.definfolayout : R.id.atkinfolayout;
		click((View) side(calc, side).findViewById(R.id.entryno).getParent());
		searchIn(calc, calc.pokeListPopupWindow, word);
	}

	private static void searchIn(PokeRaboBattleCalc calc, AbstractPopupWindow popup, String word) {
		View box = popup.getContentView().findViewById(R.id.dialog_layout);
		((TextView) box.findViewById(R.id.entry)).setText(word);
		click(box.findViewById(R.id.imageSearch));
		// Each search is expected to close its popup.
		assertFalse(popup.isShowing());
	}

	private static void listRow(PokeListPopupWindow popup, int position) {
		LinearLayout keys = (LinearLayout) popup.getContentView().findViewById(R.id.searchTabs);
		// The first key tab fills the list before a row is picked.
		click(keys.getChildAt(0));
		listRow((ListView) popup.getContentView().findViewById(R.id.baselist), position);
	}

	private static void listRow(ListView list, int position) {
		// The row view comes from the adapter with no recycled view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Picks a move by number from the move popup's ×1.5 special tab. */
	private static void pickMove(PokeRaboBattleCalc calc, View side, String wazaNo) {
		click(side.findViewById(R.id.btn_waza));
		View moves = calc.pokewazaListPopupWindow.getContentView();
		LinearLayout tabs = (LinearLayout) moves.findViewById(R.id.searchTabs);
		ListView list = (ListView) moves.findViewById(R.id.baselist);
		// Only the first two tabs are searched, and a move found in neither fails the test.
		for (int t = 0; t < 2; t++) {
			click(tabs.getChildAt(t));
			for (int i = 0; i < list.getCount(); i++) {
				if (wazaNo.equals(((Waza) list.getItemAtPosition(i)).getWazaNo())) {
					listRow(list, i);
					return;
				}
			}
		}
		throw new AssertionError("no move " + wazaNo);
	}

	private static View byText(View view, String text) {
		// Depth-first, so the first TextView with exactly this text wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static AbstractPopupWindow padOf(InputStatusBasePopupWindow evs) throws Exception {
		// inputStatusPopupWindow is private, so reflection reads it, and renaming that field
		// breaks this helper.
		Field f = InputStatusBasePopupWindow.class.getDeclaredField("inputStatusPopupWindow");
		f.setAccessible(true);
		return (AbstractPopupWindow) f.get(evs);
	}
}
