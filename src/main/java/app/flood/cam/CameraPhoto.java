package app.flood.cam;

/**
 * Value object for one photo. Two instances are equal when all three strings match, and the hash
 * combines the same three fields, so it can serve as a map or set key.
 */
public final class CameraPhoto {
    public final String capturedAt;
    public final String imageUrl;
    public final String thumbnailUrl;

    public CameraPhoto(String imageUrl, String thumbnailUrl, String capturedAt) {
        o1.g_2.e(imageUrl, "imageUrl");
        o1.g_2.e(thumbnailUrl, "thumbnailUrl");
        o1.g_2.e(capturedAt, "capturedAt");
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.capturedAt = capturedAt;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraPhoto)) {
            return false;
        }
        CameraPhoto cameraPhoto = (CameraPhoto)obj;
        if (!o1.g_2.a(this.imageUrl, cameraPhoto.imageUrl)) {
            return false;
        }
        if (!o1.g_2.a(this.thumbnailUrl, cameraPhoto.thumbnailUrl)) {
            return false;
        }
        if (!o1.g_2.a(this.capturedAt, cameraPhoto.capturedAt)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the fields with multiplier 31, starting from imageUrl; it must use the same
        // fields as equals.
        return this.capturedAt.hashCode() + B1.w_2.d(this.thumbnailUrl, this.imageUrl.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CameraPhoto(imageUrl=");
        sb.append(this.imageUrl);
        sb.append(", thumbnailUrl=");
        sb.append(this.thumbnailUrl);
        sb.append(", capturedAt=");
        return B1.w_2.j(sb, this.capturedAt, ")");
    }
}
