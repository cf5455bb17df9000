/*
 * These tests drive the entry detail screen along the route a user takes: the launcher, then the
 * full list, then a tap on the matching row. Each test gets a fresh PokeRabo from open and reads
 * its views through rabo.nowView, the page the screen currently shows. Touches, clicks and
 * activity results go in through Robolectric shadows, and the main looper is idled after each step
 * so posted work has run before anything is asserted. The picture tests register the nested Media
 * provider under the media authority, so gallery and camera results resolve to files the test
 * wrote itself.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.quarazo.android.common.Constants.CmnConst;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;

/**
 * The detail screen, started as the Pokédex list starts it.
 */
@RunWith(RobolectricTestRunner.class)

@Config(qualifiers = "w360dp-h640dp")
public class PokeRaboTest {

	// ---------------------------------------------------------------- what the screen offers

	@Test
	public void showsTheEntry() throws Exception {
		// open(1, 0) picks entry number 1 with sub number 0, the base form, and returns once the
		// detail screen has been created and idled.
		PokeRabo rabo = open(1, 0);
		assertEquals("No.001:フ○ギダネ", text(rabo, R.id.entryno));
		assertEquals(R.drawable.type4, res(rabo, R.id.type1));
		assertEquals(R.drawable.type8, res(rabo, R.id.type2));
		assertEquals("45", text(rabo, R.id.hp));
		assertEquals(65, ((ProgressBar) rabo.nowView.findViewById(R.id.tatBar)).getProgress());
		assertEquals("しんりょく", text(rabo, R.id.spec1));
		assertEquals("", text(rabo, R.id.specSlash));
		assertEquals("ようりょくそ", text(rabo, R.id.specPgl));
		// The three group views are joined with no extra spacing, so the separator view itself
		// must hold the " / " text.
		assertEquals("怪兽 / 植物", text(rabo, R.id.group1) + text(rabo, R.id.groupSlash) + text(rabo, R.id.group2));
		assertEquals("♂87.5% ♀12.5%", text(rabo, R.id.sex));
		// Three separate views are joined with single spaces: size and weight, then natukido, then
		// fukahosu.
		assertEquals("0.7m/6.9kg 70 5120", text(rabo, R.id.pokeSize) + " " + text(rabo, R.id.natukido) + " " + text(rabo, R.id.fukahosu));
		assertEquals("特攻+1", text(rabo, R.id.evpoint));
		// grass/poison: fire x2, water x1/2, grass x1/4, normal x1, psychic x2
		assertEquals(R.drawable.dmgx2, res(rabo, R.id.dmg2));
		assertEquals(R.drawable.dmgx12, res(rabo, R.id.dmg3));
		assertEquals(R.drawable.dmgx14, res(rabo, R.id.dmg4));
		assertEquals(R.drawable.dmgx1, res(rabo, R.id.dmg1));
		assertEquals(R.drawable.dmgx2, res(rabo, R.id.dmg11));
		// The whole evolution table is flattened to a list of texts, so this checks only that the
		// name is present, not which row holds it.
		assertTrue(TestApp.texts(rabo.nowView.findViewById(R.id.sinkainfo)).contains("フ○ギバナ"));
	}

