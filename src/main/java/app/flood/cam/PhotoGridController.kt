/*
 * Loads thumbnails for a capped window of camera photos into Coil's shared memory cache, nearest
 * to the current photo first, and reports loaded, total and failed counts to a listener.
 * submitPhotos sizes thumbnails from the cache budget and builds requests. It then prunes the
 * tracking sets, evicts entries it inserted that are no longer wanted, and starts loadVisible.
 * loadVisible runs one coroutine at a time, which decodes each request through Coil and stores the
 * bitmap itself. A generation counter, bumped by cancelPending, makes superseded loads drop their
 * results. cancelRequests clears the preview fields, and no grid load starts while previewJob is
 * active.
 */
package app.flood.cam

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.LifecycleCoroutineScope
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import coil.size.Scale
import coil.transition.Transition
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.sqrt
import preview.PhotoRequestFactory

internal class PhotoGridController(
    context: Context,
    lifecycleScope: LifecycleCoroutineScope,
    loader: ImageLoader,
    private var listener: GridListener?
) {
    /**
     * Receives the number of loaded items, the total as photos.size, and the failed count.
     */
    fun interface GridListener {
        operator fun invoke(loaded: Int, total: Int, failed: Int)
    }

    private val context = context.applicationContext
    private val lowRamDevice = (this.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
    /**
     * The SupervisorJob is a child of the lifecycle job, so these coroutines end with the
     * lifecycle, and one failing child does not cancel the others.
     */
    @JvmField val scope = CoroutineScope(
        lifecycleScope.coroutineContext + SupervisorJob(lifecycleScope.coroutineContext[Job]) + Dispatchers.Main.immediate
    )
    private var loader: ImageLoader? = loader
    private var photos: List<CameraPhoto> = emptyList()
    @JvmField var items: List<HistoryPreviewSpec> = emptyList()
    @JvmField var currentPhoto: CameraPhoto? = null
    private var focusedRequest: HistoryPreviewSpec? = null
    @JvmField var paused = false
    @JvmField var destroyed = false
    @JvmField var gridSize = if (lowRamDevice) 192 else 256

    private var loadJob: Job? = null
    /**
     * Captured by each launched load and compared before its results are used. Incrementing it
     * turns any running load's results into no-ops.
     */
    private var generation = 0L
    @JvmField var previewJob: Job? = null
    @JvmField var previewGeneration = 0L
    @JvmField var previewKey: String? = null
    @JvmField var lastRequest: HistoryPreviewSpec? = null
    @JvmField var previewCallback: ThumbnailLoadCallback? = null

    /**
     * Memory keys this controller stored in the cache.
     */
    @JvmField val loadedKeys = linkedSetOf<String>()
    /**
     * Source URLs, not memory keys, that failed to load or decode.
     */
    @JvmField val failedKeys = linkedSetOf<String>()
    /**
     * Keys this controller inserted into the shared cache, which are the only keys it later evicts
     * as stale.
     */
    @JvmField val insertedKeys = linkedSetOf<String>()

    fun scheduleLoad() {
        if (destroyed) return
        // Clears the preview job first, because loadVisible refuses to run while previewJob is
        // active.
        cancelRequests()
        if (!paused)
            loadVisible()
    }

    fun cancelPending() {
        generation++
        loadJob?.cancel()
        loadJob = null
    }

    fun cancelRequests() {
        previewGeneration++
        previewJob?.cancel()
        previewJob = null
        previewKey = null
        lastRequest = null
        previewCallback = null
    }

    fun reportCounts() {
        if (destroyed) return
        // Photos that got no request count as failed. For example, 10 photos, 8 items and one
        // failed source that never loaded give failed = 2 + 1 = 3.
        val loaded = items.count { it.memoryKey in loadedKeys }
        val failed = (photos.size - items.size) + items.count { it.sourceUrl in failedKeys && it.memoryKey !in loadedKeys }
        listener?.invoke(loaded, photos.size, failed)
    }

    fun replaceFocused(value: HistoryPreviewSpec?) {
        val old = focusedRequest
        focusedRequest = value
        // The old focused entry is evicted only when it is neither the new value nor still one of
        // the grid items.
        if (old != null && value?.memoryKey != old.memoryKey && items.none { it.memoryKey == old.memoryKey }) {
            evictFromCache(listOf(old.memoryKey))
            loadedKeys -= old.memoryKey
            failedKeys -= old.sourceUrl
        }
    }

    fun evictFromCache(keys: List<String>) {
        keys.forEach {
            loader?.memoryCache?.run {
                remove(MemoryCache.Key(it))
            }
        }
        insertedKeys -= keys.toSet()
    }

    fun submitPhotos(nextPhotos: ArrayList<CameraPhoto>, anchor: CameraPhoto?) {
        if (destroyed) return
        var input: List<CameraPhoto> = nextPhotos
        // An anchor missing from the list, matched by imageUrl and capturedAt, is appended so it
        // is always part of the window.
        if (anchor != null && input.none { it.imageUrl == anchor.imageUrl && it.capturedAt == anchor.capturedAt }) {
            input = input + anchor
        }
        var capped = input.toList()
        if (capped.size > PHOTO_CAP) {
            val anchorIndex = anchor?.let { value -> capped.indexOfFirst { it.imageUrl == value.imageUrl && it.capturedAt == value.capturedAt } } ?: -1
            var start = (capped.size - PHOTO_CAP).coerceAtLeast(0)
            // By default the window keeps the last PHOTO_CAP photos. If the anchor is present, the
            // window is centred on it. With 200 photos and the anchor at index 100, start = 40 and
            // the anchor sits at window position 60. With the anchor at 190, start clamps to 79.
            if (anchorIndex >= 0) start = (anchorIndex - PHOTO_CAP / 2).coerceIn(0, start)
            capped = capped.subList(start, start + PHOTO_CAP).toList()
        }
        // Coil reports the cache size in bytes. With 10,000,000 bytes and 100 photos: 6,000,000 /
        // 225 ≈ 26,667, whose root 163 rounds down to 160. A missing cache gives 0,
        // which clamps up to 64.
        val cacheBytes = loader?.memoryCache?.maxSize ?: 0
        val maxGridSize = if (lowRamDevice) 192 else 256
        // Thumbnail side that lets all 16:9 ARGB thumbnails fit in 60% of the memory cache
        gridSize = (sqrt(cacheBytes.coerceAtLeast(0).toLong() * 3 / 5 / (capped.size.coerceIn(1, PHOTO_CAP) * 4.0 * 9.0 / 16.0)).toInt() / 16 * 16).coerceIn(64, maxGridSize)
        // Photos for which requestFor returns null are dropped here and later counted as failed.
        val nextItems = capped.mapNotNull { PhotoRequestFactory.requestFor(it, gridSize) }
        val oldKeys = items.map(HistoryPreviewSpec::memoryKey)
        val newKeys = nextItems.map(HistoryPreviewSpec::memoryKey)
        val photosChanged = newKeys != oldKeys || capped != photos
        val focusChanged = anchor?.imageUrl != currentPhoto?.imageUrl || anchor?.capturedAt != currentPhoto?.capturedAt

        currentPhoto = anchor
        photos = capped
        items = nextItems
        val pending = lastRequest
        // A pending preview request that is not among the new items becomes the focused request,
        // so its cache entry survives the pruning below. If the focused request is now an item,
        // focus is cleared, because the item list keeps it alive.
        if (pending != null && nextItems.none { it.memoryKey == pending.memoryKey }) {
            replaceFocused(pending)
        } else {
            focusedRequest?.let { old ->
                if (nextItems.any { it.memoryKey == old.memoryKey }) replaceFocused(null)
            }
        }
        // The memory keys still wanted are the items plus any focused request. Anything else this
        // controller inserted is evicted.
        val retained = nextItems.mapTo(linkedSetOf(), HistoryPreviewSpec::memoryKey).apply {
            focusedRequest?.memoryKey?.let(::add)
        }
        loadedKeys.retainAll(retained)
        failedKeys.retainAll(nextItems.mapTo(linkedSetOf(), HistoryPreviewSpec::sourceUrl).apply {
            focusedRequest?.sourceUrl?.let(::add)
        })
        val stale = insertedKeys.filterNot { it in retained }
        evictFromCache(stale)
        // A running load is cancelled only when the list or the anchor changed. Otherwise it keeps
        // going with the requests it already has.
        if (photosChanged || focusChanged) {
            cancelPending()
        }
        reportCounts()
        // loadVisible also returns while a load is still active, so an uncancelled load is not
        // restarted here.
        if (!paused && previewJob?.isActive != true)
            loadVisible()
    }

    fun setPaused(value: Boolean) {
        if (destroyed)
            return
        paused = value
        if (value)
            cancelPending()
        else
            loadVisible()
    }

    fun getCachedDrawable(request: HistoryPreviewSpec): BitmapDrawable? {
        val bitmap = loader?.memoryCache?.let { cache ->
            val key = MemoryCache.Key(request.memoryKey)
            cache[key]?.bitmap
        } ?: return null
        // A recycled bitmap counts as a cache miss.
        return bitmap.takeUnless(Bitmap::isRecycled)?.let { BitmapDrawable(context.resources, it) }
    }

    // Photos ordered by distance from the current photo, nearest first
    private fun visible(): List<CameraPhoto> {
        val list = photos
        val anchor = currentPhoto
        if (list.isEmpty()) return emptyList()
        // Without an exact match, the anchor position is the first photo captured at or after the
        // anchor time, or the last photo when there is none.
        val exactIndex = anchor?.let { value -> list.indexOfFirst { it.imageUrl == value.imageUrl && it.capturedAt == value.capturedAt } } ?: -1
        val anchorIndex = if (exactIndex >= 0) {
            exactIndex
        } else {
            anchor?.let { value -> list.indexOfFirst { it.capturedAt >= value.capturedAt }.takeIf { it >= 0 } } ?: list.lastIndex
        }
        // Ties in distance favour the earlier index. With 5 photos and anchor 2, the order is 2,
        // 1, 3, 0, 4.
        return (0..list.size - 1)
            .sortedWith(compareBy<Int>({ abs(it - anchorIndex) }, { it }))
            .map { list[it] }
    }

    fun loadVisible() {
        // Only one load runs at a time, and none runs while a preview load is active.
        if (destroyed || paused || previewJob?.isActive == true || loadJob?.isActive == true) return
        // Each visible photo is mapped back to its current request. Photos without a request are
        // skipped.
        val latest = items.associateBy { it.photo.imageUrl to it.photo.capturedAt }
        val allowed = visible()
            .mapNotNull { latest[it.imageUrl to it.capturedAt] }
            .distinctBy { it.memoryKey }
        // The closest few are reloaded whenever they are missing from the memory cache
        val nearby = buildList {
            // The seven nearest are re-requested whenever the cache no longer holds them, even if
            // loadedKeys says they were loaded, because the cache may have evicted them.
            allowed.take(7).forEach {
                request -> if (request.sourceUrl !in failedKeys && getCachedDrawable(request) == null) {
                    add(request)
                }
            }
        }
        // Farther items load only once, unless they leave loadedKeys.
        val background = allowed.filterNot { it.memoryKey in loadedKeys || it.sourceUrl in failedKeys }
        // Nearby requests come first, and duplicates are dropped by memory key.
        val requests = (nearby + background).distinctBy { it.memoryKey }
        if (requests.isEmpty())
            return
        val activeGeneration = ++generation
        loadJob = scope.launch {
            requests.forEach { request ->
                decodeBitmap(request)?.takeIf { activeGeneration == generation }?.let {
                    // The bitmap is stored and counted only if no cancelPending happened since
                    // this load started.
                    bitmap -> putInCache(request, bitmap)
                    reportCounts()
                }
                    // A source that could not be loaded or decoded counts as failed, and later
                    // loads skip it.
                    ?: run {
                        if (activeGeneration == generation) {
                            failedKeys += request.sourceUrl
                            reportCounts()
                        }
                    }
            }
        }
    }

    /**
     * Returns null when there is no loader, the load fails, or the result is not a BitmapDrawable.
     * Cancellation is rethrown so the coroutine stops.
     */
    suspend fun decodeBitmap(request: HistoryPreviewSpec): Bitmap? {
        val loader = loader ?: return null
        return try {
            val result = loader.execute(
                ImageRequest.Builder(context)
                    .data(request.sourceUrl)
                    .memoryCacheKey(request.memoryKey)
                    .diskCacheKey(request.sourceUrl)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .size(request.width, request.height)
                    .scale(Scale.FIT)
                    .precision(Precision.EXACT)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .allowHardware(false)
                    .transitionFactory(Transition.Factory.NONE)
                    .build()
            )
            // A load cancelled while Coil ran throws here instead of returning a bitmap.
            coroutineContext.ensureActive()
            ((result as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
        } catch (cause: CancellationException) {
            throw cause
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Storing a bitmap marks its key as loaded and inserted and clears any earlier failure for its
     * source.
     */
    fun putInCache(request: HistoryPreviewSpec, bitmap: Bitmap) {
        if (destroyed || bitmap.isRecycled)
            return
        loader?.memoryCache?.set(MemoryCache.Key(request.memoryKey), MemoryCache.Value(bitmap))
        loadedKeys += request.memoryKey
        failedKeys -= request.sourceUrl
        insertedKeys += request.memoryKey
    }

    private companion object {
        /**
         * Upper bound on photos kept. It also bounds the divisor in the thumbnail size formula.
         */
        const val PHOTO_CAP = 121
    }
}
