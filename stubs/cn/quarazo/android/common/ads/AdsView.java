/*
 * Stand-in for the ad banner service (ads are not rebuilt here): it shows no ad and fetches nothing.
 */
package cn.quarazo.android.common.ads;

import android.app.Activity;
import android.view.View;

public class AdsView {

	public static void setAds(Activity activity) {
	}

	public static void setAds(Activity activity, View container) {
	}
}
