/*
 * Resizes bitmaps: resize fits one inside a box keeping its ratio through UtilImage, and resizeCut
 * scales and centre-crops it to a square.
 */
package cn.quarazo.android.common.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 画像のリサイズ
 */
public class ImageFactory {

	/**
	 * 比率を保ったまま width x height に収める。
	 */
	public static Bitmap resize(Bitmap src, int width, int height) {
		return UtilImage.fitImageNoMargin(src, width, height);
	}

	/**
	 * 短い辺が size になるように拡大縮小し、中央を size x size の正方形で切り出す。
	 */
	public static Bitmap resizeCut(Bitmap src, float size) {
		// E.g. a 200x100 bitmap with size 50: scale 0.5 gives 100x50, left 25, top 0, and the crop
		// spans 25..75 by 0..50.
		float scale = size / Math.min(src.getWidth(), src.getHeight());
		int w = Math.round(src.getWidth() * scale);
		int h = Math.round(src.getHeight() * scale);
		Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
		int left = (w - (int) size) / 2;
		int top = (h - (int) size) / 2;
		return UtilImage.cropBitmap(scaled, new Rect(left, top, left + (int) size, top + (int) size));
	}
}
