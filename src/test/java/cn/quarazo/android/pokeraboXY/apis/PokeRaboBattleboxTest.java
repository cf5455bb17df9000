/*
 * Robolectric tests that drive the battle box screens the way a user would: the box list, the
 * member edit screen with its popups, the IV check hand-off, voice search, and the tweet-to-member
 * conversion with its list row. Each test starts from TestApp.launch and writes boxes straight
 * through BattleboxDAO, so the screens read them back from the database. Clicks, popups and
 * dialogs post work to the main looper, so almost every action is followed by idle() before
 * anything is asserted. Activity results are never delivered by Robolectric on its own, so the
 * tests read them from the finished screen and pass them back with receiveResult.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.quarazo.android.common.util.UtilTwitter;
import cn.quarazo.android.pokeraboXY.bean.BattleboxEx;
import cn.quarazo.android.pokeraboXY.bean.BattleboxPokeEx;
import cn.quarazo.android.pokeraboXY.bean.MypokeEx;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.dao.BattleboxDAO;
import cn.quarazo.android.pokeraboXY.dao.ItemDAO;
import cn.quarazo.android.pokeraboXY.util.CalcUtil;

import twitter4j.Status;
import twitter4j.Twitter;

/**
 * The class holds no fields. Each test builds its own boxes after launching, so counts such as the
 * six boxes in the first test start from an empty store.
 */
@RunWith(RobolectricTestRunner.class)
public class PokeRaboBattleboxTest {

