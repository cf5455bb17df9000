/*
 * Checks under Robolectric that AdNetDbHelper throws when opening its database without a schema
 * file.
 */
package net.belvevo.belvevoAdnet.db;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdNetDbHelperTest {

	/** Without its schema file the database does not open as created; the next open tries again. */
	@Test
	public void missingSchemaFailsTheOpen() {
		AdNetDbHelper helper = new AdNetDbHelper(RuntimeEnvironment.getApplication());
		// A second round fails too only if the first failure left no database that counts as
		// created.
		for (int i = 0; i < 2; i++) {
			try {
				helper.getWritableDatabase();
				fail("opened without its tables");
			} catch (RuntimeException expected) {
			}
		}
	}
}
