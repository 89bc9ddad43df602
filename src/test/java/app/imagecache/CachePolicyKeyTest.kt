/*
 * Checks that CachePolicyKey acts as a value. The same size and policy give equal keys with equal
 * hashes, while a change of size or of policy makes the keys unequal.
 */
package app.imagecache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CachePolicyKeyTest {
    @Test
    fun keysDifferBySizeAndPolicy() {
        val key = CachePolicyKey(4, CachePolicy.RESPECT_ALL)
        assertEquals(CachePolicyKey(4, CachePolicy.RESPECT_ALL), key)
        assertEquals(CachePolicyKey(4, CachePolicy.RESPECT_ALL).hashCode(), key.hashCode())
        assertNotEquals(CachePolicyKey(2, CachePolicy.RESPECT_ALL), key)
        assertNotEquals(CachePolicyKey(4, CachePolicy.IGNORE), key)
    }
}
