/*
 * Walks the move, ability and egg-group screens the way a user reaches them: a header search, a
 * card's popup button, or a long press on the detail screen. All three screens share
 * AbstractPokeRabo's header, sort tabs and reverse button, so one set of helpers drives them. List
 * contents are turned into one string of entry numbers, so each ordering check compares a whole
 * list at once. The expected lists come from the seeded database, so they change if its rows do.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Tokusei;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.db.DBConnection;

/**
 * Move, ability and egg-group screens, reached from the launcher as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class PokeRaboListsTest {

	/**
	 * Runs the tasks queued on the main looper, so a list or screen changed by a click is up to
	 * date when it is read.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a word into the shared header and presses its search button. */
	private static void search(AbstractPokeRabo screen, String word) {
		((TextView) screen.findViewById(R.id.entry)).setText(word);
		// The search button reads the header field, so the text must be set before the click.
		screen.findViewById(R.id.imageSearch).performClick();
		idle();
	}

	private static String text(AbstractPokeRabo screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Reads back the resource id Robolectric records for the drawable, so it can be compared with
	 * an R.drawable id.
	 */
	private static int image(AbstractPokeRabo screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Entry numbers (with /subnumber for forms) of the rows of a Pokémon list. */
	private static String rows(AbstractPokeRabo screen, int listId) {
		// Reads the adapter, not the visible rows, so rows off screen are counted. A form adds its
		// subnumber, as 3/90 does, and base entries show only the number; List.toString gives the
		// form [1, 2, 7].
		ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Pokemon p = (Pokemon) adapter.getItem(i);
			out.add(p.getEntryNo() + (p.getEntrySubno() > 0 ? "/" + p.getEntrySubno() : ""));
		}
		return out.toString();
	}

	/** Clicks the tab titled so among the children of a tab row. */
	private static void tab(View row, String title) {
		ViewGroup tabs = (ViewGroup) row;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			// Matches the title exactly; no matching tab throws AssertionError with the title.
			if (title.equals(((TextView) tab.findViewById(R.id.TitleTextView)).getText().toString())) {
				tab.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** Taps the row of the move or ability of that name. */
	private static void tapRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// name gives the move name for a Waza and the spec for a Tokusei; other items give
			// null and never match, so the search ends in AssertionError.
			if (name.equals(name(list.getAdapter().getItem(i)))) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String name(Object item) {
		if (item instanceof Waza) return ((Waza) item).getWazaName();
		if (item instanceof Tokusei) return ((Tokusei) item).getSpec();
		return null;
	}

	/** Taps a row of a Pokémon list and returns the entry handed to the detail screen. */
	private static String openRow(AbstractPokeRabo screen, int listId, int position) {
		((ListView) screen.findViewById(listId)).performItemClick(null, position, position);
		// The row click starts the detail screen; its intent carries the chosen Pokemon under
		// selectPokemon, and only the entry number is returned, without any subnumber.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PokeRabo.class.getName(), next.getComponent().getClassName());
		return ((Pokemon) next.getSerializableExtra("selectPokemon")).getEntryNo().toString();
	}

	/** Opens the detail screen of an entry through the header search. */
	private static PokeRabo detail(PokeRaboTop top, String entryNo) {
		search(top, entryNo);
		return TestApp.next(top, PokeRabo.class);
	}

	@Test
	public void moveScreenShowsTheMoveAndWhoLearnsIt() throws Exception {
		PokeRaboTop top = TestApp.launch();
		search(top, "なきごえ");
		PokeRaboWaza waza = TestApp.next(top, PokeRaboWaza.class);

		assertEquals("【なきごえ】", text(waza, R.id.waza_name));
		assertEquals(R.drawable.type1, image(waza, R.id.wazaType));
		assertEquals(R.drawable.bunruih, image(waza, R.id.wazaBunrui));
		// Six fields are joined with slashes so one assertion covers them all.
		assertEquals("-/100/40/非接触/0/对手全体", text(waza, R.id.waza_power) + "/" + text(waza, R.id.waza_hit) + "/"
				+ text(waza, R.id.waza_pp) + "/" + text(waza, R.id.waza_direct) + "/" + text(waza, R.id.waza_priority)
				+ "/" + text(waza, R.id.waza_target));
		assertEquals("降低对手的攻击1级。", text(waza, R.id.comment));
		// first tab 方法; all six learn it by level
		assertEquals("[1, 2, 7, 25, 133, 656]", rows(waza, R.id.basePokeExlist));
		assertTrue(TestApp.texts(waza.findViewById(R.id.basePokeExlist)).contains("升级"));

		// The speed tab sorts the six rows to [7, 1, 133, 2, 656, 25]; btnDetailSearch then
		// reverses that order and its label shows the sort name and the arrow.
		tab(waza.findViewById(R.id.sortTabs), "速度");
		assertEquals("[7, 1, 133, 2, 656, 25]", rows(waza, R.id.basePokeExlist));
		waza.findViewById(R.id.btnDetailSearch).performClick();
		assertEquals("[25, 656, 2, 133, 1, 7]", rows(waza, R.id.basePokeExlist));
		assertEquals("速度顺▼", text(waza, R.id.btnDetailSearch));

		// Row 1 of the reversed list is 656, so the detail screen gets that entry.
		assertEquals("656", openRow(waza, R.id.basePokeExlist, 1));

		// a stat column sorts by itself, not by the chosen tab; the tab then sorts again
		waza.onClickHP(null);
		assertEquals("[2, 133, 1, 7, 656, 25]", rows(waza, R.id.basePokeExlist));
		assertEquals("ＨＰ顺▼", text(waza, R.id.btnDetailSearch));
		tab(waza.findViewById(R.id.sortTabs), "速度");
		assertEquals("[25, 656, 2, 133, 1, 7]", rows(waza, R.id.basePokeExlist));
	}

	@Test
	public void longMoveTextCollapsesAndOpens() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// the seed texts all fit in four lines, so this move gets a longer one
		DBConnection.getInstance(top).getWritableDatabase().execSQL("update waza set comment = ? where waza_no = ?",
				new Object[] {"用大浪攻击自己周围所有的宝可梦。\n双打对战时，同伴也会受到伤害。\n对手处于潜水状态时，威力会变为2倍。\n"
						+ "在野外使用时，\n可以骑在宝可梦身上渡过水面。", "057"});
		search(top, "なみのり");
		PokeRaboWaza waza = TestApp.next(top, PokeRaboWaza.class);
		idle();
		// The focus change is called by hand; the more button and the box height are checked only
		// after it.
		waza.onWindowFocusChanged(true);
		Button more = (Button) waza.findViewById(R.id.commentHeight);
		View box = waza.findViewById(R.id.scrollComment);
		assertEquals(View.VISIBLE, more.getVisibility());
		// Collapsed, the box is 100 high; the button sets it to WRAP_CONTENT and relabels itself
		// btn_close.
		assertEquals(100, box.getLayoutParams().height);

		more.performClick();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, box.getLayoutParams().height);
		assertEquals(waza.getString(R.string.btn_close), more.getText().toString());
	}

	@Test
	public void sameGroupButtonOfTheMoveCardListsOnlyThoseGroups() throws Exception {
		PokeRaboTop top = TestApp.launch();
		PokeRabo squirtle = detail(top, "7"); // 怪兽 / 水中１
		tapRow((ListView) squirtle.findViewById(R.id.baseWazalist), "なきごえ");
		// The card's group button opens the move screen narrowed to the egg groups of entry 7.
		squirtle.wazaPopupWindow.getContentView().findViewById(R.id.dialog_search_Group).performClick();
		idle();
		PokeRaboWaza waza = TestApp.next(squirtle, PokeRaboWaza.class);

		// 25 (陆上/妖精) and 133 (陆上) also learn it but are in neither group; 656 is in 水中１ only
		assertEquals("[1, 2, 7, 656]", rows(waza, R.id.basePokeExlist));
		assertTrue(text(waza, R.id.existsInfo).contains("怪兽 / 水中１"));
		tab(waza.findViewById(R.id.sortTabs), "名字");
		// The name tab reorders the same four rows to [656, 7, 2, 1].
		assertEquals("[656, 7, 2, 1]", rows(waza, R.id.basePokeExlist));
	}

	@Test
	public void abilityScreenFromTheAbilityCard() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// The ability button lists abilities; the all tab is clicked so the wanted row is in the
		// list before it is tapped.
		top.findViewById(R.id.btn_tokusei).performClick();
		tab(top.findViewById(R.id.searchTabs), "全部");
		tapRow((ListView) top.findViewById(R.id.baselist), "ようりょくそ");
		top.tokuseiPopupWindow.getContentView().findViewById(R.id.dialog_search).performClick();
		idle();
		PokeRaboTokusei tokusei = TestApp.next(top, PokeRaboTokusei.class);

		assertEquals("【ようりょくそ】", text(tokusei, R.id.spec));
		assertEquals("天气为晴朗时，速度提高。", text(tokusei, R.id.comment));
		// the PGL ability of 1, 2 and 3 (not of the mega form 3/90)
		assertEquals("[1, 2, 3]", rows(tokusei, R.id.basePokelist));
		tab(tokusei.findViewById(R.id.sortTabs), "ＨＰ");
		tokusei.findViewById(R.id.btnDetailSearch).performClick();
		// HP sort then reverse gives [3, 2, 1], so row 0 opens entry 3.
		assertEquals("[3, 2, 1]", rows(tokusei, R.id.basePokelist));
		assertEquals("3", openRow(tokusei, R.id.basePokelist, 0));
		// onClickName sorts by name and sets the label to name with an up arrow.
		tokusei.onClickName(null);
		assertEquals("[2, 1, 3]", rows(tokusei, R.id.basePokelist));
		assertEquals("名字顺▲", text(tokusei, R.id.btnDetailSearch));

		// the second ability of 133, through the header search on this screen
		search(tokusei, "てきおうりょく");
		assertEquals("【てきおうりょく】", text(tokusei, R.id.spec));
		assertEquals("[133]", rows(tokusei, R.id.basePokelist));

		// started with no ability, the screen takes the window focus
		Robolectric.buildActivity(PokeRaboTokusei.class).setup().windowFocusChanged(true);
	}

	@Test
	public void eggGroupScreenFromTheDetailScreen() throws Exception {
		PokeRaboTop top = TestApp.launch();
		PokeRabo pikachu = detail(top, "25"); // 陆上 / 妖精
		// A long press on the second group label opens the group screen for that group.
		pikachu.findViewById(R.id.group2).performLongClick();
		PokeRaboGroup group = TestApp.next(pikachu, PokeRaboGroup.class);

		assertEquals("【妖精】", text(group, R.id.group));
		assertEquals("[25]", rows(group, R.id.basePokelist)); // 妖精 as second group
		// The first group lists 25 and 133; the speed tab gives [133, 25] and the reverse button
		// gives [25, 133].
		pikachu.findViewById(R.id.group1).performLongClick();
		group = TestApp.next(pikachu, PokeRaboGroup.class);
		assertEquals("[25, 133]", rows(group, R.id.basePokelist));
		tab(group.findViewById(R.id.sortTabs), "速度");
		assertEquals("[133, 25]", rows(group, R.id.basePokelist));
		group.findViewById(R.id.btnDetailSearch).performClick();
		assertEquals("[25, 133]", rows(group, R.id.basePokelist));
		assertEquals("133", openRow(group, R.id.basePokelist, 1));
		// Each onClickHP call flips the HP order: [133, 25], then [25, 133], with an up arrow on
		// the label.
		group.onClickHP(null);
		assertEquals("[133, 25]", rows(group, R.id.basePokelist));
		group.onClickHP(null);
		assertEquals("[25, 133]", rows(group, R.id.basePokelist));
		assertEquals("ＨＰ顺▲", text(group, R.id.btnDetailSearch));
	}

	@Test
	public void searchAreaHeaderSearchAndVersionRedraw() throws Exception {
		PokeRaboTop top = TestApp.launch();
		search(top, "なきごえ");
		PokeRaboWaza waza = TestApp.next(top, PokeRaboWaza.class);

		// the open/close button hides and shows the sort area
		Button open = (Button) waza.findViewById(R.id.btnDetailOpen);
		// Each click toggles searchTabArea between GONE and VISIBLE and swaps the label between
		// btn_wide_close and btn_wide_open.
		open.performClick();
		assertEquals(View.GONE, waza.findViewById(R.id.searchTabArea).getVisibility());
		assertEquals(waza.getString(R.string.btn_wide_close), open.getText().toString());
		open.performClick();
		assertEquals(View.VISIBLE, waza.findViewById(R.id.searchTabArea).getVisibility());
		assertEquals(waza.getString(R.string.btn_wide_open), open.getText().toString());

		// a move typed into the header replaces the shown one on this screen
		search(waza, "いびき");
		assertEquals("【いびき】", text(waza, R.id.waza_name));
		assertEquals("[3, 25, 133, 479]", rows(waza, R.id.basePokeExlist));
		assertTrue(TestApp.texts(waza.findViewById(R.id.basePokeExlist)).contains("教授"));

		// a game-version change from the menu redraws the list
		ListAdapter before = ((ListView) waza.findViewById(R.id.basePokeExlist)).getAdapter();
		waza.findViewById(R.id.btnMenu).performClick();
		idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		// Picking btn_BW and closing the menu gives the list a new adapter, yet the move and its
		// rows stay the same.
		menu.findViewById(R.id.btn_BW).performClick();
		menu.findViewById(R.id.btn_close).performClick();
		idle();
		assertNotSame(before, ((ListView) waza.findViewById(R.id.basePokeExlist)).getAdapter());
		assertEquals("【いびき】", text(waza, R.id.waza_name));
		assertEquals("[3, 25, 133, 479]", rows(waza, R.id.basePokeExlist));
	}
}
