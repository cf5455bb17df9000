/*
 * Holds the data for one entry by adding to Mypoke a name, a subname, two types, four Waza slots,
 * a tweet status id, a retweet flag and a retweet count. Every field goes in and out through plain
 * accessors with no checks, so nulls pass through unchanged. Only toString combines state: it
 * builds a label from Mypoke's entry number and this class's name fields.
 */
package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * マイポケ情報（Poketter投稿制御用）クラス
 *
 */
public class MypokeEx extends Mypoke implements Serializable {
	private static final long serialVersionUID = -3011019275464441089L;
	
	private String entryName = null;		// ポケモン名
	private String entrySubname = null;		// サブ名
	private String type1 = null;			// タイプ１
	private String type2 = null;			// タイプ２
	private Waza waza1 = null;				// 技１
	private Waza waza2 = null;				// 技２
	private Waza waza3 = null;				// 技３
	private Waza waza4 = null;				// 技４
	
	private long tweetStatusId = 0;			// ツイートID
	private boolean retweeted = false;		// リツイート有無
	private long retweetCount = 0;			// リツイート数

	/**
	 * コンストラクタ
	 */
	public MypokeEx() {
	}
	
	// Getter,Setter
	public String getEntryName() {
		return entryName;
	}
	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
	public String getEntrySubname() {
		return entrySubname;
	}
	public void setEntrySubname(String entrySubname) {
		this.entrySubname = entrySubname;
	}
	public String getType1() {
		return type1;
	}
	public void setType1(String type1) {
		this.type1 = type1;
	}
	public String getType2() {
		return type2;
	}
	public void setType2(String type2) {
		this.type2 = type2;
	}
	public Waza getWaza1() {
		return waza1;
	}
	public void setWaza1(Waza waza1) {
		this.waza1 = waza1;
	}
	public Waza getWaza2() {
		return waza2;
	}
	public void setWaza2(Waza waza2) {
		this.waza2 = waza2;
	}
	public Waza getWaza3() {
		return waza3;
	}
	public void setWaza3(Waza waza3) {
		this.waza3 = waza3;
	}
	public Waza getWaza4() {
		return waza4;
	}
	public void setWaza4(Waza waza4) {
		this.waza4 = waza4;
	}
	public long getTweetStatusId() {
		return tweetStatusId;
	}
	public void setTweetStatusId(long tweetStatusId) {
		this.tweetStatusId = tweetStatusId;
	}
	public boolean isRetweeted() {
		return retweeted;
	}
	public void setRetweeted(boolean retweeted) {
		this.retweeted = retweeted;
	}
	public long getRetweetCount() {
		return retweetCount;
	}
	public void setRetweetCount(long retweetCount) {
		this.retweetCount = retweetCount;
	}

    @Override
    public String toString() {
		
    	StringBuilder sbText = new StringBuilder();

    	// A null entry number ends early with "", so no "No.null" label is ever built.
    	if (super.getEntryNo() == null) {
    		return "";
    	}
    	
    	String strEntryNo = String.valueOf(super.getEntryNo());
    	// Worked example: 7 gives "7" of length 1, and "0007".substring(1) is "007"; 25 gives
    	// "00025".substring(2), which is "025". Numbers of three or more digits skip this step and
    	// stay as they are.
    	if (strEntryNo.length() < 3) {
    		// 3桁にゼロ埋め
    		strEntryNo = ("000" + strEntryNo).substring(strEntryNo.length()); 
    	}
    	sbText.append("No."+strEntryNo);
    	if (getEntryName() != null) {
    		sbText.append(":").append(getEntryName());
    	}
    	// The subname is appended with no separator, so entry 25 with name A and subname B renders
    	// as "No.025:AB".
    	if (getEntrySubname() != null) {
    		sbText.append(getEntrySubname());
    	}
    	
    	return sbText.toString();
    }

}
