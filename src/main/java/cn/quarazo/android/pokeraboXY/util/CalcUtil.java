/*
 * Computes stats, candidate ivs, a derived power and type, and damage ranges from battle data.
 * getNows turns base stats, ivs, evs and level into current stats. calcIvs runs that in reverse by
 * trying each iv in a range and keeping those whose computed stat equals the stored one;
 * changeIvs, isIvOK and isStatusOK collapse or check the results. calcDamage reads current stats
 * through getAtk and getDef, and getDamageInfo shows its range as a share of the defender's HP.
 */
package cn.quarazo.android.pokeraboXY.util;

import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.bean.DamageInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeBattleInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.StatusInfo;
import cn.quarazo.android.pokeraboXY.bean.Waza;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CalcUtil {
	public static final int randomParP=39;
	/**
	 * calcDamage writes its sixteen rolls into this shared array, so it holds the last call's
	 * result.
	 */
	public static final Integer[] randomInit= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * Roll multipliers from 0.85 to 1.00; calcDamage takes index 0 as the minimum and index 15 as
	 * the maximum.
	 */
	public static final double[] random= {0.85,0.86,0.87,0.88,0.89,0.90,0.91,0.92,0.93,0.94,0.95,0.96,0.97,0.98,0.99,1.00};
	/**
	 * One count per roll; they sum to randomParP (8×3 + 7×2 + 1 = 39).
	 */
	public static final int[] randomParC= {3,2,3,2,3,2,3,2,3,2,3,2,3,2,3,1};
	/**
	 * Per-stat bit weights shared by getMezapaPow and getMezapaType; they sum to 63.
	 */
	public static final Integer[] mezapaPow= {1,2,4,16,32,8};
	/**
	 * Sixty-four entries, one for each weight sum from 0 to 63.
	 */
	public static final Integer[] mezapaType= {
		7,7,7,7,7,
		10,10,10,10,
		8,8,8,8,
		9,9,9,9,
		13,13,13,13,
		12,12,12,12,
		12,
		14,14,14,14,
		17,17,17,17,
		2,2,2,2,
		3,3,3,3,
		4,4,4,4,
		4,
		5,5,5,5,
		11,11,11,11,
		6,6,6,6,
		15,15,15,15,
		16,
	};
	public static final String[] NANE= {
		"一般","炎","水","草","电","冰","格斗","毒","地","飞行","超能力","虫","岩石","幽灵","龙","恶","钢"
	};
	/**
	 * A stat adds its weight when its iv mod 4 is 2 or 3. sum*40/63 is integer division, so the
	 * result runs from 30 to 70; e.g. all ivs at 31 give 31%4=3, a sum of 63, and 40+30=70.
	 */
	public static Integer getMezapaPow(PokeStatus iv){
		int sum= 0;
		for(int i = 0; i < 6; i++){
			int ivMod4 = iv.getStatus(i)%4;
			if(ivMod4==2||ivMod4==3){
				sum+=mezapaPow[i];
			}
		}
		return (int)Math.floor(sum*40/63)+30;
	}
	/**
	 * A stat adds its weight when its iv is odd; e.g. all odd ivs give a sum of 63 and
	 * mezapaType[63]=16.
	 */
	public static Integer getMezapaType(PokeStatus iv){
		int sum= 0;
		for(int i = 0; i < 6; i++){
			if(iv.getStatus(i)%2==1){
				sum+=mezapaPow[i];
			}
		}
		return mezapaType[sum];
	}
	/**
	 * calcIvs uses this to try one iv on every stat at once.
	 */
	public static PokeStatus createInitPokeStatus(Integer num){
		PokeStatus fStatus = new PokeStatus();
		fStatus.setHp(num);
		fStatus.setAtk(num);
		fStatus.setDef(num);
		fStatus.setTat(num);
		fStatus.setTdf(num);
		fStatus.setSpd(num);
		return fStatus;
	}
	public static void setPokemonStatus(PokeBattleInfo calcData) {
		if(calcData==null||calcData.getPokemon()==null){
			return;
		}
		
		PokeStatus fStatus = CalcUtil.getNows(calcData);
		calcData.setNows(fStatus);
	}
	/**
	 * Returns an unfilled PokeStatus when the pokemon or level is null. It applies calcHP to HP
	 * and calcABCDS to the other five stats, then passes the result and the personality code to
	 * PersonalityUtil.calStatus. It never sets calcData's nows, which calcIvs relies on.
	 */
	public static PokeStatus getNows(PokeBattleInfo calcData){
		PokeStatus fStatus = new PokeStatus();
		if(calcData==null||calcData.getPokemon()==null||calcData.getLevel()==null){
			return fStatus;
		}
		
		Integer hp = CalcUtil.calcHP(calcData.getPokemon().getHp(),calcData.getIvs().getHp(),calcData.getEvs().getHp(),calcData.getLevel());
		fStatus.setHp(hp);
		Integer atk = CalcUtil.calcABCDS(calcData.getPokemon().getAtk(),calcData.getIvs().getAtk(),calcData.getEvs().getAtk(),calcData.getLevel());
		fStatus.setAtk(atk);
		Integer def = CalcUtil.calcABCDS(calcData.getPokemon().getDef(),calcData.getIvs().getDef(),calcData.getEvs().getDef(),calcData.getLevel());
		fStatus.setDef(def);
		Integer tat = CalcUtil.calcABCDS(calcData.getPokemon().getTat(),calcData.getIvs().getTat(),calcData.getEvs().getTat(),calcData.getLevel());
		fStatus.setTat(tat);
		Integer tdf = CalcUtil.calcABCDS(calcData.getPokemon().getTdf(),calcData.getIvs().getTdf(),calcData.getEvs().getTdf(),calcData.getLevel());
		fStatus.setTdf(tdf);
		Integer spd = CalcUtil.calcABCDS(calcData.getPokemon().getSpd(),calcData.getIvs().getSpd(),calcData.getEvs().getSpd(),calcData.getLevel());
		fStatus.setSpd(spd);
		PersonalityUtil.calStatus(fStatus, calcData.getPersonalityCd());
		return fStatus;
	}
	/**
	 * All the arithmetic is integer, so ev/4 and /100 truncate; e.g. base 100, iv 31, ev 252,
	 * level 50: (200+31+63)*50=14700, /100=147, +50+10=207.
	 */
	public static Integer calcHP(Integer hp,Integer iv,Integer ev,Integer lv){
		Integer hp2=(int)Math.floor(hp*2+iv+ev/4)*lv;
		return (int)Math.floor(hp2/100)+lv+10;
	}
	/**
	 * Like calcHP but adds 5 instead of level+10: the same inputs give 152, while iv 29 and iv 30
	 * both give 151, so one stat can fit several ivs.
	 */
	public static Integer calcABCDS(Integer status,Integer iv,Integer ev,Integer lv){
		Integer abcds2=(int)Math.floor(status*2+iv+ev/4)*lv;
		return (int)Math.floor(abcds2/100)+5;
	}
	public static List<StatusInfo> initIvs() {
		List<StatusInfo> ivs=new ArrayList<StatusInfo>();
		for (int i = 0; i < 6; i++) {
			StatusInfo iv=new StatusInfo();
			ivs.add(iv);
		}
		return ivs;
	}
	/**
	 * Same as initIvs; calcIvs uses these entries as its default search range.
	 */
	public static List<StatusInfo> initIvsByCalc() {
		List<StatusInfo> ivs=new ArrayList<StatusInfo>();
		for (int i = 0; i < 6; i++) {
			StatusInfo iv=new StatusInfo();
			ivs.add(iv);
		}
		return ivs;
	}

	/**
	 * nowIvs needs at least six entries; each result entry gets a new map holding what nowIvs'
	 * getIvMap returns for that stat's value.
	 */
	public static List<StatusInfo> getNowIvs(List<StatusInfo> nowIvs,
			PokeStatus pokeStatus) {
		List<StatusInfo> ivs = new ArrayList<StatusInfo>();
		for (int i = 0; i < 6; i++) {
			StatusInfo iv = new StatusInfo();
			iv.getIvMap().putAll(nowIvs.get(i).getIvMap(pokeStatus.getStatus(i)));
			ivs.add(iv);
		}
		return ivs;
	}
	public static List<StatusInfo> calcIvs(PokeBattleInfo calcData) {
		return calcIvs(calcData, initIvsByCalc(), false);
	}
	/**
	 * For each stat whose stored value is nonzero, tries every iv from the entry's min to its max
	 * (0 to 31 when a bound is null). It recomputes with getNows and records iv-to-stat pairs
	 * whose value equals the stored one, or every pair when allFlg is set. A stat stored as 0 gets
	 * an empty entry.
	 */
	public static List<StatusInfo> calcIvs(PokeBattleInfo calcData, List<StatusInfo> nowIvs, boolean allFlg){
		if(nowIvs==null){
			nowIvs=initIvsByCalc();
		}
		PokeStatus ivBack = calcData.getIvs();
		PokeStatus fStatusBack = calcData.getNows();
		List<StatusInfo> statusInfos = new ArrayList<StatusInfo>();
		
		for(int i = 0; i < 6; i++){
			if(fStatusBack.getStatus(i)==0){
				statusInfos.add(new StatusInfo());
				continue;
			}
			StatusInfo statusInfo=new StatusInfo();
			Integer minIv=nowIvs.get(i).getMinIv();
			Integer maxIv=nowIvs.get(i).getMaxIv();
			if(minIv==null){
				minIv=0;
			}
			if(maxIv==null){
				maxIv=31;
			}
			
			for(int j = minIv; j <= maxIv; j++){
				// Overwrites calcData's ivs for each trial; ivBack is restored after the loop.
				calcData.setIvs(CalcUtil.createInitPokeStatus(j));
				PokeStatus fStatus = CalcUtil.getNows(calcData);
				// Since getNows never writes nows, this is still the stored stat being matched.
				Integer calcStatus = calcData.getNows().getStatus(i);
				Integer checkStatus = fStatus.getStatus(i);
				if(calcStatus.equals(checkStatus) || allFlg){
					statusInfo.getIvMap().put(j,checkStatus);
				}
			}
			statusInfos.add(statusInfo);
		}
		calcData.setIvs(ivBack);
		return statusInfos;
	}
	/**
	 * Gives one value per list entry, in order: the iv when min equals max, otherwise null.
	 */
	public static PokeStatus changeIvs(List<StatusInfo> ivs){
		PokeStatus ret=new PokeStatus();
		int idx=0;
		for(StatusInfo iv:ivs){
			if(iv.getMinIv()==null){
				ret.setStatus(idx, null);
			}else{
				if(iv.getMinIv().equals(iv.getMaxIv())){
					ret.setStatus(idx, iv.getMinIv());
				}else{
					ret.setStatus(idx, null);
				}
			}
			idx++;
		}
		return ret;
	}
	public static boolean isStatusOK(PokeStatus nows){
		for(int i=0;i<6;i++){
			if(nows.getStatus(i)==null){
				return false;
			}
		}
		return true;
	}
	/**
	 * True only when both bounds are set and equal, that is, when one iv remains.
	 */
	public static boolean isIvOK(StatusInfo nowIv){
		if(nowIv.getMinIv()==null){
			return false;
		}
		if(nowIv.getMaxIv()==null){
			return false;
		}
		if(!nowIv.getMinIv().equals(nowIv.getMaxIv())){
			return false;
		}
		return true;
	}
	public static String getDamageInfo(DamageInfo damageInfo) {
		StringBuffer strDamageInfo = new StringBuffer();
		PokeBattleInfo defPokeBattleInfo = damageInfo.getDefPokeBattleInfo();
		// A missing or zero HP returns an empty string, which also keeps the divisions below from
		// dividing by zero.
		if (defPokeBattleInfo == null
				|| defPokeBattleInfo.getNows() == null
				|| defPokeBattleInfo.getNows().getHp() == null
				|| defPokeBattleInfo.getNows().getHp() == 0) {
			return strDamageInfo.toString();
		}
		Integer defHp = defPokeBattleInfo.getNows().getHp();
		BigDecimal minDamageRate = new BigDecimal(damageInfo.getMinDamage() * 100);
		// Scale 1 with rounding mode 1 (ROUND_DOWN) truncates to one decimal; e.g. damage 50 to 60
		// against 207 HP reads "50 ~ 60(24.1% ~ 28.9%)".
		minDamageRate = minDamageRate.divide(new BigDecimal(defHp),1,1);
		BigDecimal maxDamageRate = new BigDecimal(damageInfo.getMaxDamage() * 100);
		maxDamageRate = maxDamageRate.divide(new BigDecimal(defHp),1,1);
		strDamageInfo.append(damageInfo.getMinDamage() + " ~ "+ damageInfo.getMaxDamage());
		strDamageInfo.append("(" + minDamageRate.toString() + "% ~ "+ maxDamageRate.toString() + "%)");
		return strDamageInfo.toString();
	}
	/**
	 * Returns null when CmnUtil.isNumeric rejects the move's power. E.g. level 50 gives
	 * 50*2/5+2=22; power 80, attack 152 and defense 100 give 22*80*152/100=2675, /50=53, +2=55;
	 * the rolls then run from 46 to 55.
	 */
	public static DamageInfo calcDamage(PokeBattleInfo calcDataAtk, PokeBattleInfo calcDataDef) {
		DamageInfo damageInfo = new DamageInfo();
		Integer[] aryResult = CalcUtil.randomInit;
		Integer result;
		if(CmnUtil.isNumeric(calcDataAtk.getWaza().getPower())) {
			result = (int) Math.floor(calcDataAtk.getLevel() * 2 / 5) + 2;
			int atkPow = CalcUtil.getPower(calcDataAtk, calcDataAtk.getWaza());
			int atk = CalcUtil.getAtk(calcDataAtk, calcDataAtk.getWaza());
			int def = CalcUtil.getDef(calcDataDef, calcDataAtk.getWaza());
			result = (int) Math.floor((int) Math.floor((result * atkPow * atk) / def) / 50)
					+ 2;
			for (int i = 0; i < aryResult.length; i++) {
				aryResult[i] = (int) Math.floor(result * CalcUtil.random[i]);
			}

			// A move type equal to either attacker type multiplies each roll by 1.5 and floors it:
			// 46 and 55 become 69 and 82.
			if (calcDataAtk.getWaza().getType().equals(calcDataAtk.getPokemon().getType1()) || calcDataAtk.getWaza().getType().equals(calcDataAtk.getPokemon().getType2())) {
				for (int i = 0; i < aryResult.length; i++) {
					aryResult[i] = (int) Math.floor(aryResult[i] * 1.5);
				}
			}

			String wazaType, defType1, defType2;
			wazaType = calcDataAtk.getWaza().getType();
			defType1 = calcDataDef.getPokemon().getType1();
			defType2 = calcDataDef.getPokemon().getType2();
			// Each roll is then scaled by the defender's two types and floored again.
			double aishou = TypeUtil.Damage(wazaType, defType1, defType2);
			for (int i = 0; i < aryResult.length; i++) {
				aryResult[i] = (int) Math.floor(aryResult[i] * aishou);
			}

			damageInfo.setMinDamage(aryResult[0]);
			damageInfo.setMaxDamage(aryResult[15]);
		} else {
			return null;
		}
		return damageInfo;
	}
	/**
	 * Parses calcData's own waza power and ignores the waza argument.
	 */
	public static Integer getPower(PokeBattleInfo calcData, Waza waza) {
		return Integer.parseInt(calcData.getWaza().getPower());
	}
	/**
	 * Uses attack for physical moves and special attack for special ones; any other category gives
	 * 0.
	 */
	public static Integer getAtk(PokeBattleInfo calcData, Waza waza) {
		int atk = 0;
		if (BunruiUtil.NAME[Kubun.BUNRUI_B].equals(waza.getBunrui())) {
			atk = calcData.getNows().getAtk();
		} else if (BunruiUtil.NAME[Kubun.BUNRUI_T].equals(waza.getBunrui())) {
			atk = calcData.getNows().getTat();
		}
		return atk;
	}
	/**
	 * Mirrors getAtk on the defender, with defense or special defense.
	 */
	public static Integer getDef(PokeBattleInfo calcDataDef, Waza waza) {
		int def = 0;
		if (BunruiUtil.NAME[Kubun.BUNRUI_B].equals(waza.getBunrui())) {
			def = calcDataDef.getNows().getDef();
		} else if (BunruiUtil.NAME[Kubun.BUNRUI_T].equals(waza.getBunrui())) {
			def = calcDataDef.getNows().getTdf();
		}
		return def;
	}
}
