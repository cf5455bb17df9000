/*
 * Reads the display metrics of the window behind an Activity and uses them to report scaled
 * density and to convert dip to pixels, re-reading the metrics on each call.
 */
package cn.quarazo.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class AndroidDisplayUtil {

	private AndroidDisplayUtil() {
	}

	/**
	 * contextをアクティビティに変換してDisplayMetricsを取得
	 */
	public final static DisplayMetrics getDisplayMetrics(Context context){
		// The context must be an Activity; any other Context makes the cast below throw
		// ClassCastException.
		android.util.DisplayMetrics result = new android.util.DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(result);
		return result;
	}

	public static synchronized float getScaledDensity(Context context) {
		DisplayMetrics result = getDisplayMetrics(context);
		return result.scaledDensity;
	}

	/**
	 * dip→px変換
	 */
	public final static  float dipToPixcelFloat(Context context,float dip){
		DisplayMetrics metrics = getDisplayMetrics(context);
		return metrics.density *dip;
	}
	/**
	 * dip→px変換
	 */
	public final static  int dipToPixel(Context context,int dip){
		// Rounds to nearest: at density 1.5, 10 dip gives 15, and 3 dip gives 4.5, which rounds to
		// 5.
		return Math.round(dipToPixcelFloat(context, dip));
	}
}
