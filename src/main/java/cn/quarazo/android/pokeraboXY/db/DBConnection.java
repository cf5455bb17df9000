/*
 * Singleton SQLiteOpenHelper that builds the app's tables and loads them from bundled CSV raw
 * resources. onCreate and onUpgrade create no tables: they set flags, remember the handle and, on
 * upgrade, persist the old version through CmnUtil. A caller then checks isUpdate and calls
 * createDB, which chooses between initDB (drop, recreate and reload every master table, plus user
 * tables on first setup) and updateDB (recreate and reload the pokemon, waza and pokewaza tables).
 * Both wrap the work in one transaction, set a persisted "updating" flag through
 * CmnUtil.setDbUpdate, and finally rebuild display names by joining the pokemon table with the
 * pokemondisp table.
 */
package cn.quarazo.android.pokeraboXY.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import cn.quarazo.android.common.Constants.CmnConst;
import cn.quarazo.android.pokeraboXY.apis.R;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokemonDisp;
import cn.quarazo.android.pokeraboXY.dao.PokemonDAO;
import cn.quarazo.android.pokeraboXY.dao.PokemonDispDAO;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.LocateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * DB接続共通クラス
 */
public class DBConnection extends SQLiteOpenHelper {

	/**
	 * DB名
	 */
	private static final String DB_NAME = "POKE_DB";

	/**
	 * DBバージョン ※変更時は、createDB()内の条件文を変更する
	 */
	private static final int DB_NEW_VERSION = 8;

	/**
	 * Shared instance handed out by getInstance; it keeps the Context from the first call that
	 * creates it.
	 */
	private static DBConnection dbConnection;

	/**
	 * 初期登録済フラグ(true:未登録でonCreate実行 false:登録済でonUpdate or バージョン同じで実行)
	 */
	private boolean setupFlg;
	/**
	 * DB更新フラグ(true:DB更新が必要)
	 */
	private boolean updateFlg;

	/**
	 * リソース情報
	 */
	private Context context;
	/**
	 * Open handle set by onCreate, onUpgrade or getDb and read by updateDB; initDB closes it and
	 * sets it back to null.
	 */
	private SQLiteDatabase db;

	/**
	 * Cached DAOs built on whichever handle was passed when they were first requested; initDB
	 * clears them when it closes the database.
	 */
	private PokemonDAO pokemonDAO;
	private PokemonDispDAO pokemonDispDAO;

	/**
	 * DBConnectionのインスタンス取得
	 * @param context
	 * @return
	 */
	public static DBConnection getInstance(Context context) {
		// The first call creates the instance, so a Context passed on any later call is ignored.
		if (dbConnection == null) {
			dbConnection = new DBConnection(context);
		}
		// The same object is returned to every caller, so the flags and the cached handle are
		// shared by all of them.
		return dbConnection;
	}

	/**
	 * Passing DB_NEW_VERSION makes the helper call onCreate when no database file exists and
	 * onUpgrade when the stored schema version is older, during the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public DBConnection(Context context) {
		super(context, DB_NAME, null, DB_NEW_VERSION);
		// Kept for raw resource access and for the CmnUtil version and flag calls.
		this.context = context;
	}

	/**
	 * Runs inside the helper's own open sequence on first install; building tables is left to
	 * createDB, and setupFlg makes createDB take the initDB path and makes initDB also create the
	 * user tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 初回時はフラグのみ設定し、テーブル作成はcreateDB()で行う。

		updateFlg = true;
		// Marks a first install: createDB then takes the full build path and initDB also creates
		// pokemondisp, mypoke, battlebox and battlebox_poke.
		setupFlg = true;
		// Keeps the handle the helper is opening so later steps reuse it instead of opening a
		// second one.
		this.db = db;
	}

	/**
	 * Only records state: the old version goes to CmnUtil so createDB can choose between a partial
	 * update and a full rebuild after the helper has finished opening.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 新旧バージョンが異なる場合のみ、テーブルを更新する。
		if (newVersion != oldVersion) {
			// Persisted rather than held in a field, so the value can be read by createDB and
			// initDB through CmnUtil.getDbVersion.
			CmnUtil.setDbVersion(context, oldVersion);

			// テーブル更新
			updateFlg = true;
			// Same handle reuse as in onCreate.
			this.db = db;
		}
	}

	/**
	 * DB更新のチェック
	 * @return true:更新が必要 false:更新不要
	 */
	public boolean isUpdate() {

		// True after onCreate or onUpgrade has run in this process; both initDB and updateDB clear
		// it in their finally blocks, whether or not the load succeeded.
		return updateFlg;
	}

	/**
	 * データベースの取得
	 * @return
	 */
	public SQLiteDatabase getDb() {

		// getReadableDatabase is also what fires onCreate or onUpgrade, so the first call here can
		// set the flags as a side effect.
		if (db == null) {
			db = this.getReadableDatabase();
		}

		// After initDB this field is null, so the next call opens a fresh handle; onCreate does
		// not run again because the schema version is already stored.
		return db;
	}

	/**
	 * DBの作成
	 */
	public void createDB(SQLiteDatabase db) {

		// Reads the version saved by onUpgrade; a stored 0 is taken to mean setup never completed,
		// so the full first-install path is forced.
		int oldVersion = CmnUtil.getDbVersion(context);
		// setupFlg set here also makes initDB create the user tables again; createTableMypoke and
		// createTableBattleboxPoke ignore their errors, while pokemondisp and battlebox are
		// dropped and recreated.
		if (oldVersion == 0) {
			setupFlg = true;
		}

		// Examples: stored version 3 goes to initDB, 5 goes to updateDB(5), 8 or above goes to
		// initDB, and a first install goes to initDB.
		if (setupFlg) {
			// 初回時は新規作成
			initDB(db);

		} else if (oldVersion < 4) {
			// 旧バージョンの場合は新規作成
			initDB(db);

		} else if (oldVersion < 8) {
			// アップデート
			updateDB(oldVersion);

		} else {
			// 上記以外は新規作成
			initDB(db);
		}
	}


