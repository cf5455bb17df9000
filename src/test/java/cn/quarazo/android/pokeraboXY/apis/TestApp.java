/*
 * These are helpers shared by the UI and database tests. launch resets the static database
 * connection, resolves and builds the launcher activity, and waits until its progressDialog field
 * clears. next builds whichever activity a screen last asked to start. texts gathers visible texts
 * depth first. The nested shadow classes have no bodies, so the real TabHost, TabSpec and
 * ViewAnimator code runs.
 */
package cn.quarazo.android.pokeraboXY.apis;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.quarazo.android.pokeraboXY.dao.AbstractDAO;
import cn.quarazo.android.pokeraboXY.db.DBConnection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Starts screens as the app does under Robolectric.
 */
public final class TestApp {

	/**
	 * This class holds static helpers only and is never instantiated.
	 */
	private TestApp() {
	}

	/**
	 * Robolectric's own TabHost and ViewAnimator stand-ins keep tabs and flips apart from their widgets; these
	 * pass-through shadows (named in robolectric.properties) let the real ones run.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * This shadow has no superclass and no overrides, so every TabSpec call reaches the real
	 * class.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	/**
	 * Starts the manifest's launcher activity and waits until its first-run database build is done. The
	 * connection is a static singleton that would outlive the test's app: each launch starts as a fresh install.
	 */
	public static PokeRaboTop launch() throws Exception {
		// Every field of type DBConnection in these two classes is set to null, so getInstance
		// opens a new connection. set(null, null) with no target object works only on static
		// fields.
		for (Class<?> type : new Class<?>[] {DBConnection.class, AbstractDAO.class}) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == DBConnection.class) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The activity is resolved from the manifest's MAIN/LAUNCHER entry, so the test follows
		// the declared launcher; the cast requires it to be a PokeRaboTop.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		PokeRaboTop top = (PokeRaboTop) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(PokeRaboTop.class), main).setup().get();
		Field dialog = PokeRaboTop.class.getDeclaredField("progressDialog");
		dialog.setAccessible(true);
		// Polls for up to 1200 rounds of 50 ms, about 60 seconds. Sleeping gives the background
		// build time to run, and idling lets its posted completion clear progressDialog. After the
		// limit, the activity is returned anyway.
		for (int i = 0; i < 1200 && dialog.get(top) != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return top;
	}

	/** Starts the activity that the given screen asked for, as the system would. */
	public static <T extends AbstractPokeRabo> T next(AbstractPokeRabo from, Class<T> type) {
		// The intent is removed from the queue. If the screen started nothing it is null, and type
		// alone then picks the activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The shown texts of a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not VISIBLE is skipped along with its whole subtree. Empty TextViews add
		// nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
