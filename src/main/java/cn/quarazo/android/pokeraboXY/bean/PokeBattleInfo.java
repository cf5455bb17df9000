/*
 * Carries one combatant's data by adding three things to Mypoke: a Pokemon record, a single Waza
 * and a nullable integer code. All three sit in fields that start null and have plain accessors.
 */
package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * 対戦ポケモン情報クラス
 *
 */
public class PokeBattleInfo extends Mypoke implements Serializable {

	private static final long serialVersionUID = 4021423488868325981L;
	
	private Pokemon pokemon = null;			// ポケモン
	private Waza waza = null;				// 技
	/**
	 * Integer rather than int, so "no code chosen" stays null instead of reading as 0.
	 */
	private Integer statusUpItemCd = null;	// 特性(＋アイテム)コード
	
	public Pokemon getPokemon() {
		return pokemon;
	}
	public void setPokemon(Pokemon pokemon) {
		this.pokemon = pokemon;
	}
	public Waza getWaza() {
		return waza;
	}
	public void setWaza(Waza waza) {
		this.waza = waza;
	}
	public Integer getStatusUpItemCd() {
		return statusUpItemCd;
	}
	public void setStatusUpItemCd(Integer statusUpItemCd) {
		this.statusUpItemCd = statusUpItemCd;
	}
}