	/**
	 * DBのアップデート
	 */
	public void updateDB(int oldVersion) {

		// Persisted before any work and reset to false only after the transaction is marked
		// successful, so a failed load leaves the flag true for the next start.
		CmnUtil.setDbUpdate(context, true);

		// Uses the field rather than a parameter, so this works on the handle saved by onUpgrade
		// or getDb.
		if (db == null) {
			db = this.getReadableDatabase();
		}

		// All drops, creates and inserts share one transaction, so a failure rolls back to the
		// previous tables and data.
		db.beginTransaction();
		try {
			// True for every call made from createDB, which passes only versions below 8;
			// pokeinfo, tokusei, pokeev, locate, item and the user tables are left as they are.
			if (oldVersion < 8) {
				// テーブル再作成
				createTablePokemon(db);
				// Dropping and recreating also removes the old indexes, so the index names created
				// here do not collide.
				createTableWaza(db);
				createTablePokewaza(db);

				// マスタデータセットアップ
				setupDataPokemon(db);
				// setupDataPokemon must run before both display-name steps, because they read the
				// reloaded pokemon rows.
				setupDataWaza(db);
				setupDataPokewaza(db);

				// Comp runs first so that pokemondisp has a row for every pokemon entry before
				// setupDataPokemonDisp decides which display name each entry gets.
				setupDataPokemonDispComp(db);
				setupDataPokemonDisp(db);
			}

			// Without this call endTransaction rolls back; the persisted flag is cleared only
			// after it.
			db.setTransactionSuccessful();
			CmnUtil.setDbUpdate(context, false);

		} catch (Exception e) {
			// Any exception, including parse errors from the CSV files, ends up here; the
			// transaction is then rolled back in finally and the persisted update flag stays true.
			Log.v("" , e.getMessage());

		} finally {
			db.endTransaction();
			// Cleared even on failure, so isUpdate reports false for the rest of this process; the
			// persisted CmnUtil flag is what records a failed load. The handle stays open here,
			// unlike in initDB.
			updateFlg = false;
		}
	}

	/**
	 * DBの初期化
	 */
	public void initDB(SQLiteDatabase db) {

		// Same persisted "updating" marker as in updateDB.
		CmnUtil.setDbUpdate(context, true);

		if (db == null) {
			// Only the local parameter is replaced here; the field is still nulled in finally.
			db = this.getReadableDatabase();
		}

		// One transaction for all drops, creates and inserts; it commits only if
		// setTransactionSuccessful is reached.
		db.beginTransaction();
		try {
			// テーブル作成
			createTablePokemon(db);
			createTablePokeInfo(db);
			createTableWaza(db);
			createTablePokewaza(db);
			createTableTokusei(db);
			createTablePokeEv(db);
			createTableLocate(db);
			createTableItem(db);

			// 初回のみ実行するテーブル作成
			if (setupFlg) {
				// User-data tables are created only on first setup, so a rebuild for an existing
				// install keeps mypoke and battlebox contents. pokemondisp is dropped and
				// recreated here.
				createTablePokemonDisp(db);

				// マイポケ
				createTableMypoke(db);
				// バトルボックス
				createTableBattlebox(db);
				createTableBattleboxPoke(db);
			}

			// マスタデータセットアップ
			setupDataPokemon(db);
			// Load order matters only for the display-name steps at the end, which read the
			// pokemon table loaded just above.
			setupDataPokeInfo(db);
			setupDataWaza(db);
			setupDataPokewaza(db);
			setupDataTokusei(db);
			setupDataPokeEv(db);
			setupDataLocate(db);
			setupDataItem(db);

			// 初回時以外で旧バージョンが7未満の場合は表示名管理マスタを更新する
			if (!setupFlg && CmnUtil.getDbVersion(context) < 7) {
				setupDataPokemonDispComp(db);
			}
			// Runs on every initDB call, filling pokemon.disp_name from pokemondisp or from the
			// converted entry name.
			setupDataPokemonDisp(db);

			db.setTransactionSuccessful();
			// Reached only when every create and load above succeeded.
			CmnUtil.setDbUpdate(context, false);

		} catch (IOException e) {
			Log.v("" , e.getMessage());

		} finally {
			// Commits if marked successful, otherwise rolls back.
			db.endTransaction();
			// Runs on both success and failure, after the transaction has ended. The closed
			// handle is dropped with the DAOs made on it, so the next use opens a new one.
			db.close();
			// Dropping the field lets getDb or updateDB open a new handle instead of reusing the
			// closed one.
			this.db = null;
			pokemonDAO = null;
			pokemonDispDAO = null;

			// Cleared on both outcomes, as in updateDB.
			updateFlg = false;
		}
	}

