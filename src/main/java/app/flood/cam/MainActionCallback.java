/*
 * Groups MainActivity actions that take one argument: toggling a camera's favorite, previewing a
 * history photo picked while history is pending, and showing a photo. For a pending pick, the
 * photo must be recent. It then tries, in order, the image already displayed, a cached thumbnail,
 * a cached copy of the request, and an active load for the same key. Only if all of these miss
 * does it launch a new PreviewLoadTask in the grid controller's scope. Results reach the screen
 * through a ThumbnailLoadCallback tied to the requestId taken for that pick, so each later pick
 * makes earlier ones stale.
 */
package app.flood.cam;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.time.ZonedDateTime;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.renlevex.app.MainActivity;

import preview.PhotoRequestFactory;

/**
 * One callback shared by several actions. kind is fixed at construction and picks the branch in invoke,
 * and every branch returns the same unit value.
 */
public final class MainActionCallback implements Function1 {

    public final int kind;
    public final MainActivity activity;

    public MainActionCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                Camera camera = (Camera) arg;
                Intrinsics.checkNotNullParameter(camera, "it");
                activity.toggleFavorite(camera);
                return unit;
            }
            case 1: {
                CameraPhoto photo = (CameraPhoto) arg;
                Intrinsics.checkNotNullParameter(photo, "it");
                // Nothing happens unless the activity is started and history is expanded and
                // pending. A photo equal to the one already pending is also ignored, so a repeated
                // pick does nothing.
                if (!activity.started
                        || !activity.historyExpanded
                        || !activity.historyPending
                        || Intrinsics.areEqual(activity.pendingHistoryPhoto, photo)
                ) {
                    return unit;
                }
                // Recency is judged in PhotoTimeFilter.BANGKOK_ZONE, so the cut-off follows the filter's
                // zone rather than the device's.
                ZonedDateTime now = ZonedDateTime.now(PhotoTimeFilter.BANGKOK_ZONE);
                Intrinsics.checkNotNullExpressionValue(now, "now(...)");
                // A photo outside the recent window skips this block and ends in the expired-photo
                // branch below.
                if (PhotoTimeFilter.isRecent(photo, now)) {
                    activity.pendingHistoryPhoto = photo;
                    PhotoGridController controller = activity.historyController;
                    if (controller == null) {
                        return unit;
                    }
                    // The increment makes every earlier request stale, and the new value is
                    // captured for this pick's callback.
                    long requestId = ++activity.requestId;
                    controller.scheduleLoad();
                    // When the same photo is already shown as a full image with a drawable in the
                    // view, no preview is needed.
                    if (Intrinsics.areEqual(activity.displayedPhoto, photo)
                            && activity.imageLoaded
                            && (activity.photoView == null
                                    ? null : activity.photoView.getDrawable())
                                != null
                    ) {
                        return unit;
                    }
                    // A destroyed controller gives no spec, so the cache lookup is skipped as
                    // well.
                    HistoryPreviewSpec spec = controller.destroyed
                            ? null : PhotoRequestFactory.requestFor(photo, controller.gridSize);
                    BitmapDrawable cached = spec != null
                            ? controller.getCachedDrawable(spec) : null;
                    // A cached thumbnail is shown straight away, and the controller's queue is
                    // left alone.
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
                    controller.currentPhoto = photo;
                    HistoryPreviewSpec request = PhotoRequestFactory.requestFor(photo, controller.gridSize);
                    // Without a request spec, the pick is settled with null: the callback shows
                    // the not-ready hint, and the visible grid resumes loading unless it is
                    // paused.
                    if (request == null) {
                        controller.cancelRequests();
                        callback.invoke(null);
                        if (!controller.paused) {
                            controller.loadVisible();
                        }
                        return unit;
                    }
                    // memoryKey names the preview in loadedKeys, insertedKeys and previewKey.
                    String key = request.memoryKey;
                    // Keep the request as an extra spec only if the grid doesn't already hold it
                    HistoryPreviewSpec extra = request;
                    for (HistoryPreviewSpec item : controller.items) {
                        if (Intrinsics.areEqual(item.memoryKey, key)) {
                            extra = null;
                            break;
                        }
                    }
                    controller.replaceFocused(extra);
                    BitmapDrawable drawable = controller.getCachedDrawable(request);
                    // On a cache hit, failedKeys is cleared by sourceUrl while the other two sets
                    // take memoryKey. The callback gets the drawable at once unless the controller
                    // was destroyed meanwhile.
                    if (drawable != null) {
                        controller.cancelRequests();
                        controller.loadedKeys.add(key);
                        controller.insertedKeys.add(key);
                        controller.failedKeys.remove(request.sourceUrl);
                        controller.reportCounts();
                        if (!controller.destroyed) {
                            callback.invoke(drawable);
                        }
                        if (!controller.paused) {
                            controller.loadVisible();
                        }
                        return unit;
                    }
                    // A load for the same key is still running: hand it the new callback
                    if (Intrinsics.areEqual(controller.previewKey, key)) {
                        Job job = controller.previewJob;
                        // A job that is no longer active falls through to a fresh launch.
                        if (job != null && job.isActive()) {
                            controller.previewCallback = callback;
                            return unit;
                        }
                    }
                    // All other work is cancelled and previewGeneration is incremented. The new
                    // task carries that generation alongside the key and callback stored on the
                    // controller.
                    controller.cancelRequests();
                    controller.cancelPending();
                    long generation = ++controller.previewGeneration;
                    controller.previewKey = key;
                    controller.lastRequest = request;
                    controller.previewCallback = callback;
                    PreviewLoadTask task = new PreviewLoadTask(controller, request, generation, null);
                    // With an empty extra context and default start, the task runs in
                    // controller.scope's own context.
                    controller.previewJob = BuildersKt.launch(controller.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                    return unit;
                }
                // For an expired photo, clearing pendingHistoryPhoto and incrementing requestId
                // make any ThumbnailLoadCallback still in flight return without effect.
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
            // Kind 2 and any other kind both show the photo the same way.
            case 2: {
                CameraPhoto photo = (CameraPhoto) arg;
                Intrinsics.checkNotNullParameter(photo, "photo");
                activity.showPhoto(photo);
                return unit;
            }
            default: {
                CameraPhoto photo = (CameraPhoto) arg;
                Intrinsics.checkNotNullParameter(photo, "photo");
                activity.showPhoto(photo);
                return unit;
            }
        }
    }
}
