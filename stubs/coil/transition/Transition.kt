// Stand-in for Coil 2's coil.transition.Transition (an AAR this build can't use), with only the members the app calls.
package coil.transition

/** The stand-in loader runs no animations: results go straight to the target. */
interface Transition {
    interface Factory {
        companion object {
            @JvmField
            val NONE: Factory = object : Factory {}
        }
    }
}
