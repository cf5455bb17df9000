/*
 * Runs the type-chart helper under Robolectric. It checks that the three-argument Damage
 * multiplies the attack's factor against each defending type, and that the two-argument Damage
 * maps each attacking type's index to a multiplier image name. It also checks that DamageID gives
 * a drawable id for a multiplier, and that ID and getIdxID give an icon name and an index for a
 * type name.
 */
package cn.quarazo.android.pokeraboXY.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.quarazo.android.pokeraboXY.apis.R;

@RunWith(RobolectricTestRunner.class)
public class TypeUtilTest {

	@Test
	public void chartMultipliesBothDefendingTypes() {
		assertEquals(4.0, TypeUtil.Damage("冰", "龙", "飞行"), 0);
		// An empty second defending type adds no factor, so 0.5 here comes from 水 alone.
		assertEquals(0.5, TypeUtil.Damage("炎", "水", ""), 0);
		// Two halving types multiply: 0.5 × 0.5 = 0.25.
		assertEquals(0.25, TypeUtil.Damage("草", "炎", "飞行"), 0);
		// A zero against either defending type makes the whole product 0.
		assertEquals(0.0, TypeUtil.Damage("地", "电", "飞行"), 0);
		// A null attacking type and a null second type give a neutral 1.0.
		assertEquals(1.0, TypeUtil.Damage(null, "水", null), 0);
	}

	@Test
	public void multiplierImagesPerAttackingType() {
		Map<Integer, String> map = TypeUtil.Damage("草", "飞行");
		assertEquals("dmgx4", map.get(TypeUtil.getIdxID("冰")));
		assertEquals("dmgx0", map.get(TypeUtil.getIdxID("地")));
		assertEquals("dmgx14", map.get(TypeUtil.getIdxID("草")));
		assertEquals("dmgx12", map.get(TypeUtil.getIdxID("水")));
		assertEquals("dmgx1", map.get(TypeUtil.getIdxID("一般")));
		assertEquals(R.drawable.dmgx12, TypeUtil.DamageID(0.5));
		assertEquals(R.drawable.dmgx2, TypeUtil.DamageID(2));
	}

	@Test
	public void unknownTypesFallBackToTheBlankIcon() {
		assertEquals("type0", TypeUtil.ID(null));
		assertEquals("type0", TypeUtil.ID("unknown"));
		assertEquals("type18", TypeUtil.ID("妖精"));
		// An empty name gets index 0, the same index as the blank type0 icon.
		assertEquals(0, TypeUtil.getIdxID(""));
	}
}
