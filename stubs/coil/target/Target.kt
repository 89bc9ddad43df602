// Stand-in for Coil 2's coil.target.Target (an AAR this build can't use), with only the members the app calls.
package coil.target

import android.graphics.drawable.Drawable

@JvmDefaultWithoutCompatibility
interface Target {
    fun onStart(placeholder: Drawable?) {}
    fun onSuccess(result: Drawable) {}
    fun onError(error: Drawable?) {}
}
