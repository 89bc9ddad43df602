package app.flood.cam;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ForecastClickListener implements View.OnClickListener {
    public final ForecastAdapter adapter;
    public final ForecastViewHolder holder;
    public final Camera item;

    public ForecastClickListener(ForecastViewHolder holder, Camera item, ForecastAdapter adapter) {
        this.holder = holder;
        this.item = item;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Drawable drawable = holder.imageView.getDrawable();
        String updatedAt = holder.updatedAt;
        // An image with no capture time is not handed on, so the receiver gets a null drawable and
        // the camera unchanged.
        if (updatedAt == null) {
            drawable = null;
        }
        Camera camera = this.item;
        // Pass the already loaded image and its timestamps along with the camera
        if (drawable != null) {
            if (updatedAt == null) {
                updatedAt = "";
            }
            String imageUrl = holder.loadedImageUrl;
            if (imageUrl == null) {
                imageUrl = "";
            }
            // The copy takes its capture time and loadedImageUrl from the holder, which stored them when
            // this exact image loaded, so they match the drawable passed with it. Null values
            // become empty strings.
            camera = new Camera(camera.id, camera.name, camera.title, updatedAt, camera.statusMessage, imageUrl, camera.location);
        }
        this.adapter.onCameraSelected.invoke(camera, drawable);
    }
}
