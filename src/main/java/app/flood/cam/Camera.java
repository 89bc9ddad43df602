/*
 * Immutable record of one camera entry: a numeric id plus six text fields for name, display title,
 * update time, status message, image URL and location. The constructor rejects null for every
 * string, so equals, hashCode and toString can call the strings without null checks. Two cameras
 * are equal only when all seven fields match.
 */
package app.flood.cam;

import kotlin.jvm.internal.Intrinsics;

public final class Camera {
    public final int id;
    public final String name;
    public final String title;
    public final String updatedAt;
    public final String statusMessage;
    public final String imageUrl;
    public final String location;

    /**
     * Each string argument passes through checkNotNullParameter, which throws with that
     * parameter's name on null. The id is not checked and may be any int, including 0.
     */
    public Camera(int id, String name, String title, String updatedAt, String statusMessage, String imageUrl, String location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(updatedAt, "updatedAt");
        Intrinsics.checkNotNullParameter(statusMessage, "statusMessage");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(location, "location");
        this.id = id;
        this.name = name;
        this.title = title;
        this.updatedAt = updatedAt;
        this.statusMessage = statusMessage;
        this.imageUrl = imageUrl;
        this.location = location;
    }

    /**
     * Compares the id first, then each string in field order, and returns false at the first
     * mismatch. The class is final, so an object of any other class is never equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Camera)) {
            return false;
        }
        Camera other = (Camera) obj;
        if (this.id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.updatedAt, other.updatedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statusMessage, other.statusMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, other.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.location, other.location)) {
            return false;
        }
        return true;
    }

    /**
     * Computes ((((((id*31 + h(name))*31 + h(title))*31 + h(updatedAt))*31 + h(statusMessage))*31
     * + h(imageUrl))*31) + h(location), so location is added last without a multiplier. Overflow
     * wraps silently.
     */
    @Override
    public final int hashCode() {
        int result = (Integer.hashCode(this.id) * 31 + this.name.hashCode()) * 31;
        result = (result + this.title.hashCode()) * 31;
        result = (result + this.updatedAt.hashCode()) * 31;
        result = (result + this.statusMessage.hashCode()) * 31;
        result = (result + this.imageUrl.hashCode()) * 31;
        return this.location.hashCode() + result;
    }

    /**
     * Produces text such as "Camera(id=3, name=..., title=..., updatedAt=..., statusMessage=...,
     * imageUrl=..., location=...)" with the raw field values.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Camera(id=").append(this.id).append(", name=").append(this.name).append(", title=").append(this.title).append(", updatedAt=").append(this.updatedAt).append(", statusMessage=").append(this.statusMessage).append(", imageUrl=").append(this.imageUrl).append(", location=");
        return sb.append(this.location).append(")").toString();
    }
}
