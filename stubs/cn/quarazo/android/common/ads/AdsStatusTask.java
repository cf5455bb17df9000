/*
 * Stand-in for the ad status task of the ad service (ads are not rebuilt here): execute() does nothing.
 */
package cn.quarazo.android.common.ads;

import android.content.Context;

public class AdsStatusTask {

	public AdsStatusTask(Context context, String flag) {
	}

	public void execute() {
	}
}
