package cn.quarazo.android.pokeraboXY.bean;

import cn.quarazo.android.pokeraboXY.util.CalcUtil;

import java.io.Serializable;

/**
 * ダメージ計算用情報 実体
 *
 */
public class DamageInfo implements Serializable, Cloneable {

	/** シリアルバージョン */
	private static final long serialVersionUID = -789728844034555746L;

	/** 攻撃側 ポケモン戦闘情報 */
	private PokeBattleInfo atkPokeBattleInfo;

	/** 防御側 ポケモン戦闘情報 */
	private PokeBattleInfo defPokeBattleInfo;

	/** Max ダメージ */
	private Integer maxDamage = 0;

	/** Min ダメージ */
	private Integer minDamage = 0;

	/** すべての乱数に対するダメージ */
	private Integer[] aryDamage = CalcUtil.randomInit;

	/** 急所時 Max ダメージ */
	private Integer maxVitalsDamage = 0;

	/** 急所時 Min ダメージ */
	private Integer minVitalsDamage = 0;

	/** 急所時 すべての乱数に対するダメージ */
	private Integer[] aryVitalsDamage = CalcUtil.randomInit;

	/**
	 * クローン
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone works because the class implements Cloneable. The copy is shallow: both
		// PokeBattleInfo objects and both damage arrays are shared with the original. Replace them
		// rather than write into them when the copy must differ.
		return super.clone();
	}

	/**
	 * @return the maxDamage
	 */
	public Integer getMaxDamage() {
		// Min and max start at 0, not null, so a result never computed reads as 0 damage.
		return maxDamage;
	}

	/**
	 * @param maxDamage the maxDamage to set
	 */
	public void setMaxDamage(Integer maxDamage) {
		this.maxDamage = maxDamage;
	}

	/**
	 * @return the minDamage
	 */
	public Integer getMinDamage() {
		return minDamage;
	}

	/**
	 * @param minDamage the minDamage to set
	 */
	public void setMinDamage(Integer minDamage) {
		this.minDamage = minDamage;
	}

	/**
	 * @return the aryDamage
	 */
	public Integer[] getAryDamage() {
		// Until set, this and aryVitalsDamage are the same array object, CalcUtil.randomInit.
		// Writing into its elements changes that shared array for every DamageInfo still on the
		// default.
		return aryDamage;
	}

	/**
	 * @param aryDamage the aryDamage to set
	 */
	public void setAryDamage(Integer[] aryDamage) {
		this.aryDamage = aryDamage;
	}

	/**
	 * @return the maxVitalsDamage
	 */
	public Integer getMaxVitalsDamage() {
		return maxVitalsDamage;
	}

	/**
	 * @param maxVitalsDamage the maxVitalsDamage to set
	 */
	public void setMaxVitalsDamage(Integer maxVitalsDamage) {
		this.maxVitalsDamage = maxVitalsDamage;
	}

	/**
	 * @return the minVitalsDamage
	 */
	public Integer getMinVitalsDamage() {
		return minVitalsDamage;
	}

	/**
	 * @param minVitalsDamage the minVitalsDamage to set
	 */
	public void setMinVitalsDamage(Integer minVitalsDamage) {
		this.minVitalsDamage = minVitalsDamage;
	}

	/**
	 * @return the aryVitalsDamage
	 */
	public Integer[] getAryVitalsDamage() {
		return aryVitalsDamage;
	}

	/**
	 * @param aryVitalsDamage the aryVitalsDamage to set
	 */
	public void setAryVitalsDamage(Integer[] aryVitalsDamage) {
		this.aryVitalsDamage = aryVitalsDamage;
	}

	/**
	 * @return the atkPokeBattleInfo
	 */
	public PokeBattleInfo getAtkPokeBattleInfo() {
		return atkPokeBattleInfo;
	}

	/**
	 * @param atkPokeBattleInfo the atkPokeBattleInfo to set
	 */
	public void setAtkPokeBattleInfo(PokeBattleInfo atkPokeBattleInfo) {
		this.atkPokeBattleInfo = atkPokeBattleInfo;
	}

	/**
	 * @return the defPokeBattleInfo
	 */
	public PokeBattleInfo getDefPokeBattleInfo() {
		return defPokeBattleInfo;
	}

	/**
	 * @param defPokeBattleInfo the defPokeBattleInfo to set
	 */
	public void setDefPokeBattleInfo(PokeBattleInfo defPokeBattleInfo) {
		this.defPokeBattleInfo = defPokeBattleInfo;
    }

}
