/*
 * Holds candidate individual values for one stat in ivMap, where each key is treated as an IV and
 * each value as the stat value that IV gives. Callers fill the map through getIvMap(), and can
 * narrow it to one observed stat value with removeIvMap. getMinIv, getMaxIv and toStringIvs then
 * read the remaining IV range from the keys.
 */
package cn.quarazo.android.pokeraboXY.bean;

import cn.quarazo.android.common.util.Kubun;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// ステータス個体値情報
public class StatusInfo implements Serializable {
	private static final long serialVersionUID = 2782805194172170721L;
	// 個体値
	private Map<Integer, Integer> ivMap;
	public StatusInfo(){
		ivMap = new LinkedHashMap<Integer, Integer>();
	}
	public Map<Integer, Integer> getIvMap() {
		return ivMap;
	}
	// ステータス値から個体値取得
	public Map<Integer, Integer> getIvMap(Integer statusValue) {
		Map<Integer, Integer> matchedMap = new LinkedHashMap<Integer, Integer>();
		for (Map.Entry<Integer, Integer>iv : ivMap.entrySet()) {
			// Builds and returns a new map in insertion order and leaves ivMap unchanged. A null
			// value stored in ivMap would throw NullPointerException here.
			if(iv.getValue().equals(statusValue)){
				matchedMap.put(iv.getKey(), iv.getValue());
			}
		}
		return matchedMap;
	}
	public void removeIvMap(Integer statusValue) {
		Iterator<Map.Entry<Integer, Integer>> it = ivMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Integer> iv = it.next();
			// Keeps only the entries whose value equals statusValue and drops the rest through the
			// iterator, so the map can be changed safely while the loop runs.
			if(!iv.getValue().equals(statusValue)){
				it.remove();
			}
		}
	}
	public Integer getMinIv() {
		Integer minIv = null;
		for (Map.Entry<Integer, Integer>iv : ivMap.entrySet()) {
			// The first entry seeds the running minimum. An empty map returns null.
			if(minIv == null) {
				minIv = iv.getKey();
			}
			if(iv.getKey().compareTo(minIv) < 0){
				minIv = iv.getKey();
			}
		}
		return minIv;
	}
	public Integer getMaxIv() {
		Integer maxIv = null;
		for (Map.Entry<Integer, Integer>iv : ivMap.entrySet()) {
			if(maxIv == null) {
				maxIv = iv.getKey();
			}
			if(iv.getKey().compareTo(maxIv) > 0){
				maxIv = iv.getKey();
			}
		}
		return maxIv;
	}
	public String toStringIvs() {
		StringBuilder builder = new StringBuilder();
		String s = null;
		// Keys 28, 29 and 30 give "28\n~30", a single key 31 gives "31", and an empty map gives
		// Kubun.UNKNOWN_VALUE. Each call to getMinIv or getMaxIv scans the whole map again.
		if(getMinIv() == null) {
			s = Kubun.UNKNOWN_VALUE;
		} else if(getMinIv().equals(getMaxIv())) {
			s = getMinIv().toString();
		} else {
			builder.append(getMinIv());
			builder.append("\n~");
			builder.append(getMaxIv());
			s = builder.toString();
		}
		return s;
	}
}