	private static void idle() {
		// Runs every task queued on the main looper, so posted UI work such as a dialog show, a
		// list refresh or a popup dismiss is finished before the next assertion. Without it, a
		// check can see the screen as it was before the click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Top screen → AbstractPokeRabo.dispBattleboxList → the box list. */
	private static PokeRaboBattleboxList openList(PokeRaboTop top) {
		top.dispBattleboxList();
		// dispBattleboxList starts the list from the top screen, and TestApp.next hands back that
		// started screen as a PokeRaboBattleboxList.
		return TestApp.next(top, PokeRaboBattleboxList.class);
	}

	/** A stored member as the edit screen makes one (level 50, IV 31, EV 0). */
	private static BattleboxPokeEx member(int entryNo, String waza1, Integer itemCd, int personalityCd) {
		// Only the first move and the item are set, so list rows in detail pattern 3 have a single
		// move to show. The IVs, EVs and current values are six-stat sets built by CalcUtil from
		// one value.
		BattleboxPokeEx poke = new BattleboxPokeEx();
		poke.setEntryNo(entryNo);
		poke.setEntrySubno(0);
		poke.setLevel(50);
		poke.setIvs(CalcUtil.createInitPokeStatus(31));
		poke.setEvs(CalcUtil.createInitPokeStatus(0));
		poke.setNows(CalcUtil.createInitPokeStatus(0));
		poke.setPersonalityCd(personalityCd);
		poke.setWazaNo1(waza1);
		poke.setItemCd(itemCd);
		return poke;
	}

	private static BattleboxEx box(PokeRaboTop top, String name, BattleboxPokeEx... members) {
		BattleboxEx box = new BattleboxEx();
		box.setBoxName(name);
		for (BattleboxPokeEx poke : members) {
			// boxSeqno is the member's position in the list before it is added, so members are
			// numbered 0, 1, 2 in the order they are passed.
			poke.setBoxSeqno(box.getBattleboxPokeList().size());
			box.getBattleboxPokeList().add(poke);
		}
		// Stores the box through the top screen's context, so a list opened afterwards loads these
		// rows.
		new BattleboxDAO(top).createEx(box);
		return box;
	}

	private static String text(View parent, int id) {
		// Throws a ClassCastException when the id is not a TextView and a NullPointerException
		// when the id is missing under parent.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// Searches under the screen's root layout, which all these screens share as
		// R.id.top_layout.
		return text(screen.findViewById(R.id.top_layout), id);
	}

	private static String text(Activity screen, int containerId, int id) {
		// Needed where one id repeats on a screen, such as R.id.item inside editPersonality,
		// editSpec and editItem; the container decides which one is read.
		return text(screen.findViewById(containerId), id);
	}

	/** Clicks the first row of the popup list that shows the given text. */
	private static void clickRow(ListView listView, String shown) {
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// Builds each row from the adapter, not from laid-out children, so rows scrolled out
			// of view are searched as well.
			View row = listView.getAdapter().getView(i, null, listView);
			if (TestApp.texts(row).contains(shown)) {
				// The position and the id are both the row index. idle lets the popup's selection
				// finish before returning.
				listView.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		// Reached only when no row shows the text, which fails the calling test.
		throw new AssertionError(shown + " not in list");
	}

	// The box list
	@Test
	public void listShowsBoxesCyclesDetailOpensAndDeletes() throws Exception {
		PokeRaboTop top = TestApp.launch();
		for (int i = 1; i <= 6; i++) {
			// Six identical boxes, each with three members in the order 25, 7, 1, so member 25 is
			// always index 0.
			box(top, "box" + i, member(25, "085", 236, 17), member(7, "057", null, 3), member(1, "022", 157, 8));
		}
		PokeRaboBattleboxList list = openList(top);
		ListView listView = (ListView) list.findViewById(R.id.battleboxlist);
		assertEquals(6, listView.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			BattleboxEx box = (BattleboxEx) listView.getAdapter().getItem(i);
			assertEquals(3, box.getBattleboxPokeList().size());
			assertEquals(Integer.valueOf(25), box.getBattleboxPokeList().get(0).getEntryNo());
		}

		// the detail button cycles 1 → 2 → 3 → 1, keeping the first shown row
		listView.setSelection(2);
		idle();
		int[] expected = {2, 3, 1};
		for (int ptn : expected) {
			list.findViewById(R.id.btnSearch).performClick();
			idle();
			assertEquals(Integer.valueOf(ptn), list.layoutPtn);
			assertEquals(2, listView.getFirstVisiblePosition());
			View row = listView.getAdapter().getView(0, null, listView);
			// Pattern 1 shows neither name. Pattern 2 adds the member names, including the third
			// member's. Pattern 3 also shows the first member's move by name.
			assertEquals(ptn >= 2, TestApp.texts(row).contains("フ○ギダネ"));
			assertEquals(ptn == 3, TestApp.texts(row).contains("10まんボルト"));
		}

		// add: an empty box; a row: that box
		list.findViewById(R.id.btnAdd).performClick();
		// The add button starts the edit screen with a new box under "selectBattlebox"; its null
		// box number is what marks it as not yet stored.
		BattleboxEx added = (BattleboxEx) shadowOf(list).getNextStartedActivity().getSerializableExtra("selectBattlebox");
		assertNull(added.getBoxNo());
		BattleboxEx third = (BattleboxEx) listView.getAdapter().getItem(2);
		// The view passed is child 0, but the position 2 decides which box opens, so the edit
		// intent must carry the third box.
		listView.performItemClick(listView.getChildAt(0), 2, 2);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(PokeRaboBattleboxEdit.class.getName(), open.getComponent().getClassName());
		assertEquals(third.getBoxNo(), ((BattleboxEx) open.getSerializableExtra("selectBattlebox")).getBoxNo());

		// delete asks first, then removes the box from the list and the database
		listView.getAdapter().getView(0, null, listView).findViewById(R.id.btn_del).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The name is read before confirming, because the dialog must show the box that is about
		// to go.
		String name = ((BattleboxEx) listView.getAdapter().getItem(0)).getBoxName();
		assertEquals(name, text(shadowOf(dialog).getView(), R.id.boxname));
		shadowOf(dialog).getView().findViewById(R.id.btn_ok).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(5, listView.getAdapter().getCount());
		// An empty BattleboxEx condition selects every stored box, so this also checks that the
		// row was removed from the database.
		assertEquals(5, new BattleboxDAO(top).selectList(new BattleboxEx(), null, false).size());
	}

	// A row view drawn again shows only its own box, in the current detail pattern
	@Test
	public void reusedListRowsShowTheirOwnBox() throws Exception {
		PokeRaboTop top = TestApp.launch();
		box(top, "box1", member(25, "085", 236, 17));
		ListView listView = (ListView) openList(top).findViewById(R.id.battleboxlist);
		BattleboxListAdapter adapter = (BattleboxListAdapter) listView.getAdapter();
		// The row is first drawn in the default pattern and then passed back as the recycled view,
		// so the adapter must redraw it in pattern 3 and not keep the old layout.
		View row = adapter.getView(0, null, listView);
		adapter.changedLayout(3);
		row = adapter.getView(0, row, listView);
		assertTrue(TestApp.texts(row).contains("10まんボルト"));

		// a box without a member list, and a null entry
		BattleboxEx none = new BattleboxEx();
		none.setBoxName("none");
		none.setBattleboxPokeList(null);
		// addItem places the box at position 0, as the next getView(0) shows.
		adapter.addItem(none);
		row = adapter.getView(0, row, listView);
		// With a null member list, only the box name and the delete label are drawn, and no member
		// row is left over from the earlier draw.
		assertEquals(Arrays.asList("none", top.getString(R.string.btn_del)), TestApp.texts(row));
		row.findViewById(R.id.btn_del).performClick();
		idle();
		// Delete still works on such a row, and the confirm dialog shows the name "none".
		assertEquals("none", text(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), R.id.boxname));
		adapter.addItem(null);
		// A null entry leaves only the delete label in the reused row.
		assertEquals(Arrays.asList(top.getString(R.string.btn_del)), TestApp.texts(adapter.getView(0, row, listView)));
	}

	// The box store; saving a box never stored as an update creates it with its members
	@Test
	public void updateOfANewBoxStoresIt() throws Exception {
		PokeRaboTop top = TestApp.launch();
		BattleboxEx box = new BattleboxEx();
		BattleboxPokeEx poke = member(7, "057", null, 3);
		// Set by hand because this box bypasses box(), which numbers the members.
		poke.setBoxSeqno(0);
		box.getBattleboxPokeList().add(poke);
		// The box has no box number, so updateEx must insert the box and its member rather than
		// update nothing.
		new BattleboxDAO(top).updateEx(box);
		List<BattleboxEx> stored = new BattleboxDAO(top).selectList(new BattleboxEx(), null, false);
		assertEquals(1, stored.size());
		assertEquals(Integer.valueOf(7), stored.get(0).getBattleboxPokeList().get(0).getEntryNo());
	}

	/** Types into the shown list popup's search field and taps its search button. */
	private static void search(AbstractPopupWindow popup, String value) {
		// The search field and its button are looked up inside the popup's own content view, not
		// on the screen.
		View view = popup.getContentView();
		((TextView) view.findViewById(R.id.entry)).setText(value);
		// For the entry popup, an exact number picks that entry and closes the popup, which choose
		// asserts.
		view.findViewById(R.id.imageSearch).performClick();
		idle();
	}

	/** Taps an empty member slot and picks the entry through the entry list popup. */
	private static void choose(PokeRaboBattleboxEdit edit, int iconId, String entryNo) {
		// Tapping an empty slot opens the entry list popup. A filled slot only switches the edit
		// area to that member, as later tests show.
		edit.findViewById(iconId).performClick();
		idle();
		assertTrue(edit.pokeListPopupWindow.isShowing());
		search(edit.pokeListPopupWindow, entryNo);
		assertFalse(edit.pokeListPopupWindow.isShowing());
	}

	/** Taps a move row and picks the move through the move list popup. */
	private static void move(PokeRaboBattleboxEdit edit, int rowId, String name) {
		edit.findViewById(rowId).performClick();
		idle();
		// Unlike choose, this does not check that the popup closed; the move row's text is checked
		// by the callers.
		search(edit.pokewazaListPopupWindow, name);
	}

	private static View button(View view, String label) {
		// Buttons are TextViews, so matching on the shown label finds them without knowing their
		// ids.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// A depth-first search that returns the first match in child order, or null when nothing
		// matches, which makes a caller's performClick throw.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = button(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// Edit a member through the popups, the stats follow
	@Test
	public void editFillsSlotAndSetsLevelNatureMoveAbilityItem() throws Exception {
		PokeRaboBattleboxList list = openList(TestApp.launch());
		list.findViewById(R.id.btnAdd).performClick();
		PokeRaboBattleboxEdit edit = TestApp.next(list, PokeRaboBattleboxEdit.class);
		View hp = edit.findViewById(R.id.battle_status_hp);
		View spd = edit.findViewById(R.id.battle_status_spd);

		// Picks into the second slot of an empty box; the header then shows the entry number
		// padded to three digits.
		choose(edit, R.id.icon2, "25");
		assertEquals("No.025:ピ○チュウ", text(edit, R.id.entryno));
		assertEquals("Lv.50", text(edit, R.id.editLevel));
		assertEquals("31", text(hp, R.id.iv_status));
		assertEquals("0", text(hp, R.id.ev_status));
		// Final stats are right-aligned to four characters, hence the leading space here and two
		// spaces in " 54" later.
		assertEquals(" 110", text(hp, R.id.final_status));

		edit.findViewById(R.id.editLevel).performClick();
		View level = edit.inputLevelPopupWindow.getContentView();
		// The sixth preset button followed by OK sets the level to 100, and the final HP is
		// recalculated at once.
		level.findViewById(R.id.input_sub6).performClick();
		level.findViewById(R.id.input_ok).performClick();
		idle();
		assertEquals("Lv.100", text(edit, R.id.editLevel));
		assertEquals(" 211", text(hp, R.id.final_status));

		edit.findViewById(R.id.editPersonality).findViewById(R.id.btnEditItem).performClick();
		View nature = edit.inputPersonalPopupWindow.getContentView();
		// Raising speed first narrows the nature list; picking 急躁 then lifts the final speed to
		// 237 at level 100.
		nature.findViewById(R.id.btn_spd_plus).performClick();
		clickRow((ListView) nature.findViewById(R.id.baselist), "急躁");
		assertEquals("急躁", text(edit, R.id.editPersonality, R.id.item));
		assertEquals(" 237", text(spd, R.id.final_status));

		move(edit, R.id.editWaza3, "10まんボルト");
		assertEquals("10まんボルト", text(edit, R.id.editWaza3, R.id.wazaName));
		// a long press on a listed move shows its card and is consumed, so no tap sets the move
		edit.findViewById(R.id.editWaza4).performClick();
		idle();
		View moves = edit.pokewazaListPopupWindow.getContentView();
		((ViewGroup) moves.findViewById(R.id.searchTabs)).getChildAt(5).performClick(); // learnt by level
		idle();
		ListView movesList = (ListView) moves.findViewById(R.id.baselist);
		// The long-press listener returns true, so the press is consumed and no item click follows
		// that would set a move in the fourth row.
		assertTrue(movesList.getOnItemLongClickListener().onItemLongClick(movesList, null, 0, 0));
		assertTrue(edit.wazaPopupWindow.isShowing());
		edit.wazaPopupWindow.dismiss();
		edit.pokewazaListPopupWindow.dismiss();
		// A long press on a move row already set shows the same move card.
		edit.findViewById(R.id.editWaza3).performLongClick();
		assertTrue(edit.wazaPopupWindow.isShowing());
		edit.wazaPopupWindow.dismiss();

		View spec = edit.findViewById(R.id.editSpec).findViewById(R.id.btnEditItem);
		spec.performClick();
		// Taps the ability row for row_specPgl, which sets ひらいしん.
		edit.inputTokuseiPopupWindow.getContentView().findViewById(R.id.row_specPgl).performClick();
		idle();
		assertEquals("ひらいしん", text(edit, R.id.editSpec, R.id.item));
		spec.performLongClick();
		assertTrue(edit.tokuseiPopupWindow.isShowing());
		edit.tokuseiPopupWindow.dismiss();

		View item = edit.findViewById(R.id.editItem).findViewById(R.id.btnEditItem);
		item.performClick();
		View items = edit.itemListPopupWindow.getContentView();
		((ViewGroup) items.findViewById(R.id.searchTabs)).getChildAt(0).performClick();
		clickRow((ListView) items.findViewById(R.id.baselist), "でんきだま");
		assertEquals("でんきだま", text(edit, R.id.editItem, R.id.item));
		// A long press on the item button shows the item card instead of opening the list.
		item.performLongClick();
		assertTrue(edit.itemPopupWindow.isShowing());
	}

	// Save a box of two members, the list shows it, reopening keeps moves, item, nature, IVs
	@Test
	public void saveCreatesBoxAndReloadKeepsMembers() throws Exception {
		PokeRaboBattleboxList list = openList(TestApp.launch());
		list.findViewById(R.id.btnAdd).performClick();
		PokeRaboBattleboxEdit edit = TestApp.next(list, PokeRaboBattleboxEdit.class);
		// Nature and item calls apply to the member chosen last, so each setter pair follows its
		// own choose.
		choose(edit, R.id.icon1, "25");
		move(edit, R.id.editWaza1, "10まんボルト");
		move(edit, R.id.editWaza2, "でんこうせっか");
		edit.setPersonalityCd(17);
		edit.setItemInfo(new ItemDAO(edit).select(236));
		choose(edit, R.id.icon2, "7");
		move(edit, R.id.editWaza1, "なみのり");
		edit.setPersonalityCd(3);
		edit.setItemInfo(new ItemDAO(edit).select(243));

		edit.findViewById(R.id.btn_save).performClick();
		idle();
		View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// A new box is offered the default name チーム1; the name and comment typed here are what
		// gets stored.
		assertEquals("チーム1", text(dialog, R.id.boxname));
		((TextView) dialog.findViewById(R.id.boxname)).setText("雨パ");
		((TextView) dialog.findViewById(R.id.comment)).setText("先発");
		dialog.findViewById(R.id.btn_save).performClick();
		idle();
		// Saving from the dialog finishes the edit screen with a result.
		assertTrue(edit.isFinishing());
		// The result is handed to the list by hand; the list refreshes from it and then shows the
		// saved box.
		shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		idle();

		ListView listView = (ListView) list.findViewById(R.id.battleboxlist);
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("雨パ", text(listView.getAdapter().getView(0, null, listView), R.id.boxname));

		listView.performItemClick(listView.getChildAt(0), 0, 0);
		PokeRaboBattleboxEdit again = TestApp.next(list, PokeRaboBattleboxEdit.class);
		assertEquals("雨パ", text(again, R.id.boxname));
		assertEquals("先発", text(again, R.id.comment));
		assertEquals("No.025:ピ○チュウ", text(again, R.id.entryno));
		assertEquals("10まんボルト", text(again, R.id.editWaza1, R.id.wazaName));
		assertEquals("でんこうせっか", text(again, R.id.editWaza2, R.id.wazaName));
		assertEquals("急躁", text(again, R.id.editPersonality, R.id.item));
		assertEquals("でんきだま", text(again, R.id.editItem, R.id.item));
		assertEquals("31", text(again.findViewById(R.id.battle_status_spd), R.id.iv_status));
		// Member 1 was saved with nature 17, shown as 急躁, and its level 50 speed comes back as
		// 121.
		assertEquals(" 121", text(again.findViewById(R.id.battle_status_spd), R.id.final_status));
		again.findViewById(R.id.icon2).performClick();
		// Tapping the filled second slot switches the edit area to that member without any popup.
		assertEquals("No.007:ゼ○ガメ", text(again, R.id.entryno));
		assertEquals("なみのり", text(again, R.id.editWaza1, R.id.wazaName));
		// An unset move shows an empty name rather than text left from the first member.
		assertEquals("", text(again, R.id.editWaza2, R.id.wazaName));
		assertEquals("勇敢", text(again, R.id.editPersonality, R.id.item));
		assertEquals("しんぴのしずく", text(again, R.id.editItem, R.id.item));

		// exit leaves without a result
		button(again.findViewById(R.id.top_layout), again.getString(R.string.btn_close)).performClick();
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}

	/** Saves the box under its given name, hands the result to the list and opens the box again from it. */
	private static PokeRaboBattleboxEdit saveAndReopen(PokeRaboBattleboxList list, PokeRaboBattleboxEdit edit) {
		edit.findViewById(R.id.btn_save).performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.btn_save).performClick();
		idle();
		shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		idle();
		ListView listView = (ListView) list.findViewById(R.id.battleboxlist);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		return TestApp.next(list, PokeRaboBattleboxEdit.class);
	}

	// The IV check screen gets the member and hands back the IVs it settled, kept with the box
	@Test
	public void ivCheckOpensWithMemberAndReturnsItsIvs() throws Exception {
		PokeRaboTop top = TestApp.launch();
		BattleboxPokeEx pikachu = member(25, "085", 236, 8);
		// Zero IVs, so IVs of 31 after the check can only come from the check screen's result.
		pikachu.setIvs(CalcUtil.createInitPokeStatus(0));
		box(top, "box", pikachu);
		PokeRaboBattleboxList list = openList(top);
		ListView listView = (ListView) list.findViewById(R.id.battleboxlist);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		PokeRaboBattleboxEdit edit = TestApp.next(list, PokeRaboBattleboxEdit.class);

		button(edit.findViewById(R.id.top_layout), edit.getString(R.string.ic_menu_iv_check_title)).performClick();
		Intent sent = shadowOf(edit).getNextStartedActivity();
		// The check screen is built from the intent the edit screen sent, so it gets exactly the
		// member that was handed over.
		PokeRaboIvCheck ivCheck = Robolectric.buildActivity(PokeRaboIvCheck.class, sent).setup().get();
		assertEquals(Integer.valueOf(25), ivCheck.selectPokeBattleInfo.getPokemon().getEntryNo());
		PokeRaboIvCheckTest.level(ivCheck, 50);
		PokeRaboIvCheckTest.enter(ivCheck, R.id.input_ev_status, 4, 0, 0, 252, 0, 252);
		PokeRaboIvCheckTest.enter(ivCheck, R.id.input_base_status, 111, 63, 52, 112, 60, 139);
		PokeRaboIvCheckTest.clickLastBeside(ivCheck.findViewById(R.id.btn_check_start));
		// The check screen's result is delivered to the edit screen by hand, as Robolectric does
		// not route it.
		shadowOf(edit).receiveResult(sent, Activity.RESULT_OK, shadowOf(ivCheck).getResultIntent());
		idle();

		// Columns run HP, attack, defence, special attack, special defence, speed, so only HP and
		// special attack came back as 31.
		assertEquals(Arrays.asList("31", "0", "0", "31", "0", "0"), column(edit, R.id.iv_status));
		assertEquals(Arrays.asList(" 110", "  54", "  45", "  77", "  55", "  95"), column(edit, R.id.final_status));
		// Moves are untouched by the IV result.
		assertEquals("10まんボルト", text(edit, R.id.editWaza1, R.id.wazaName));
		PokeRaboBattleboxEdit again = saveAndReopen(list, edit);
		assertEquals(Arrays.asList("31", "0", "0", "31", "0", "0"), column(again, R.id.iv_status));
	}

	// The stat table opens the EV popup; its EVs show at once, are saved with the box and come back
	@Test
	public void statTableSetsEvsThatAreSavedWithTheBox() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// Entry 479 with subno 1 is shown as the ヒート form, at level 75.
		BattleboxPokeEx rotom = member(479, "315", null, 8);
		rotom.setEntrySubno(1);
		rotom.setLevel(75);
		box(top, "box", rotom);
		PokeRaboBattleboxList list = openList(top);
		ListView listView = (ListView) list.findViewById(R.id.battleboxlist);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		PokeRaboBattleboxEdit edit = TestApp.next(list, PokeRaboBattleboxEdit.class);
		View table = (View) edit.findViewById(R.id.battle_status_hp).getParent();

		// Opening and closing the entry popup on the empty second slot leaves no member selected.
		edit.findViewById(R.id.icon2).performClick();
		idle();
		edit.pokeListPopupWindow.dismiss();
		table.performClick();
		// With no member selected, a tap on the stat table only shows a toast and never creates
		// the EV popup, which stays null.
		assertEquals(edit.getString(R.string.msg_not_selected_pokemon), ShadowToast.getTextOfLatestToast());
		assertNull(edit.inputStatusBasePopupWindow);

		// Selects the stored member again, so the table now opens the EV popup.
		edit.findViewById(R.id.icon1).performClick();
		assertEquals("No.479:ロ○ム(ヒート)", text(edit, R.id.entryno));
		table.performClick();
		idle();
		View evs = edit.inputStatusBasePopupWindow.getContentView();
		// Special attack gets 252 from the direct button. Speed is typed as 100 on the number pad
		// the popup opens.
		evs.findViewById(R.id.input_status_tat).findViewById(R.id.input_direct_252).performClick();
		evs.findViewById(R.id.input_status_spd).findViewById(R.id.input_status).performClick();
		idle();
		View pad = PokeRaboBattleCalcTest.padOf(edit.inputStatusBasePopupWindow).getContentView();
		for (int id : new int[] {R.id.input_1, R.id.input_0, R.id.input_0, R.id.input_ok}) {
			pad.findViewById(id).performClick();
		}
		// The HP remainder button fills what is left of 510: 510 - 252 - 100 = 158.
		evs.findViewById(R.id.input_status_hp).findViewById(R.id.input_zan).performClick();
		idle();
		// The EVs show in the edit screen at once, before saving, and the final stats are
		// recalculated from them.
		assertEquals(Arrays.asList("158", "0", "0", "252", "0", "100"), column(edit, R.id.ev_status));
		assertEquals(Arrays.asList(" 212", " 112", " 188", " 256", " 188", " 176"), column(edit, R.id.final_status));

		PokeRaboBattleboxEdit again = saveAndReopen(list, edit);
		assertEquals(Arrays.asList("158", "0", "0", "252", "0", "100"), column(again, R.id.ev_status));
		assertEquals(Arrays.asList(" 212", " 112", " 188", " 256", " 188", " 176"), column(again, R.id.final_status));
	}

