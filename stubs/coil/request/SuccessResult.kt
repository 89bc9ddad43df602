// Stand-in for Coil 2's coil.request.SuccessResult (an AAR this build can't use), with only the members the app calls.
package coil.request

import android.graphics.drawable.Drawable

class SuccessResult(val drawable: Drawable) : ImageResult()
