package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * バトルボックスヘッダ 実体
 *
 */
public class Battlebox implements Serializable {

	/** テーブル名 */
	public static final String TABLE_NAME = "battlebox";

	/** _id */
    public static final String COLUMN_ID = "_id";
    /** バトルボックスNo */
    public static final String COLUMN_BOX_NO = "box_no";
    /** バトルボックス名 */
    public static final String COLUMN_BOX_NAME = "box_name";
    /** コメント */
    public static final String COLUMN_COMMENT = "comment";
    /** ソート順 */
    public static final String COLUMN_SORT_NO = "sort_no";

    /** シリアルバージョン */
    private static final long serialVersionUID = 3637123041598665230L;

	// Entity
	/** ID (自動採番) */
	private Long id = null;
    /** バトルボックスNo */
    private Long boxNo = null;
    /** バトルボックス名 */
    private String boxName = null;
    /** コメント */
    private String comment = null;
    /** ソート順 */
    private Integer sortNo = null;

	/**
	 * @return the id
	 */
    public Long getId() {
		// ID is null until a caller sets it. All fields are boxed, so unboxing a getter result
		// before then throws NullPointerException.
		return id;
	}

	/**
	 * @param id the id to set
	 */
    public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the boxNo
	 */
    public Long getBoxNo() {
		// Same column name, box_no, as BattleboxPoke.COLUMN_BOX_NO, and the same Long type as
		// BattleboxPoke.boxNo.
		return boxNo;
	}

	/**
	 * @param boxNo the boxNo to set
	 */
    public void setBoxNo(Long boxNo) {
		this.boxNo = boxNo;
	}

	/**
	 * @return the boxName
	 */
    public String getBoxName() {
		return boxName;
	}

	/**
	 * @param boxName the boxName to set
	 */
    public void setBoxName(String boxName) {
		this.boxName = boxName;
	}

	/**
	 * @return the comment
	 */
    public String getComment() {
		return comment;
	}

	/**
	 * @param comment the comment to set
	 */
    public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return the sortNo
	 */
    public Integer getSortNo() {
		return sortNo;
	}

	/**
	 * @param sortNo the sortNo to set
	 */
    public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
    }

}
