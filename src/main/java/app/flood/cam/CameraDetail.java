/*
 * Pairs one camera with its list of photos and compares by value, so two details are equal only
 * when their cameras are equal and their photo lists hold equal photos in the same order.
 */
package app.flood.cam;

import java.util.ArrayList;

public final class CameraDetail {
    public final Camera camera;
    public final ArrayList<CameraPhoto> photos;

    public CameraDetail(Camera camera, ArrayList<CameraPhoto> photos) {
        this.camera = camera;
        // Keeps the caller's list itself, so later changes to that list show up here and in
        // equals.
        this.photos = photos;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CameraDetail)) {
            return false;
        }
        if (!this.camera.equals(((CameraDetail)other).camera)) {
            return false;
        }
        return this.photos.equals(((CameraDetail)other).photos);
    }

    public int hashCode() {
        int result = this.camera.hashCode();
        result = 31 * result + this.photos.hashCode();
        return result;
    }

    public String toString() {
        return "CameraDetail(camera=" + this.camera + ", photos=" + this.photos + ")";
    }
}
