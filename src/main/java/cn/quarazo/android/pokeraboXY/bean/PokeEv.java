/*
 * Serializable holder of effort-value points for one entry number and sub-number. It has one
 * nullable field per stat plus a total, and toString renders the stats that have points as one
 * line.
 */
package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

import cn.quarazo.android.pokeraboXY.util.CmnUtil;

/**
 * ポケモン努力値クラス
 *
 */
public class PokeEv implements Serializable {

	private static final long serialVersionUID = 2214431087326711092L;

	/**
	 * Every field starts null, meaning no value, and toString skips null values.
	 */
	private Long id = null;					// ID
	private Integer entryNo = null;			// No.
	private Integer entrySubno = null;		// サブNo.
	private Integer hp = null;				// ＨＰ
	private Integer atk = null;				// こうげき
	private Integer def = null;				// ぼうぎょ
	private Integer tat = null;				// とくこう
	private Integer tdf = null;				// とくぼう
	private Integer spd = null;				// すばやさ
	private Integer total = null;			// 合計

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getEntryNo() {
		return entryNo;
	}
	public void setEntryNo(Integer entryNo) {
		this.entryNo = entryNo;
	}
	public Integer getEntrySubno() {
		return entrySubno;
	}
	public void setEntrySubno(Integer entrySubno) {
		this.entrySubno = entrySubno;
	}
	public Integer getHp() {
		return hp;
	}
	public void setHp(Integer hp) {
		this.hp = hp;
	}
	public Integer getAtk() {
		return atk;
	}
	public void setAtk(Integer atk) {
		this.atk = atk;
	}
	public Integer getDef() {
		return def;
	}
	public void setDef(Integer def) {
		this.def = def;
	}
	public Integer getTat() {
		return tat;
	}
	public void setTat(Integer tat) {
		this.tat = tat;
	}
	public Integer getTdf() {
		return tdf;
	}
	public void setTdf(Integer tdf) {
		this.tdf = tdf;
	}
	public Integer getSpd() {
		return spd;
	}
	public void setSpd(Integer spd) {
		this.spd = spd;
	}
	public Integer getTotal() {
		return total;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}

	/**
	 * 努力値の表示文字列（例：「攻击+2 速度+1」）。値の無いものは出さない。
	 */
	@Override
	public String toString() {
		// Order must match CmnUtil.EV_KEYNAME, index 0 for hp through 5 for spd; total is not
		// included.
		Integer[] points = {hp, atk, def, tat, tdf, spd};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < points.length; i++) {
			// Null, zero and negative values are left out, e.g. atk 2 and spd 1 with the rest null
			// or 0 give two parts joined by one space.
			if (points[i] != null && points[i] > 0) {
				sb.append(sb.length() > 0 ? " " : "").append(CmnUtil.EV_KEYNAME[i]).append("+").append(points[i]);
			}
		}
		return sb.toString();
	}
}
