/*
 * Calls Util.getRandomNumber 2000 times for each max of 2, 3 and 24 and each exception from -1 to
 * max-1. Every draw must fall in [0, max) and never equal the exception. Every other value must
 * turn up at least once.
 */
package org.garvivo.android.urumadelvilwp022;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {
	@Test
	public void randomNumberStaysInRangeAndNeverReturnsTheException() {
		for (int max : new int[] {2, 3, 24}) {
			for (int exception = -1; exception < max; exception++) {
				boolean[] seen = new boolean[max];
				for (int i = 0; i < 2000; i++) {
					int n = Util.getRandomNumber(max, exception);
					assertTrue(n >= 0 && n < max);
					assertNotEquals(exception, n);
					seen[n] = true;
				}
				for (int n = 0; n < max; n++) {
					assertTrue("max " + max + " exception " + exception + " never drew " + n, seen[n] || n == exception);
				}
			}
		}
	}
}
