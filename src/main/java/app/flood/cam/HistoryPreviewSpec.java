/*
 * Immutable value describing one preview to load: the photo, its source URL, a memory cache key,
 * and a target width and height. equals, hashCode and toString use all five fields in declaration
 * order. Two specs therefore compare equal only when every field matches, which suits use as a map
 * key or for change detection.
 */
package app.flood.cam;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryPreviewSpec {
    public final CameraPhoto photo;
    public final String sourceUrl;
    public final String memoryKey;
    public final int width;
    public final int height;

    /**
     * The three references are checked for null, while width and height are stored as given with
     * no range check.
     */
    public HistoryPreviewSpec(CameraPhoto photo, String sourceUrl, String memoryKey, int width, int height){
        Intrinsics.checkNotNullParameter(photo, "photo");
        Intrinsics.checkNotNullParameter(sourceUrl, "sourceUrl");
        Intrinsics.checkNotNullParameter(memoryKey, "memoryKey");
        this.photo = photo;
        this.sourceUrl = sourceUrl;
        this.memoryKey = memoryKey;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other){
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryPreviewSpec)) {
            return false;
        }
        HistoryPreviewSpec that = (HistoryPreviewSpec)other;
        if (!Intrinsics.areEqual(this.photo, that.photo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceUrl, that.sourceUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.memoryKey, that.memoryKey)) {
            return false;
        }
        if (this.width != that.width) {
            return false;
        }
        return this.height == that.height;
    }

    @Override
    public final int hashCode(){
        // Folds photo, sourceUrl, memoryKey, width and height with the multiplier 31; these are
        // the fields equals compares, so equal specs always hash alike.
        int result = (this.photo.hashCode() * 31 + this.sourceUrl.hashCode()) * 31;
        result = (result + this.memoryKey.hashCode()) * 31;
        return (result + Integer.hashCode(this.width)) * 31 + Integer.hashCode(this.height);
    }

    @Override
    public final String toString(){
        return "HistoryPreviewSpec(photo=" + this.photo + ", sourceUrl=" + this.sourceUrl + ", memoryKey=" + this.memoryKey + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
