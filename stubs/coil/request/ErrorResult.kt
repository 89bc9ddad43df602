// Stand-in for Coil 2's coil.request.ErrorResult (an AAR this build can't use), with only the members the app calls.
package coil.request

import android.graphics.drawable.Drawable

class ErrorResult(
    override val drawable: Drawable?,
    override val request: ImageRequest,
    val throwable: Throwable,
) : ImageResult()
