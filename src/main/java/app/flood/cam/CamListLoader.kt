/*
 * Fetches camera JSON from the base URL and throws if it has no items array. Entries with enable 0
 * are skipped, and a missing flag counts as enabled. Parsed cameras need a positive id and a
 * non-blank name, and only the first camera per id is kept.
 */
package app.flood.cam

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONObject

// Loads the full set of cameras from the source API.
internal class CamListLoader {
    suspend operator fun invoke(): List<Camera> {
        val body = suspendCoroutineUninterceptedOrReturn<String> { CameraParser.fetchJson(NetworkConfig.baseUrl() + "/api/flood/cams", it) }
        val items = JSONObject(body).optJSONArray("items") ?: throw IllegalArgumentException("ไม่พบรายการกล้องจากต้นทาง")
        return CameraParser.jsonObjects(items).filter { it.optInt("enable", 1) != 0 }.map { CameraParser.parseCamera(it) }
            .filter { it.id > 0 && !it.name.isNullOrBlank() }
            .distinctBy { it.id }
    }
}
