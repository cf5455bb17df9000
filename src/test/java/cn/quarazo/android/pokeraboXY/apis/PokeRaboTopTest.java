/*
 * These tests check the top screen's four lists of entries, moves, abilities and EV yields, run
 * from the launcher on the shipped data. launch starts the app, closes every dialog shown at start
 * and idles, so each test begins on the bare top screen. tab finds a tab in a given row by its
 * TitleTextView text and clicks it; if the title is missing it fails and lists the titles that are
 * present. The list helpers read the adapter rather than visible children, so rows scrolled off
 * screen still count.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Tokusei;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The top screen's four lists, run from the launcher on the shipped data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class PokeRaboTopTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the tab of the given row whose title (shown or hidden behind an icon) is text. */
	static void tab(AbstractPokeRabo screen, int row, String text) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(row);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			// The title text is read even when the tab shows an icon, so icon tabs can be found by
			// name as well.
			if (text.equals(((TextView) tab.findViewById(R.id.TitleTextView)).getText().toString())) {
				tab.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no tab " + text + " in " + titles(screen, row));
	}

	static List<String> titles(AbstractPokeRabo screen, int row) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(row);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			out.add(((TextView) tabs.getChildAt(i).findViewById(R.id.TitleTextView)).getText().toString());
		}
		return out;
	}

	static ListView list(AbstractPokeRabo screen) {
		return (ListView) screen.findViewById(R.id.baselist);
	}

	/** Entry numbers of the listed Pokémon, "no/subno" for a form. */
	static List<String> entries(AbstractPokeRabo screen) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list(screen).getAdapter().getCount(); i++) {
			Pokemon p = (Pokemon) list(screen).getAdapter().getItem(i);
			// Base forms print as the bare number and other forms as no/subno, as in 3/90.
			out.add(p.getEntrySubno() > 0 ? p.getEntryNo() + "/" + p.getEntrySubno() : "" + p.getEntryNo());
		}
		return out;
	}

	static List<String> names(AbstractPokeRabo screen) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list(screen).getAdapter().getCount(); i++) {
			Object item = list(screen).getAdapter().getItem(i);
			// Any item that is not a Waza is cast to Tokusei, so names works only on move and
			// ability lists.
			out.add(item instanceof Waza ? ((Waza) item).getWazaName() : ((Tokusei) item).getSpec());
		}
		return out;
	}

	static void tapRow(AbstractPokeRabo screen, int position) {
		list(screen).performItemClick(null, position, position);
		idle();
	}

	static PokeRaboTop launch() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// Every shown dialog, including the about box, is dismissed so its window does not stay on
		// top of the lists.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			shown.dismiss();
		}
		idle();
		return top;
	}

	@Test
	public void aboutBoxIsADontShowAgainBox() throws Exception {
		// TestApp.launch is called directly here so the about box is still open.
		PokeRaboTop top = TestApp.launch();
		AlertDialog about = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// The about box is the showing dialog that contains chk_no_disp; if several match, the
			// last one wins.
			if (shown.isShowing() && shown.findViewById(R.id.chk_no_disp) != null) {
				about = (AlertDialog) shown;
			}
		}
		assertEquals(top.getString(R.string.appName), shadowOf(about).getTitle().toString());
		CheckBox box = (CheckBox) about.findViewById(R.id.chk_no_disp);
		assertFalse(box.isChecked());
		box.setChecked(true);
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Ticking the box and confirming stores the setting, so isAboutDisp then returns false.
		assertFalse(CmnUtil.isAboutDisp(top));

		// Second launch: the database is there, and the About dialog stays away.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(PokeRaboTop.class, top.getIntent()).setup();
		idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void pokedexTabRowsSortsAndOpensEntry() throws Exception {
		PokeRaboTop top = launch();
		assertEquals(Arrays.asList("名字搜索", "属性搜索", "蛋群搜索", "地方搜索"), titles(top, R.id.searchTabs2));
		assertEquals(11, titles(top, R.id.searchTabs).size());
		tab(top, R.id.searchTabs, "全部");
		assertEquals(10, entries(top).size());

		// Each second-row tab rebuilds the first row and clears the list.
		tab(top, R.id.searchTabs2, "属性搜索");
		// The type row has 19 tabs. Switching any second-row tab empties the list until a
		// first-row tab is chosen.
		assertEquals(19, titles(top, R.id.searchTabs).size());
		assertEquals(0, list(top).getAdapter().getCount());
		tab(top, R.id.searchTabs2, "蛋群搜索");
		assertEquals(Arrays.asList(CmnUtil.GROUP_KEYNAME), titles(top, R.id.searchTabs));
		tab(top, R.id.searchTabs2, "地方搜索");
		assertEquals("全国", titles(top, R.id.searchTabs).get(0));
		assertEquals(10, titles(top, R.id.searchTabs).size());

		// Sort tab and direction button (the name sort is preselected, ascending).
		Button order = (Button) top.findViewById(R.id.btnDetailSearch);
		assertEquals("名字顺▲", order.getText().toString());
		tab(top, R.id.searchTabs, "全国");
		tab(top, R.id.sortTabs, "速度");
		// Ascending speed puts 7, 1 and 133 first. After the direction button is toggled, 479, 25
		// and 479/1 lead and 7 ends the ten rows at index 9.
		assertEquals(Arrays.asList("7", "1", "133"), entries(top).subList(0, 3));
		assertEquals("速度顺▲", order.getText().toString());
		order.performClick();
		assertEquals("速度顺▼", order.getText().toString());
		assertEquals(Arrays.asList("479", "25", "479/1"), entries(top).subList(0, 3));
		assertEquals("7", entries(top).get(9));

		// Open/close hides and shows the search area.
		Button open = (Button) top.findViewById(R.id.btnDetailOpen);
		open.performClick();
		assertEquals(View.GONE, top.findViewById(R.id.searchTabArea).getVisibility());
		assertEquals(top.getString(R.string.btn_wide_close), open.getText().toString());
		open.performClick();
		assertEquals(View.VISIBLE, top.findViewById(R.id.searchTabArea).getVisibility());

		// After the descending speed sort, row 0 is 479, which must arrive as the selectPokemon
		// extra.
		tapRow(top, 0);
		Intent next = shadowOf(top).getNextStartedActivity();
		assertEquals(PokeRabo.class.getName(), next.getComponent().getClassName());
		assertEquals(Integer.valueOf(479), ((Pokemon) next.getSerializableExtra("selectPokemon")).getEntryNo());
	}

	/** Kana, type, egg group and region filters. */
	@Test
	public void kanaTypeGroupAndRegionFilters() throws Exception {
		PokeRaboTop top = launch();
		// The NO sort is chosen first so the filtered results read in number order.
		tab(top, R.id.sortTabs, "NO");
		tab(top, R.id.searchTabs, "は");
		assertEquals(Arrays.asList("1", "2", "3", "3/90", "25"), entries(top));

		// A type matches either slot (ヒートロトム is 电/炎, the フシギダネ line 草/毒).
		tab(top, R.id.searchTabs2, "属性搜索");
		tab(top, R.id.searchTabs, "炎");
		// Only 479/1 has 炎, in its second type slot, so a type filter must look at both slots.
		assertEquals(Arrays.asList("479/1"), entries(top));
		tab(top, R.id.searchTabs, "毒");
		assertEquals(Arrays.asList("1", "2", "3", "3/90"), entries(top));

		// An egg group matches either slot (妖精 is ピカチュウ's second group).
		tab(top, R.id.searchTabs2, "蛋群搜索");
		tab(top, R.id.searchTabs, "妖精");
		assertEquals(Arrays.asList("25"), entries(top));
		tab(top, R.id.searchTabs, "水中１");
		assertEquals(Arrays.asList("7", "656"), entries(top));

		// A region lists only its entries; NO sorts by the regional number there.
		tab(top, R.id.searchTabs2, "地方搜索");
		tab(top, R.id.searchTabs, "神奥");
		// In a region, NO sorts by regional number, so 133 comes after 479/1 even though its
		// national number is smaller.
		assertEquals(Arrays.asList("25", "479", "479/1", "133"), entries(top));
	}

	@Test
	public void movesTabCardAndSearch() throws Exception {
		PokeRaboTop top = launch();
		top.findViewById(R.id.btn_waza).performClick();
		assertEquals(Arrays.asList("名字搜索", "属性搜索"), titles(top, R.id.searchTabs2));
		tab(top, R.id.searchTabs, "な");
		assertEquals(Arrays.asList("なきごえ", "なみのり", "のろい"), names(top));
		tab(top, R.id.searchTabs2, "属性搜索");
		tab(top, R.id.searchTabs, "电");
		assertEquals(Arrays.asList("10まんボルト", "でんきショック", "でんじは"), names(top));

		// Row 2 of the 电 list is でんじは. Its card then shows the name, number 73, power "-",
		// accuracy 100 and PP 20.
		tapRow(top, 2);
		View card = top.wazaPopupWindow.getContentView();
		assertTrue(top.wazaPopupWindow.isShowing());
		assertEquals(Arrays.asList("【でんじは】", "No.73", top.getString(R.string.waza_power), "-",
				top.getString(R.string.waza_hit), "100", top.getString(R.string.waza_pp), "20"),
				TestApp.texts(card).subList(0, 8));
		// Constant states are compared because a fresh getDrawable returns a different object from
		// the one the card shows.
		assertEquals(top.getResources().getDrawable(R.drawable.type5).getConstantState(),
				((ImageView) card.findViewById(R.id.dialog_wazaType)).getDrawable().getConstantState());
		card.findViewById(R.id.dialog_search).performClick();
		idle();
		assertFalse(top.wazaPopupWindow.isShowing());
		Intent next = shadowOf(top).getNextStartedActivity();
		assertEquals(PokeRaboWaza.class.getName(), next.getComponent().getClassName());
		assertEquals("でんじは", ((Waza) next.getSerializableExtra("selectWaza")).getWazaName());
	}

	@Test
	public void abilitiesTabCardAndSearch() throws Exception {
		PokeRaboTop top = launch();
		top.findViewById(R.id.btn_tokusei).performClick();
		assertEquals(Arrays.asList("名字搜索"), titles(top, R.id.searchTabs2));
		tab(top, R.id.searchTabs, "か");
		assertEquals(Arrays.asList("きけんよち", "げきりゅう"), names(top));

		tapRow(top, 1);
		View card = top.tokuseiPopupWindow.getContentView();
		assertEquals("【げきりゅう】", ((TextView) card.findViewById(R.id.dialog_spec)).getText().toString());
		assertTrue(((TextView) card.findViewById(R.id.dialog_comment)).getText().length() > 0);
		card.findViewById(R.id.dialog_search).performClick();
		idle();
		Intent next = shadowOf(top).getNextStartedActivity();
		assertEquals(PokeRaboTokusei.class.getName(), next.getComponent().getClassName());
		assertEquals("げきりゅう", next.getStringExtra("selectTokusei"));

		// With the card open, another main tab only closes the card: the tabs still list abilities.
		tapRow(top, 1);
		// With the ability card open, the first tap on another main tab only closes the card, so
		// 全部 still lists Tokusei items.
		top.findViewById(R.id.btn_waza).performClick();
		assertFalse(top.tokuseiPopupWindow.isShowing());
		tab(top, R.id.searchTabs, "全部");
		assertTrue(list(top).getAdapter().getItem(0) instanceof Tokusei);
	}

	@Test
	public void evTabListsEntriesYieldingThePoints() throws Exception {
		PokeRaboTop top = launch();
		top.findViewById(R.id.btn_ev).performClick();
		assertEquals(Arrays.asList(CmnUtil.EV_KEYNAME), titles(top, R.id.searchTabs));
		assertEquals(Arrays.asList(CmnUtil.EV_POINTNAME), titles(top, R.id.searchTabs2));
		// The detailed search area is hidden on the EV tab.
		assertEquals(View.GONE, top.findViewById(R.id.detailSearch).getVisibility());
		tab(top, R.id.searchTabs, "速度");
		assertEquals(Arrays.asList("25", "479", "479/1", "656"), entries(top));
		// The second row holds the point filters; ＋２ on 速度 leaves only 25.
		tab(top, R.id.searchTabs2, "＋２");
		assertEquals(Arrays.asList("25"), entries(top));
	}

	/** 全部 lists any yield of the stat, most first; ＋n lists only those yielding exactly n points and nothing else. */
	@Test
	public void evPointsRule() throws Exception {
		PokeRaboTop top = launch();
		top.findViewById(R.id.btn_ev).performClick();
		tab(top, R.id.searchTabs, "特攻");
		// 全部 on 特攻 orders entries by the size of their yield, so 3 and 3/90 come first and 1 comes
		// last.
		assertEquals(Arrays.asList("3", "3/90", "2", "479", "479/1", "1"), entries(top));
		tab(top, R.id.searchTabs2, "＋１");
		assertEquals(Arrays.asList("1"), entries(top));
		tab(top, R.id.searchTabs2, "＋２");
		// ＋２ is empty because no entry yields exactly two 特攻 points and nothing else.
		assertEquals(Arrays.<String>asList(), entries(top));
		tab(top, R.id.searchTabs, "速度");
		tab(top, R.id.searchTabs2, "＋１");
		assertEquals(Arrays.asList("656"), entries(top));
	}
}
