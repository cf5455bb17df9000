package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * バトルボックスポケモン 実体
 *
 */
public class BattleboxPoke extends PokeBattleInfo implements Serializable {

	/** テーブル名 */
	public static final String TABLE_NAME = "battlebox_poke";

	/** バトルボックスNo */
    public static final String COLUMN_BOX_NO = "box_no";
    /** バトルボックスシーケンスNo */
    public static final String COLUMN_BOX_SEQNO = "box_seqno";

	/** シリアルバージョン */
    private static final long serialVersionUID = 2679512060048857113L;

	// Entity
    /** バトルボックスNo */
    private Long boxNo = null;
    /** バトルボックスシーケンスNo */
    private Integer boxSeqno = null;

	/**
	 * @return the boxNo
	 */
    public Long getBoxNo() {
		// Long, like Battlebox.boxNo, and both constants name the column box_no.
		return boxNo;
	}

	/**
	 * @param boxNo the boxNo to set
	 */
    public void setBoxNo(Long boxNo) {
		this.boxNo = boxNo;
	}

	/**
	 * @return the boxSeqno
	 */
    public Integer getBoxSeqno() {
		// Null until set; unboxing it before then throws NullPointerException.
		return boxSeqno;
	}

	/**
	 * @param boxSeqno the boxSeqno to set
	 */
    public void setBoxSeqno(Integer boxSeqno) {
		this.boxSeqno = boxSeqno;
    }

}
