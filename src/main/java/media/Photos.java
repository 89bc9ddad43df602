package media;

import java.util.ArrayList;
import java.util.List;

import app.flood.cam.CameraPhoto;
import kotlin.Pair;

/**
 * Identity and copies of photo lists. Two photos are the same photo when their image URL and
 * capture time match, whatever their thumbnails.
 */
public abstract class Photos {
    public static Pair<String, String> keyOf(CameraPhoto photo) {
        return new Pair<>(photo.imageUrl, photo.capturedAt);
    }

    /** A copy that later changes to the given list do not reach. */
    public static List<CameraPhoto> copyOf(List<CameraPhoto> photos) {
        return new ArrayList<>(photos);
    }
}
