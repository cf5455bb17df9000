/*
 * These tests cover the header, menus and dialogs shared by the app's screens, starting from the
 * launcher activity. The search helper types text, presses the search button and returns the next
 * started intent. The found helper turns that intent into a short "screen extra" label, so
 * expected results read as plain strings. Other tests fake a speech recognizer result, check
 * button visibility and the saved game version in the menu dialog, and list the options menu
 * items. The rest check the version and help dialogs and the half fade behind the ability popup.
 * The qualifiers fix a portrait screen, and one test overrides them for landscape.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search header, the menu dialog, the options menu and the shared dialogs, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class SearchHeaderTest {

	/** Types text into the header and presses its search button; returns what was started, or null. */
	static Intent search(AbstractPokeRabo screen, String text) {
		((EditText) screen.findViewById(R.id.entry)).setText(text);
		screen.findViewById(R.id.imageSearch).performClick();
		PokeRaboTopTest.idle();
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// search started, or null.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** "PokeRabo 25", "PokeRaboTokusei ふゆう", "PokeRaboWaza なみのり" or "-" for nothing started. */
	static String found(Intent next) {
		if (next == null) {
			return "-";
		}
		// The greedy pattern drops everything up to the last dot. For example,
		// "cn.quarazo.android.pokeraboXY.apis.PokeRabo" and ".PokeRabo" both become "PokeRabo".
		String screen = next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
		// Extras are checked in a fixed order: ability, then move. Any other intent is read as
		// carrying a selectPokemon extra.
		if (next.hasExtra("selectTokusei")) {
			return screen + " " + next.getStringExtra("selectTokusei");
		}
		if (next.hasExtra("selectWaza")) {
			return screen + " " + ((Waza) next.getSerializableExtra("selectWaza")).getWazaName();
		}
		return screen + " " + ((Pokemon) next.getSerializableExtra("selectPokemon")).getEntryNo();
	}

	/** The alpha the screen's running animation leaves it at. */
	static float endAlpha(View view) {
		Animation animation = view.getAnimation();
		Transformation t = new Transformation();
		// Starting the animation at 0 and sampling it at its full duration gives its end state.
		// Without fillAfter the view returns to full alpha, so 1 is reported. For example,
		// fadeOutHarf with fillAfter set reports 0.5.
		animation.setStartTime(0);
		animation.getTransformation(animation.getDuration(), t);
		return animation.getFillAfter() ? t.getAlpha() : 1f;
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void textSearchOpensTheFoundScreen() throws Exception {
		PokeRaboTop top = PokeRaboTopTest.launch();
		assertEquals("PokeRabo 25", found(search(top, "25")));
		// A search that finds something clears the entry field; blank input and full-width letters
		// start nothing.
		assertEquals("", ((EditText) top.findViewById(R.id.entry)).getText().toString());
		assertEquals("-", found(search(top, "  ")));
		assertEquals("-", found(search(top, "ＸＹＺ")));

		// The keyboard's search action does the same.
		EditText entry = (EditText) top.findViewById(R.id.entry);
		entry.setText("ふゆう");
		// The keyboard's search action runs the same search as the button, and it also needs an
		// idle before the result can be read.
		entry.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		PokeRaboTopTest.idle();
		assertEquals("PokeRaboTokusei ふゆう", found(shadowOf(top).getNextStartedActivity()));
	}

	/** Number, exact entry, exact ability, exact move, then leading entry, ability and move matches. */
	@Test
	public void searchOrder() throws Exception {
		PokeRaboTop top = PokeRaboTopTest.launch();
		List<String> got = new ArrayList<String>();
		// The searches run one after another on the same screen, so each one starts from the field
		// cleared by the previous search.
		for (String text : new String[] {"7", "10", "ロトム", "ふゆう", "なみのり", "フシ", "あ", "いび"}) {
			got.add(found(search(top, text)));
		}
		assertEquals(Arrays.asList(
				"PokeRabo 7",                // a number is an entry number
				"PokeRaboWaza 10まんボルト",   // no entry 10: falls through to a leading move match
				"PokeRabo 479",
				"PokeRaboTokusei ふゆう",
				"PokeRaboWaza なみのり",
				"PokeRabo 1",                // leading entry match
				"PokeRaboTokusei あついしぼう", // leading ability match before the move あまえる
				"PokeRaboWaza いびき"), got);
	}

	@Test
	public void voiceSearchSearchesEachPhrase() throws Exception {
		PokeRaboTop top = PokeRaboTopTest.launch();
		// The mike button starts a speech recognition intent. receiveResult then hands the screen
		// a faked result list, as the recognizer would return it.
		top.findViewById(R.id.mike).performClick();
		Intent speech = shadowOf(top).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("ピカチュー", "ピカチュウ")));
		shadowOf(top).receiveResult(speech, Activity.RESULT_OK, result);
		PokeRaboTopTest.idle();
		assertEquals("PokeRabo 25", found(shadowOf(top).getNextStartedActivity()));

		top.findViewById(R.id.mike).performClick();
		speech = shadowOf(top).getNextStartedActivity();
		result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("ＡＢＣ", "ＤＥＦ")));
		// When no phrase finds anything, nothing is started. A toast shows the message followed by
		// every phrase, each ending in a newline.
		shadowOf(top).receiveResult(speech, Activity.RESULT_OK, result);
		PokeRaboTopTest.idle();
		assertNull(shadowOf(top).getNextStartedActivity());
		assertEquals(top.getString(R.string.msg_not_found_speach) + "ＡＢＣ\nＤＥＦ\n", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuDialogHidesOwnScreenAndSavesVersion() throws Exception {
		PokeRaboTop top = PokeRaboTopTest.launch();
		top.findViewById(R.id.btnMenu).performClick();
		AlertDialog menu = latestDialog();
		assertTrue(menu.isShowing());
		for (int id : new int[] {R.id.btn_menu_top, R.id.btn_menu_twitter, R.id.btn_menu_battle_calc, R.id.btn_menu_battlebox}) {
			// On the top screen, the menu dialog hides its own screen's button and the other three
			// listed ones, and shows the IV check button.
			assertEquals(View.GONE, menu.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_menu_iv_check).getVisibility());
		assertFalse(menu.findViewById(R.id.btn_BW).isSelected());
		// Clicking a version button marks it selected and unmarks the other. Closing the dialog
		// saves the choice, which CmnUtil.getPokeVersion then reads back as "1" for BW.
		menu.findViewById(R.id.btn_BW).performClick();
		assertTrue(menu.findViewById(R.id.btn_BW).isSelected());
		assertFalse(menu.findViewById(R.id.btn_BW2).isSelected());
		menu.findViewById(R.id.btn_close).performClick();
		assertFalse(menu.isShowing());
		assertEquals("1", CmnUtil.getPokeVersion(top));

		// The type chart button goes there; on that screen its own button is hidden and TOP is shown.
		top.findViewById(R.id.btnMenu).performClick();
		// When the dialog opens again, the saved version is shown as selected.
		assertTrue(latestDialog().findViewById(R.id.btn_BW).isSelected());
		latestDialog().findViewById(R.id.btn_menu_typelist).performClick();
		PokeRaboTypeList typeList = TestApp.next(top, PokeRaboTypeList.class);
		typeList.findViewById(R.id.btnMenu).performClick();
		// On the chart screen the dialog hides the chart's own button.
		assertEquals(View.GONE, latestDialog().findViewById(R.id.btn_menu_typelist).getVisibility());
		latestDialog().findViewById(R.id.btn_menu_top).performClick();
		Intent back = shadowOf(typeList).getNextStartedActivity();
		assertEquals(PokeRaboTop.class.getName(), back.getComponent().getClassName());
		// The mask checks only that FLAG_ACTIVITY_CLEAR_TOP is set, whatever other flags the
		// intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	@Config(qualifiers = "w720dp-h400dp-land")
	public void menuDialogInLandscape() throws Exception {
		PokeRaboTop top = PokeRaboTopTest.launch();
		top.findViewById(R.id.btnMenu).performClick();
		View ivCheck = latestDialog().findViewById(R.id.btn_menu_iv_check);
		// menu_yoko_dialog sets the screen buttons side by side.
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) ivCheck.getParent()).getOrientation());
		ivCheck.performClick();
		assertEquals(PokeRaboIvCheck.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsMenu() throws Exception {
		PokeRaboTop top = PokeRaboTopTest.launch();
		Menu menu = new RoboMenu(top);
		top.onCreateOptionsMenu(menu);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		// The titles come from the app's resources and are listed in menu order. The indices used
		// below depend on this order.
		assertEquals(Arrays.asList("TOP", "个体值检查", "属性相克表", "设置", "说明", "关于"), titles);

		// TOP on the top screen starts nothing. Item 3 only shows a toast, and items 4 and 5 open
		// dialogs recognised by their root layout ids.
		top.onOptionsItemSelected(menu.getItem(0));
		assertNull(shadowOf(top).getNextStartedActivity());
		top.onOptionsItemSelected(menu.getItem(1));
		assertEquals(PokeRaboIvCheck.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
		top.onOptionsItemSelected(menu.getItem(3));
		assertEquals("現在使用出来ません。詳しくはヘルプを参照してください。", ShadowToast.getTextOfLatestToast());
		top.onOptionsItemSelected(menu.getItem(4));
		assertNotNull(latestDialog().findViewById(R.id.settinginfo_dialog_layout));
		// The help dialog is closed with its neutral button before the next dialog opens, so
		// latestDialog refers to the new one.
		latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		top.onOptionsItemSelected(menu.getItem(5));
		assertNotNull(latestDialog().findViewById(R.id.topinfo_dialog_layout));

		// On the type chart screen the type chart item is left out.
		top.onOptionsItemSelected(menu.getItem(2));
		PokeRaboTypeList typeList = TestApp.next(top, PokeRaboTypeList.class);
		Menu there = new RoboMenu(typeList);
		typeList.onCreateOptionsMenu(there);
		assertEquals(5, there.size());
		// The chart screen's menu has one item fewer, and no item with id 7.
		assertNull(there.findItem(7));
	}

	@Test
	public void versionDialogAndImageHelp() throws Exception {
		PokeRaboTop top = PokeRaboTopTest.launch();
		top.showVersionDialog();
		AlertDialog version = latestDialog();
		// No stored version shows as BW2; closing always saves.
		assertTrue(version.findViewById(R.id.btn_BW2).isSelected());
		version.findViewById(R.id.btn_BW).performClick();
		version.findViewById(R.id.btn_close).performClick();
		assertFalse(version.isShowing());
		assertEquals("1", CmnUtil.getPokeVersion(top));

		top.selectImageSettingInfo();
		CheckBox box = (CheckBox) latestDialog().findViewById(R.id.chk_no_disp);
		assertFalse(box.isChecked());
		box.setChecked(true);
		// The no-display box is stored when the neutral button closes the dialog. After that,
		// isHelpDisp is false and the box opens checked next time.
		latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		PokeRaboTopTest.idle();
		assertFalse(CmnUtil.isHelpDisp(top));
		top.selectImageSettingInfo();
		assertTrue(((CheckBox) latestDialog().findViewById(R.id.chk_no_disp)).isChecked());
	}

	@Test
	public void popupHalfFadesScreenAndBackClosesItFirst() throws Exception {
		PokeRaboTop top = PokeRaboTopTest.launch();
		top.findViewById(R.id.btn_tokusei).performClick();
		PokeRaboTopTest.tab(top, R.id.searchTabs, "全部");
		// Opening the ability tab, choosing the "全部" tab and tapping a row shows
		// tokuseiPopupWindow and starts Kubun.fadeOutHarf on the top layout.
		PokeRaboTopTest.tapRow(top, 0);
		View screen = top.findViewById(R.id.top_layout);
		assertTrue(top.tokuseiPopupWindow.isShowing());
		assertSame(Kubun.fadeOutHarf, screen.getAnimation());
		assertEquals(0.5f, endAlpha(screen), 0.01f);

		// Its close button restores the screen.
		top.tokuseiPopupWindow.getContentView().findViewById(R.id.btn_close).performClick();
		assertFalse(top.tokuseiPopupWindow.isShowing());
		assertSame(Kubun.fadeOutHarfCancel, screen.getAnimation());
		assertEquals(1f, endAlpha(screen), 0.01f);

		PokeRaboTopTest.tapRow(top, 1);
		// onKeyDown returns true because back closes the open popup first; the activity is not
		// finishing.
		assertTrue(top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(top.tokuseiPopupWindow.isShowing());
		assertSame(Kubun.fadeOutHarfCancel, screen.getAnimation());
		assertFalse(top.isFinishing());
	}
}
