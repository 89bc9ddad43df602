/*
 * Runs when a camera is picked, given the camera and the drawable already shown for it, which may
 * be null. It saves the list scroll state, cancels downloads, clears the previous camera's history
 * and switches MainActivity to the history view. A non-null drawable is put on screen at once as a
 * preview, and the camera's current image is then loaded over it. Forecast holders are reset and
 * the camera list is reloaded.
 */
package app.flood.cam;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.LinearLayoutManager;

import coil.ImageLoader;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.renlevex.app.MainActivity;

public final class CameraSelectCallback implements Function2 {

    public final MainActivity activity;

    public CameraSelectCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object selected, Object shown) {
        Camera camera = (Camera) selected;
        Drawable drawable = (Drawable) shown;
        Intrinsics.checkNotNullParameter(camera, "camera");
        // listManager must be set before a camera is chosen, or the Kotlin uninitialized-property
        // exception is thrown.
        LinearLayoutManager listManager = activity.listManager;
        if (listManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listManager");
            throw null;
        }
        // Saved while the list is still in place, so its scroll position can be restored later.
        activity.listState = listManager.onSaveInstanceState();
        activity.cancelDownloads();
        activity.selectedCamera = camera;
        activity.historyPhoto = null;
        activity.cameraHistory = null;
        activity.historyExpanded = true;
        ImageLoader imageLoader = activity.imageLoader;
        HistoryAdapter historyAdapter = activity.historyAdapter;
        historyAdapter.imageLoader = imageLoader;
        // The removal is announced only when an image loader exists and rows were present, before
        // the list is replaced with an empty one.
        if (imageLoader != null && !historyAdapter.photos.isEmpty()) {
            historyAdapter.notifyItemRangeRemoved(0, historyAdapter.photos.size());
        }
        historyAdapter.setPhotos(EmptyList.INSTANCE);
        activity.showHistory();
        String updatedAt = camera.updatedAt;
        String imageUrl = camera.imageUrl;
        // With a drawable, imageLoaded false and sharpening true mark a preview whose sharp image
        // is still pending. ImageLoadCallback.onError reads these flags to pick its message.
        if (drawable != null) {
            if (activity.photoView != null) {
                activity.photoView.setImageDrawable(drawable);
            }
            activity.displayedPhoto = new CameraPhoto(imageUrl, imageUrl, updatedAt);
            activity.imageLoaded = false;
            activity.sharpening = true;
            activity.updatePhotoInfo();
        }
        for (Object holder : activity.listAdapter.holders) {
            ((ForecastViewHolder) holder).reset();
        }
        // imageUrl is passed for both URL arguments, which builds a photo equal to the preview's.
        // A failed load can then be matched against displayedPhoto.
        activity.loadPhoto(new CameraPhoto(imageUrl, imageUrl, updatedAt), false, false);
        activity.loadCameras();
        return Unit.INSTANCE;
    }
}
