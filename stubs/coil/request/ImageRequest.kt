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
    /** Requested size in pixels. */
    internal val width: Int,
    internal val height: Int,
    internal val scale: Scale,
    internal val bitmapConfig: Bitmap.Config,
    internal val placeholder: Drawable?,
    internal val listener: Listener?,
) {
    @JvmDefaultWithoutCompatibility
    interface Listener {
        fun onError(request: ImageRequest, result: ErrorResult) {}
        fun onSuccess(request: ImageRequest, result: SuccessResult) {}
    }

    class Builder(private val context: Context) {
        private var data: Any? = null
        private var target: Target? = null
        private var memoryCacheKey: String? = null
        private var memoryCachePolicy = CachePolicy.ENABLED
        /**
         * Stays 0 by 0 without size(), whereas Coil sizes the request from the target view or the
         * display.
         */
        private var width = 0
        private var height = 0
        private var scale = Scale.FIT
        private var bitmapConfig = Bitmap.Config.ARGB_8888
        private var placeholder: Drawable? = null
        private var listener: Listener? = null

        fun data(data: Any?): Builder = apply { this.data = data }
        fun target(imageView: ImageView): Builder = target(ImageViewTarget(imageView))
        fun target(target: Target?): Builder = apply { this.target = target }
        fun memoryCacheKey(key: String?): Builder = apply { memoryCacheKey = key }
        /** Ignored: the stand-in has no disk cache. */
        fun diskCacheKey(key: String?): Builder = this
        fun memoryCachePolicy(policy: CachePolicy): Builder = apply { memoryCachePolicy = policy }
        /** Ignored: the stand-in has no disk cache. */
        fun diskCachePolicy(policy: CachePolicy): Builder = this

        fun size(width: Int, height: Int): Builder = apply {
            require(width > 0 && height > 0) { "width and height must be > 0" }
            this.width = width
            this.height = height
        }

        fun scale(scale: Scale): Builder = apply { this.scale = scale }
        /** Ignored: sizes are always exact. */
        fun precision(precision: Precision): Builder = this
        fun bitmapConfig(config: Bitmap.Config): Builder = apply { bitmapConfig = config }
        /** Ignored: bitmaps are never hardware ones. */
        fun allowHardware(enable: Boolean): Builder = this
        /** Ignored: the stand-in runs no transitions. */
        fun transitionFactory(factory: Transition.Factory): Builder = this
        fun placeholder(drawable: Drawable?): Builder = apply { placeholder = drawable }
        fun listener(listener: Listener?): Builder = apply { this.listener = listener }

        fun build(): ImageRequest = ImageRequest(
            context, data, target, memoryCacheKey, memoryCachePolicy,
            width, height, scale, bitmapConfig, placeholder, listener,
        )
    }
}
