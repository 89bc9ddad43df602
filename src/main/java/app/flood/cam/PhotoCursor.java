/*
 * Tracks a position in a list of photos and the state of a pending scrub. pending marks a scrub in
 * progress, pendingPhoto holds the photo selected when it began, and pendingPhotos holds a list
 * that arrived meanwhile. Photos are matched by Photos.keyOf, not by identity. commit applies the
 * parked list and keeps the current photo selected.
 */
package app.flood.cam;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import media.Photos;

public final class PhotoCursor {
    /**
     * Has no default and must be assigned before current, indexOf or seekTo run; PhotoScrubberView
     * assigns an empty list.
     */
    public List photos;
    public int index;
    public boolean pending;
    public CameraPhoto pendingPhoto;
    public List pendingPhotos;

    // Replaces the list and selects the given photo, or the newest one if it is missing.
    public final void reset(List photos, CameraPhoto photo){
        this.photos = photos;
        int found = indexOf(photo);
        // A missing photo selects the last index: three photos give 2, and an empty list gives -1,
        // which current reads as no photo.
        this.index = found >= 0 ? found : CollectionsKt.getLastIndex(this.photos);
    }

    public final CameraPhoto current(){
        List list = this.photos;
        int index = this.index;
        Intrinsics.checkNotNullParameter(list, "<this>");
        // Any index outside the list, including -1, yields null instead of throwing.
        return (CameraPhoto)(index >= 0 && index < list.size() ? list.get(index) : null);
    }

    public final int indexOf(CameraPhoto photo){
        if (photo == null) {
            return -1;
        }
        int i = 0;
        Iterator it = this.photos.iterator();
        while (it.hasNext()) {
            CameraPhoto candidate = (CameraPhoto)it.next();
            if (Photos.keyOf(candidate).equals(Photos.keyOf(photo))) {
                return i;
            }
            i += 1;
        }
        return -1;
    }

    /**
     * Returns null and changes nothing when no scrub is pending.
     */
    public final CameraPhoto commit(){
        if (!this.pending) {
            return null;
        }
        CameraPhoto committed = this.current();
        this.pending = false;
        this.pendingPhoto = null;
        List photos = this.pendingPhotos;
        if (photos != null) {
            if (committed != null) {
                boolean present = false;
                Iterator it = photos.iterator();
                while (it.hasNext()) {
                    if (Photos.keyOf((CameraPhoto)it.next()).equals(Photos.keyOf(committed))) {
                        present = true;
                        break;
                    }
                }
                // Keep the committed photo even when the newer list no longer has it.
                if (!present) {
                    // The photo is appended at the end of a new list, so the index found by reset
                    // points at it.
                    photos = CollectionsKt.plus(photos, committed);
                }
            }
            reset(Photos.copyOf(photos), committed);
        }
        this.pendingPhotos = null;
        return this.current();
    }

    public final CameraPhoto seekTo(int index){
        // An empty list forces -1; otherwise ViewUtils.coerceIn bounds the index to 0 and the last
        // index.
        this.index = this.photos.isEmpty() ? -1 : ViewUtils.coerceIn(index, 0, CollectionsKt.getLastIndex(this.photos));
        return this.current();
    }
}