	@Test
	public void fourTabsBuiltOncePerView() throws Exception {
		PokeRabo rabo = open(1, 0);
		TabHost tabs = (TabHost) rabo.nowView.findViewById(R.id.base_tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertEquals("基本", TestApp.texts(tabs.getTabWidget().getChildTabViewAt(0)).get(0));
		// a redraw in place (an evolution row) keeps the same four tabs
		chainRow(rabo, "フ○ギソウ").performClick();
		assertEquals("No.002:フ○ギソウ", text(rabo, R.id.entryno));
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void movesFilteredByMethodTapAndLongPress() throws Exception {
		PokeRabo rabo = open(25, 0);
		ListView list = (ListView) rabo.nowView.findViewById(R.id.baseWazalist);
		// 7 rows is the unfiltered list for entry 25, the same as the sum 3+2+1+1 of the four
		// method filters.
		assertEquals(7, list.getCount());
		int[] buttons = {R.id.btn_waza_lv, R.id.btn_waza_item, R.id.btn_waza_tamago, R.id.btn_waza_osie, R.id.btn_waza_all};
		int[] counts = {3, 2, 1, 1, 7};
		// Each button must both filter the list and mark itself selected. The loop ends on the all
		// button, so the list again holds all 7 rows before the tap checks below.
		for (int i = 0; i < buttons.length; i++) {
			rabo.nowView.findViewById(buttons[i]).performClick();
			assertEquals(counts[i], list.getCount());
			assertTrue(rabo.nowView.findViewById(buttons[i]).isSelected());
		}
		((TabHost) rabo.nowView.findViewById(R.id.base_tabhost)).setCurrentTab(1);
		// Idling after the tab switch lets layout run, so getChildAt below returns real row views.
		idle();
		// tap: the move card
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(rabo.wazaPopupWindow.isShowing());
		rabo.wazaPopupWindow.dismiss();
		// long press: the move screen, and no card on top of it
		View row = list.getChildAt(1);
		// The press lands inside the second row: 20 px in from its left edge and halfway down its
		// height.
		longPress(list, row.getLeft() + 20, row.getTop() + row.getHeight() / 2);
		Intent next = shadowOf(rabo).getNextStartedActivity();
		assertEquals(PokeRaboWaza.class.getName(), next.getComponent().getClassName());
		// The moves are compared by getWazaNo rather than by identity, because the started screen
		// receives its move through the intent extra.
		assertEquals(((PokewazaEx) list.getItemAtPosition(1)).getWazaNo(), ((PokewazaEx) next.getSerializableExtra("selectWaza")).getWazaNo());
		assertFalse(rabo.wazaPopupWindow.isShowing());
	}

	@Test
	public void sameTypeAndAbilityListsSortAndShowARow() throws Exception {
		PokeRabo rabo = open(25, 0);
		// Tapping the first type icon switches to tab index 2 and fills baseTypePokelist with the
		// entries that share that type.
		rabo.nowView.findViewById(R.id.type1).performClick();
		TabHost tabs = (TabHost) rabo.nowView.findViewById(R.id.base_tabhost);
		assertEquals(2, tabs.getCurrentTab());
		ListView types = (ListView) rabo.nowView.findViewById(R.id.baseTypePokelist);
		assertEquals("[25/0, 479/0, 479/1]", entries(types));
		// speed: first press high to low, second press reversed
		View spdRow = (View) rabo.nowView.findViewById(R.id.spd).getParent();
		spdRow.performClick();
		assertEquals("[479/0, 25/0, 479/1]", entries(types));
		spdRow.performClick();
		// The second press reverses the first order: 479/0 goes from fastest to slowest and 479/1
		// from slowest to fastest.
		assertEquals("[479/1, 25/0, 479/0]", entries(types));
		assertTrue(TestApp.texts(tabs.getTabWidget().getChildTabViewAt(2)).get(0).contains("电"));
		// a row shows that entry and keeps the list as it is
		Object adapter = types.getAdapter();
		// Passing a null view still fires the item listener. After the reversed sort, position 0
		// is 479/1, which is why the heading then shows the ヒート form.
		types.performItemClick(null, 0, 0);
		assertEquals("No.479:ロ○ム(ヒート)", text(rabo, R.id.entryno));
		// assertSame on the adapter shows that tapping a row redraws the page without rebuilding
		// the list.
		assertSame(adapter, types.getAdapter());

		// ability: its card and the entries sharing it
		rabo.nowView.findViewById(R.id.spec1).performClick();
		assertTrue(rabo.tokuseiPopupWindow.isShowing());
		assertEquals(3, tabs.getCurrentTab());
		assertEquals("[479/1, 479/0]", entries((ListView) rabo.nowView.findViewById(R.id.baseTokuseiPokelist)));
	}

	@Test
	public void evolutionAndFormRowsShowTheEntryInPlace() throws Exception {
		PokeRabo rabo = open(479, 0);
		// Passing other_forum makes chainRow search the form table instead of the evolution table.
		View form = chainRow(rabo, R.id.other_forum, "ロ○ム(ヒート)");
		form.performClick();
		assertEquals("No.479:ロ○ム(ヒート)", text(rabo, R.id.entryno));
		assertEquals(R.drawable.type2, res(rabo, R.id.type2));
		// Once the form is shown, the base form must appear in its form table, so the table is
		// rebuilt for whichever entry is displayed.
		assertNotNull(chainRow(rabo, R.id.other_forum, "ロ○ム"));

		rabo = open(3, 0);
		chainRow(rabo, "フ○ギダネ").performClick();
		assertEquals("No.001:フ○ギダネ", text(rabo, R.id.entryno));
		// Going back along the chain shows the base entry in place, so no activity is started.
		assertNull(shadowOf(rabo).getNextStartedActivity());
	}

	@Test
	public void swipeFlipsToNextAndPreviousAnimated() throws Exception {
		PokeRabo rabo = open(2, 0);
		// The first page is kept so the test can tell whether the flip replaced the view.
		View first = rabo.nowView;
		// With dx = -200, the finger starts at x=300 and lifts at x=100: a leftward move, which
		// goes to the next number.
		swipe(rabo, -200);
		assertNotSame(first, rabo.nowView);
		assertEquals("No.003:フ○ギバナ", text(rabo, R.id.entryno));
		ViewFlipper flipper = (ViewFlipper) rabo.findViewById(R.id.baseFlipper);
		// Only the new page stays in the flipper after the flip.
		assertEquals(1, flipper.getChildCount());
		assertSame(rabo.nowView, flipper.getChildAt(0));
		// swipe advances the clock by one second, which is enough for the in animation to both
		// start and end.
		assertTrue(flipper.getInAnimation().hasStarted() && flipper.getInAnimation().hasEnded());
		swipe(rabo, 200);
		// Two rightward swipes walk 003 back to 002 and then to 001.
		swipe(rabo, 200);
		assertEquals("No.001:フ○ギダネ", text(rabo, R.id.entryno));

		// on the same-type tab a swipe moves along that list
		rabo = open(25, 0);
		// On the same-type tab, next follows the type list [25/0, 479/0, 479/1], so from 25 the
		// swipe lands on the base 479 and tab 2 stays selected.
		rabo.nowView.findViewById(R.id.type1).performClick();
		swipe(rabo, -200);
		assertEquals("No.479:ロ○ム", text(rabo, R.id.entryno));
		assertEquals(2, ((TabHost) rabo.nowView.findViewById(R.id.base_tabhost)).getCurrentTab());
	}

	@Test
	public void pictureStillTapsAfterASwipeThatDidNotFlip() throws Exception {
		PokeRabo rabo = open(1, 0);
		View first = rabo.nowView;
		// The rightward swipe from 001 has no earlier entry to go to, so the page object must stay
		// the same.
		swipe(rabo, 200); // no entry before 001
		assertSame(first, rabo.nowView);
		// tap sends real touch events instead of calling performClick. This checks that the touch
		// handling left over from the failed swipe still lets a tap through to open the picture
		// dialog.
		tap(rabo.nowView.findViewById(R.id.pokeImg));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void swipeOntoAMissingNumberKeepsTheEntryAndCanGoBack() throws Exception {
		PokeRabo rabo = open(3, 0);
		swipe(rabo, -200); // no entry 004 in the data
		assertEquals("No.003:フ○ギバナ", text(rabo, R.id.entryno));
		swipe(rabo, 200);
		swipe(rabo, 200);
		assertEquals("No.002:フ○ギソウ", text(rabo, R.id.entryno));
	}

	@Test
	public void longPressOpensAbilityAndEggGroupScreens() throws Exception {
		PokeRabo rabo = open(1, 0);
		View spec = rabo.nowView.findViewById(R.id.spec1);
		// longPress holds the down event past the long-press timeout before lifting, so the
		// long-click path runs instead of the click path.
		longPress(spec, 5, 5);
		Intent next = shadowOf(rabo).getNextStartedActivity();
		assertEquals(PokeRaboTokusei.class.getName(), next.getComponent().getClassName());
		assertEquals("しんりょく", next.getStringExtra("selectTokusei"));
		// The card may never have been created, so a null field counts as not shown.
		assertTrue(rabo.tokuseiPopupWindow == null || !rabo.tokuseiPopupWindow.isShowing());

		longPress(rabo.nowView.findViewById(R.id.group2), 5, 5);
		next = shadowOf(rabo).getNextStartedActivity();
		assertEquals(PokeRaboGroup.class.getName(), next.getComponent().getClassName());
		assertEquals("植物", next.getStringExtra("selectGroup"));
	}

	@Test
	public void nameEdit() throws Exception {
		PokeRabo rabo = open(1, 0);
		// Clicking the picture opens the action dialog, where web search is expected to be hidden.
		rabo.nowView.findViewById(R.id.pokeImg).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_web_search).getVisibility());
		dialog.findViewById(R.id.btn_name_edit).performClick();
		View popup = rabo.pokeNameEditPopupWindow.getContentView();
		assertEquals("フ○ギダネ?", ((TextView) popup.findViewById(R.id.editEntryno)).getText().toString());
		// Only the candidate button labelled シ is clicked. That closes the popup and writes the
		// chosen name both to the heading and to the stored data.
		for (int id : new int[] {R.id.btn_item1, R.id.btn_item2, R.id.btn_item3, R.id.btn_item4}) {
			if ("シ".equals(((Button) popup.findViewById(id)).getText().toString())) {
				popup.findViewById(id).performClick();
			}
		}
		assertFalse(rabo.pokeNameEditPopupWindow.isShowing());
		assertEquals("No.001:フシギダネ", text(rabo, R.id.entryno));
		// The DAO is read with the zero-padded string key "001" and sub number 0.
		assertEquals("フシギダネ", rabo.getPokemonDAO().select("001", 0).getEntryName());
	}

	@Test
	public void pictureFromGalleryIsSavedAndShown() throws Exception {
		// Media is registered under the media authority so the MediaStore URIs below resolve to
		// it.
		Robolectric.setupContentProvider(Media.class, "media");
		PokeRabo rabo = open(25, 0);
		// what the gallery holds
		File photo = new File(rabo.getCacheDir(), "gallery.png");
		// The source picture is a solid red 600x300 image.
		writePng(photo, 600, 300, Color.RED);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, photo.getPath());
		Uri picked = rabo.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

		rabo.nowView.findViewById(R.id.pokeImg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_gallery_search).performClick();
		IntentForResult pick = shadowOf(rabo).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked URI ends in the id that Media.insert returned, and Media.query maps that id
		// back to the file path.
		shadowOf(rabo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		View popup = imagePopup(rabo).getContentView();
		Bitmap shown = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.targetImage)).getDrawable()).getBitmap();
		// The 600x300 picture must reach the crop popup as a 400x400 bitmap.
		assertEquals(400, shown.getWidth());
		assertEquals(400, shown.getHeight());
		// a file that cannot be written is no save: the popup stays
		File saved = new File(CmnConst.STORAGE_DIRECTORY_PATH + CmnConst.IMG_PATH_DEFAULT, "m025.png");
		saved.mkdirs();
		popup.findViewById(R.id.btn_save).performClick();
		assertTrue(imagePopup(rabo).isShowing());
		saved.delete();
		popup.findViewById(R.id.btn_save).performClick();
		assertTrue(saved.isFile());
		assertFalse(imagePopup(rabo).isShowing());
		ImageView pokeImg = (ImageView) rabo.nowView.findViewById(R.id.pokeImg);
		// The saved picture becomes the entry image, so its centre pixel at (200, 200) must be
		// red.
		assertEquals(Color.RED, ((BitmapDrawable) pokeImg.getDrawable()).getBitmap().getPixel(200, 200));
	}

	@Test
	public void pictureFromCamera() throws Exception {
		Robolectric.setupContentProvider(Media.class, "media");
		PokeRabo rabo = open(7, 0);
		rabo.nowView.findViewById(R.id.pokeImg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_camera_search).performClick();
		IntentForResult shot = shadowOf(rabo).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// the camera writes its photo where it was asked to
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(Media.paths.get(out.getLastPathSegment())), 300, 500, Color.BLUE);
		shadowOf(rabo).receiveResult(shot.intent, Activity.RESULT_OK, null);

		View popup = imagePopup(rabo).getContentView();
		Bitmap shown = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.targetImage)).getDrawable()).getBitmap();
		assertEquals(Color.BLUE, shown.getPixel(10, 10));
		// After the result is handled, the screen is expected to delete the photo's row, so its id
		// leaves Media.paths.
		assertFalse(Media.paths.containsKey(out.getLastPathSegment())); // the photo's row is removed
	}

	@Test
	public void searchVoiceAndMenuFromTheHeader() throws Exception {
		PokeRabo rabo = open(1, 0);
		((TextView) rabo.findViewById(R.id.entry)).setText("25");
		rabo.findViewById(R.id.imageSearch).performClick();
		assertEquals("No.025:ピ○チュウ", text(rabo, R.id.entryno));
		assertNull(shadowOf(rabo).getNextStartedActivity());

		rabo.findViewById(R.id.mike).performClick();
		IntentForResult voice = shadowOf(rabo).getNextStartedActivityForResult();
		ArrayList<String> heard = new ArrayList<String>();
		// The voice result list carries "133" as its only match, and the screen then shows entry
		// 133.
		heard.add("133");
		shadowOf(rabo).receiveResult(voice.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		assertEquals("No.133:イ○ブイ", text(rabo, R.id.entryno));

		rabo.findViewById(R.id.btnMenu).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	// ---------------------------------------------------------------- evolution and form rules

	@Test
	public void chainIsTheSameFromEveryMemberWithIndentsAndTheMegaStep() throws Exception {
		PokeRabo rabo = open(2, 0);
		assertEquals(0, indents(chainRow(rabo, "フ○ギソウ")));
		assertEquals(1, indents(chainRow(rabo, "フ○ギバナ")));
		TableRow mega = rows(rabo, R.id.sinkainfo).get(3);
		assertEquals(2, indents(mega));
		assertTrue(TestApp.texts(mega).contains("(フシギバナイト)"));
		mega.performClick();
		assertEquals("No.003:フ○ギバナ(メガ)", text(rabo, R.id.entryno));
		assertEquals(4, rows(rabo, R.id.sinkainfo).size());
	}

	@Test
	public void noEvolutionAndNoOtherFormAreSaid() throws Exception {
		PokeRabo rabo = open(25, 0);
		assertEquals("[不进化]", TestApp.texts(rabo.nowView.findViewById(R.id.sinkainfo)).toString());
		assertEquals(0, ((TableLayout) rabo.nowView.findViewById(R.id.other_forum)).getChildCount());
		// the mega form is no "other form" of the base entry
		rabo = open(3, 0);
		assertEquals(0, ((TableLayout) rabo.nowView.findViewById(R.id.other_forum)).getChildCount());
	}

	// ---------------------------------------------------------------- helpers

	/** Launcher, Pokédex tab, "全部", then the row of that entry. */
	static PokeRabo open(int no, int sub) throws Exception {
		// The loop scans every row and clicks each one whose number and sub number match.
		// TestApp.next then builds the activity that click started, and the final idle lets posted
		// setup finish.
		PokeRaboTop top = TestApp.launch();
		top.findViewById(R.id.btn_pokemon).performClick();
		((ViewGroup) top.findViewById(R.id.searchTabs)).getChildAt(0).performClick();
		idle();
		ListView list = (ListView) top.findViewById(R.id.baselist);
		for (int i = 0; i < list.getCount(); i++) {
			Pokemon p = (Pokemon) list.getItemAtPosition(i);
			if (p.getEntryNo() == no && p.getEntrySubno() == sub) {
				list.performItemClick(null, i, i);
			}
		}
		PokeRabo rabo = TestApp.next(top, PokeRabo.class);
		idle();
		return rabo;
	}

	static void idle() {
		// Runs every task already due on the main looper without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(PokeRabo rabo, int id) {
		return ((TextView) rabo.nowView.findViewById(id)).getText().toString();
	}

	static int res(PokeRabo rabo, int id) {
		// Returns the resource id the drawable was created from, so assertions compare R.drawable
		// ids instead of bitmaps.
		return shadowOf(((ImageView) rabo.nowView.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String entries(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Pokemon p = (Pokemon) list.getItemAtPosition(i);
			out.add(p.getEntryNo() + "/" + p.getEntrySubno());
		}
		return out.toString();
	}

	/** The clickable rows the screen built into a TableLayout. */
	static List<TableRow> rows(PokeRabo rabo, int tableId) {
		List<TableRow> out = new ArrayList<TableRow>();
		collectRows(rabo.nowView.findViewById(tableId), out);
		return out;
	}

	private static void collectRows(View view, List<TableRow> out) {
		// Depth-first walk that adds clickable TableRows in layout order. Rows that are not
		// clickable are skipped, so indices into rows count only tappable rows.
		if (view instanceof TableRow && view.isClickable()) {
			out.add((TableRow) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectRows(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static TableRow chainRow(PokeRabo rabo, String name) {
		return chainRow(rabo, R.id.sinkainfo, name);
	}

	static TableRow chainRow(PokeRabo rabo, int tableId, String name) {
		for (TableRow row : rows(rabo, tableId)) {
			if (TestApp.texts(row).contains(name)) {
				return row;
			}
		}
		// Returns null when no row contains the name. assertNotNull checks for this directly, and
		// a chained performClick would throw.
		return null;
	}

	/** Indent arrows before the arrow of an evolution row. */
	static int indents(TableRow row) {
		int n = 0;
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			// The null check keeps shadowOf from being called on an ImageView that has no
			// drawable.
			if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
					&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.yajirusi0) {
				n++;
			}
		}
		return n;
	}

	/** A sideways finger move over the entry picture; dx < 0 moves left. */
	static void swipe(PokeRabo rabo, float dx) {
		View img = rabo.nowView.findViewById(R.id.pokeImg);
		long t = SystemClock.uptimeMillis();
		// Leftward swipes start at x=300 and rightward ones at x=20, so both travel 200 px, with
		// the move event halfway at x ± 100.
		float x = dx < 0 ? 300 : 20;
		img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 40, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, 40, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, 40, 0));
		// The clock is advanced one second so any flip animation runs to its end before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}

	static void longPress(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock 300 ms past the long-press timeout lets the posted long-press check
		// fire while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static ImagePopupWindow imagePopup(PokeRabo rabo) throws Exception {
		// imagePopupWindow is private and is read by reflection, so renaming that field breaks
		// these tests only when they run.
		Field f = PokeRabo.class.getDeclaredField("imagePopupWindow");
		f.setAccessible(true);
		return (ImagePopupWindow) f.get(rabo);
	}

	static void writePng(File file, int w, int h, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A full-opacity fill makes every pixel exactly the given colour, so getPixel can compare
		// against it with assertEquals.
		b.eraseColor(color);
		OutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The device's picture store as the gallery and camera apps use it: rows with a file path. */
	public static class Media extends ContentProvider {
		/**
		 * paths is static so tests can read it directly through Media.paths. onCreate clears it
		 * each time the provider is set up, so ids start again at 1.
		 */
		static final Map<String, String> paths = new HashMap<String, String>();

		@Override
		public boolean onCreate() {
			paths.clear();
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// New ids are the current size plus one, so the first row is "1".
			String id = String.valueOf(paths.size() + 1);
			String path = values.getAsString(MediaStore.Images.Media.DATA);
			// With no DATA value, as in a camera request, the row gets a cameraN.jpg path in the
			// cache directory for the test to fill.
			paths.put(id, path != null ? path : new File(getContext().getCacheDir(), "camera" + id + ".jpg").getPath());
			return Uri.withAppendedPath(uri, id);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The projection and selection are ignored and a single DATA column is returned. An
			// unknown id gives an empty cursor.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			if (paths.containsKey(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] {paths.get(uri.getLastPathSegment())});
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Returns 1 when a row was removed and 0 when the id was unknown.
			return paths.remove(uri.getLastPathSegment()) != null ? 1 : 0;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}
	}
}
