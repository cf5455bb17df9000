package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * バトルボックスポケモン＆わざ 拡張
 *
 */
public class BattleboxPokeEx extends BattleboxPoke implements Serializable {

	/** シリアルバージョン */
	private static final long serialVersionUID = -8391845774836505567L;

	/** 技1 */
	private Waza waza1 = null;

	/** 技2 */
	private Waza waza2 = null;

	/** 技3 */
	private Waza waza3 = null;

	/** 技4 */
	private Waza waza4 = null;

	/** アイテム情報 */
	private ItemInfo itemInfo = null;

	/**
	 * @return the waza1
	 */
	public Waza getWaza1() {
		// The four move slots are separate fields, not an array. Each is null until set, so
		// callers check every slot on its own.
		return waza1;
	}

	/**
	 * @param waza1 the waza1 to set
	 */
	public void setWaza1(Waza waza1) {
		this.waza1 = waza1;
	}

	/**
	 * @return the waza2
	 */
	public Waza getWaza2() {
		return waza2;
	}

	/**
	 * @param waza2 the waza2 to set
	 */
	public void setWaza2(Waza waza2) {
		this.waza2 = waza2;
	}

	/**
	 * @return the waza3
	 */
	public Waza getWaza3() {
		return waza3;
	}

	/**
	 * @param waza3 the waza3 to set
	 */
	public void setWaza3(Waza waza3) {
		this.waza3 = waza3;
	}

	/**
	 * @return the waza4
	 */
	public Waza getWaza4() {
		return waza4;
	}

	/**
	 * @param waza4 the waza4 to set
	 */
	public void setWaza4(Waza waza4) {
		this.waza4 = waza4;
	}

	/**
	 * @return the itemInfo
	 */
	public ItemInfo getItemInfo() {
		// Null until set. It holds a whole ItemInfo, while Mypoke keeps only the Integer item
		// code.
		return itemInfo;
    }

	/**
	 * @param itemInfo the itemInfo to set
	 */
    public void setItemInfo(ItemInfo itemInfo) {
		this.itemInfo = itemInfo;
	}

}
