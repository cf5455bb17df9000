package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the mypoke table. Stats are held twice: as eighteen boxed column fields (iv, ev, now) and
 * as three PokeStatus objects. The column fields are what the getters read from; the PokeStatus
 * objects are refreshed from them on each get.
 */
public class Mypoke implements Serializable {

	/** テーブル名 */
	public static final String TABLE_NAME = "mypoke";

	/** _id */
    public static final String COLUMN_ID = "_id";
    /** シーケンスNo */
    public static final String COLUMN_SEQ_NO = "seq_no";
    /** エントリNo */
    public static final String COLUMN_ENTRY_NO = "entry_no";
    /** エントリサブNo */
    public static final String COLUMN_ENTRY_SUBNO = "entry_subno";
    /** レベル */
    public static final String COLUMN_LEVEL = "level";
    /** 性格コード */
    public static final String COLUMN_PERSONALITY_CD = "personality_cd";
    /** 特性 */
    public static final String COLUMN_SPEC = "spec";
    /** 性別 */
    public static final String COLUMN_SEX = "sex";
    /** 技No1 */
    public static final String COLUMN_WAZA_NO1 = "waza_no1";
    /** 技No2 */
    public static final String COLUMN_WAZA_NO2 = "waza_no2";
    /** 技No3 */
    public static final String COLUMN_WAZA_NO3 = "waza_no3";
    /** 技No4 */
    public static final String COLUMN_WAZA_NO4 = "waza_no4";
    /** アイテムコード */
    public static final String COLUMN_ITEM_CD = "item_cd";
    /** IV HP */
    public static final String COLUMN_IV_HP = "iv_hp";
    /** IV 攻撃 */
    public static final String COLUMN_IV_ATK = "iv_atk";
    /** IV 防御 */
    public static final String COLUMN_IV_DEF = "iv_def";
    /** IV 特殊攻撃 */
    public static final String COLUMN_IV_TAT = "iv_tat";
    /** IV 特殊防御 */
    public static final String COLUMN_IV_TDF = "iv_tdf";
    /** IV 素早さ */
    public static final String COLUMN_IV_SPD = "iv_spd";
    /** EV HP */
    public static final String COLUMN_EV_HP = "ev_hp";
    /** EV 攻撃 */
    public static final String COLUMN_EV_ATK = "ev_atk";
    /** EV 防御 */
    public static final String COLUMN_EV_DEF = "ev_def";
    /** EV 特殊攻撃 */
    public static final String COLUMN_EV_TAT = "ev_tat";
    /** EV 特殊防御 */
    public static final String COLUMN_EV_TDF = "ev_tdf";
    /** EV 素早さ */
    public static final String COLUMN_EV_SPD = "ev_spd";
    /** 現在 HP */
    public static final String COLUMN_NOW_HP = "now_hp";
    /** 現在 攻撃 */
    public static final String COLUMN_NOW_ATK = "now_atk";
    /** 現在 防御 */
    public static final String COLUMN_NOW_DEF = "now_def";
    /** 現在 特殊攻撃 */
    public static final String COLUMN_NOW_TAT = "now_tat";
    /** 現在 特殊防御 */
    public static final String COLUMN_NOW_TDF = "now_tdf";
    /** 現在 素早さ */
    public static final String COLUMN_NOW_SPD = "now_spd";
    /** 更新時間 */
    public static final String COLUMN_UPDATE_TIME = "update_time";
    /** ニックネーム */
    public static final String COLUMN_NICKNAME = "nickname";

    /** シリアルバージョン */
    private static final long serialVersionUID = 4709052641056312370L;

