package app.flood.cam;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.time.ZonedDateTime;

import org.renlevex.app.MainActivity;

import preview.PhotoRequestFactory;

/**
 * One callback shared by several actions. kind is fixed at construction and picks the branch in h,
 * and every branch returns the same unit value.
 */
public final class MainActionCallback implements n1.l_2 {

    public final int kind;
    public final MainActivity activity;

    public MainActionCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object h(Object arg) {
        MainActivity activity = this.activity;
        c1.j_2 unit = c1.j_2.a;
        switch (kind) {
            case 0: {
                Camera camera = (Camera) arg;
                o1.g_2.e(camera, "it");
                activity.toggleFavorite(camera);
                return unit;
            }
            case 1: {
                CameraPhoto photo = (CameraPhoto) arg;
                o1.g_2.e(photo, "it");
                // A scrub preview is handled only while the activity is started, history is
                // expanded and a scrub is pending. Picking the photo that is already pending does
                // nothing, so its load is not restarted.
                if (!activity.started
                        || !activity.historyExpanded
                        || !activity.historyPending
                        || o1.g_2.a(activity.pendingHistoryPhoto, photo)
                ) {
                    return unit;
                }
                // Recency is judged in PhotoTimeFilter.ZONE, so the cut-off follows the filter's
                // zone rather than the device's.
                ZonedDateTime now = ZonedDateTime.now(PhotoTimeFilter.ZONE);
                o1.g_2.d(now, "now(...)");
                if (PhotoTimeFilter.isRecent(photo, now)) {
                    activity.pendingHistoryPhoto = photo;
                    PhotoGridController controller = activity.historyController;
                    if (controller == null) {
                        return unit;
                    }
                    // requestId is raised before any work, so callbacks made for earlier requests
                    // see a stale id and drop their result.
                    long requestId = ++activity.requestId;
                    controller.scheduleLoad();
                    // Nothing more to do if this photo is already displayed, fully loaded, and the
                    // view holds a drawable.
                    if (o1.g_2.a(activity.displayedPhoto, photo)
                            && activity.imageLoaded
                            && (activity.photoView == null
                                    ? null : activity.photoView.getDrawable())
                                != null
                    ) {
                        return unit;
                    }
                    // A destroyed controller yields no spec, so the cache lookup is skipped.
                    HistoryPreviewSpec spec = controller.destroyed
                            ? null : PhotoRequestFactory.requestFor(photo, controller.gridSize);
                    BitmapDrawable cached = spec != null
                            ? controller.getCachedDrawable(spec) : null;
                    if (cached != null) {
                        activity.showCachedPhoto(photo, cached);
                        return unit;
                    }
                    if (activity.photoMessage != null) {
                        activity.photoMessage.setText("กำลังเตรียมพรีวิวเวลาที่เลือก…");
                    }
                    if (activity.photoMessage != null) {
                        activity.photoMessage.setVisibility(View.VISIBLE);
                    }
                    activity.updateCaption();
                    ThumbnailLoadCallback callback = new ThumbnailLoadCallback(requestId, activity, photo);
                    if (controller.destroyed) {
                        return unit;
                    }
                    // The photo becomes the target before its request is built, so it stays the
                    // target even when no request exists.
                    controller.targetPhoto = photo;
                    HistoryPreviewSpec request = PhotoRequestFactory.requestFor(photo, controller.gridSize);
                    // No request for this photo: the callback gets null and shows the not-ready
                    // message if still current. Prefetch then resumes unless the controller is
                    // paused.
                    if (request == null) {
                        controller.cancelLoadJob();
                        callback.h(null);
                        if (!controller.paused) {
                            controller.resumePrefetch();
                        }
                        return unit;
                    }
                    String key = request.key;
                    // Keep the request as an extra spec only if the grid doesn't already hold it
                    HistoryPreviewSpec extra = request;
                    for (Object item : (Iterable) controller.specs) {
                        if (o1.g_2.a(((HistoryPreviewSpec) item).key, key)) {
                            extra = null;
                            break;
                        }
                    }
                    controller.setExtraSpec(extra);
                    // Cache hit: the key is marked ready and shown, any earlier failure for this
                    // id is cleared, and the drawable is delivered at once.
                    BitmapDrawable drawable = controller.getCachedDrawable(request);
                    if (drawable != null) {
                        controller.cancelLoadJob();
                        controller.readyKeys.add(key);
                        controller.shownKeys.add(key);
                        controller.failedIds.remove(request.id);
                        controller.notifyProgress();
                        if (!controller.destroyed) {
                            callback.h(drawable);
                        }
                        if (!controller.paused) {
                            controller.resumePrefetch();
                        }
                        return unit;
                    }
                    // A load for the same key is still running: hand it the new callback
                    if (o1.g_2.a(controller.loadingKey, key)) {
                        x1.S_2 job = controller.loadJob;
                        if (job != null && job.a()) {
                            controller.pendingCallback = callback;
                            return unit;
                        }
                    }
                    // Otherwise a fresh load starts. The old job is cancelled and prefetch paused
                    // first, and a new generation number, passed to the task, sets this load apart
                    // from earlier ones.
                    controller.cancelLoadJob();
                    controller.pausePrefetch();
                    long generation = ++controller.loadGeneration;
                    controller.loadingKey = key;
                    controller.loadingSpec = request;
                    controller.pendingCallback = callback;
                    PreviewLoadTask task = new PreviewLoadTask(controller, request, generation, null);
                    controller.loadJob = x1.t_2.o(controller.scope, null, task, 3);
                    return unit;
                }
                // Photo outside the recent window: the pending photo is dropped and requestId
                // raised so in-flight callbacks are ignored, then the out-of-range message is
                // shown.
                activity.pendingHistoryPhoto = null;
                activity.requestId++;
                PhotoGridController controller = activity.historyController;
                if (controller != null) {
                    controller.scheduleLoad();
                }
                if (activity.photoMessage != null) {
                    activity.photoMessage.setText(
                            "ภาพนี้พ้นช่วง 24 ชั่วโมงแล้ว · เลือกเวลาใหม่"
                    );
                }
                if (activity.photoMessage != null) {
                    activity.photoMessage.setVisibility(View.VISIBLE);
                }
                activity.updateCaption();
                return unit;
            }
            case 2: {
                CameraPhoto photo = (CameraPhoto) arg;
                o1.g_2.e(photo, "photo");
                activity.showPhoto(photo);
                return unit;
            }
            default: {
                CameraPhoto photo = (CameraPhoto) arg;
                o1.g_2.e(photo, "photo");
                activity.showPhoto(photo);
                return unit;
            }
        }
    }
}
