// Stand-in for Coil 2's coil.request.ImageRequest (an AAR this build can't use), with only the members the app calls.
package coil.request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.size.Precision
import coil.size.Scale
import coil.target.ImageViewTarget
import coil.target.Target
import coil.transition.Transition

class ImageRequest private constructor(
    val context: Context,
    val data: Any?,
    internal val target: Target?,
    internal val memoryCacheKey: String?,
    internal val memoryCachePolicy: CachePolicy,
    /** Requested size in pixels; 0 when no size was set. */
    internal val width: Int,
    internal val height: Int,
    internal val scale: Scale,
    internal val bitmapConfig: Bitmap.Config,
    internal val placeholder: Drawable?,
    internal val listener: Listener?,
) {
    @JvmDefaultWithoutCompatibility
    interface Listener {
        fun onStart(request: ImageRequest) {}
        fun onCancel(request: ImageRequest) {}
        fun onError(request: ImageRequest, result: ErrorResult) {}
        fun onSuccess(request: ImageRequest, result: SuccessResult) {}
    }

    class Builder(private val context: Context) {
        private var data: Any? = null
        private var target: Target? = null
        private var memoryCacheKey: String? = null
        private var diskCacheKey: String? = null
        private var memoryCachePolicy = CachePolicy.ENABLED
        private var diskCachePolicy = CachePolicy.ENABLED
        private var width = 0
        private var height = 0
        private var scale = Scale.FIT
        private var precision = Precision.AUTOMATIC
        private var bitmapConfig = Bitmap.Config.ARGB_8888
        private var allowHardware = true
        private var transitionFactory = Transition.Factory.NONE
        private var placeholder: Drawable? = null
        private var listener: Listener? = null

        fun data(data: Any?): Builder = apply { this.data = data }
        fun target(imageView: ImageView): Builder = target(ImageViewTarget(imageView))
        fun target(target: Target?): Builder = apply { this.target = target }
        fun memoryCacheKey(key: String?): Builder = apply { memoryCacheKey = key }
        /** Stored only: the stand-in has no disk cache. */
        fun diskCacheKey(key: String?): Builder = apply { diskCacheKey = key }
        fun memoryCachePolicy(policy: CachePolicy): Builder = apply { memoryCachePolicy = policy }
        /** Stored only: the stand-in has no disk cache. */
        fun diskCachePolicy(policy: CachePolicy): Builder = apply { diskCachePolicy = policy }

        fun size(width: Int, height: Int): Builder = apply {
            require(width > 0 && height > 0) { "width and height must be > 0" }
            this.width = width
            this.height = height
        }

        fun scale(scale: Scale): Builder = apply { this.scale = scale }
        /** Stored only. */
        fun precision(precision: Precision): Builder = apply { this.precision = precision }
        fun bitmapConfig(config: Bitmap.Config): Builder = apply { bitmapConfig = config }
        /** Stored only. */
        fun allowHardware(enable: Boolean): Builder = apply { allowHardware = enable }
        /** Stored only: the stand-in runs no transitions. */
        fun transitionFactory(factory: Transition.Factory): Builder = apply { transitionFactory = factory }
        fun placeholder(drawable: Drawable?): Builder = apply { placeholder = drawable }
        fun listener(listener: Listener?): Builder = apply { this.listener = listener }

        fun build(): ImageRequest = ImageRequest(
            context, data, target, memoryCacheKey, memoryCachePolicy,
            width, height, scale, bitmapConfig, placeholder, listener,
        )
    }
}
