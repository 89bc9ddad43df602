/*
 * Checks under Robolectric, which supplies the application context, that a CacheFactory given a
 * negative size fails with IllegalArgumentException when it is built or invoked.
 */
package app.flood.cam

import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheFactoryTest {
    @Test
    fun refusesNegativeSizes() {
        val context = RuntimeEnvironment.getApplication()
        assertThrows(IllegalArgumentException::class.java) { CacheFactory(context, -1).invoke() }
    }
}
