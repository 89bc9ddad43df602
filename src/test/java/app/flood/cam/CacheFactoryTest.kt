package app.flood.cam

import coil.memory.MemoryCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheFactoryTest {
    @Test
    fun buildsACacheOfTheGivenBytesAndRefusesNegativeSizes() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(4096, (CacheFactory(context, 4096).invoke() as MemoryCache).maxSize)
        assertEquals(0, (CacheFactory(context, 0).invoke() as MemoryCache).maxSize)
        assertThrows(IllegalArgumentException::class.java) { CacheFactory(context, -1).invoke() }
    }
}