	// Entity
	/** ID (自動採番) */
	private Long id = null;
	/** シーケンスNo */
    private Long seqNo = null;
    /** エントリNo */
    private Integer entryNo = null;
    /** エントリサブNo */
    private Integer entrySubno = null;
    /** レベル */
    private Integer level = null;
    /** 性格コード */
    private Integer personalityCd = null;
    /** 特性 */
    private String spec = null;
    /** 性別 */
    private String sex = null;
    /** 技No1 */
    private String wazaNo1 = null;
    /** 技No2 */
    private String wazaNo2 = null;
    /** 技No3 */
    private String wazaNo3 = null;
    /** 技No4 */
    private String wazaNo4 = null;
    /** アイテムコード */
    private Integer itemCd = null;
    /** IV HP */
    private Integer ivHp = null;
    /** IV 攻撃 */
    private Integer ivAtk = null;
    /** IV 防御 */
    private Integer ivDef = null;
    /** IV 特殊攻撃 */
    private Integer ivTat = null;
    /** IV 特殊防御 */
    private Integer ivTdf = null;
    /** IV 素早さ */
    private Integer ivSpd = null;
    /** EV HP */
    private Integer evHp = null;
    /** EV 攻撃 */
    private Integer evAtk = null;
    /** EV 防御 */
    private Integer evDef = null;
    /** EV 特殊攻撃 */
    private Integer evTat = null;
    /** EV 特殊防御 */
    private Integer evTdf = null;
    /** EV 素早さ */
    private Integer evSpd = null;
    /** 現在 HP */
    private Integer nowHp = null;
    /** 現在 攻撃 */
    private Integer nowAtk = null;
    /** 現在 防御 */
    private Integer nowDef = null;
    /** 現在 特殊攻撃 */
    private Integer nowTat = null;
    /** 現在 特殊防御 */
    private Integer nowTdf = null;
    /** 現在 素早さ */
    private Integer nowSpd = null;
    /** 更新時間 */
    private Date updateTime = null;
    /** ニックネーム */
    private String nickname = null;

    // Utility
    /** IVステータス */
    private PokeStatus ivs = null;
    /** EVステータス */
    private PokeStatus evs = null;
    /** 現在ステータス */
    private PokeStatus nows = null;

	/**
	 * @return the id
	 */
    public Long getId() {
		// ID is null until a caller sets it. Every field here is boxed and starts null, so
		// unboxing a getter result before the row is filled throws NullPointerException.
		return id;
	}

	/**
	 * @param id the id to set
	 */
    public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the seqNo
	 */
    public Long getSeqNo() {
		return seqNo;
	}

	/**
	 * @param seqNo the seqNo to set
	 */
    public void setSeqNo(Long seqNo) {
        this.seqNo = seqNo;
    }

	/**
	 * @return the entryNo
	 */
	public Integer getEntryNo() {
		return entryNo;
	}

	/**
	 * @param entryNo the entryNo to set
	 */
    public void setEntryNo(Integer entryNo) {
		this.entryNo = entryNo;
	}

	/**
	 * @return the entrySubno
	 */
	public Integer getEntrySubno() {
		return entrySubno;
	}

	/**
	 * @param entrySubno the entrySubno to set
	 */
    public void setEntrySubno(Integer entrySubno) {
		this.entrySubno = entrySubno;
	}

	/**
	 * @return the level
	 */
	public Integer getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

	/**
	 * @return the personalityCd
	 */
	public Integer getPersonalityCd() {
		return personalityCd;
	}

	/**
	 * @param personalityCd the personalityCd to set
	 */
    public void setPersonalityCd(Integer personalityCd) {
		this.personalityCd = personalityCd;
	}

	/**
	 * @return the spec
	 */
    public String getSpec() {
		return spec;
	}

	/**
	 * @param spec the spec to set
	 */
    public void setSpec(String spec) {
		this.spec = spec;
	}

	/**
	 * @return the sex
	 */
    public String getSex() {
		return sex;
	}

	/**
	 * @param sex the sex to set
	 */
    public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * @return the wazaNo1
	 */
    public String getWazaNo1() {
		// Move numbers are held as String, unlike itemCd, which is Integer. Compare them with
		// equals, not ==.
		return wazaNo1;
	}

	/**
	 * @param wazaNo1 the wazaNo1 to set
	 */
    public void setWazaNo1(String wazaNo1) {
		this.wazaNo1 = wazaNo1;
	}

	/**
	 * @return the wazaNo2
	 */
    public String getWazaNo2() {
		return wazaNo2;
	}

	/**
	 * @param wazaNo2 the wazaNo2 to set
	 */
    public void setWazaNo2(String wazaNo2) {
		this.wazaNo2 = wazaNo2;
	}

	/**
	 * @return the wazaNo3
	 */
    public String getWazaNo3() {
		return wazaNo3;
	}

	/**
	 * @param wazaNo3 the wazaNo3 to set
	 */
    public void setWazaNo3(String wazaNo3) {
		this.wazaNo3 = wazaNo3;
	}

	/**
	 * @return the wazaNo4
	 */
    public String getWazaNo4() {
		return wazaNo4;
	}

	/**
	 * @param wazaNo4 the wazaNo4 to set
	 */
    public void setWazaNo4(String wazaNo4) {
		this.wazaNo4 = wazaNo4;
	}

