// Stand-in for Coil 2's coil.memory.MemoryCache (an AAR this build can't use), with only the members the app calls.
package coil.memory

import android.content.Context
import android.graphics.Bitmap

interface MemoryCache {
    /** Bytes it may hold. */
    val maxSize: Int
    operator fun get(key: Key): Value?
    operator fun set(key: Key, value: Value)
    fun remove(key: Key): Boolean

    data class Key(val key: String)
    class Value(val bitmap: Bitmap)

    class Builder(context: Context) {
        /**
         * Without maxSizeBytes the cache is built with a limit of -1 and keeps nothing, while
         * Coil's builder defaults to a share of the app's memory.
         */
        private var bytes = -1

        /** Ignored: the app always sets a size in bytes after it. */
        fun maxSizePercent(percent: Double): Builder = this

        fun maxSizeBytes(size: Int): Builder = apply {
            require(size >= 0) { "size must be >= 0" }
            bytes = size
        }

        /** Ignored: this cache keeps strong references. */
        fun weakReferencesEnabled(enable: Boolean): Builder = this

        fun build(): MemoryCache = LruMemoryCache(bytes)
    }
}

/** Strong LRU cache bounded by the total bytes of its bitmaps. */
private class LruMemoryCache(override val maxSize: Int) : MemoryCache {
    private val map = LinkedHashMap<MemoryCache.Key, MemoryCache.Value>(16, 0.75f, true)
    private var bytes = 0

    override fun get(key: MemoryCache.Key): MemoryCache.Value? = synchronized(this) { map[key] }

    override fun set(key: MemoryCache.Key, value: MemoryCache.Value) = synchronized(this) {
        map.remove(key)?.let { bytes -= it.bitmap.allocationByteCount }
        val valueBytes = value.bitmap.allocationByteCount
        if (valueBytes > maxSize) return@synchronized // could never fit
        map[key] = value
        bytes += valueBytes
        val eldest = map.entries.iterator()
        while (bytes > maxSize && eldest.hasNext()) {
            bytes -= eldest.next().value.bitmap.allocationByteCount
            eldest.remove()
        }
    }

    override fun remove(key: MemoryCache.Key): Boolean = synchronized(this) {
        val removed = map.remove(key) ?: return@synchronized false
        bytes -= removed.bitmap.allocationByteCount
        true
    }
}
