// Stand-in for Coil 2's coil.request.ImageResult (an AAR this build can't use), with only the members the app calls.
package coil.request

sealed class ImageResult
