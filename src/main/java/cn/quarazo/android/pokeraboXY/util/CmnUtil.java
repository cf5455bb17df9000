/*
 * Converts and normalises kana text for sorting and quiz display, picks random wrong-answer kana,
 * maps UI labels to column names and SQL value lists, and wraps SharedPreferences flags, drawable
 * lookup and a connectivity check, all as static helpers over constant tables. Some arrays are
 * parallel and must keep the same length and order: KANA_KEYNAME with KANA_KEY, and SORT_KEYNAME
 * with SORT_KEY_COLUMN. The lookup methods find a label's index in one array and read the other
 * array at that index. ConvKanaSort runs the hiragana-to-katakana step before the dakuon step, so
 * both scripts end in one sort form. Every preference helper reads and writes the same private
 * file named "pref".
 */
package cn.quarazo.android.pokeraboXY.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.quarazo.android.common.Constants.PreferenceKey;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CmnUtil {

	/** 濁音 */
	public static final String DAKUON = "ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポ";
	/** 清音 */
	public static final String SEION = "カキクケコサシスセソタチツテトハヒフヘホハヒフヘホ";

	/** 50音あ */
	public static final String[] KANA_A = {"あ","い","う","え","お", "ア","イ","ウ","エ","オ"};
	/** 50音か */
	public static final String[] KANA_K = {"か","き","く","け","こ", "カ","キ","ク","ケ","コ"
		 , "が","ぎ","ぐ","げ","ご", "ガ","ギ","グ","ゲ","ゴ"};
	/** 50音さ */
	public static final String[] KANA_S = {"さ","し","す","せ","そ", "サ","シ","ス","セ","ソ"
		 , "ざ","じ","ず","ぜ","ぞ", "ザ","ジ","ズ","ゼ","ゾ"};
	/** 50音た */
	public static final String[] KANA_T = {"た","ち","つ","て","と", "タ","チ","ツ","テ","ト"
		 , "だ","ぢ","づ","で","ど", "ダ","ヂ","ヅ","デ","ド"};
	/** 50音な */
	public static final String[] KANA_N = {"な","に","ぬ","ね","の", "ナ","ニ","ヌ","ネ","ノ"};
	/** 50音は */
	public static final String[] KANA_H = {"は","ひ","ふ","へ","ほ", "ハ","ヒ","フ","ヘ","ホ"
		 , "ば","び","ぶ","べ","ぼ", "バ","ビ","ブ","ベ","ボ"
		 , "ぱ","ぴ","ぷ","ぺ","ぽ", "パ","ピ","プ","ペ","ポ"};
	/** 50音ま */
	public static final String[] KANA_M = {"ま","み","む","め","も", "マ","ミ","ム","メ","モ"};
	/** 50音や */
	public static final String[] KANA_Y = {"や","ゆ","よ", "ヤ","ユ","ヨ"};
	/** 50音ら */
	public static final String[] KANA_R = {"ら","り","る","れ","ろ", "ラ","リ","ル","レ","ロ"};
	/** 50音わ */
	public static final String[] KANA_W = {"わ","ゐ","ゑ","を","ん", "ワ","ヰ","ヱ","ヲ","ン"};

	/**
	 * Slot 0 is null so that index 0 lines up with "全部" in KANA_KEYNAME; getRandomKana and
	 * getSqlVluesForKanaKey both skip that null row.
	 */
	public static final String[][] KANA_KEY = {
		 null
		,KANA_A
		,KANA_K
		,KANA_S
		,KANA_T
		,KANA_N
		,KANA_H
		,KANA_M
		,KANA_Y
		,KANA_R
		,KANA_W
	};

	/** UI用 */
	public static final String[] KANA_KEYNAME = {
		 "全部"
		,"あ","か","さ","た","な","は","ま","や","ら","わ"
	};

	/** データ登録用 */
	public static final String[] EV_KEYNAME = {
		 "ＨＰ","攻击","防御","特攻","特防","速度"
	};

	/** データ表示用 */
	public static final String[] EV_KEY_COLUMN = {
		 "hp","atk","def","tat","tdf","spd"
	};

	/** UI用 */
	public static final String[] EV_POINTNAME = {
		 "全部","＋１","＋２","＋３"
	};

	/** UI用 */
	public static final String[] GROUP_KEYNAME = {
		 "全部","怪兽","矿物","植物","水中１","水中２","水中３","龙","飞行","人型","不定形","虫","百变怪","妖精","陆上","未发现"
	};

	/** UI用 */
	public static final String[] SEARCHTYPE_NAME = {
		 "名字搜索","属性搜索","蛋群搜索","地方搜索"
	};

	/** UI用 */
	public static final String[] SEARCHTYPE2_NAME = {
		 "名字搜索","分类搜索"
	};

	/** UI用 */
	public static final String[] SORT_KEYNAME = {
		 "方法","NO","名字","ＨＰ","攻击","防御","特攻","特防","速度","综合"
	};

	/** データ表示用 */
	public static final String[] SORT_KEY_COLUMN = {
		 "how_to","entry_no","kana_sort","hp","atk","def","tat","tdf","spd","total"
	};

	/** UI用 */
	public static final String[] FUTOUGO_KEYNAME = {
		 "＝","≧","≦"
	};

	/** データ表示用 */
	public static final String[] FUTOUGO_VALUE = {
		 "=",">=","<="
	};


	/**
	 * ひらがなをカタカナに変換する
	 * @param s String ひらがな
	 * @return String カタカナ
	 */
	public static String ZenkakuHiraganaToZenkakuKatakana(String s) {
		// Works on a copy, so the caller's string is untouched; a null s throws
		// NullPointerException.
		StringBuffer h = new StringBuffer(s);
		for (int i = 0; i < h.length(); i++) {
			char c = h.charAt(i);
			// Hiragana and katakana sit a fixed 0x60 apart in Unicode, so 'か' U+304B becomes 'カ'
			// U+30AB; anything outside ぁ..ん, including katakana and the long-vowel mark, passes
			// through unchanged.
			if (c >= 'ぁ' && c <= 'ん')
				h.setCharAt(i, (char)(c - 'ぁ' + 'ァ'));
		}
		return h.toString();
	}

	/**
	 * 半角英数を全角に変換する
	 * @param value String 英数
	 * @return String 全角英数
	 */
	public static String HankakuToZenkaku(String value) {

		StringBuilder s = new StringBuilder(value);

		for (int i = 0; i < s.length(); i++) {
			int c = s.charAt(i);
			// Only ASCII digits and letters are widened; spaces, punctuation and symbols keep
			// their half-width form.
			if ((('0' <= c) && (c <= '9')) || (('A' <= c) && (c <= 'Z')) || (('a' <= c) && (c <= 'z'))) {
				// Fullwidth forms are offset by 0xFEE0 from ASCII, so 'A' 0x41 becomes 'Ａ' 0xFF21
				// and '7' 0x37 becomes '７' 0xFF17.
				s.setCharAt(i, (char)(c + 0xFEE0));
			}
		}

		return s.toString();

	}

	/**
	 * 半角英数を全角に変換する
	 * @param value Integer 英数
	 * @return String 全角英数
	 */
	public static String HankakuToZenkaku(Integer value) {

		// A null value yields an empty string rather than "null"; otherwise 25 becomes "２５".
		return value != null ? HankakuToZenkaku(value.toString()) : "";

	}

	/**
	 * 濁音を清音に変換する
	 * @param s String 濁音
	 * @return String 清音
	 */
	public static String DakuonToSeion(String s) {

		// DAKUON and SEION are matched position by position, so both strings must stay the same
		// length; the パ row maps to ハ just as the バ row does, folding handakuon as well as dakuon.
		for(int i = 0; i < DAKUON.length(); i++) {
			String dakuon = DAKUON.substring(i, i + 1);
			String seion = SEION.substring(i, i + 1);
			// replaceAll takes a regex, but each pattern here is a single katakana character,
			// which matches only itself.
			s = s.replaceAll(dakuon, seion);
		}

		// Only katakana voiced forms are folded, so hiragana input must first pass through
		// ZenkakuHiraganaToZenkakuKatakana, as ConvKanaSort does.
		return s;
	}

	/**
	 * データベース登録用に変換する
	 * @param s String 名字
	 * @return String 変換後50音順
	 */
	public static String ConvKanaSort(String s) {

		// Example: "ぴかちゅう" becomes "ピカチュウ", then "ヒカチュウ", so voiced and plain forms compare alike
		// when ordering.
		return DakuonToSeion(ZenkakuHiraganaToZenkakuKatakana(s));

	}

	/**
	 * 出題用に2文字目を伏せ字にする
	 * @param s String 名字
	 * @return Str つめ文字
	 */
	public static String ConvDispName(String s) {

		String result = "";

		for(int i = 0; i < s.length(); i++) {

			String s1;
			// The character at index 1 is replaced with ○ to form the quiz prompt, e.g. "ピカチュウ"
			// shows as "ピ○チュウ"; a one-character name comes back unchanged and an empty one gives
			// "".
			if (i == 1) {
				s1 = "○";
			}
			else {
				s1 = s.substring(i, i + 1);
			}

			result += s1;

		}

		return result;
	}

	/** 出題用 正解文字を編集する */
	public static String ConvDispEditOK(String s) {

		// Returns the character hidden by ConvDispName; s needs at least two characters or
		// substring throws StringIndexOutOfBoundsException.
		return s.substring(1,2);

	}

	/** 出題用 不正解文字を編集する */
	public static String ConvDispEditNG(List<String> strList, String strOK) {

		// strOK is passed as the excluded string, so the wrong answer never equals the right one.
		return getRandomKana(strList, strOK);

	}

	/** 出題用 ランダムで文字を取得する */
	public static String getRandomKana(List<String> withoutList, String withoutStr) {

		Random rnd = new Random();
		// A row is picked first and then a kana within it, so each row is equally likely; a kana
		// in the 6-entry や row comes up more often than one in the 30-entry は row.
		int indexKanaKey = rnd.nextInt(KANA_KEY.length);

		// Index 0 is the null "全部" slot, so drawing it starts over.
		if (KANA_KEY[indexKanaKey] == null) {

			return CmnUtil.getRandomKana(withoutList, withoutStr);

		}

		Random rndIndex = new Random();

		int index = rndIndex.nextInt(KANA_KEY[indexKanaKey].length);

		String result = KANA_KEY[indexKanaKey][index];

		// A candidate is kept only if it differs from withoutStr and appears nowhere in
		// withoutList; each rejection retries with a fresh recursive call, so the exclusions must
		// leave at least one kana available.
		if ((result != null) && !result.equals(withoutStr)) {
			for (String item : withoutList) {
				if (result.equals(item)) {
					return CmnUtil.getRandomKana(withoutList, withoutStr);
				}
			}
		}
		else {
			// Every non-null row holds only non-null strings, so this branch is reached when the
			// candidate equals withoutStr.
			return CmnUtil.getRandomKana(withoutList, withoutStr);
		}

		return result;

	}

	/** 数字かどうかを判定します */
	public static boolean isNumeric(String numString) {
		boolean isNumeric = false;
		try {
			// Only plain base-10 integers in int range pass, such as "42" or "-7"; "3.5", " 42",
			// "" and values past 2147483647 fail, and null fails too because parseInt throws
			// NumberFormatException for it.
			Integer.parseInt(numString);
			isNumeric = true;
		} catch (NumberFormatException e) {
		}

		return isNumeric;
	}

	/** シリアライズ可能なbeanを丸ごとコピーします */
	public static <T> T copyBean(Serializable bean) {
		Serializable newBean = null;
		try {
			// Both exceptions are swallowed, so the caller gets null when any object in the graph
			// cannot be serialized.
			newBean = copy(bean);
		} catch (ClassNotFoundException e) {
		} catch (IOException e) {
		}

		// The cast is unchecked; a mismatch between T and the copied object's class surfaces as
		// ClassCastException where the caller assigns the result.
		@SuppressWarnings("unchecked")
		T copy = (T)newBean;

		return copy;
	}
	/**
	 * Makes a deep copy by writing the whole object graph to an in-memory byte array and reading
	 * it back, so nested serializable fields are duplicated rather than shared and transient
	 * fields come back as defaults.
	 */
	private static Serializable copy(Serializable obj)
			throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bout);
		out.writeObject(obj);
		// Closing flushes the object stream, so toByteArray sees the complete serialized form.
		out.close();
       byte bytes[] = bout.toByteArray();
       ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
       Object newObject = in.readObject();
       in.close();
       return (Serializable)newObject;
	}

	/** Aboutを表示するか */
	public static boolean isAboutDisp(Context context) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		// The About screen counts as shown until setAboutDisp stores false.
		return (pref.getBoolean(PreferenceKey.ABOUT_DISP, true));

	}

	/** Aboutを表示するか */
	public static void setAboutDisp(Context context, boolean value) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	    editor.putBoolean(PreferenceKey.ABOUT_DISP , value);
	    // commit writes synchronously, so a read right after it sees the new value.
	    editor.commit();

	}

	/** ヘルプを表示するか */
	public static boolean isHelpDisp(Context context) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		// Help counts as shown when nothing has been stored.
		return (pref.getBoolean(PreferenceKey.HELP_DISP, true));

	}

	/** ヘルプを表示するか */
	public static void setHelpDisp(Context context, boolean value) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	    editor.putBoolean(PreferenceKey.HELP_DISP , value);
	    editor.commit();

	}

	/** Dbをバージョンアップしたか */
	public static boolean isDbUpdate(Context context) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		// Reads false until setDbUpdate stores a value.
		return (pref.getBoolean(PreferenceKey.DB_UPDATE, false));

	}

	/** Dbをバージョンアップしたか */
	public static void setDbUpdate(Context context, boolean value) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	    editor.putBoolean(PreferenceKey.DB_UPDATE , value);
	    editor.commit();

	}

	/** Dbのバージョン */
	public static int getDbVersion(Context context) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		// Returns 0 when no version has been stored.
		return (pref.getInt(PreferenceKey.DB_VERSION, 0));

	}

	/** Dbのバージョン */
	public static void setDbVersion(Context context, int value) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	    editor.putInt(PreferenceKey.DB_VERSION , value);
	    editor.commit();

	}

	/** ゲームのバージョン */
	public static String getPokeVersion(Context context) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		// Returns an empty string when unset.
		return (pref.getString(PreferenceKey.POKE_VERSION, ""));

	}

	/** ゲームのバージョン */
	public static void setPokeVersion(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	    editor.putString(PreferenceKey.POKE_VERSION , value);
	    editor.commit();

	}

	/** NULL→空白 */
	public static String NullToEmpty(Object s) {

		// Non-null values go through toString, so Integer 5 becomes "5".
		return (s == null) ? "" : s.toString() ;

	}

	/** SQL用にシングルクォートをエスケープする（NULL→@） */
	public static String StringSql(String s) {

		// Doubling each single quote lets the value sit inside an SQL string literal, e.g. "O'X"
		// becomes "O''X"; null maps to "@" rather than "".
		return (s == null) ? "@" : s.replace("'","''");

	}

	/** NULL→0 */
	public static Integer NullToZero(Integer s) {

		// Returns a non-null Integer, so callers can unbox it without a NullPointerException.
		return (s == null) ? 0 : s;

	}

	/** 番号を3桁の文字列に変換 */
	public static String getStrEntryNo(int no) {

		String strEntryNo = String.valueOf(no);

		if (strEntryNo.length() < 3) {
			// Prefixing "000" and cutting off as many characters as the number had leaves exactly
			// three: 7 gives "0007".substring(1) = "007" and 25 gives "00025".substring(2) =
			// "025"; three or more digits are returned as is.
			strEntryNo = ("000" + strEntryNo).substring(strEntryNo.length());
		}

		return strEntryNo;

	}

	/** ポケモンIDからイメージIDを取得 */
	public static int getPokeIconImgId(Context context, Integer entryNo, Integer entrySubno) {

		int imgIconId = 0;

		if (entryNo != null) {
			// A positive sub-number adds an f suffix, so entry 6 with sub-number 1 looks up
			// "n006f1" and sub-number 0 looks up "n006"; entrySubno must be non-null whenever
			// entryNo is.
			if (entrySubno.intValue() > 0) {
				imgIconId = getImgId(context, "n" + getStrEntryNo(entryNo) + "f" + entrySubno);
			}
			else {
				imgIconId = getImgId(context, "n" + getStrEntryNo(entryNo));
			}
		}

		// getIdentifier returns 0 for an unknown name, so a missing drawable or a null entryNo
		// falls back to "n000".
		if (imgIconId == 0) {
			imgIconId =  getImgId(context, "n000");
		}

		return imgIconId;
	}

	/** リソース名からイメージIDを取得 */
	public static int getImgId(Context context, String name) {

		// Resolves by name at runtime against the fixed package
		// "cn.quarazo.android.pokeraboXY.apis", so a drawable that is renamed or lives under
		// another package yields 0.
		return context.getResources().getIdentifier(name, "drawable", "cn.quarazo.android.pokeraboXY.apis");

	}

	/** 該当ポケモンのリストのインデックス値を取得します */
	public static int getListIndex(List<Pokemon> pkemonList, Integer entryNo) {

		// Matches only entries whose sub-number is 0.
		return getListIndex(pkemonList, entryNo, 0);

	}

	/** 該当ポケモンのリストのインデックス値を取得します */
	public static int getListIndex(List<Pokemon> pkemonList, Integer entryNo, Integer entrySubno) {

		int index = 0;
		for(Pokemon pokemon : pkemonList) {
			// Integer.equals compares values, so boxed numbers above the Integer cache still
			// match.
			if (pokemon.getEntryNo().equals(entryNo) && pokemon.getEntrySubno().equals(entrySubno)) {
				break;
			}
			index++;
		}

		// When nothing matches, the loop runs to the end and returns pkemonList.size(), which is
		// not a valid index.
		return index;

	}

	/** ソート名を取得します */
	public static String getSortName(String sortKey, boolean sortDESC) {

		StringBuffer sb = new StringBuffer();

		// A null key and an unrecognised key both fall back to the number label.
		if (sortKey == null) {
			sb.append("Ｎｏ");
		}
		else if ("entry_no".equals(sortKey)) {
			sb.append("Ｎｏ");
		}
		else if ("kana_sort".equals(sortKey)) {
			sb.append("名字");
		}
		else if ("hp".equals(sortKey)) {
			sb.append("ＨＰ");
		}
		else if ("atk".equals(sortKey)) {
			sb.append("攻击");
		}
		else if ("def".equals(sortKey)) {
			sb.append("防御");
		}
		else if ("tat".equals(sortKey)) {
			sb.append("特攻");
		}
		else if ("tdf".equals(sortKey)) {
			sb.append("特防");
		}
		else if ("spd".equals(sortKey)) {
			sb.append("速度");
		}
		else if ("total".equals(sortKey)) {
			sb.append("综合");
		}
		else if ("how_to".equals(sortKey)) {
			sb.append("方法");
		}
		else {
			sb.append("Ｎｏ");
		}

		// The arrow marks direction, e.g. ("hp", true) yields "ＨＰ顺▼" and (null, false) yields
		// "Ｎｏ顺▲".
		if (sortDESC) {
			sb.append("顺▼");
		}
		else {
			sb.append("顺▲");
		}

		return sb.toString();

	}

	/** カナキーからＳＱＬ用のValuesに変換します */
	public static String getSqlVluesForKanaKey(String kanaKey) {

		StringBuffer sb = new StringBuffer();

		if (kanaKey != null) {

			// Turns the UI label, e.g. "か", into its row number in KANA_KEY.
			Integer idx = getKanaKeyIdx(kanaKey);

			// An unknown label or "全部" (the null row) leaves the buffer empty, so the result is
			// "".
			if (idx == null) {
			}
			else if (KANA_KEY[idx] == null) {
			}
			else {
				String[] values = KANA_KEY[idx];
				for (int i = 0; i < values.length; i++) {
					if (sb.length() > 0) {
						sb.append(",");
					}

					// Each kana is quoted and comma-joined, e.g. "や" produces
					// 'や','ゆ','よ','ヤ','ユ','ヨ', in the form an SQL IN list takes.
					sb.append("'" + values[i] + "'");

				}
			}

		}

		return sb.toString();

	}

	/** カナキーの配列の順番を取得します */
	public static Integer getKanaKeyIdx(String kanaKey) {

		for(int i = 0; i < KANA_KEYNAME.length; i++) {
			if (KANA_KEYNAME[i].equals(kanaKey)) {
				return i;
			}
		}

		// Returns null, not -1, for an unknown label, so callers must check before indexing.
		return null;

	}

	/** ソートキーのカラム名を取得します */
	public static String getSortKeyColumn(String sortKey) {

		for(int i = 0; i < SORT_KEYNAME.length; i++) {
			if (SORT_KEYNAME[i].equals(sortKey)) {
				// The two arrays are parallel, so "ＨＰ" at index 3 yields "hp"; an unmatched label
				// gives null.
				return SORT_KEY_COLUMN[i];
			}
		}

		return null;

	}

	/** 検索方法の名前から配列の順番を取得します */
	public static Integer getSearchMode2Idx(String modeName) {

		// Looks the name up in SEARCHTYPE_NAME, e.g. "属性搜索" gives 1; no match gives null.
		for(int i = 0; i < SEARCHTYPE_NAME.length; i++) {
			if (SEARCHTYPE_NAME[i].equals(modeName)) {
				return i;
			}
		}

		return null;

	}

	/** インターネットに接続できるかどうかを判定します **/
	public static boolean isConnected(Context context) {
		ConnectivityManager cm =
			    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network yields false; otherwise the result is whether that network currently
		// reports a connection.
		return (ni != null) ? cm.getActiveNetworkInfo().isConnected() : false;
	}

}
