// Stand-in for Coil 2's coil.size.Precision (an AAR this build can't use), with only the members the app calls.
package coil.size

enum class Precision { EXACT }