	/**
	 * @return the itemCd
	 */
    public Integer getItemCd() {
		return itemCd;
	}

	/**
	 * @param itemCd the itemCd to set
	 */
    public void setItemCd(Integer itemCd) {
		this.itemCd = itemCd;
	}

	/**
	 * @return the ivHp
	 */
    public Integer getIvHp() {
		return ivHp;
	}

	/**
	 * @param ivHp the ivHp to set
	 */
    public void setIvHp(Integer ivHp) {
		this.ivHp = ivHp;
	}

	/**
	 * @return the ivAtk
	 */
    public Integer getIvAtk() {
		return ivAtk;
	}

	/**
	 * @param ivAtk the ivAtk to set
	 */
    public void setIvAtk(Integer ivAtk) {
		this.ivAtk = ivAtk;
	}

	/**
	 * @return the ivDef
	 */
    public Integer getIvDef() {
		return ivDef;
	}

	/**
	 * @param ivDef the ivDef to set
	 */
    public void setIvDef(Integer ivDef) {
		this.ivDef = ivDef;
	}

	/**
	 * @return the ivTat
	 */
    public Integer getIvTat() {
		return ivTat;
	}

	/**
	 * @param ivTat the ivTat to set
	 */
    public void setIvTat(Integer ivTat) {
		this.ivTat = ivTat;
	}

	/**
	 * @return the ivTdf
	 */
    public Integer getIvTdf() {
		return ivTdf;
	}

	/**
	 * @param ivTdf the ivTdf to set
	 */
    public void setIvTdf(Integer ivTdf) {
		this.ivTdf = ivTdf;
	}

	/**
	 * @return the ivSpd
	 */
    public Integer getIvSpd() {
		return ivSpd;
	}

	/**
	 * @param ivSpd the ivSpd to set
	 */
    public void setIvSpd(Integer ivSpd) {
		this.ivSpd = ivSpd;
	}

	/**
	 * @return the evHp
	 */
    public Integer getEvHp() {
		return evHp;
	}

	/**
	 * @param evHp the evHp to set
	 */
    public void setEvHp(Integer evHp) {
		this.evHp = evHp;
	}

	/**
	 * @return the evAtk
	 */
    public Integer getEvAtk() {
		return evAtk;
	}

	/**
	 * @param evAtk the evAtk to set
	 */
    public void setEvAtk(Integer evAtk) {
		this.evAtk = evAtk;
	}

	/**
	 * @return the evDef
	 */
    public Integer getEvDef() {
		return evDef;
	}

	/**
	 * @param evDef the evDef to set
	 */
    public void setEvDef(Integer evDef) {
		this.evDef = evDef;
	}

	/**
	 * @return the evTat
	 */
    public Integer getEvTat() {
		return evTat;
	}

	/**
	 * @param evTat the evTat to set
	 */
    public void setEvTat(Integer evTat) {
		this.evTat = evTat;
	}

	/**
	 * @return the evTdf
	 */
    public Integer getEvTdf() {
		return evTdf;
	}

	/**
	 * @param evTdf the evTdf to set
	 */
    public void setEvTdf(Integer evTdf) {
		this.evTdf = evTdf;
	}

	/**
	 * @return the evSpd
	 */
    public Integer getEvSpd() {
		return evSpd;
	}

	/**
	 * @param evSpd the evSpd to set
	 */
    public void setEvSpd(Integer evSpd) {
		this.evSpd = evSpd;
	}

	/**
	 * @return the nowHp
	 */
    public Integer getNowHp() {
		return nowHp;
	}

	/**
	 * @param nowHp the nowHp to set
	 */
    public void setNowHp(Integer nowHp) {
		this.nowHp = nowHp;
	}

	/**
	 * @return the nowAtk
	 */
    public Integer getNowAtk() {
		return nowAtk;
	}

	/**
	 * @param nowAtk the nowAtk to set
	 */
    public void setNowAtk(Integer nowAtk) {
		this.nowAtk = nowAtk;
	}

	/**
	 * @return the nowDef
	 */
    public Integer getNowDef() {
		return nowDef;
	}

	/**
	 * @param nowDef the nowDef to set
	 */
    public void setNowDef(Integer nowDef) {
		this.nowDef = nowDef;
	}

	/**
	 * @return the nowTat
	 */
    public Integer getNowTat() {
		return nowTat;
	}

