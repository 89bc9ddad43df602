// Stand-in for Coil 2's coil.target.ImageViewTarget (an AAR this build can't use), with only the members the app calls.
package coil.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** As in Coil, a null placeholder or error drawable clears the view. */
class ImageViewTarget(val view: ImageView) : Target {
    override fun onStart(placeholder: Drawable?) = view.setImageDrawable(placeholder)

    /**
     * Unlike Coil, never starts or stops animated drawables.
     */
    override fun onSuccess(result: Drawable) = view.setImageDrawable(result)

    override fun onError(error: Drawable?) = view.setImageDrawable(error)
}
