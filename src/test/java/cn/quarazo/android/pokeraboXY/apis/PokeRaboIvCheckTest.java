/*
 * Drives the IV check screen end to end under Robolectric, reaching it from the launcher's options
 * menu. Each test picks an entry through the list popup, types a level and six final stats on
 * number pads, and then reads views to check what the screen derived. Every helper click is
 * followed by idling the main looper, so work posted by that click has run before the next step
 * reads a view. A pad or popup is read through the screen's popup fields, so its button must be
 * clicked before its content view is used.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.Mypoke;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.dao.MyPokeDAO;
import cn.quarazo.android.pokeraboXY.util.PersonalityUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The IV check screen as the launcher's options menu starts it: choosing the entry, level and nature, entering
 * the stats, the rare candy / vitamin checks, reset / history / return / OK, and the search header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PokeRaboIvCheckTest {

	/**
	 * Runs the tasks queued on the main looper, so popups, lists and labels changed by a click are
	 * up to date when they are read.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launcher, then the options menu's IV check item. */
	static PokeRaboIvCheck open() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// The item is picked by its menu id as it stands; TestApp.next is expected to hand back
		// the screen this click started, typed as PokeRaboIvCheck.
		shadowOf(top).clickMenuItem(6);
		return TestApp.next(top, PokeRaboIvCheck.class);
	}

	/**
	 * Searches from the decor view, so any id in the activity's window can be reached.
	 */
	static void click(Activity screen, int id) {
		click(screen.getWindow().getDecorView(), id);
	}

	static String text(Activity screen, int rowId, int cellId) {
		return text(screen.getWindow().getDecorView(), rowId, cellId);
	}

	/**
	 * findViewById searches only below root, so passing a popup's content view reaches buttons
	 * that are not in the activity's own layout; an id absent there gives a NullPointerException.
	 */
	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** Types a number on a pad: its digits in order. */
	static void type(View pad, int value) {
		// Digits come from the decimal string, most significant first: 252 clicks input_2,
		// input_5, input_2. A negative value fails, because '-' minus '0' is a negative index into
		// the digit table.
		for (char c : String.valueOf(value).toCharArray()) {
			click(pad, digit(c - '0'));
		}
	}

	/**
	 * Maps a digit to its pad button by array index, so 0 gives input_0 and 9 gives input_9;
	 * anything outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	static int digit(int d) {
		return new int[] { R.id.input_0, R.id.input_1, R.id.input_2, R.id.input_3, R.id.input_4, R.id.input_5,
				R.id.input_6, R.id.input_7, R.id.input_8, R.id.input_9 }[d];
	}

	/** The last child of the parent of a view: the button that closes the list popup / the screen's OK. */
	static void clickLastBeside(View view) {
		// Works only while the wanted button is the last child of that parent, and the parent is a
		// ViewGroup; any other layout order clicks the wrong view.
		ViewGroup row = (ViewGroup) view.getParent();
		row.getChildAt(row.getChildCount() - 1).performClick();
		idle();
	}

	/** Chooses an entry through the list popup (all kana, the row of that number). */
	static void choose(PokeRaboIvCheck screen, int entryNo) {
		// The search button opens the list popup; the first tab of searchTabs is then clicked so
		// the list holds every row before it is scanned.
		click(screen, R.id.search);
		View list = screen.pokeListPopupWindow.getContentView();
		((ViewGroup) list.findViewById(R.id.searchTabs)).getChildAt(0).performClick();
		idle();
		// Scans the adapter's items rather than the visible rows, so entries off screen are still
		// found.
		ListView rows = (ListView) list.findViewById(R.id.baselist);
		for (int i = 0; i < rows.getCount(); i++) {
			Pokemon p = (Pokemon) rows.getItemAtPosition(i);
			// Subnumber 0 keeps the base entry and skips its forms, which share the entry number.
			if (p.getEntryNo() == entryNo && p.getEntrySubno() == 0) {
				rows.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		// Reached only when no base row has that number, so a typo in a test fails here with the
		// number named.
		throw new AssertionError("no row " + entryNo);
	}

	static void level(PokeRaboIvCheck screen, int level) {
		// Types without pressing input_clr first, so it is used on a screen whose pad has not yet
		// been given a level.
		click(screen, R.id.btn_level);
		View pad = screen.inputLevelPopupWindow.getContentView();
		type(pad, level);
		click(pad, R.id.input_ok);
	}

	/** Taps a stat row and enters six values row by row (Next), then OK. */
	static void enter(PokeRaboIvCheck screen, int rowId, int... values) {
		// The pad opens on the first stat of the tapped row; each value is followed by input_next
		// so the next value lands on the next stat, HP first and speed last. Fewer than six values
		// fill only the first stats, as the single EV of 252 fills only HP.
		click(screen, rowId);
		View pad = screen.inputFinalStatusPopupWindow.getContentView();
		for (int value : values) {
			type(pad, value);
			click(pad, R.id.input_next);
		}
		// OK closes the pad and hands the values to the screen; cancel would drop them.
		click(pad, R.id.input_ok);
	}

	static String text(View root, int rowId, int cellId) {
		// Looks up the row before the cell because cell ids such as input_hp repeat in every stat
		// row and in the pad.
		return ((TextView) root.findViewById(rowId).findViewById(cellId)).getText().toString();
	}

	/** Pikachu at the given level with the neutral default nature and these final stats. */
	static PokeRaboIvCheck ready(int lv, int... stats) throws Exception {
		PokeRaboIvCheck screen = open();
		choose(screen, 25);
		level(screen, lv);
		enter(screen, R.id.input_base_status, stats);
		return screen;
	}

	@Test
	public void chooseEntryFromListPopup() throws Exception {
		PokeRaboIvCheck screen = open();
		assertEquals("Lv.???", ((TextView) screen.findViewById(R.id.btn_level)).getText().toString());
		choose(screen, 25);
		assertFalse(screen.pokeListPopupWindow.isShowing());
		assertTrue(text(screen, R.id.top_layout, R.id.entryno).startsWith("No.025:"));
		assertEquals(screen.getImgId("n025"), shadowOf(((ImageView) screen.findViewById(R.id.poke_icon)).getDrawable())
				.getCreatedFromResId());
		// The nature label starts at PersonalityUtil's name for 20, the value the ready helper
		// counts on as the default.
		assertEquals(PersonalityUtil.getName(screen, 20), text(screen, R.id.top_layout, R.id.lbl_personal));

		// The popup's own search field: number 7, then cancel closes a reopened popup.
		click(screen, R.id.search);
		View list = screen.pokeListPopupWindow.getContentView();
		((TextView) list.findViewById(R.id.entry)).setText("7");
		click(list, R.id.imageSearch);
		assertTrue(text(screen, R.id.top_layout, R.id.entryno).startsWith("No.007:"));
		click(screen, R.id.search);
		// btnDetailOpen hides the popup's tab area, and the close button is still reached as the
		// last child beside the search row.
		click(screen.pokeListPopupWindow.getContentView(), R.id.btnDetailOpen);
		assertEquals(View.GONE, screen.pokeListPopupWindow.getContentView().findViewById(R.id.searchTabArea).getVisibility());
		clickLastBeside((View) screen.pokeListPopupWindow.getContentView().findViewById(R.id.imageSearch).getParent());
		assertFalse(screen.pokeListPopupWindow.isShowing());
	}

	@Test
	public void levelAndNature() throws Exception {
		PokeRaboIvCheck screen = open();
		choose(screen, 25);
		level(screen, 50);
		assertEquals("Lv.50", ((TextView) screen.findViewById(R.id.btn_level)).getText().toString());

		click(screen, R.id.btn_level);
		View pad = screen.inputLevelPopupWindow.getContentView();
		click(pad, R.id.input_sub4); // +10
		click(pad, R.id.input_sub1); // -1
		click(pad, R.id.input_ok);
		// 50 plus 10 minus 1 gives 59.
		assertEquals("Lv.59", ((TextView) screen.findViewById(R.id.btn_level)).getText().toString());

		// A lone 0 is no level: OK stays off.
		click(screen, R.id.btn_level);
		pad = screen.inputLevelPopupWindow.getContentView();
		// Clearing before typing 0 makes the pad hold just 0, which the pad rejects by turning OK
		// off.
		click(pad, R.id.input_clr);
		click(pad, R.id.input_0);
		assertFalse(pad.findViewById(R.id.input_ok).isEnabled());
		click(pad, R.id.input_sub6); // 100
		assertTrue(pad.findViewById(R.id.input_ok).isEnabled());
		click(pad, R.id.input_ok);
		assertEquals("Lv.100", ((TextView) screen.findViewById(R.id.btn_level)).getText().toString());

		click(screen, R.id.btn_personal);
		View natures = screen.inputPersonalPopupWindow.getContentView();
		// btn_tat_plus narrows the nature list to four rows; the second row is nature 9 as
		// PersonalityUtil numbers it, and picking it closes the popup and fills both nature
		// labels.
		click(natures, R.id.btn_tat_plus);
		ListView list = (ListView) natures.findViewById(R.id.baselist);
		assertEquals(4, list.getCount());
		list.performItemClick(null, 1, 1);
		idle();
		assertFalse(screen.inputPersonalPopupWindow.isShowing());
		assertEquals(PersonalityUtil.getName(screen, 9), text(screen, R.id.top_layout, R.id.lbl_personal));
		assertEquals("(" + PersonalityUtil.getPersonalInfo(screen, 9) + ")",
				text(screen, R.id.top_layout, R.id.lbl_personal_info));
	}

	@Test
	public void enterStatsShowsPossibleIvs() throws Exception {
		// At Lv.50, HP 108 fits IVs 26 and 27 and speed 110 fits 30 and 31; a range is shown with
		// its ends on two lines.
		PokeRaboIvCheck screen = ready(50, 108, 75, 60, 70, 70, 110);
		assertEquals("110", text(screen, R.id.input_base_status, R.id.input_spd));
		assertEquals("26\n~27", text(screen, R.id.input_iv_status, R.id.input_hp));
		assertEquals("30\n~31", text(screen, R.id.input_iv_status, R.id.input_spd));
		// While IVs are still ranges the wazaPower label shows the unknown string; once every IV
		// is known it shows a number, 70 in the vitamin test.
		assertEquals(screen.getString(R.string.unknown), text(screen, R.id.top_layout, R.id.wazaPower));

		// The pad shows each row's reachable range.
		click(screen, R.id.input_base_status);
		View pad = screen.inputFinalStatusPopupWindow.getContentView();
		// The info cell gives the lowest and highest final HP the entry can reach at this level
		// and nature: 95 to 110 at Lv.50.
		assertEquals("95\n~110", text(pad, R.id.input_status_hp, R.id.lbl_status_info));
		click(pad, R.id.input_sub4); // max
		assertEquals("110", text(pad, R.id.input_status_hp, R.id.input_status));
		// Cancel leaves the stats as they were, so the max pressed on the pad is not kept.
		click(pad, R.id.input_cancel);

		// EVs: 252 more HP, then the stats go back to being asked for.
		enter(screen, R.id.input_ev_status, 252);
		assertEquals("252", text(screen, R.id.input_ev_status, R.id.input_hp));

		// IVs typed into the IV row are kept for the caller.
		enter(screen, R.id.input_iv_status, 31, 31, 31, 31, 31, 30);
		// selectPokeBattleInfo holds the typed IVs, so the sixth value, 30, is the speed IV.
		assertEquals(Integer.valueOf(30), screen.selectPokeBattleInfo.getIvs().getSpd());
	}

	/** The level-up decides HP: 26 or 27 at Lv.50 give 109 or 110 at Lv.51. */
	@Test
	public void levelUpNarrowsTheIvItDecides() throws Exception {
		PokeRaboIvCheck screen = ready(50, 108, 75, 60, 70, 70, 110);
		// btn_check_start opens the check popup; btn_ame_check then raises the level by one and
		// shows the stats at Lv.51.
		click(screen, R.id.btn_check_start);
		View popup = screen.ivCheckPopupWindow.getContentView();
		click(popup, R.id.btn_ame_check);
		assertEquals("Lv.51", text(popup, R.id.btn_up_status, R.id.nowLevel));
		// HP starts at 109, the lower of the two values IV 26 and IV 27 reach at Lv.51.
		assertEquals("109", text(popup, R.id.input_now_status, R.id.input_hp));
		assertTrue(popup.findViewById(R.id.btn_up_status).findViewById(R.id.input_hp).isEnabled());
		// A stat's button is on only when its candidate IVs give different stats at the new level;
		// attack stays 30 to 31 below because both give the same value at Lv.51.
		assertFalse(popup.findViewById(R.id.btn_up_status).findViewById(R.id.input_atk).isEnabled());
		click(popup.findViewById(R.id.btn_up_status), R.id.input_hp);
		assertEquals("110", text(popup, R.id.input_now_status, R.id.input_hp));
		// Stepping HP to 110 shows the gain from 108 as +2.
		assertEquals("+2", text(popup, R.id.input_up_status, R.id.input_hp));
		click(popup, R.id.btn_check_ok);

		// OK applies the chosen value: only IV 27 reaches 110 at Lv.51, so HP becomes one number
		// and one history row is added.
		assertEquals("27", text(screen, R.id.input_iv_status, R.id.input_hp));
		assertEquals("30\n~31", text(screen, R.id.input_iv_status, R.id.input_atk));
		ViewGroup table = (ViewGroup) screen.findViewById(R.id.ivCheckTable);
		assertEquals(1, table.getChildCount());
		assertEquals("Lv.51", ((TextView) table.getChildAt(0).findViewById(R.id.lbl_count)).getText().toString());
	}

	@Test
	public void vitaminAndRareCandyThenSave() throws Exception {
		// At Lv.99 HP 208 fits IVs 30 and 31, and the other stats are chosen so that one rare
		// candy and one vitamin settle every IV.
		PokeRaboIvCheck screen = ready(99, 208, 144, 114, 134, 134, 213);
		assertEquals("30\n~31", text(screen, R.id.input_iv_status, R.id.input_hp));
		click(screen, R.id.btn_check_start);
		View popup = screen.ivCheckPopupWindow.getContentView();

		// Attack vitamin: 10 EVs more, one reachable value, so the row is added at once.
		click(popup, R.id.btn_doping_atk_check);
		assertEquals("10", text(popup, R.id.input_ev_status, R.id.input_atk));
		assertEquals("146", text(popup, R.id.input_now_status, R.id.input_atk));
		ViewGroup table = (ViewGroup) screen.findViewById(R.id.ivCheckTable);
		assertEquals(1, table.getChildCount());
		assertEquals("Lv.99", ((TextView) table.getChildAt(0).findViewById(R.id.lbl_count)).getText().toString());
		assertEquals(R.drawable.doping_atk,
				shadowOf(table.getChildAt(0).findViewById(R.id.img_item).getBackground()).getCreatedFromResId());

		// Rare candy: Lv.100, HP 210 or 211; step up to 211, OK: all IVs known, the result dialog.
		click(popup, R.id.btn_ame_check);
		click(popup.findViewById(R.id.btn_up_status), R.id.input_hp);
		click(popup, R.id.btn_check_ok);
		// The rare candy adds the second row; HP 211 at Lv.100 leaves IV 31 alone, and with every
		// IV known the result dialog opens.
		assertEquals(2, table.getChildCount());
		assertEquals("Lv.100", ((TextView) table.getChildAt(1).findViewById(R.id.lbl_count)).getText().toString());
		assertEquals(R.drawable.ame,
				shadowOf(table.getChildAt(1).findViewById(R.id.img_item).getBackground()).getCreatedFromResId());
		assertEquals("31", text(screen, R.id.input_iv_status, R.id.input_hp));
		assertEquals("70", text(screen, R.id.top_layout, R.id.wazaPower));

		// The latest AlertDialog is the result dialog opened by that OK, since no other dialog has
		// been shown in this test.
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(result.isShowing());
		View body = result.findViewById(R.id.iv_check_result_dialog_layout);
		assertEquals("31", text(body, R.id.input_iv_status, R.id.input_hp));
		// Saving closes the dialog and the check popup and empties the history table.
		click(body, R.id.btn_result_save);
		assertFalse(result.isShowing());
		assertFalse(screen.ivCheckPopupWindow.isShowing());
		assertEquals(0, table.getChildCount());

		List<Mypoke> saved = new MyPokeDAO(screen).selectList(new Mypoke(), null, false);
		// Exactly one row must come back, so the database must hold no Mypoke rows before this
		// test.
		assertEquals(1, saved.size());
		Mypoke mine = saved.get(0);
		assertEquals(Integer.valueOf(25), mine.getEntryNo());
		assertEquals(Integer.valueOf(100), mine.getLevel());
		assertEquals(Integer.valueOf(211), mine.getNowHp());
		assertEquals(Integer.valueOf(10), mine.getEvAtk());
		assertEquals(Integer.valueOf(31), mine.getIvHp());
		assertEquals(Integer.valueOf(31), mine.getIvSpd());
		// the row read back gives the same values as whole stat sets
		assertEquals(Integer.valueOf(31), mine.getIvs().getSpd());
		assertEquals(Integer.valueOf(10), mine.getEvs().getAtk());
		assertEquals(Integer.valueOf(211), mine.getNows().getHp());
	}

	@Test
	public void resetHistoryReturnOk() throws Exception {
		PokeRaboIvCheck screen = ready(50, 108, 75, 60, 70, 70, 110);

		// Back key on the check popup before any row: the screen can be used again.
		click(screen, R.id.btn_check_start);
		View popup = screen.ivCheckPopupWindow.getContentView();
		// Back is sent to the popup's content view, which closes it before any row exists and
		// turns the level and check start buttons back on.
		popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(screen.ivCheckPopupWindow.isShowing());
		assertTrue(screen.findViewById(R.id.btn_level).isEnabled());
		assertTrue(screen.findViewById(R.id.btn_check_start).isEnabled());

		click(screen, R.id.btn_check_start);
		popup = screen.ivCheckPopupWindow.getContentView();
		click(popup, R.id.btn_ame_check);
		// A rare candy with no stat tapped still adds a row when OK is pressed.
		click(popup, R.id.btn_check_ok);
		ViewGroup table = (ViewGroup) screen.findViewById(R.id.ivCheckTable);
		assertEquals(1, table.getChildCount());

		// History closes the popup, return reopens it.
		click(popup, R.id.btn_rireki);
		assertFalse(screen.ivCheckPopupWindow.isShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_return).getVisibility());
		click(screen, R.id.btn_return);
		assertTrue(screen.ivCheckPopupWindow.isShowing());

		// A row edited in between keeps its place: the next check after return adds a row.
		click(popup, R.id.btn_rireki);
		// Tapping a history row opens the final stat pad for it; OK there keeps the row where it
		// is, so the next rare candy adds a second row at Lv.52.
		table.getChildAt(0).performClick();
		click(screen.inputFinalStatusPopupWindow.getContentView(), R.id.input_ok);
		click(screen, R.id.btn_return);
		click(popup, R.id.btn_ame_check);
		click(popup, R.id.btn_check_ok);
		assertEquals(2, table.getChildCount());
		assertEquals("Lv.52", ((TextView) table.getChildAt(1).findViewById(R.id.lbl_count)).getText().toString());

		// Reset asks first; OK clears the table.
		click(popup, R.id.btn_reset);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		// The confirm dialog's OK is reached inside comfilm_dialog_layout; it clears the table,
		// closes the popup and brings back the start button and level entry.
		click(confirm.findViewById(R.id.comfilm_dialog_layout), R.id.btn_ok);
		assertEquals(0, table.getChildCount());
		assertFalse(screen.ivCheckPopupWindow.isShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_check_start).getVisibility());
		assertTrue(screen.findViewById(R.id.btn_level).isEnabled());

		// The screen's OK is the last child beside btn_check_start; it finishes the screen with
		// RESULT_OK.
		clickLastBeside(screen.findViewById(R.id.btn_check_start));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void searchHeaderAndMenu() throws Exception {
		PokeRaboIvCheck screen = open();
		((TextView) screen.findViewById(R.id.entry)).setText("133");
		// A header search by number picks that entry and clears the header field.
		click(screen, R.id.imageSearch);
		assertTrue(text(screen, R.id.top_layout, R.id.entryno).startsWith("No.133:"));
		assertEquals("", ((TextView) screen.findViewById(R.id.entry)).getText().toString());

		click(screen, R.id.btnMenu);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The menu opened from this screen hides its own IV check button.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_menu_iv_check).getVisibility());
	}
}
