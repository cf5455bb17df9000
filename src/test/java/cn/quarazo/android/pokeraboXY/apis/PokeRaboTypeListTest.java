/*
 * These tests drive the type chart activity under Robolectric. Each test reaches PokeRaboTypeList
 * from the launcher's menu dialog or from a screen's options menu. It then checks which drawable
 * resource each cell's ImageView was built from. Cells are found by id names built at run time:
 * "type"+i inside a header container, and "typedmg"+col inside the row "dmgrow"+row. The chart's
 * layout must keep those id names. Picking column headers fills the two typeHeader slots and the
 * combined column, and the tests check how picks are replaced and which cells are disabled.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * Type chart: rows attack, columns defend; reached from the launcher through the menus.
 */
@RunWith(RobolectricTestRunner.class)
public class PokeRaboTypeListTest {

	// type indices (TypeUtil.NANE order)
	private static final int NORMAL = 1, FIRE = 2, WATER = 3, GRASS = 4, ELECTRIC = 5, ICE = 6, GROUND = 9,
			FLYING = 10, PSYCHIC = 11, POISON = 8;

	/**
	 * Runs every task queued on the main looper, so that work posted by a click (showing a dialog,
	 * starting an activity) is done before the next step reads its result.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the type chart from the screen's options menu. */
	private static PokeRaboTypeList fromOptionsMenu(AbstractPokeRabo screen) {
		// RoboMenu lets onCreateOptionsMenu fill a menu without a real action bar. Items are
		// matched by their title string, not their id, and if several titles match, the last one
		// is used.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		MenuItem chart = null;
		for (int i = 0; i < menu.size(); i++) {
			if (screen.getString(R.string.ic_menu_typelist_title).equals(menu.getItem(i).getTitle().toString())) {
				chart = menu.getItem(i);
			}
		}
		screen.onOptionsItemSelected(chart);
		// The options item only records a start request; TestApp.next builds the activity from
		// that recorded intent.
		return TestApp.next(screen, PokeRaboTypeList.class);
	}

	/**
	 * The same "type"+i id name appears in the column header, the row header and the combined
	 * column, so the search is scoped to the container first.
	 */
	private static View cell(PokeRaboTypeList chart, int container, int i) {
		return chart.findViewById(container).findViewById(chart.getIdByName("type" + i));
	}

	private static View body(PokeRaboTypeList chart, int row, int col) {
		// For example, body(chart, FIRE, GRASS) finds typedmg4 inside dmgrow2, which is the cell
		// for FIRE attacking a GRASS defender.
		return chart.findViewById(chart.getIdByName("dmgrow" + row)).findViewById(chart.getIdByName("typedmg" + col));
	}

	private static int image(View view, int id) {
		// Reads the resource id the drawable was created from through its shadow, so assertions
		// compare R.drawable constants instead of bitmaps.
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The combined multiplier shown for one attacking type. */
	private static int combined(PokeRaboTypeList chart, int attack) {
		// The combined column's cells sit in the dmg_row_header container and are indexed by
		// attacking type.
		return image(cell(chart, R.id.dmg_row_header, attack), R.id.imgItem);
	}

	@Test
	public void chartFromTheMenuDialog() throws Exception {
		PokeRaboTop top = TestApp.launch();
		// The menu button opens a dialog, and its type chart button starts the chart; both steps
		// post work, hence the idle after each.
		top.findViewById(R.id.btnMenu).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_menu_typelist).performClick();
		idle();
		PokeRaboTypeList chart = TestApp.next(top, PokeRaboTypeList.class);

		// Column headers show the type in imgItem1, while row headers use imgItem.
		assertEquals(R.drawable.type7, image(cell(chart, R.id.type_col_header, 7), R.id.imgItem1));
		assertEquals(R.drawable.type7, image(cell(chart, R.id.type_row_header, 7), R.id.imgItem));
		assertEquals(R.drawable.dmgx2, image(body(chart, FIRE, GRASS), R.id.imgItem));
		assertEquals(R.drawable.dmgx12, image(body(chart, GRASS, FIRE), R.id.imgItem));
		assertEquals(R.drawable.dmgx0, image(body(chart, ELECTRIC, GROUND), R.id.imgItem));
		assertEquals(R.drawable.dmgx1, image(body(chart, NORMAL, WATER), R.id.imgItem));
		// Nothing has been picked yet, so the body cells alone show single-type multipliers.
		assertEquals(R.drawable.dmgx2, image(body(chart, 18, 15), R.id.imgItem)); // fairy vs dragon
		// nothing picked yet: the combined column stays empty
		assertEquals(null, ((ImageView) cell(chart, R.id.dmg_row_header, ICE).findViewById(R.id.imgItem)).getDrawable());
	}

