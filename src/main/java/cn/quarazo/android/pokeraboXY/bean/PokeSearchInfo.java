package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ポケモン検索情報クラス
 *
 */
public class PokeSearchInfo extends Pokemon implements Serializable {
	
	private static final long serialVersionUID = -2841864330063391964L;
	
	/**
	 * Both lists start empty rather than null. The setters still accept null and store the
	 * caller's list as it is.
	 */
	private List<Waza> wazaList = new ArrayList<Waza>();	// 技リスト
	private List<PokeStatus> statusList = new ArrayList<PokeStatus>();		// 個体値リスト
	/**
	 * Overrides the locateId of Pokemon. The overridden accessors read and write this field, so
	 * the parent's field stays null for this class.
	 */
	private Integer locateId = null;	// フォルムコード
	
	/**
	 * コンストラクタ
	 */
	public PokeSearchInfo() {
	}

	/**
	 * @return wazaList
	 */
	public List<Waza> getWazaList() {
		return wazaList;
	}

	/**
	 * @param wazaList セットする wazaList
	 */
	public void setWazaList(List<Waza> wazaList) {
		this.wazaList = wazaList;
	}

	/**
	 * @return statusList
	 */
	public List<PokeStatus> getStatusList() {
		return statusList;
	}

	/**
	 * @param statusList セットする statusList
	 */
	public void setStatusList(List<PokeStatus> statusList) {
		this.statusList = statusList;
	}

	/**
	 * @return locateId
	 */
	@Override
	public Integer getLocateId() {
		return locateId;
	}

	/**
	 * @param locateId セットする locateId
	 */
	@Override
	public void setLocateId(Integer locateId) {
		this.locateId = locateId;
	}
}
