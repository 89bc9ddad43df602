/*
 * Receives the result of one card image request and applies it to a ForecastViewHolder, but only
 * while that holder still shows the camera and cache key the request was made for. RecyclerView
 * reuses holders, so a result that arrives late for an older binding is dropped. On failure the
 * previous picture is restored and an error text is shown. On success the holder records what
 * loaded and shows the capture info.
 */
package app.flood.cam;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CardImageLoadCallback implements ImageRequest.Listener {
    public final ForecastViewHolder boundHolder;
    public final Camera boundItem;
    public final String boundKey;
    /**
     * ForecastAdapter passes the same holder, camera and key for both triples. onError reads these
     * three and onSuccess reads the bound ones.
     */
    public final ForecastViewHolder holder;
    public final Camera item;
    public final String key;
    public final Drawable placeholder;

    public CardImageLoadCallback(ForecastViewHolder holder, Camera item, String key, Drawable placeholder, ForecastViewHolder boundHolder, Camera boundItem, String boundKey) {
        this.holder = holder;
        this.item = item;
        this.key = key;
        this.placeholder = placeholder;
        this.boundHolder = boundHolder;
        this.boundItem = boundItem;
        this.boundKey = boundKey;
    }

    // Load failed: only react if the holder still shows the same camera and request
    @Override // ImageRequest.Listener
    public final void onError(ImageRequest request, ErrorResult result) {
        ForecastViewHolder forecastViewHolder = this.holder;
        // For example, if the holder was rebound to camera 7 while camera 3's image was loading,
        // itemId is 7 and this result is ignored. A matching id with a newer pendingKey is ignored
        // too.
        if (forecastViewHolder.itemId != this.item.id || !Intrinsics.areEqual(forecastViewHolder.pendingKey, this.key)) {
            return;
        }
        Drawable drawable = this.placeholder;
        if (drawable != null) {
            forecastViewHolder.imageView.setImageDrawable(drawable);
        }
        TextView textView = forecastViewHolder.loadingText;
        textView.setText("โหลดภาพไม่สำเร็จ · แตะเพื่อเปิดกล้อง");
        // The failure text stays visible only while no image has loaded for this holder, that is
        // while updatedAt is null. Otherwise the older image and its info stay on screen.
        textView.setVisibility(forecastViewHolder.updatedAt == null ? View.VISIBLE : View.GONE);
        if (forecastViewHolder.updatedAt == null) {
            String message = this.item.statusMessage;
            // A blank status message is replaced by a fixed hint text.
            if (StringsKt.isBlank(message)) {
                message = "ตรวจสอบการเชื่อมต่อแล้วลองใหม่";
            }
            forecastViewHolder.detailText.setText(message);
        }
    }

    // Load succeeded: only react if the holder still shows the same camera and request
    @Override // ImageRequest.Listener
    public final void onSuccess(ImageRequest request, SuccessResult result) {
        ForecastViewHolder forecastViewHolder = this.boundHolder;
        if (forecastViewHolder.itemId != this.boundItem.id || !Intrinsics.areEqual(forecastViewHolder.pendingKey, this.boundKey)) {
            return;
        }
        // Recording loadedKey lets a later bind with the same key skip the reload and only refresh
        // the info.
        forecastViewHolder.loadedKey = this.boundKey;
        Camera camera = this.boundItem;
        forecastViewHolder.updatedAt = camera.updatedAt;
        // loadedImageUrl takes the camera's imageUrl. ForecastClickListener passes it on with the image.
        forecastViewHolder.loadedImageUrl = camera.imageUrl;
        forecastViewHolder.loadingText.setVisibility(View.GONE);
        forecastViewHolder.bindUpdateInfo(camera.statusMessage);
    }
}