	/**
	 * ポケモン名テーブル作成
	 */
	public void createTablePokemon(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			// The drop error is swallowed so the first run, where the table does not exist yet,
			// still proceeds; dropping the table also drops its indexes.
			db.execSQL("drop table pokemon");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table pokemon (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("entry_no integer not null,");
		createSql.append("entry_subno integer not null,");
		createSql.append("entry_name text not null,");
		createSql.append("kana_key text not null,");
		createSql.append("kana_sort text not null,");// 50音ソート用
		createSql.append("entry_subname text,");
		// Left null by setupDataPokemon and filled in afterwards by the display-name steps through
		// PokemonDAO.updateDispName.
		createSql.append("disp_name text,");// 表示用のポケモン名
		createSql.append("type1 text,");
		createSql.append("type2 text,");
		createSql.append("group1 text,");
		createSql.append("group2 text,");
		createSql.append("sex text,");
		createSql.append("spec1 text,");
		createSql.append("spec2 text,");
		createSql.append("specPgl text,");// PGL用の特性
		createSql.append("hp integer,");
		createSql.append("atk integer,");
		createSql.append("def integer,");
		createSql.append("tat integer,");
		createSql.append("tdf integer,");
		createSql.append("spd integer,");
		createSql.append("total integer");
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックスの作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		// Composite index on the (entry_no, entry_subno) pair, which is also how the display-name
		// steps look up entries.
		createSql1.append("create index pokemon_IDX1 ");
		createSql1.append("on pokemon ( ");
		createSql1.append("entry_no,");
		createSql1.append("entry_subno");
		createSql1.append(")");

		db.execSQL(createSql1.toString());
		// No2
		StringBuilder createSql2 = new StringBuilder();
		createSql2.append("create index pokemon_IDX2 ");
		createSql2.append("on pokemon ( ");
		createSql2.append("entry_name");
		createSql2.append(")");

		db.execSQL(createSql2.toString());
		// No3
		StringBuilder createSql3 = new StringBuilder();
		createSql3.append("create index pokemon_IDX3 ");
		createSql3.append("on pokemon ( ");
		createSql3.append("kana_key");
		createSql3.append(")");

		db.execSQL(createSql3.toString());
	}

	/**
	 * ポケモン名表示テーブル作成
	 */
	public void createTablePokemonDisp(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			// pokemondisp is built only on first setup and then survives master reloads, holding
			// display names keyed by entry_no and entry_subno.
			db.execSQL("drop table pokemondisp");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table pokemondisp (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("entry_no integer not null,");
		createSql.append("entry_subno integer not null,");
		createSql.append("entry_name text not null,");
		createSql.append("disp_name text");
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックスの作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		createSql1.append("create index pokemondisp_IDX1 ");
		createSql1.append("on pokemondisp ( ");
		createSql1.append("entry_no,");
		createSql1.append("entry_subno");
		createSql1.append(")");

		db.execSQL(createSql1.toString());
	}

	/**
	 * ポケモン情報テーブル作成
	 */
	public void createTablePokeInfo(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			db.execSQL("drop table pokeinfo");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table pokeinfo (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("entry_no integer not null,");
		createSql.append("size text,");
		createSql.append("natukido text,");
		createSql.append("fukahosu text");
		// Adds 24 columns in groups of three: i=1 gives sinka_moto1, sinka_saki1, sinka_howto1,
		// and so on up to i=8.
		for (int i=1; i<=8; i++) {
			createSql.append(",sinka_moto" + i + " text");// 進化元 → Max8世代
			createSql.append(",sinka_saki" + i + " text");// 進化先 → Max8世代
			createSql.append(",sinka_howto" + i + " text");// 進化方法 → Max8世代
		}
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックスの作成 */
		// No1
		createSql = new StringBuilder();
		createSql.append("create index pokeinfo_IDX1 ");
		createSql.append("on pokeinfo ( ");
		createSql.append("entry_no");
		createSql.append(")");

		db.execSQL(createSql.toString());
	}

	/**
	 * 技一覧形成テーブル作成
	 */
	public void createTableWaza(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			db.execSQL("drop table waza");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table waza (");
		createSql.append("_id integer primary key autoincrement not null,");
		// waza_no is text, so values such as "085" keep their leading zeros and compare as
		// strings.
		createSql.append("waza_no text not null,");
		createSql.append("waza_name text not null,");
		createSql.append("kana_key text not null,");
		createSql.append("kana_sort text not null,");// 50音ソート用
		createSql.append("type text not null,");
		createSql.append("bunrui text,");
		createSql.append("power text,");
		createSql.append("hit text,");
		createSql.append("pp text,");
		createSql.append("target text,");
		createSql.append("item_no text,");
		createSql.append("direct text,");
		createSql.append("priority text,");
		createSql.append("comment text");
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックスの作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		createSql1.append("create index waza_IDX1 ");
		createSql1.append("on waza ( ");
		createSql1.append("waza_no");
		createSql1.append(")");

		db.execSQL(createSql1.toString());
		// No2
		StringBuilder createSql2 = new StringBuilder();
		createSql2.append("create index waza_IDX2 ");
		createSql2.append("on waza ( ");
		createSql2.append("kana_key");
		createSql2.append(")");

		db.execSQL(createSql2.toString());
	}

	/**
	 * ポケモン別 → 技マスタテーブル作成
	 */
	public void createTablePokewaza(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			db.execSQL("drop table pokewaza");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table pokewaza (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("entry_no integer not null,");
		createSql.append("entry_subno integer not null,");
		createSql.append("how_to text not null,");
		createSql.append("lv_item_no text not null,");
		createSql.append("waza_no text,");
		// Text column; setupDataPokewaza stores an empty string here when a CSV row has no sixth
		// column.
		createSql.append("vertion text");// バージョン管理フラグ ※ここはString型で保持する
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックスの作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		createSql1.append("create index pokewaza_IDX1 ");
		createSql1.append("on pokewaza ( ");
		createSql1.append("entry_no,");
		createSql1.append("entry_subno");
		createSql1.append(")");

		db.execSQL(createSql1.toString());
		// No2
		StringBuilder createSql2 = new StringBuilder();
		createSql2.append("create index pokewaza_IDX2 ");
		createSql2.append("on pokewaza ( ");
		createSql2.append("waza_no");
		createSql2.append(")");

		db.execSQL(createSql2.toString());
	}

	/**
	 * トクセイテーブル作成
	 */
	public void createTableTokusei(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			db.execSQL("drop table tokusei");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table tokusei (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("spec text not null,");
		createSql.append("kana_key text not null,");
		createSql.append("kana_sort text not null,");// 50音ソート用
		createSql.append("comment text,");
		createSql.append("biko text");
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックスの作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		createSql1.append("create index tokusei_IDX1 ");
		createSql1.append("on tokusei ( ");
		createSql1.append("spec");
		createSql1.append(")");

		db.execSQL(createSql1.toString());
		// No2
		StringBuilder createSql2 = new StringBuilder();
		createSql2.append("create index tokusei_IDX2 ");
		createSql2.append("on tokusei ( ");
		createSql2.append("kana_key");
		createSql2.append(")");

		db.execSQL(createSql2.toString());
	}

	/**
	 * ポケモン別EV値情報テーブル作成
	 */
	public void createTablePokeEv(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			db.execSQL("drop table pokeev");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table pokeev (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("entry_no integer not null,");
		createSql.append("entry_subno integer not null,");
		createSql.append("hp integer,");
		createSql.append("atk integer,");
		createSql.append("def integer,");
		createSql.append("tat integer,");
		createSql.append("tdf integer,");
		createSql.append("spd integer,");
		createSql.append("total integer");
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックスの作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		createSql1.append("create index pokeev_IDX1 ");
		createSql1.append("on pokeev ( ");
		createSql1.append("entry_no,");
		createSql1.append("entry_subno");
		createSql1.append(")");

		db.execSQL(createSql1.toString());
	}

	/**
	 * ポケモン別入手場所テーブル作成
	 */
	public void createTableLocate(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			db.execSQL("drop table locate");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table locate (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("entry_no integer not null,");
		// Index into LocateUtil.LOCATE_NAME; setupDataLocate writes locate_id 0 for every row it
		// keeps, with locate_entry_no equal to entry_no.
		createSql.append("locate_id integer not null,");
		// Not set by setupDataLocate, so it stays null for the rows loaded there, as does spot.
		createSql.append("vertion integer,");
		createSql.append("locate_entry_no integer,");
		createSql.append("spot text");
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックス作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		createSql1.append("create index locate_IDX1 ");
		createSql1.append("on locate ( ");
		createSql1.append("entry_no,");
		createSql1.append("locate_id");
		createSql1.append(")");

		db.execSQL(createSql1.toString());

		// No2(逆引き検索用)
		StringBuilder createSql2 = new StringBuilder();
		// Second index leads with locate_id, so lookups from a location's own number back to
		// entry_no can use it.
		createSql2.append("create index locate_IDX2 ");
		createSql2.append("on locate ( ");
		createSql2.append("locate_id,");
		createSql2.append("locate_entry_no");
		createSql2.append(")");

		db.execSQL(createSql2.toString());
	}

	/**
	 * アイテムマスタテーブル作成
	 */
	public void createTableItem(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			db.execSQL("drop table item");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table item (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("item_cd integer not null,");
		createSql.append("item_name text not null,");
		createSql.append("kana_key text not null,");
		createSql.append("kana_sort text not null,");
		createSql.append("bunrui text,");
		createSql.append("battle_effect text,");
		createSql.append("etc_effect text,");
		// Three separate how-to text columns, filled from CSV columns 5 to 7.
		createSql.append("how_to_XY text,");
		createSql.append("how_to_BW2 text,");
		createSql.append("how_to_BW text,");
		createSql.append("biko text");
		createSql.append(")");

		db.execSQL(createSql.toString());

		/* インデックス作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		createSql1.append("create index item_IDX1 ");
		createSql1.append("on item ( ");
		createSql1.append("item_cd");
		createSql1.append(")");

		db.execSQL(createSql1.toString());

		// No2
		StringBuilder createSql2 = new StringBuilder();
		createSql2.append("create index item_IDX2 ");
		createSql2.append("on item ( ");
		createSql2.append("kana_key");
		createSql2.append(")");

		db.execSQL(createSql2.toString());

		// No3
		StringBuilder createSql3 = new StringBuilder();
		createSql3.append("create index item_IDX3 ");
		createSql3.append("on item ( ");
		createSql3.append("bunrui");
		createSql3.append(")");

		db.execSQL(createSql3.toString());
	}

	/**
	 * マイポケデータ保持テーブル作成
	 */
	public void createTableMypoke(SQLiteDatabase db) {

		// No drop here: on a later first-setup pass the create fails because the table exists, the
		// catch swallows it and the existing rows are kept.
		try{
		/* テーブルの作成 */
			StringBuilder createSql = new StringBuilder();
			createSql.append("create table mypoke (");
			createSql.append("_id integer primary key autoincrement not null,");
			createSql.append("seq_no integer not null,");
			createSql.append("entry_no integer not null,");
			createSql.append("entry_subno integer not null,");
			createSql.append("level integer,");
			createSql.append("personality_cd text,");
			createSql.append("spec text,");
			createSql.append("sex text,");
			createSql.append("waza_no1 text,");
			createSql.append("waza_no2 text,");
			createSql.append("waza_no3 text,");
			createSql.append("waza_no4 text,");
			createSql.append("item_cd text,");
			createSql.append("iv_hp integer,");
			createSql.append("iv_atk integer,");
			createSql.append("iv_def integer,");
			createSql.append("iv_tat integer,");
			createSql.append("iv_tdf integer,");
			createSql.append("iv_spd integer,");
			createSql.append("ev_hp integer,");
			createSql.append("ev_atk integer,");
			createSql.append("ev_def integer,");
			createSql.append("ev_tat integer,");
			createSql.append("ev_tdf integer,");
			createSql.append("ev_spd integer,");
			createSql.append("now_hp integer,");
			createSql.append("now_atk integer,");
			createSql.append("now_def integer,");
			createSql.append("now_tat integer,");
			createSql.append("now_tdf integer,");
			createSql.append("now_spd integer");
			createSql.append(")");

			db.execSQL(createSql.toString());

		/* インデックス作成 */
			// No1
			StringBuilder createSql1 = new StringBuilder();
			createSql1.append("create index mypoke_IDX1 ");
			createSql1.append("on mypoke ( ");
			createSql1.append("seq_no,");
			createSql1.append("entry_no,");
			createSql1.append("entry_subno");
			createSql1.append(")");

			db.execSQL(createSql1.toString());

			// No2
			StringBuilder createSql2 = new StringBuilder();
			createSql2.append("create index mypoke_IDX2 ");
			createSql2.append("on mypoke ( ");
			createSql2.append("entry_no,");
			createSql2.append("entry_subno");
			createSql2.append(")");

			db.execSQL(createSql2.toString());


		} catch (Exception e) {// テーブル作成失敗したら何もしない
		}
	}

	/**
	 * バトルボックスマスタテーブル作成
	 */
	public void createTableBattlebox(SQLiteDatabase db) {
		/* テーブルの削除 */
		try{
			db.execSQL("drop table battlebox");
		} catch (Exception e) {}

		/* テーブルの作成 */
		StringBuilder createSql = new StringBuilder();
		createSql.append("create table battlebox (");
		createSql.append("_id integer primary key autoincrement not null,");
		createSql.append("box_no integer not null,");
		createSql.append("box_name text ,");
		createSql.append("comment text ,");
		// sort_no is not null, so any insert into battlebox must supply it.
		createSql.append("sort_no integer not null");
		createSql.append(")");

		db.execSQL(createSql.toString());


		/* インデックス作成 */
		// No1
		StringBuilder createSql1 = new StringBuilder();
		createSql1.append("create index battlebox_IDX1 ");
		createSql1.append("on battlebox ( ");
		createSql1.append("box_no");
		createSql1.append(")");

		db.execSQL(createSql1.toString());

		// No2
		StringBuilder createSql2 = new StringBuilder();
		createSql2.append("create index battlebox_IDX2 ");
		createSql2.append("on battlebox ( ");
		createSql2.append("sort_no,");
		createSql2.append("box_no");
		createSql2.append(")");

		db.execSQL(createSql2.toString());

	}

	/**
	 * バトルボックス登録ポケテーブル作成
	 */
	public void createTableBattleboxPoke(SQLiteDatabase db) {
		// Same create-or-keep behaviour as createTableMypoke: if the table already exists the
		// error is ignored and its rows stay.
		try {
		/* テーブルの作成　*/
			StringBuilder createSql = new StringBuilder();
			createSql.append("create table battlebox_poke (");
			createSql.append("_id integer primary key autoincrement not null,");
			createSql.append("box_no integer not null,");
			createSql.append("box_seqno integer not null,");
			createSql.append("seq_no integer not null,");
			createSql.append("entry_no integer not null,");
			createSql.append("entry_subno integer not null,");
			createSql.append("level integer,");
			createSql.append("personality_cd text,");
			createSql.append("spec text,");
			createSql.append("sex text,");
			createSql.append("waza_no1 text,");
			createSql.append("waza_no2 text,");
			createSql.append("waza_no3 text,");
			createSql.append("waza_no4 text,");
			createSql.append("item_cd text,");
			createSql.append("iv_hp integer,");
			createSql.append("iv_atk integer,");
			createSql.append("iv_def integer,");
			createSql.append("iv_tat integer,");
			createSql.append("iv_tdf integer,");
			createSql.append("iv_spd integer,");
			createSql.append("ev_hp integer,");
			createSql.append("ev_atk integer,");
			createSql.append("ev_def integer,");
			createSql.append("ev_tat integer,");
			createSql.append("ev_tdf integer,");
			createSql.append("ev_spd integer,");
			createSql.append("now_hp integer,");
			createSql.append("now_atk integer,");
			createSql.append("now_def integer,");
			createSql.append("now_tat integer,");
			createSql.append("now_tdf integer,");
			createSql.append("now_spd integer");
			createSql.append(")");

			db.execSQL(createSql.toString());

		/* インデックス作成 */
			// No1
			StringBuilder createSql1 = new StringBuilder();
			createSql1.append("create index battlebox_poke_IDX1 ");
			createSql1.append("on battlebox_poke ( ");
			createSql1.append("box_no,");
			createSql1.append("box_seqno");
			createSql1.append(")");

			db.execSQL(createSql1.toString());

			// No2
			StringBuilder createSql2 = new StringBuilder();
			createSql2.append("create index battlebox_poke_IDX2 ");
			createSql2.append("on battlebox_poke ( ");
			createSql2.append("entry_no,");
			createSql2.append("entry_subno");
			createSql2.append(")");

			db.execSQL(createSql2.toString());

		} catch (Exception e) {// テーブル作成失敗したら何もしない
		}
	}

	/**
	 * ポケモン名マスタ登録
	 */
	public void setupDataPokemon(SQLiteDatabase db) throws IOException {

		// Each kept row must have at least 19 columns (indexes 0 to 18), and columns 0, 1 and 12
		// to 18 must parse as integers.
		InputStream in = context.getResources().openRawResource(R.raw.pokemonlist);
		CSVReader reader = new CSVReader(new InputStreamReader(in, "UTF-8"));
		String[] data;
		while ((data = reader.readNext()) != null) {

			// 現バージョンで未対応の図鑑番号の登録を除外
			if (CmnConst.MAX_ENTRY_NO < Integer.valueOf(data[0])) {
				continue;
			}

			ContentValues values = new ContentValues();
			values.put("entry_no", Integer.valueOf(data[0]));
			values.put("entry_subno", Integer.valueOf(data[1]));
			values.put("entry_name", data[2]);
			// Takes the first character of the name as the index key, so the name must not be
			// empty.
			values.put("kana_key", data[2].substring(0,1));
			// Sort key made by CmnUtil.ConvKanaSort from the name.
			values.put("kana_sort", CmnUtil.ConvKanaSort(data[2]));// 50音ソート用
			values.put("entry_subname", data[3]);
			values.put("type1", data[4]);
			values.put("type2", data[5]);
			values.put("group1", data[6]);
			values.put("group2", data[7]);
			values.put("sex", data[8]);
			values.put("spec1", data[9]);
			values.put("spec2", data[10]);
			values.put("specPgl", data[11]);// PGL専用特性
			values.put("hp", Integer.valueOf(data[12]));
			values.put("atk", Integer.valueOf(data[13]));
			values.put("def", Integer.valueOf(data[14]));
			values.put("tat", Integer.valueOf(data[15]));
			values.put("tdf", Integer.valueOf(data[16]));
			values.put("spd", Integer.valueOf(data[17]));
			values.put("total", Integer.valueOf(data[18]));

			// DB登録(生データ)
			db.insert("pokemon", null, values);
		}
		reader.close();
		in.close();
	}

	/**
	 * ポケモン情報マスタデータ登録
	 */
	public void setupDataPokeInfo(SQLiteDatabase db) throws IOException {

		// Reads the optional evolution groups that follow the four fixed columns.
		InputStream in = context.getResources().openRawResource(R.raw.pokeinfolist);
		CSVReader reader = new CSVReader(new InputStreamReader(in, "UTF-8"));
		String[] data;
		while ((data = reader.readNext()) != null) {

			// 現バージョンで未対応の図鑑番号の登録を除外
			if (CmnConst.MAX_ENTRY_NO < Integer.valueOf(data[0])) {
				continue;
			}

			ContentValues values = new ContentValues();
			values.put("entry_no", Integer.valueOf(data[0]));
			values.put("size", data[1]);// サイズ
			values.put("natukido", data[2]);// 懐き度
			values.put("fukahosu", data[3]);// 孵化歩数
			for (int i=1; i<=8; i++) {
				// Group i reads columns (i-1)*3+4 to (i-1)*3+6, so group 1 uses columns 4 to 6 and
				// group 8 uses columns 25 to 27; once the length test fails, later groups are
				// skipped and their columns stay null.
				if (data.length >= (i-1)*3+6) {
					values.put("sinka_moto" + i, data[(i-1)*3+4]);// 進化元 → Max8世代
					values.put("sinka_saki" + i, data[(i-1)*3+5]);// 進化先 → Max8世代
					values.put("sinka_howto" + i, data[(i-1)*3+6]);// 進化方法 → Max8世代
				} else {
					// 進化情報は必ずセットで設定されるので、1セットでも満たなければ以降の設定は行わない
					break;
				}
			}

			// DB登録(生データ)
			db.insert("pokeinfo", null, values);
		}
		reader.close();
		in.close();
	}

	/**
	 * 技一覧マスタデータ登録
	 */
	public void setupDataWaza(SQLiteDatabase db) throws IOException {

		// Unlike the pokemon loaders, no MAX_ENTRY_NO filter applies to these rows.
		InputStream in = context.getResources().openRawResource(R.raw.wazalist);

		CSVReader reader = new CSVReader(new InputStreamReader(in, "UTF-8"));
		String[] data;
		while ((data = reader.readNext()) != null) {

			ContentValues values = new ContentValues();
			values.put("waza_no", data[0]);
			values.put("waza_name", data[1]);
			// 50音ソート用
			String kana = data[1];
			// For these two waza numbers a fixed reading replaces the name when building kana_key
			// and kana_sort; waza_name itself keeps the CSV value.
			if(data[0].equals("085")){
				// 読みをジュウマンボルトに置き換え
				kana = "\u30b8\u30e5\u30a6\u30de\u30f3\u30dc\u30eb\u30c8";
			}
			else if(data[0].equals("557")){
				// 読みをブイジェネレートに置き換え
				kana = "\u30d6\u30a4\u30b8\u30a7\u30cd\u30ec\u30fc\u30c8";
			}
			// The first character of the reading, or of the name when no reading override applies,
			// becomes the index key.
			values.put("kana_key", kana.substring(0,1));
			values.put("kana_sort", CmnUtil.ConvKanaSort(kana));
			values.put("type", data[2]);
			values.put("bunrui",data[3]);
			values.put("power", data[4]);
			values.put("hit", data[5]);
			values.put("pp", data[6]);
			values.put("target", data[7]);
			values.put("item_no", data[8]);
			values.put("direct", data[9]);
			values.put("priority", data[10]);
			values.put("comment", data[11]);

			// DB登録(生データ)
			db.insert("waza", null, values);

		}
		reader.close();
		in.close();
	}

	/**
	 * 技別マスタデータ登録
	 * pokewazalist,pokewazalist2を登録するので、setupDataPokewaza(SQLiteDatabase,
	 *      InputStream)を呼び出す
	 */
	public void setupDataPokewaza(SQLiteDatabase db) throws IOException {

		// Both resources go into the same pokewaza table, first pokewazalist and then
		// pokewazalist2, so rows from both files are kept side by side.
		Resources resource = context.getResources();

		InputStream in = resource.openRawResource(R.raw.pokewazalist);
		// The overload closes the stream it is given, so no close is needed here.
		setupDataPokewaza(db, in);

		InputStream in2 = resource.openRawResource(R.raw.pokewazalist2);
		setupDataPokewaza(db, in2);
	}

	/**
	 * 技別マスタデータ登録
	 * 引数のInputStreamからCSV読み込みを行い、DBに登録する。
	 */
	public void setupDataPokewaza(SQLiteDatabase db, InputStream in) throws IOException {

		// Shared by both raw files; the caller opens the stream and this method closes it.
		CSVReader reader = new CSVReader(new InputStreamReader(in, "UTF-8"));
		String[] data;
		while ((data = reader.readNext()) != null) {

			// 現バージョンで未対応の図鑑番号の登録を除外
			if (CmnConst.MAX_ENTRY_NO < Integer.valueOf(data[0])) {
				continue;
			}

			// Short rows are logged but still inserted; columns 0 to 4 are read unconditionally,
			// so a row needs at least five columns.
			if (data.length < 6) {
				// 6カラム未満の場合は警告ログを出力する
				Log.w("setupDataPokewaza", "NO[" + data[0] + "] length error [" + data.length + "]");
			}

			ContentValues values = new ContentValues();

			values.put("entry_no", Integer.valueOf(data[0]));
			values.put("entry_subno", Integer.valueOf(data[1]));
			values.put("how_to", data[2]);
			values.put("lv_item_no",data[3]);
			values.put("waza_no", data[4]);
			// バージョン管理されていないデータもある
			if (data.length < 6) {
				// A five-column row is stored with vertion set to the empty string rather than
				// null.
				values.put("vertion", "");
			} else {
				values.put("vertion", data[5]);
			}

			// DB登録(生データ)
			db.insert("pokewaza", null, values);

		}
		reader.close();
		in.close();
	}

	/**
	 * トクセイマスタデータ登録
	 */
	public void setupDataTokusei(SQLiteDatabase db) throws IOException {

		// Column 0 is the spec name and must not be empty, since kana_key takes its first
		// character.
		InputStream in = context.getResources().openRawResource(R.raw.tokuseilist);

		CSVReader reader = new CSVReader(new InputStreamReader(in, "UTF-8"));
		String[] data;
		while ((data = reader.readNext()) != null) {

			ContentValues values = new ContentValues();
			values.put("spec", data[0]);
			values.put("kana_key", data[0].substring(0,1));
			values.put("kana_sort", CmnUtil.ConvKanaSort(data[0]));
			values.put("comment", data[1]);
			// The third column is optional; without it biko stays null.
			if (data.length > 2) {
				values.put("biko", data[2]);
			}

			// DB登録(生データ)
			db.insert("tokusei", null, values);

		}
		reader.close();
		in.close();
	}

	/**
	 * ポケモン別EV値マスタデータ登録
	 * @throws IOException
	 */
	public void setupDataPokeEv(SQLiteDatabase db) throws IOException {

		// Columns 2 to 7 are the six stat values, all parsed as integers.
		InputStream in = context.getResources().openRawResource(R.raw.pokeevlist);
		CSVReader reader = new CSVReader(new InputStreamReader(in, "UTF-8"));
		String[] data;
		while ((data = reader.readNext()) != null) {

			// 現バージョンで未対応の図鑑番号の登録を除外
			if (CmnConst.MAX_ENTRY_NO < Integer.valueOf(data[0])) {
				continue;
			}

			ContentValues values = new ContentValues();

			values.put("entry_no", Integer.valueOf(data[0]));
			values.put("entry_subno", Integer.valueOf(data[1]));
			values.put("hp", Integer.valueOf(data[2]));
			values.put("atk", Integer.valueOf(data[3]));
			values.put("def", Integer.valueOf(data[4]));
			values.put("tat", Integer.valueOf(data[5]));
			values.put("tdf", Integer.valueOf(data[6]));
			values.put("spd", Integer.valueOf(data[7]));

			// Totalを作成して格納
			Integer total = Integer.valueOf(data[2]) + Integer.valueOf(data[3])
					+ Integer.valueOf(data[4]) + Integer.valueOf(data[5])
					+ Integer.valueOf(data[6]) + Integer.valueOf(data[7]);
			values.put("total", total);

			// DB登録(生データ)
			db.insert("pokeev", null, values);

		}
		reader.close();
		in.close();
	}

	/**
	 * 入手場所マスタデータ登録
	 * @throws IOException
	 */
	public void setupDataLocate(SQLiteDatabase db) throws IOException {

		// The first column is the entry number; columns 1 onward hold the number for each
		// locate_id.
		InputStream in = context.getResources().openRawResource(R.raw.locatelist);
		CSVReader reader = new CSVReader(new InputStreamReader(in, "UTF-8"));
		String[] data;
		while ((data = reader.readNext()) != null) {

			// 現バージョンで未対応の図鑑番号の登録を除外
			if (CmnConst.MAX_ENTRY_NO < Integer.valueOf(data[0])) {
				continue;
			}

			ContentValues values = new ContentValues();

			values.put("entry_no", Integer.valueOf(data[0]));
			// locateの登録単位：「entryNo」と「locateId」＝「locateEntryNo」
			for (int i=0; i<LocateUtil.LOCATE_NAME.length; i++) {

				// locate_id=0は無条件で登録
				if (i == 0) {
					// Example with LOCATE_NAME length 3 and row "25","","12": rows (25,0,25) and
					// (25,2,12) are inserted and the empty column 1 is skipped.
					values.put("locate_id", 0);
					values.put("locate_entry_no", Integer.valueOf(data[0]));
					db.insert("locate", null, values);
				} else {
					// A missing trailing column or an empty string produces no row for that
					// locate_id; a non-empty value must parse as an integer.
					if ((data.length > i) && !data[i].equals("")) {
						values.put("locate_id", i);
						values.put("locate_entry_no", Integer.valueOf(data[i]));
						db.insert("locate", null, values);
					}
				}
			}
		}
		reader.close();
		in.close();
	}

	/**
	 * アイテムマスタデータ登録
	 * @throws IOException
	 */
	public void setupDataItem(SQLiteDatabase db) throws IOException {

		// Columns 0 to 7 are required; biko is never set, so it stays null, and no MAX_ENTRY_NO
		// filter applies.
		InputStream in = context.getResources().openRawResource(R.raw.itemlist);
		CSVReader reader = new CSVReader(new InputStreamReader(in, "UTF-8"));
		String[] data;
		while ((data = reader.readNext()) != null) {

			ContentValues values = new ContentValues();
			// item_cd arrives as text but goes into an integer column, where SQLite's type
			// affinity stores numeric text as an integer.
			values.put("item_cd", data[0]);
			values.put("item_name", data[1]);
			values.put("kana_key", data[1].substring(0,1));
			values.put("kana_sort", CmnUtil.ConvKanaSort(data[1]));
			values.put("bunrui", data[2]);
			values.put("battle_effect", data[3]);
			values.put("etc_effect", data[4]);
			values.put("how_to_XY", data[5]);
			values.put("how_to_BW2", data[6]);
			values.put("how_to_BW", data[7]);

			db.insert("item", null, values);
		}
		reader.close();
		in.close();
	}

	/**
	 * ポケモン名表示マスタ登録
	 * @param db
	 * @throws IOException
	 */
	public void setupDataPokemonDisp(SQLiteDatabase db) throws IOException {

		// Reads every pokemon row through the cached DAO; this step therefore has to follow
		// setupDataPokemon in the same transaction.
		PokemonDAO pokemonDAO = getPokemonDAO(db);
		List<Pokemon> beanList = pokemonDAO.selectList(new Pokemon(), null, false, false);
		PokemonDisp pokemonDispInfo = null;
		PokemonDispDAO pokemonDispDAO = null;
		String dispName = null;
		ContentValues values = null;

		for (Pokemon bean : beanList) {

			// After the first iteration this returns the same cached DAO, so the lookup is done on
			// the handle the cache was first built with.
			pokemonDispDAO = getPokemonDispDAO(db);
			pokemonDispInfo = pokemonDispDAO.select(bean.getEntryNo(), bean.getEntrySubno(), false);

			// 表示用マスタに未登録か判定
			if (pokemonDispInfo.getEntryNo() == null) {
				// 未登録の場合は新規登録する
				values = new ContentValues();
				values.put("entry_no", bean.getEntryNo());
				values.put("entry_subno", bean.getEntrySubno());
				values.put("entry_name", bean.getEntryName());

				// 表示名はポケモン名を変換して設定する
				dispName = CmnUtil.ConvDispName(bean.getEntryName());
				values.put("disp_name", dispName);
				db.insert("pokemondisp", null, values);

			} else {
				// 表示名はユーザ表示優先
				dispName = bean.getDispName();
				// 空の場合はnullと同じ扱いにする
				if(dispName == null || dispName.equals("")){
					dispName = pokemonDispInfo.getDispName();
				}

				// 表示用マスタにも無い場合はポケモン名から変換する
				if(dispName == null || dispName.equals("")){
					dispName = CmnUtil.ConvDispName(bean.getEntryName());
				}
			}
			// Runs for both branches, so every pokemon row ends with a disp_name.
			pokemonDAO.updateDispName(bean.getEntryNo(), bean.getEntrySubno(), dispName, false);
		}
	}

	/**
	 * ポケモン名表示マスタ登録
	 * @param db
	 * @throws IOException
	 */
	public void setupDataPokemonDispComp(SQLiteDatabase db) throws IOException {

		// Same loop as setupDataPokemonDisp, but it writes raw entry names instead of converted
		// ones.
		PokemonDAO pokemonDAO = getPokemonDAO(db);
		List<Pokemon> beanList = pokemonDAO.selectList(new Pokemon(), null, false, false);
		PokemonDisp pokemonDispInfo = null;
		PokemonDispDAO pokemonDispDAO = null;
		String dispName = null;
		ContentValues values = null;

		for (Pokemon bean : beanList) {

			pokemonDispDAO = getPokemonDispDAO(db);
			pokemonDispInfo = pokemonDispDAO.select(bean.getEntryNo(), bean.getEntrySubno(), false);

			// 表示用マスタに未登録か判定
			if (pokemonDispInfo.getEntryNo() == null) {
				// 未登録の場合は新規登録する
				values = new ContentValues();
				values.put("entry_no", bean.getEntryNo());
				values.put("entry_subno", bean.getEntrySubno());
				values.put("entry_name", bean.getEntryName());

				// 表示名はポケモン名をそのまま設定する
				dispName = bean.getEntryName();
				values.put("disp_name", dispName);
				db.insert("pokemondisp", null, values);
				continue;

			} else {
				// 表示名はポケモン名をそのまま設定する
				dispName = bean.getEntryName();
			}
			pokemonDAO.updateDispName(bean.getEntryNo(), bean.getEntrySubno(), dispName, false);
		}
	}


	/**
	 * PokemonDAOオブジェクト取得
	 * @param db
	 * @return
	 */
	public PokemonDAO getPokemonDAO(SQLiteDatabase db) {

		// The argument is used only when no DAO is cached; otherwise the existing DAO is returned
		// even if a different handle is passed. initDB clears the cache, but updateDB does not.
		if (pokemonDAO == null) {
			pokemonDAO = new PokemonDAO(db);
		}

		return pokemonDAO;
	}

	/**
	 * PokemonDispDAOオブジェクト取得
	 * @param db
	 * @return
	 */
	public PokemonDispDAO getPokemonDispDAO(SQLiteDatabase db) {

		// Same caching rule as getPokemonDAO.
		if (pokemonDispDAO == null) {
			pokemonDispDAO = new PokemonDispDAO(db);
		}

		return pokemonDispDAO;
	}
}
