package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * バトルボックス＆ポケ 拡張
 *
 */
public class BattleboxEx extends Battlebox implements Serializable {

	/** シリアルバージョン */
    private static final long serialVersionUID = 3931634538014441549L;

	/** バトルボックスポケモンEx リスト */
	private List<BattleboxPokeEx> battleboxPokeList = new ArrayList<BattleboxPokeEx>();

	/**
	 * @return the battleboxPokeList
	 */
	public List<BattleboxPokeEx> getBattleboxPokeList() {
		// The list starts empty, not null, and is handed out directly, so callers add and remove
		// entries on this object's own list. After setBattleboxPokeList(null) this returns null.
		return battleboxPokeList;
	}

	/**
	 * @param battleboxPokeList the battleboxPokeList to set
	 */
	public void setBattleboxPokeList(List<BattleboxPokeEx> battleboxPokeList) {
		// Keeps the caller's list itself, with no copy. null is accepted.
		this.battleboxPokeList = battleboxPokeList;
	}

}
