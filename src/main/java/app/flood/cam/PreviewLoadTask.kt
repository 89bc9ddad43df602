package app.flood.cam

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The launched preview load of a scrub: decodes the requested photo, caches it, and hands the
 * drawable (null when it could not be made) to the waiting callback if this load's generation is
 * still current; prefetch then resumes unless the controller is paused. [completion] is the
 * continuation a suspend lambda is built with; a task is built before it is launched, with none.
 */
internal class PreviewLoadTask(
    private val controller: PhotoGridController,
    private val request: HistoryPreviewSpec,
    private val generation: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = controller.decodeBitmap(request)
        if (generation != controller.previewGeneration) return
        if (bitmap != null) controller.putInCache(request, bitmap) else controller.failedKeys += request.sourceUrl
        controller.reportCounts()
        val callback = controller.previewCallback
        controller.previewCallback = null
        controller.previewJob = null
        if (!controller.destroyed) callback?.invoke(controller.getCachedDrawable(request))
        if (!controller.paused) controller.loadVisible()
    }
}
