package app.flood.cam

import java.time.ZonedDateTime
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads one full camera — its info plus its photo history — from the
 * flood camera API and returns it as a plain [CameraDetail] value.
 */
internal class RenleVexLoader(private val cameraId: Int) {

    suspend fun load(): CameraDetail {
        // Zero or negative ids fail here, before any network request is made.
        require(cameraId > 0)
        // cameraId is a number, so it cannot contain URI-reserved characters and is
        // safe as a raw query value.
        val url = "${NetworkConfig.baseUrl()}/api/flood/cam?id=$cameraId"
        val detailJson = suspendCoroutineUninterceptedOrReturn<String> { CameraParser.fetchJson(url, it) }

        // "Now" in the zone the photo times are compared in below.
        val now = ZonedDateTime.now(PhotoTimeFilter.BANGKOK_ZONE)
        val root = JSONObject(detailJson)
        val camera = CameraParser.parseCamera(root)
        // Incomplete camera data is rejected before any photo is built. A blank name would
        // otherwise give an empty folder segment in every realtime URL.
        if (camera.id <= 0 || camera.name.isBlank()) {
            throw IllegalArgumentException("ข้อมูลกล้องจากต้นทางไม่ครบ")
        }

        // Photo archive, sourced from the two arrays `photos` and `realtimePhoto`.
        val photos = ArrayList<CameraPhoto>()

        for (p in CameraParser.jsonObjects(root.optJSONArray("photos") ?: JSONArray())) {
            val photoUrl = CameraParser.optTrimmedString(p, "photoUrl").trim()
            if (photoUrl.isEmpty()) continue
            // An archive entry with no thumbnail uses its full photo URL as the preview.
            val thumbUrl = CameraParser.optTrimmedString(p, "thumbUrl").trim().ifEmpty { photoUrl }
            val atDate = CameraParser.optTrimmedString(p, "atDate")
            photos.add(CameraPhoto(photoUrl, thumbUrl, atDate))
        }

        val realtimePhotos = ArrayList<CameraPhoto>()

        for (rt in CameraParser.jsonObjects(root.optJSONArray("realtimePhoto") ?: JSONArray())) {
            // The `photo` filename is relative to floodphoto/realtime/<cameraName>/
            val photo = CameraParser.optTrimmedString(rt, "photo")
            // A name containing a slash or backslash could point outside this camera's realtime
            // folder, so the entry is skipped instead of being joined into the path.
            if (photo.isBlank() || photo.contains('/') || photo.contains('\\')) continue
            // Every realtime photo has a "-th.jpg" thumbnail next to it, which is
            // used as the preview instead of the full image.
            val photoUrl = NetworkConfig.baseUrl().toHttpUrlOrNull()!!.newBuilder().apply {
                addPathSegments("floodphoto/realtime")
                // addPathSegment percent-encodes the camera name, so spaces and Thai characters
                // stay inside one valid segment.
                addPathSegment(camera.name)
                addPathSegment(photo)
            }.build().toString()
            val thumbUrl = PATH_TH_SUFFIX_REGEX.replace(photoUrl, "-th.jpg")
            val atDate = CameraParser.optTrimmedString(rt, "time")
            realtimePhotos.add(CameraPhoto(photoUrl, thumbUrl, atDate))
        }

        // Realtime photos come before archive photos in the list passed to the filter.
        return CameraDetail(camera, PhotoTimeFilter.recentUniquePhotos(realtimePhotos + photos, now))
    }

    private companion object {
        // Swaps the trailing ".jpg" of a realtime photo URL for "-th.jpg" (its
        // server-side thumbnail counterpart). Scoped to the exact ".jpg" suffix at
        // end-of-path, so a name like "photo.jpg.backup" is never touched.
        val PATH_TH_SUFFIX_REGEX = Regex("""\.jpg$""")
    }
}
