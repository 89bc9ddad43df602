/*
 * Zero-argument actions on MainActivity's history preview state. Kind 0 starts a pending history
 * session, kind 1 ends it and loads the chosen photo, and any other kind clears the fullscreen
 * state and reloads. Every increment of activity.requestId makes callbacks of earlier image
 * requests return without effect.
 */
package app.flood.cam;

import android.view.View;

import coil.util.CoilUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.renlevex.app.MainActivity;

public final class MainStateAction implements Function0 {

    public final int kind;
    public final MainActivity activity;

    public MainStateAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Starting needs a started activity, expanded history and a selected camera;
                // otherwise nothing changes.
                if (!activity.started || !activity.historyExpanded || activity.selectedCamera == null) {
                    return Unit.INSTANCE;
                }
                activity.historyPending = true;
                activity.pendingHistoryPhoto = null;
                PhotoGridController controller = activity.createHistoryController();
                if (controller != null) {
                    // The history grid stays paused while the session is pending, and kind 1
                    // unpauses it.
                    controller.setPaused(true);
                }
                // The increment makes ImageLoadCallback of the running load ignore its result, and
                // the request itself is then disposed. The running full load therefore cannot
                // replace previews shown during the session.
                activity.requestId++;
                if (activity.imageRequest != null) {
                    activity.imageRequest.dispose();
                }
                activity.imageRequest = null;
                if (activity.photoView != null) {
                    CoilUtils.dispose(activity.photoView);
                }
                activity.currentImageUrl = null;
                if (activity.photoProgress != null) {
                    activity.photoProgress.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Without a pending session this does nothing, so a second call is a no-op.
                if (!activity.historyPending) {
                    return Unit.INSTANCE;
                }
                activity.historyPending = false;
                activity.pendingHistoryPhoto = null;
                activity.requestId++;
                if (activity.historyController != null) {
                    activity.historyController.scheduleLoad();
                }
                if (activity.historyController != null) {
                    activity.historyController.setPaused(false);
                }
                if (!activity.started) {
                    return Unit.INSTANCE;
                }

                activity.updateHistory();
                CameraPhoto photo = activity.historyPhoto;
                // When no history photo was chosen, it falls back to cameraHistory's camera, or
                // else the selected camera, using that camera's image URL and updatedAt.
                if (photo == null) {
                    Camera camera = activity.cameraHistory != null
                            ? activity.cameraHistory.camera : activity.selectedCamera;
                    if (camera != null) {
                        String imageUrl = camera.imageUrl;
                        photo = new CameraPhoto(imageUrl, imageUrl, camera.updatedAt);
                    }
                }
                if (photo != null) {
                    // The second argument is true only for a chosen history photo, not for the
                    // fallback.
                    activity.loadPhoto(photo, activity.historyPhoto != null, false);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Clears the fullscreen viewer and flag and cancels the current load. A reload
                // follows only while the activity is started.
                activity.fullscreenViewer = null;
                activity.fullscreen = false;
                activity.cancelLoad();
                if (activity.started) {
                    activity.reloadPhoto();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
