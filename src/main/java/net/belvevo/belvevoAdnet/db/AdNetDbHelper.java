/*
 * Opens a SQLite database file through SQLiteOpenHelper at version 1 and builds its schema from an
 * asset script the first time the file is created. Scripts are read as UTF-8 text, split on
 * semicolons and run one statement at a time, both in onCreate and in executeSqlAsset for any
 * asset name. Version upgrades do nothing.
 */
package net.belvevo.belvevoAdnet.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.belvevo.belvevoAdnet.common.AdNetDbContract;

/**
 * データベースヘルパークラス
 */
public final class AdNetDbHelper extends SQLiteOpenHelper implements AdNetDbContract {
	/** デバッグログ用タグ */
	private static final String TAG = "BelvevoAdNetDbHelper";
	/** データーベースのバージョン*/
	private static final int DATABASE_VERSION = 1;
	/** コンテキスト */
	private Context context;

	/**
	 * コンストラクタ
	 * @param context ｺﾝﾃｷｽﾄ情報
	 */
	public AdNetDbHelper(final Context context) {
		super(context, "BelvevoAdNet.sqlite", null, DATABASE_VERSION);
		new StringBuilder("BelvevoAdNetDbHelper : context is ").append(context);
		// Kept so onCreate and executeSqlAsset can reach the assets after construction.
		this.context = context;
	}

	/**
	 * 文字列取得処理
	 * @param in read対象
	 * @return 読み込んだ文字列
	 */
	private static String readStream(final InputStream in) throws IOException {
	  BufferedReader reader = null;
	  try {
	    reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
	    StringBuilder builder = new StringBuilder();
	    while (true) {
	      String line = reader.readLine();
	      if (line == null) {
	        break;
	      }

	      // Every line, the last one included, gets a newline, so line endings come out as \n
	      // whatever the file used.
	      builder.append(line + "\n");
	    }

	    return builder.toString();
	  } finally {	    
	    if (reader != null) {
	      // Closing the reader also closes the asset stream, whether reading succeeded or failed.
	      reader.close();
	    }
	  }
	}

	/**
	 * sqlファイル読み込み処理
	 * @param db SQLiteDatabase。
	 * @param fileName sqlファイル
	 */
	public final void executeSqlAsset(final SQLiteDatabase db,  final String fileName) {
		AssetManager assets = context.getResources().getAssets();

		try {
			// Each semicolon ends a piece, so the script may use semicolons only as statement
			// terminators.
			String[] sql = readStream(assets.open(fileName)).split(";");
			for (String s : sql) {
				// Blank pieces, such as the text after the final semicolon, are skipped; the
				// semicolon removed by split is added back.
				if (!s.trim().equals("")) {
					db.execSQL(s + ";");
				}
			}
		} catch (Exception e) {
			new StringBuilder("create_table : Exception is ").append(e);
			// Any failure, including a missing asset, reaches the caller as an unchecked
			// exception; statements run before it are not undone here.
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		AssetManager assets = context.getResources().getAssets();

		// An exception stops execution at the failing statement and is passed on, so the open
		// fails, the statements already run are rolled back and onCreate runs again next time.
		try {
			String[] sql = readStream(assets.open("belvevo_adnet_create.sql")).split(";");
			for (String s : sql) {
				if (!s.trim().equals("")) {
					db.execSQL(s + ";");
				}
			}
		} catch (Exception e) {
			new StringBuilder("onCreate : RESULT_CODE_DB_CREATE_TABLE_FAILED ex is ").append(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * With the version fixed at 1 this is not reached, and raising the version would leave the
	 * existing schema unchanged.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}
