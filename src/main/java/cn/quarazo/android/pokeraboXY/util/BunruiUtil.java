/*
 * Maps move category names to table positions and drawable names: NAME and IMGID share positions 0
 * to 3, NAMEEX and IMGIDEX share 0 to 2, and position 0 is the fallback.
 */
package cn.quarazo.android.pokeraboXY.util;

import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.apis.R;

public class BunruiUtil {
	public static final String[] NAME= {"", "物理", "特殊", "变化"};
	public static final String[] NAMEEX= {"", "物理1.5", "特殊1.5"};
	public static final int[] IMGID= {R.drawable.bunrui,R.drawable.bunruib,R.drawable.bunruit,R.drawable.bunruih};
	public static final int[] IMGIDEX= {R.drawable.bunrui,R.drawable.bunruib_ex,R.drawable.bunruit_ex};
	/**
	 * Scanning starts at 1, so an unknown name, or the empty entry itself, yields 0.
	 */
	public static int getIdxID(String Name){
		for(int i = 1; i < NAME.length; i++){
			if(NAME[i].equals(Name)){
				return i;
			}
		}
		return 0;
	}
	/**
	 * Builds a name that matches the IMGID drawables; unmatched input keeps the plain "bunrui".
	 */
	public static String ID(String bunrui){
		String Str="bunrui";
		if(NAME[Kubun.BUNRUI_B].equals(bunrui)){
			Str+="b";
		}else if(NAME[Kubun.BUNRUI_T].equals(bunrui)){
			Str+="t";
		}else if(NAME[Kubun.BUNRUI_H].equals(bunrui)){
			Str+="h";
		}
		return Str;
	}
	public static String IDex(String bunrui){
		String Str="bunrui";
		if(NAMEEX[Kubun.BUNRUI_B].equals(bunrui)){
			Str+="b_ex";
		}else if(NAMEEX[Kubun.BUNRUI_T].equals(bunrui)){
			Str+="t_ex";
		}
		return Str;
	}
}
