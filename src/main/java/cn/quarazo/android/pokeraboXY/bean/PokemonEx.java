/*
 * Extends Pokemon with one learnable-move record: move number, how it is learned, a level or item
 * number, a move note and a version field. toString, getRowColor and getRowFontColor each branch
 * on howTo in the same order, and lvItemNo's first character splits the first case. This keeps a
 * row's label, background and text color in step.
 */
package cn.quarazo.android.pokeraboXY.bean;

import android.graphics.Color;

import java.io.Serializable;

/**
 * ポケモン習得技クラス
 *
 */
public class PokemonEx extends Pokemon implements Serializable {
	private static final long serialVersionUID = -3830137530485087048L;

	private String wazaNo = null;		// 技Ｎｏ．
	private String howTo = null;		// 入手方法
	private String lvItemNo = null;		// レベル／アイテムＮｏ．
	private String spec = null;			// 技専用注釈
	private String vertion = null;		// バージョン等
	
	/**
	 * コンストラクタ
	 */
	public PokemonEx() {
	}

	/**
	 * @return wazaNo
	 */
	public String getWazaNo() {
		return wazaNo;
	}

	/**
	 * @param wazaNo セットする wazaNo
	 */
	public void setWazaNo(String wazaNo) {
		this.wazaNo = wazaNo;
	}
	
	/**
	 * @return howTo
	 */
	public String getHowTo() {
		return howTo;
	}

	/**
	 * @param howTo セットする howTo
	 */
	public void setHowTo(String howTo) {
		this.howTo = howTo;
	}

	/**
	 * @return lvItemNo
	 */
	public String getLvItemNo() {
		return lvItemNo;
	}

	/**
	 * @param lvItemNo セットする lvItemNo
	 */
	public void setLvItemNo(String lvItemNo) {
		this.lvItemNo = lvItemNo;
	}

	/**
	 * @return spec
	 */
	public String getSpec() {
		return spec;
	}

	/**
	 * @param spec セットする spec
	 */
	public void setSpec(String spec) {
		this.spec = spec;
	}

	/**
	 * @return vertion
	 */
	public String getVertion() {
		return vertion;
	}

	/**
	 * @param vertion セットする vertion
	 */
	public void setVertion(String vertion) {
		this.vertion = vertion;
	}
	
    @Override
    public String toString() {
		
    	StringBuilder builder = new StringBuilder();
    	// A non-null spec falls back to Pokemon.toString(). Otherwise howTo picks one of the fixed
    	// escaped labels, and a howTo matching none of them gives an empty string.
    	if (spec == null) {
    		if ("\u6280".equals(howTo)) {
    			// On this branch lvItemNo must be non-null and at least one character long,
    			// because substring(0, 1) throws otherwise. A value starting with "H" selects the
    			// first label.
    			if ("H".equals(lvItemNo.substring(0, 1))) {
    				builder.append("\u79d8\u6280");
    			} else  {
    				builder.append("\u5b66\u4e60\u673a");
    			}
    		} else if ("LV".equals(howTo)) {
    			builder.append("\u5347\u7ea7");
    		} else if ("\u9057\u4f20".equals(howTo)) {
    			builder.append("\u9057\u4f20");
    		} else if ("\u6559".equals(howTo)) {
    			builder.append("\u6559\u6388");
    		} else if ("\u4ed6".equals(howTo)) {
    			builder.append("\u7279\u6b8a");
    		}
    	} else {
    		builder.append(super.toString());
    	}
    	return builder.toString();
    }

    /**
     * 行背景色
     * @return 行背景色
     */
    public int getRowColor() {

    	// Unlike toString, this ignores spec; an unmatched or null howTo reaches the #5A5A5A
    	// default. Color.parseColor turns each "#RRGGBB" string into an opaque packed ARGB int.
    	if ("\u6280".equals(this.howTo)) {
			if ("H".equals(this.lvItemNo.substring(0, 1))) {
		    	return Color.parseColor("#4E156B");
			} else  {
		    	return Color.parseColor("#9729CE");
			}
		} else if ("LV".equals(this.howTo)) {
	    	return Color.parseColor("#9BFFA2");
		} else if ("\u9057\u4f20".equals(this.howTo)) {
	    	return Color.parseColor("#FFF3A8");
		} else if ("\u6559".equals(this.howTo)) {
			return Color.parseColor("#3884FF");
		} else if ("\u4ed6".equals(this.howTo)) {
	    	return Color.parseColor("#60E569");
		}

    	return Color.parseColor("#5A5A5A");
	
    }
    
    /**
     * 行フォント色
     * @return 行フォント色
     */
    public int getRowFontColor() {

    	// The branches mirror getRowColor so each background gets its text color. Both sides of
    	// the "H" test return #FFFFFF, and the fallback is also white.
    	if ("\u6280".equals(this.howTo)) {
			if ("H".equals(this.lvItemNo.substring(0, 1))) {
		    	return Color.parseColor("#FFFFFF");
			} else  {
		    	return Color.parseColor("#FFFFFF");
			}
		} else if ("LV".equals(this.howTo)) {
	    	return Color.parseColor("#000000");
		} else if ("\u9057\u4f20".equals(this.howTo)) {
	    	return Color.parseColor("#000000");
		} else if ("\u6559".equals(this.howTo)) {
			return Color.parseColor("#FFFFFF");
		} else if ("\u4ed6".equals(this.howTo)) {
	    	return Color.parseColor("#000000");
		}

    	return Color.parseColor("#FFFFFF");
    }

}
