// Stand-in for Coil 2's coil.request.CachePolicy (an AAR this build can't use), with only the members the app calls.
package coil.request

enum class CachePolicy(val readEnabled: Boolean, val writeEnabled: Boolean) {
    ENABLED(true, true),
    DISABLED(false, false),
}