	/**
	 * @param nowTat the nowTat to set
	 */
    public void setNowTat(Integer nowTat) {
		this.nowTat = nowTat;
	}

	/**
	 * @return the nowTdf
	 */
    public Integer getNowTdf() {
		return nowTdf;
	}

	/**
	 * @param nowTdf the nowTdf to set
	 */
    public void setNowTdf(Integer nowTdf) {
		this.nowTdf = nowTdf;
	}

	/**
	 * @return the nowSpd
	 */
    public Integer getNowSpd() {
		return nowSpd;
	}

	/**
	 * @param nowSpd the nowSpd to set
	 */
    public void setNowSpd(Integer nowSpd) {
		this.nowSpd = nowSpd;
	}

	/**
	 * @return the updateTime
	 */
    public Date getUpdateTime() {
		// The Date is stored and returned as the same object, so changing it through either
		// reference changes this row's update time.
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
    public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the nickname
	 */
    public String getNickname() {
		return nickname;
	}

	/**
	 * @param nickname the nickname to set
	 */
    public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return the ivs
	 */
	public PokeStatus getIvs() {
		// Refreshes the held object from the six iv fields before returning it, so a value set
		// through setIvHp and the others is what the caller sees. Example: after setIvs(s) with hp
		// 31, setIvHp(0) makes getIvs().getHp() return 0. The same instance comes back each time.
		// Edits made to it are overwritten on the next call unless they are passed back through
		// setIvs.
		if (ivs == null) {
			// Nothing is held yet (a row filled through the six setters): a new object is kept.
			ivs = new PokeStatus();
		}
		ivs.setHp(ivHp);
		ivs.setAtk(ivAtk);
		ivs.setDef(ivDef);
		ivs.setTat(ivTat);
		ivs.setTdf(ivTdf);
		ivs.setSpd(ivSpd);
		return ivs;
	}

	/**
	 * @param ivs the ivs to set
	 */
	public void setIvs(PokeStatus ivs) {
		// null is replaced by a new PokeStatus, so after this call getIvs always has an object to
		// fill.
		if (ivs == null) {
			ivs = new PokeStatus();
		}
		this.ivs = ivs;
		// Copies the six values into the column fields. From here the object and the fields hold
		// the same numbers until one side is changed.
		this.ivHp = ivs.getHp();
		this.ivAtk = ivs.getAtk();
		this.ivDef = ivs.getDef();
		this.ivTat = ivs.getTat();
		this.ivTdf = ivs.getTdf();
		this.ivSpd = ivs.getSpd();
	}

	/**
	 * @return the evs
	 */
	public PokeStatus getEvs() {
		// Same rule as getIvs: the held object is overwritten from the six ev fields, and the same
		// instance is returned.
		if (evs == null) {
			evs = new PokeStatus();
		}
		evs.setHp(evHp);
		evs.setAtk(evAtk);
		evs.setDef(evDef);
		evs.setTat(evTat);
		evs.setTdf(evTdf);
		evs.setSpd(evSpd);
		return evs;
	}

	/**
	 * @param evs the evs to set
	 */
	public void setEvs(PokeStatus evs) {
		// null becomes a new PokeStatus so getEvs has an object to fill afterwards.
		if (evs == null) {
			evs = new PokeStatus();
		}
		this.evs = evs;
		this.evHp = evs.getHp();
		this.evAtk = evs.getAtk();
		this.evDef = evs.getDef();
		this.evTat = evs.getTat();
		this.evTdf = evs.getTdf();
		this.evSpd = evs.getSpd();
	}

	/**
	 * @return the nows
	 */
	public PokeStatus getNows() {
		// Same rule as getIvs, using the six now fields.
		if (nows == null) {
			nows = new PokeStatus();
		}
		nows.setHp(nowHp);
		nows.setAtk(nowAtk);
		nows.setDef(nowDef);
		nows.setTat(nowTat);
		nows.setTdf(nowTdf);
		nows.setSpd(nowSpd);
		return nows;
	}

	/**
	 * @param nows the nows to set
	 */
	public void setNows(PokeStatus nows) {
		// null becomes a new PokeStatus so getNows has an object to fill afterwards.
		if (nows == null) {
			nows = new PokeStatus();
		}
		this.nows = nows;
		this.nowHp = nows.getHp();
		this.nowAtk = nows.getAtk();
		this.nowDef = nows.getDef();
		this.nowTat = nows.getTat();
		this.nowTdf = nows.getTdf();
		this.nowSpd = nows.getSpd();
	}

}
