/*
 * Maps a history photo and a preview width to a HistoryPreviewSpec. Its address comes from
 * CacheKeys.keyFor with the capture time, and its memory key puts the width in front of that
 * address.
 */
package preview;

import app.flood.cam.CameraPhoto;
import app.flood.cam.HistoryPreviewSpec;
import kotlin.text.StringsKt;
import media.CacheKeys;

/**
 * Builds the scrub preview request of a history photo: its thumbnail (the full image when it has
 * none) decoded at the preview size, 16:9, under a memory key of its own.
 */
public abstract class PhotoRequestFactory {
    /** Returns null for a photo without an image URL. */
    public static HistoryPreviewSpec requestFor(CameraPhoto photo, int size) {
        if (StringsKt.isBlank(photo.imageUrl)) {
            return null;
        }
        String url = CacheKeys.keyFor(StringsKt.isBlank(photo.thumbnailUrl) ? photo.imageUrl : photo.thumbnailUrl, photo.capturedAt);
        // Height uses integer division, so width 320 gives 180 and width 100 gives 56.
        return new HistoryPreviewSpec(photo, url, "history-preview:" + size + ":" + url, size, size * 9 / 16);
    }
}
