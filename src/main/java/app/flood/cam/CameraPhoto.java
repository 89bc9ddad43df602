/*
 * Immutable value type for one camera photo: an image URL, a thumbnail URL and a capture timestamp
 * string, all required to be non-null. Equality, hashing and the text form all use the same three
 * fields, so two photos built from the same strings are interchangeable as map keys or list
 * entries.
 */
package app.flood.cam;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPhoto {
    public final String capturedAt;
    public final String imageUrl;
    public final String thumbnailUrl;

    public CameraPhoto(String imageUrl, String thumbnailUrl, String capturedAt) {
        // Each check throws if its argument is null, so the final fields never hold null; the
        // constructor's argument order differs from the field declaration order.
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(thumbnailUrl, "thumbnailUrl");
        Intrinsics.checkNotNullParameter(capturedAt, "capturedAt");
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
        CameraPhoto other = (CameraPhoto)obj;
        if (!Intrinsics.areEqual(this.imageUrl, other.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumbnailUrl, other.thumbnailUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.capturedAt, other.capturedAt)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines as ((imageUrl * 31 + thumbnailUrl) * 31 + capturedAt) with int wraparound, over
        // exactly the fields equals compares, so equal photos hash alike.
        return this.capturedAt.hashCode() + (this.imageUrl.hashCode() * 31 + this.thumbnailUrl.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CameraPhoto(imageUrl=");
        sb.append(this.imageUrl);
        sb.append(", thumbnailUrl=");
        sb.append(this.thumbnailUrl);
        sb.append(", capturedAt=");
        return sb.append(this.capturedAt).append(")").toString();
    }
}
