/*
 * Holds shared static constants: integer codes grouped by prefix, version strings, stat indexes, a
 * drawable table indexed by the stat-up codes, a placeholder for unknown values, a search URL
 * prefix, and animations built once by AnimationHelper when the class is first loaded.
 */
package cn.quarazo.android.common.util;

import android.view.animation.Animation;

import cn.quarazo.android.common.apis.AnimationHelper;
import cn.quarazo.android.pokeraboXY.apis.R;

/**
 * Has no methods, only constants. The six STATUS_IDX_* codes and the first six STATUS_UP_* codes
 * share the values 0 to 5 in the same stat order, so one index addresses the same stat in either
 * scheme. STATUS_UP_LEVEL, at 6, is the last slot of STATUS_UP_ID.
 * QUERY_URL_GOOGLE_IMAGESERACH_API ends with the q= parameter, so the search term is appended
 * directly after it.
 */
public class Kubun {

	/**　区分:物理　**/
	public static final int BUNRUI_B = 1;
	/**　区分:特殊　**/
	public static final int BUNRUI_T = 2;
	/**　区分:変化　**/
	public static final int BUNRUI_H = 3;

	/**　どうやって覚えるか:レベル　**/
	public static final int HOW_TO_LEVEL = 0;
	/**　どうやって覚えるか:技マシン　**/
	public static final int HOW_TO_WAZA = 1;
	/**　どうやって覚えるか:タマゴ技　**/
	public static final int HOW_TO_TAMAGO = 2;
	/**　どうやって覚えるか:教え技　**/
	public static final int HOW_TO_OSIE = 3;
	/**　どうやって覚えるか:その他　**/
	public static final int HOW_TO_ETC = 4;

	/** カードフリップアニメーション:右開き **/
  public static final int FLIP_RIGHT	= 1;
	/** カードフリップアニメーション:左開き **/
  public static final int FLIP_LEFT		= 2;

  // animation
  public static final Animation inFromLeft = AnimationHelper.inFromLeftAnimation();
  /**
   * Each Animation field holds one instance created at class load and shared by every caller, so
   * changing its duration or listener affects every view that uses it.
   */
  public static final Animation outToRight = AnimationHelper.outToRightAnimation();
  public static final Animation inFromRight = AnimationHelper.inFromRightAnimation();
  public static final Animation outToLeft = AnimationHelper.outToLeftAnimation();

	/**
	 * Like the group above, each field holds the one object returned by its AnimationHelper
	 * factory at class load. What each field animates is defined in that factory.
	 */
	public static final Animation inFromButtom = AnimationHelper.inFromButtomAnimation();
	public static final Animation outToUp = AnimationHelper.outToUpAnimation();
	public static final Animation inFromUp = AnimationHelper.inFromUpAnimation();
	public static final Animation outToButtom = AnimationHelper.outToButtomAnimation();

	/**
	 * A factory that throws here fails the static initializer, which makes the whole class
	 * unusable, its plain constants included.
	 */
	public static final Animation fadeOutHarf = AnimationHelper.fadeOutHarfAnimation();
	public static final Animation fadeOutHarfCancel = AnimationHelper.fadeOutHarfCancelAnimation();
	public static final Animation fadeInScale = AnimationHelper.fadeInScaleAnimation();
	public static final Animation fadeOutScale = AnimationHelper.fadeOutScaleAnimation();

  /**
   * Static fields initialize in textual order, so this factory runs after all the calls above.
   * Like them, it yields one shared instance.
   */
  public static final Animation statusUpAnimation = AnimationHelper.statusUpAnimation();


	/** 種類:ブラックホワイト2 **/
	public static final String POKE_VERSION_BW2 = "2";
	/** 種類:ブラックホワイト **/
	public static final String POKE_VERSION_BW = "1";

	/** HP **/
	public static final int STATUS_IDX_HP = 0;
	/** こうげき **/
	public static final int STATUS_IDX_ATK = 1;
	/** ぼうぎょ **/
	public static final int STATUS_IDX_DEF = 2;
	/** とくこう **/
	public static final int STATUS_IDX_TAT = 3;
	/** とくぼう **/
	public static final int STATUS_IDX_TDF = 4;
	/** すばやさ **/
	public static final int STATUS_IDX_SPD = 5;

	/** HP(Up) **/
	public static final int STATUS_UP_HP = 0;
	/** こうげき(Up) **/
	public static final int STATUS_UP_ATK = 1;
	/** ぼうぎょ(Up) **/
	public static final int STATUS_UP_DEF = 2;
	/** とくこう(Up) **/
	public static final int STATUS_UP_TAT = 3;
	/** とくぼう(Up) **/
	public static final int STATUS_UP_TDF = 4;
	/** すばやさ(Up) **/
	public static final int STATUS_UP_SPD = 5;

	/** レベル(Up) **/
	public static final int STATUS_UP_LEVEL = 6;

	/**
	 * Indexed by the STATUS_UP_* values. Entries 0 to 5 are drawables for the six stats. Entry 6
	 * (STATUS_UP_LEVEL) is the level-up item. Keep this order in step with the constants.
	 */
	public static final int STATUS_UP_ID[] =
																new int[] {
																	R.drawable.doping_hp,R.drawable.doping_atk,R.drawable.doping_def,
																	R.drawable.doping_tat,R.drawable.doping_tdf,R.drawable.doping_spd,
																	R.drawable.ame
																};

	/** 不明な時の記号 **/
	public static final String UNKNOWN_VALUE = "???";

	/** googleImageSearchのapi **/
	public static final String QUERY_URL_GOOGLE_IMAGESERACH_API = 	"https://ajax.googleapis.com/ajax/services/search/images?" +
					"v=1.0&" +
					"q=";

}
