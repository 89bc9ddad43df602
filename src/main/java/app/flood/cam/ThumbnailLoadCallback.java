/*
 * Receives a thumbnail drawable, or null, for a history photo picked during a pending session, and
 * applies it only if that pick is still current. A drawable is shown through showCachedPhoto. A
 * null result keeps the current image and shows a hint to release the finger so the selected image
 * loads.
 */
package app.flood.cam;

import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.renlevex.app.MainActivity;

public final class ThumbnailLoadCallback implements Function1 {

    public final long requestId;
    public final MainActivity activity;
    public final CameraPhoto photo;

    public ThumbnailLoadCallback(long requestId, MainActivity activity, CameraPhoto photo) {
        this.requestId = requestId;
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public final Object invoke(Object result) {
        Drawable drawable = (Drawable) result;
        // The result is dropped if a newer request incremented requestId, the activity stopped,
        // the session ended, or a different photo is now pending.
        if (requestId != activity.requestId
            || !activity.started
            || !activity.historyPending
            || !Intrinsics.areEqual(activity.pendingHistoryPhoto, photo)) {
            return Unit.INSTANCE;
        }
        if (drawable != null) {
            activity.showCachedPhoto(photo, drawable);
        } else {
            if (activity.photoMessage != null) {
                activity.photoMessage.setText("พรีวิวนี้ยังไม่พร้อม · ปล่อยนิ้วเพื่อโหลดภาพที่เลือก");
            }
            if (activity.photoMessage != null) {
                activity.photoMessage.setVisibility(View.VISIBLE);
            }
            activity.updateCaption();
        }
        return Unit.INSTANCE;
    }
}
