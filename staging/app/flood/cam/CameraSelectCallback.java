package app.flood.cam;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Collection;
import java.util.List;

import org.renlevex.app.MainActivity;

/**
 * Called with the tapped camera and an optional drawable already on screen for it.
 */
public final class CameraSelectCallback implements n1.p_2 {

    public final MainActivity activity;

    public CameraSelectCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object d(Object arg0, Object arg1) {
        Camera camera = (Camera) arg0;
        Drawable drawable = (Drawable) arg1;
        o1.g_2.e(camera, "camera");
        MainActivity activity = this.activity;
        LinearLayoutManager listManager = activity.listManager;
        if (listManager == null) {
            o1.g_2.h("listManager");
            throw null;
        }
        // The list position is saved before the list is replaced by the history view.
        activity.listState = (g0.v_2) listManager.g0();
        activity.cancelDownloads();
        activity.selectedCamera = camera;
        activity.historyPhoto = null;
        activity.cameraHistory = null;
        activity.historyExpanded = true;
        n0.l_2 imageLoader = activity.imageLoader;
        HistoryAdapter adapter = activity.historyAdapter;
        adapter.imageLoader = imageLoader;
        // Existing history items are reported removed only when there are items and a loader,
        // before the list is emptied.
        if (imageLoader != null && !((Collection) adapter.items).isEmpty()) {
            int size = ((List) adapter.items).size();
            adapter.a.c(null, size);
        }
        adapter.setItems(d1.q_2.f);
        activity.showHistory();
        String updatedAt = camera.updatedAt;
        String imageUrl = camera.imageUrl;
        // A drawable at hand is shown at once as a preview. imageLoaded false with sharpening true
        // marks it as still waiting for the full image.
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
        // The camera's current image is loaded whether or not a preview was shown.
        activity.loadPhoto(new CameraPhoto(imageUrl, imageUrl, updatedAt), false, false);
        activity.loadCameras();
        return c1.j_2.a;
    }
}
