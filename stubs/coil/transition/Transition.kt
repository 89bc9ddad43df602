// Stand-in for Coil 2's coil.transition.Transition (an AAR this build can't use), with only the members the app calls.
package coil.transition

import coil.request.ImageResult
import coil.target.Target

/** The stand-in loader runs no animations: results go straight to the target. */
interface Transition {
    fun transition()

    fun interface Factory {
        fun create(target: Target, result: ImageResult): Transition

        companion object {
            @JvmField
            val NONE: Factory = Factory { _, _ -> object : Transition { override fun transition() {} } }
        }
    }
}
