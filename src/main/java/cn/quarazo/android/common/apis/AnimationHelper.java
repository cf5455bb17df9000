/*
 * Builds the shared 300 ms view animations from three private builders. The builders make slides
 * measured in fractions of the parent's size, alpha fades that hold their end value, and a
 * combined scale-and-fade about the view's centre; a scale pulse is built separately. Every public
 * method returns a new Animation object, so callers can start several of them independently.
 */
package cn.quarazo.android.common.apis;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 画面共通のアニメーション（Kubunが起動時に一度だけ作る）
 */
public class AnimationHelper {

	/**
	 * Length in milliseconds of every animation here, including each half of the status pulse.
	 */
	private static final long DURATION = 300;

	/**
	 * Offsets are fractions of the parent: fromX -1 starts one parent width to the left, and 0 is
	 * the view's laid-out place.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	/**
	 * With fillAfter the view keeps the end alpha once the animation stops instead of jumping back
	 * to its own alpha.
	 */
	private static Animation fade(float from, float to, boolean fillAfter) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(DURATION);
		animation.setFillAfter(fillAfter);
		return animation;
	}

	private static Animation scaleFade(float from, float to) {
		// true makes both children share the set's interpolator, and the duration and fillAfter
		// set on the set apply to both children.
		AnimationSet set = new AnimationSet(true);
		// Pivot 0.5/0.5 relative to the view scales it about its centre, so from 0 it grows
		// outward from the middle.
		set.addAnimation(new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(from, to));
		set.setDuration(DURATION);
		set.setFillAfter(true);
		return set;
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1, 0, 0, 0);
	}

	public static Animation outToRightAnimation() {
		return slide(0, 1, 0, 0);
	}

	public static Animation inFromRightAnimation() {
		return slide(1, 0, 0, 0);
	}

	public static Animation outToLeftAnimation() {
		return slide(0, -1, 0, 0);
	}

	public static Animation inFromButtomAnimation() {
		return slide(0, 0, 1, 0);
	}

	public static Animation outToUpAnimation() {
		return slide(0, 0, 0, -1);
	}

	public static Animation inFromUpAnimation() {
		return slide(0, 0, -1, 0);
	}

	public static Animation outToButtomAnimation() {
		return slide(0, 0, 0, 1);
	}

	/** 背面を半透明にしたままにする **/
	public static Animation fadeOutHarfAnimation() {
		return fade(1, 0.5f, true);
	}

	/** 半透明から戻す **/
	public static Animation fadeOutHarfCancelAnimation() {
		return fade(0.5f, 1, true);
	}

	public static Animation fadeInScaleAnimation() {
		return scaleFade(0, 1);
	}

	public static Animation fadeOutScaleAnimation() {
		return scaleFade(1, 0);
	}

	/** ステータスアップの強調（拡大して戻る） **/
	public static Animation statusUpAnimation() {
		Animation animation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		// REVERSE with one repeat plays 1 to 1.5 and then back to 1, 600 ms in all, ending at
		// normal size.
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(1);
		return animation;
	}
}
