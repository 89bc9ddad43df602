package app.flood.cam;

import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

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
        ForecastViewHolder forecastViewHolder = this.holder;
        Drawable drawable = forecastViewHolder.imageView.getDrawable();
        String str = forecastViewHolder.updatedAt;
        // An image with no capture time is not handed on, so the receiver gets a null drawable and
        // the camera unchanged.
        if (str == null) {
            drawable = null;
        }
        Camera camera = this.item;
        // Pass the already loaded image and its timestamps along with the camera
        if (drawable != null) {
            if (str == null) {
                str = "";
            }
            String str2 = forecastViewHolder.note;
            if (str2 == null) {
                str2 = "";
            }
            String str3 = camera.name;
            Intrinsics.checkNotNullParameter(str3, "name");
            String str4 = camera.title;
            Intrinsics.checkNotNullParameter(str4, "title");
            String str5 = camera.statusMessage;
            Intrinsics.checkNotNullParameter(str5, "statusMessage");
            String str6 = camera.location;
            Intrinsics.checkNotNullParameter(str6, "location");
            // The copy takes its capture time and note from the holder, which stored them when
            // this exact image loaded, so they match the drawable passed with it. Null values
            // become empty strings.
            camera = new Camera(camera.id, str3, str4, str, str5, str2, str6);
        }
        this.adapter.onCameraSelected.invoke(camera, drawable);
    }
}
