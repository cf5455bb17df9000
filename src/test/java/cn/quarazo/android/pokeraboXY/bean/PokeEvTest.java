/*
 * Checks PokeEv's text: empty when nothing is set; otherwise each nonzero stat with its points,
 * and zero stats left out.
 */
package cn.quarazo.android.pokeraboXY.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PokeEvTest {

	@Test
	public void textListsTheStatsThatYieldPoints() {
		PokeEv ev = new PokeEv();
		assertEquals("", ev.toString());
		ev.setHp(0);
		ev.setAtk(2);
		ev.setSpd(1);
		assertEquals("攻击+2 速度+1", ev.toString());
	}
}
