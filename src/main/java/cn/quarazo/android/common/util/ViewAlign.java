/*
 * Static helpers return Android Gravity flag combinations for eight edge and corner placements.
 * Each one ORs exactly one horizontal flag with one vertical flag, and the private constructor
 * keeps the class from being instantiated.
 */
package cn.quarazo.android.common.util;

import android.view.Gravity;

/**
 * ズラし位置
 *
 *
 */
public class ViewAlign {
	private ViewAlign() {
	}
	public static int leftTop() {
		return Gravity.LEFT | Gravity.TOP;
	}
	public static int rightTop() {
		return Gravity.RIGHT | Gravity.TOP;
	}
	public static int leftBottom() {
		return Gravity.LEFT | Gravity.BOTTOM;
	}
	public static int rightBottom() {
		return Gravity.RIGHT | Gravity.BOTTOM;
	}
	public static int centerTop() {
		return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	}
	public static int centerBottom() {
		return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	}
	/**
	 * The center variants pair a centered axis with an edge, so centerLeft centers vertically
	 * against the left edge.
	 */
	public static int centerLeft() {
		return Gravity.CENTER_VERTICAL | Gravity.LEFT;
	}
	public static int centerRight() {
		return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
	}
}
