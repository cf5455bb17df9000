/*
 * Holds app-wide constants: a limit and storage paths in CmnConst, and the key strings for saved
 * preference entries in PreferenceKey.
 */
package cn.quarazo.android.common;

import android.os.Environment;

/**
 * 共通定数
 */
public class Constants {

	public static class CmnConst {
		/** 扱う図鑑No.の最大 **/
		public static final int MAX_ENTRY_NO = 718;
		/** 保存先のルート **/
		public static final String STORAGE_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getPath();
		/** 画像の保存先（ルートからの相対） **/
		public static final String IMG_PATH_DEFAULT = "/images";
	}

	public static class PreferenceKey {
		public static final String ABOUT_DISP = "about_disp";
		public static final String HELP_DISP = "help_disp";
		public static final String DB_UPDATE = "db_update";
		public static final String DB_VERSION = "db_version";
		public static final String POKE_VERSION = "poke_version";
		public static final String IMG_DIR = "img_dir";
		public static final String CAMERA_PIC_URL = "camera_pic_url";
	}
}
