// Stand-in for Coil 2's coil.request.ErrorResult (an AAR this build can't use), with only the members the app calls.
package coil.request

class ErrorResult : ImageResult()
