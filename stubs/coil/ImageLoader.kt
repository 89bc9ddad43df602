// Stand-in for Coil 2's coil.ImageLoader (an AAR this build can't use), with only the members the app calls.
package coil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import app.flood.cam.ViewUtils
import coil.memory.MemoryCache
import coil.request.*
import coil.target.ImageViewTarget
import coil.target.Target
import coil.util.CoilUtils
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.*
import okhttp3.*
import okhttp3.HttpUrl.Companion.toHttpUrl

interface ImageLoader {
    val memoryCache: MemoryCache?

    /** Loads on a background thread and delivers to the request's target and listener on the main thread. */
    fun enqueue(request: ImageRequest): Disposable

    /** Loads in the caller's coroutine; the request's target is not used. */
    suspend fun execute(request: ImageRequest): ImageResult

    class Builder(context: Context) {
        private lateinit var memoryCache: () -> MemoryCache?
        private lateinit var client: OkHttpClient

        /** [initializer] runs once, the first time the cache is needed. */
        fun memoryCache(initializer: () -> MemoryCache?): Builder = apply { memoryCache = initializer }

        /** The client is shared with the app: the loader never shuts it down. */
        fun okHttpClient(client: OkHttpClient): Builder = apply { this.client = client }

        /**
         * build() fails unless both memoryCache and okHttpClient were called; Coil supplies
         * defaults for each.
         */
        fun build(): ImageLoader = RealImageLoader(lazy(memoryCache), client)
    }
}

private class RealImageLoader(
    memoryCacheLazy: Lazy<MemoryCache?>,
    private val client: OkHttpClient,
) : ImageLoader {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override val memoryCache: MemoryCache? by memoryCacheLazy

    override fun enqueue(request: ImageRequest): Disposable {
        // Started only once attached, so a synchronous cache hit can't race the attachment.
        val job = scope.launch(start = CoroutineStart.LAZY) { load(request, request.target) }
        val disposable = object : Disposable {
            override fun dispose() = job.cancel()
        }
        val view = (request.target as? ImageViewTarget)?.view
        job.invokeOnCompletion {
            if (view != null) CoilUtils.detach(view, disposable)
        }
        if (view != null) CoilUtils.attach(view, disposable)
        job.start()
        return disposable
    }

    override suspend fun execute(request: ImageRequest): ImageResult = load(request, target = null)

    /** Memory cache, else fetch + decode on IO; reports to [target] and the listener. */
    private suspend fun load(request: ImageRequest, target: Target?): ImageResult {
        val listener = request.listener
        val key = MemoryCache.Key(request.memoryCacheKey ?: request.data.toString())
        val cached = if (request.memoryCachePolicy.readEnabled) memoryCache?.get(key) else null
        if (cached != null) {
            val result = SuccessResult(BitmapDrawable(request.context.resources, cached.bitmap))
            target?.onSuccess(result.drawable)
            listener?.onSuccess(request, result)
            return result
        }
        target?.onStart(request.placeholder)
        val result = try {
            // No disk cache here; Coil 2 keeps one by default.
            val bitmap = withContext(Dispatchers.IO) { decode(fetch(request.data), request) }
            if (request.memoryCachePolicy.writeEnabled) memoryCache?.set(key, MemoryCache.Value(bitmap))
            SuccessResult(BitmapDrawable(request.context.resources, bitmap))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ErrorResult()
        }
        currentCoroutineContext().ensureActive() // a disposed request delivers nothing
        when (result) {
            is SuccessResult -> {
                target?.onSuccess(result.drawable)
                listener?.onSuccess(request, result)
            }
            is ErrorResult -> {
                // Always null here; Coil passes the request's error drawable.
                target?.onError(null)
                listener?.onError(request, result)
            }
        }
        return result
    }

    /** GETs [data], a URL string; cancelling the coroutine cancels the call. */
    private suspend fun fetch(data: Any?): ByteArray {
        // Only string URLs load; other data, such as a Uri or File, ends as ErrorResult, where
        // Coil fetches those too.
        val url = (data as String).toHttpUrl()
        return suspendCancellableCoroutine { cont ->
            val call = client.newCall(Request.Builder().url(url).build())
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)

                override fun onResponse(call: Call, response: Response) {
                    val bytes = try {
                        response.use {
                            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
                            it.body!!.bytes()
                        }
                    } catch (e: IOException) {
                        return cont.resumeWithException(e)
                    }
                    cont.resume(bytes)
                }
            })
        }
    }

    private fun decode(bytes: ByteArray, request: ImageRequest): Bitmap {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        val (srcWidth, srcHeight) = options.outWidth to options.outHeight
        if (srcWidth <= 0 || srcHeight <= 0) throw IOException("Cannot decode image bounds")
        var sample = 1
        while (srcWidth / (sample * 2) >= request.width && srcHeight / (sample * 2) >= request.height) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        options.inPreferredConfig = request.bitmapConfig
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            ?: throw IOException("Cannot decode image")
        val factor = min(1.0, ViewUtils.computeScaleFactor(decoded.width, decoded.height, request.width, request.height, request.scale))
        if (factor >= 1.0) return decoded
        val width = (decoded.width * factor).roundToInt().coerceAtLeast(1)
        val height = (decoded.height * factor).roundToInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(decoded, width, height, true)
        if (scaled !== decoded) decoded.recycle()
        return scaled
    }
}