	@Test
	public void twoPickedColumnsGiveTheCombinedMultiplier() throws Exception {
		PokeRaboTypeList chart = fromOptionsMenu(TestApp.launch());
		// Picks fill the typeHeader slots in click order: GRASS goes to imgItem1 and FLYING to
		// imgItem2.
		cell(chart, R.id.type_col_header, GRASS).performClick();
		cell(chart, R.id.type_col_header, FLYING).performClick();

		assertEquals(R.drawable.type4, image(chart.findViewById(R.id.typeHeader), R.id.imgItem1));
		assertEquals(R.drawable.type10, image(chart.findViewById(R.id.typeHeader), R.id.imgItem2));
		// Once two columns are picked, the combined column shows one multiplier per attacking row
		// for both together, for example dmgx0 for GROUND.
		assertEquals(R.drawable.dmgx4, combined(chart, ICE));
		assertEquals(R.drawable.dmgx14, combined(chart, GRASS));
		assertEquals(R.drawable.dmgx0, combined(chart, GROUND));
		// Picked columns have their body cells disabled.
		assertFalse(body(chart, FIRE, GRASS).isEnabled());
		assertFalse(body(chart, FIRE, FLYING).isEnabled());

		// a third pick drops the oldest; picking a picked column again drops it
		cell(chart, R.id.type_col_header, WATER).performClick();
		// After WATER is picked, GRASS (the oldest pick) is dropped and its column is enabled
		// again, leaving FLYING and WATER picked.
		assertTrue(body(chart, FIRE, GRASS).isEnabled());
		assertEquals(R.drawable.dmgx4, combined(chart, ELECTRIC)); // flying + water
		// Clicking FLYING again unpicks it. WATER moves up to the first slot, and the empty second
		// slot shows type0.
		cell(chart, R.id.type_col_header, FLYING).performClick();
		assertEquals(R.drawable.type3, image(chart.findViewById(R.id.typeHeader), R.id.imgItem1));
		assertEquals(R.drawable.type0, image(chart.findViewById(R.id.typeHeader), R.id.imgItem2));
		assertEquals(R.drawable.dmgx2, combined(chart, ELECTRIC));
		assertTrue(body(chart, FIRE, FLYING).isEnabled());
	}

	@Test
	public void detailScreenPicksTheEntrysTypes() throws Exception {
		PokeRaboTop top = TestApp.launch();
		((TextView) top.findViewById(R.id.entry)).setText("1"); // 草 / 毒
		top.findViewById(R.id.imageSearch).performClick();
		idle();
		PokeRaboTypeList chart = fromOptionsMenu(TestApp.next(top, PokeRabo.class));

		assertEquals(R.drawable.type4, image(chart.findViewById(R.id.typeHeader), R.id.imgItem1));
		assertEquals(R.drawable.type8, image(chart.findViewById(R.id.typeHeader), R.id.imgItem2));
		assertEquals(R.drawable.dmgx2, combined(chart, PSYCHIC));
		assertEquals(R.drawable.dmgx14, combined(chart, GRASS));
		assertEquals(R.drawable.dmgx1, combined(chart, GROUND));
		// Preselected columns are disabled just as clicked ones are.
		assertFalse(body(chart, FIRE, POISON).isEnabled());
	}

	@Test
	public void rowHeaderMarksAndUnmarksTheRow() throws Exception {
		PokeRaboTypeList chart = fromOptionsMenu(TestApp.launch());
		// A row header click toggles its row: the first click disables the whole dmgrow and its
		// combined cell, and the second click enables both again.
		cell(chart, R.id.type_row_header, ICE).performClick();
		assertFalse(chart.findViewById(chart.getIdByName("dmgrow" + ICE)).isEnabled());
		assertFalse(cell(chart, R.id.dmg_row_header, ICE).isEnabled());
		cell(chart, R.id.type_row_header, ICE).performClick();
		assertTrue(chart.findViewById(chart.getIdByName("dmgrow" + ICE)).isEnabled());
		assertTrue(cell(chart, R.id.dmg_row_header, ICE).isEnabled());
	}
}