	private static List<String> column(Activity screen, int id) {
		// Reads the stat rows under the screen's root layout.
		return column(screen.findViewById(R.id.top_layout), id);
	}

	/** One column (e.g. the IVs) of the six stat rows, on the edit screen or a calculator side. */
	static List<String> column(View parent, int id) {
		List<String> column = new ArrayList<String>();
		// The fixed row order that every column list in these tests follows.
		for (int row : new int[] {R.id.battle_status_hp, R.id.battle_status_atk, R.id.battle_status_def,
				R.id.battle_status_tat, R.id.battle_status_tdf, R.id.battle_status_spd}) {
			column.add(text(parent.findViewById(row), id));
		}
		return column;
	}

	/** Taps the header microphone and answers the speech request with these phrases. */
	private static void speak(AbstractPokeRabo screen, String... phrases) {
		// The mike starts a speech recognizer intent. The test checks that action and answers with
		// its own phrases as EXTRA_RESULTS.
		screen.findViewById(R.id.mike).performClick();
		Intent speech = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
		shadowOf(screen).receiveResult(speech, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(phrases))));
		idle();
	}

	// Voice search on the box list opens the detail; in the edit screen's entry popup it fills the slot
	@Test
	public void voiceSearchOnListAndEditScreens() throws Exception {
		PokeRaboBattleboxList list = openList(TestApp.launch());
		// On the box list, a recognised name opens the entry's detail screen instead of a box.
		speak(list, "ピカチュウ");
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(PokeRabo.class.getName(), detail.getComponent().getClassName());
		assertEquals(Integer.valueOf(25), ((Pokemon) detail.getSerializableExtra("selectPokemon")).getEntryNo());

		list.findViewById(R.id.btnAdd).performClick();
		PokeRaboBattleboxEdit edit = TestApp.next(list, PokeRaboBattleboxEdit.class);
		edit.findViewById(R.id.icon1).performClick();
		idle();
		// An unmatched phrase shows the not-found message followed by the phrase and a newline,
		// and the entry popup stays open.
		speak(edit, "ＡＢＣ");
		assertEquals(edit.getString(R.string.msg_not_found_speach) + "ＡＢＣ\n", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.pokeListPopupWindow.isShowing());
		speak(edit, "ケロマツ");
		assertFalse(edit.pokeListPopupWindow.isShowing());
		assertEquals("No.656:ケ○マツ", text(edit, R.id.entryno));
		// The match also goes into the box itself: the first member's entry number is 656.
		assertEquals(Integer.valueOf(656), edit.selectBattlebox.getBattleboxPokeList().get(0).getEntryNo());
	}

	// The Twitter screen opens with its layout
	@Test
	public void twitterScreenOpens() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// Starts the Twitter screen from the top screen. The check only covers its layout, with no
		// network calls.
		top.dispPokeRaboTitter();
		MainTwitter twitter = TestApp.next(top, MainTwitter.class);
		assertNotNull(twitter.findViewById(R.id.top_layout));
		assertNotNull(twitter.findViewById(R.id.entry));
	}

	/** A stand-in for twitter4j interfaces: answers the named methods, null/0/false for the rest. */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, final List<String> calls, final Object... answers) {
		// Every call is recorded as the method name, plus ":" and the first argument when there
		// are arguments. This lets a test check, for example, destroyStatus:42.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
			public Object invoke(Object self, Method method, Object[] args) {
				calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
				// answers alternates method name and return value, and the first name that matches
				// wins.
				for (int i = 0; i < answers.length; i += 2) {
					if (method.getName().equals(answers[i])) {
						return answers[i + 1];
					}
				}
				Class<?> r = method.getReturnType();
				// Unanswered calls get false, 0 or 0L for those primitive types and null
				// otherwise. Any other primitive return type would fail on unboxing null.
				return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
			}
		});
	}

	// A tweet's fixed-width text becomes a MypokeEx, which PokeDitailListAdapter draws
	@Test
	public void tweetConvertsAndRowDrawsAndRetweetToggles() throws Exception {
		List<String> calls = new ArrayList<String>();
		// getText is fixed-width text; the assertions read entry 479, subno 1, first move 315 and
		// fourth move 173 from it.
		Status status = proxy(Status.class, calls, "getText", "4791315085086173", "getId", 42L,
				"isRetweeted", true, "getRetweetCount", 3);
		MypokeEx poke = UtilTwitter.convPokeInfo(status);
		assertEquals(Integer.valueOf(479), poke.getEntryNo());
		assertEquals(Integer.valueOf(1), poke.getEntrySubno());
		assertEquals("315", poke.getWazaNo1());
		assertEquals("173", poke.getWazaNo4());
		// The tweet id, retweet flag and count are copied from the status, with the int 3 kept as
		// the long 3.
		assertEquals(42L, poke.getTweetStatusId());
		assertTrue(poke.isRetweeted());
		assertEquals(3L, poke.getRetweetCount());

		// Names, types, moves and nature are not in the tweet, so they are filled in here for the
		// row to draw.
		poke.setEntryName("ロトム");
		poke.setEntrySubname("(ヒート)");
		poke.setType1("电");
		poke.setType2("炎");
		Waza waza = new Waza();
		waza.setWazaName("オーバーヒート");
		waza.setType("炎");
		waza.setBunrui("特殊");
		poke.setWaza1(waza);
		poke.setPersonalityCd(8);
		poke.setSpec("ふゆう");
		poke.setItemCd(234);
		// A Twitter proxy with no answers records the calls the row's buttons make.
		Twitter twitter = proxy(Twitter.class, calls);
		List<MypokeEx> rows = new ArrayList<MypokeEx>();
		rows.add(poke);
		PokeDitailListAdapter adapter = new PokeDitailListAdapter(RuntimeEnvironment.getApplication(), rows, twitter);
		View row = adapter.getView(0, null, null);
		List<String> shown = TestApp.texts(row);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
				"No.479:ロトム(ヒート)", "オーバーヒート", "内敛", "ふゆう", "234", "3")));

		row.findViewById(R.id.btnRetweet).performClick();
		// The status was already retweeted, so the button undoes it through destroyStatus with its
		// id. It then clears the flag and lowers the count from 3 to 2.
		assertTrue(calls.contains("destroyStatus:42"));
		assertFalse(poke.isRetweeted());
		assertEquals(2L, poke.getRetweetCount());

		// a row without moves, drawn into that view, shows none of them
		MypokeEx noMoves = new MypokeEx();
		noMoves.setEntryNo(25);
		noMoves.setEntrySubno(0);
		rows.add(noMoves);
		adapter = new PokeDitailListAdapter(RuntimeEnvironment.getApplication(), rows, twitter);
		// Drawing the second row into the first row's view must clear the move it showed before.
		assertFalse(TestApp.texts(adapter.getView(1, row, null)).contains("オーバーヒート"));
	}
}
