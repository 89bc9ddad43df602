/*
 * Listens to one Coil request for the photo view and applies its outcome only if the request is
 * still current. Each result is checked against MainActivity.requestId, the selected camera's id
 * and the started flag, so stale loads and loads arriving after stop are dropped. Success commits
 * the photo as the one displayed and hides progress and message. An error restores the
 * placeholder, shows a retry message and, when nothing is displayed, fills the status lines.
 */
package app.flood.cam;

import android.graphics.drawable.Drawable;
import android.view.View;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;
import kotlin.jvm.internal.Intrinsics;
import org.renlevex.app.MainActivity;

public final class ImageLoadCallback implements ImageRequest.Listener {

    public final MainActivity activity;
    public final Drawable placeholder;
    public final CameraPhoto successPhoto;
    public final CameraPhoto photo;
    public final ZoomImageView imageView;
    public final Integer cameraId;
    public final Integer successCameraId;
    public final boolean fullImage;
    public final long requestId;
    public final long successRequestId;

    public ImageLoadCallback(long requestId, MainActivity activity, Integer cameraId, Drawable placeholder, ZoomImageView imageView, CameraPhoto photo, long successRequestId, Integer successCameraId, CameraPhoto successPhoto, boolean fullImage) {
        this.requestId = requestId;
        this.activity = activity;
        this.cameraId = cameraId;
        this.placeholder = placeholder;
        this.imageView = imageView;
        this.photo = photo;
        this.successRequestId = successRequestId;
        this.successCameraId = successCameraId;
        this.successPhoto = successPhoto;
        this.fullImage = fullImage;
    }

    @Override
    public final void onSuccess(ImageRequest request, SuccessResult result) {
        // onSuccess() checks successRequestId and successCameraId, while onError() checks requestId and cameraId.
        if (successRequestId != activity.requestId)
            return;
        // selectedId stays null when no camera is selected, so a load started with a null camera
        // id still matches in that case. areEqual compares the boxed Integers by value.
        Integer selectedId = null;
        Camera selected = activity.selectedCamera;
        if (selected != null)
            selectedId = selected.id;

        if (!Intrinsics.areEqual(successCameraId, selectedId) || !activity.started)
            return;

        // The load is committed as the displayed photo, and fullImage decides whether it counts as the
        // full image. Progress and the message are hidden.
        activity.displayedPhoto = successPhoto;
        activity.imageLoaded = fullImage;
        activity.sharpening = false;
        activity.currentImageUrl = null;
        if (activity.photoProgress != null)
            activity.photoProgress.setVisibility(View.GONE);

        if (activity.photoMessage != null)
            activity.photoMessage.setVisibility(View.GONE);

        activity.updatePhotoInfo();
    }


    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        // Any newer request increments activity.requestId, so an older request's error is ignored
        // here.
        if (requestId != activity.requestId)
            return;

        Integer selectedId = null;
        Camera selected = activity.selectedCamera;
        if (selected != null)
            selectedId = selected.id;

        if (!Intrinsics.areEqual(cameraId, selectedId) || !activity.started)
            return;

        activity.currentImageUrl = null;
        // The placeholder is restored only if one was given; null leaves whatever image is shown.
        if (placeholder != null)
            imageView.setImageDrawable(placeholder);

        if (activity.photoProgress != null)
            activity.photoProgress.setVisibility(View.GONE);

        if (activity.photoMessage != null) {
            CharSequence text;
            // The preview text is chosen only while sharpening is set and displayedPhoto equals
            // this request's photo, meaning a preview is on screen and only its sharp version
            // failed. Otherwise the plain failure text is used.
            if ((!activity.sharpening)
                    || (!Intrinsics.areEqual(activity.displayedPhoto, photo))) {
                text = "โหลดภาพไม่สำเร็จ · กด ↻ เพื่อลองอีกครั้ง";
            } else {
                text = "แสดงพรีวิวอยู่ · ภาพคมชัดยังโหลดไม่ได้ กด ↻ เพื่อลองใหม่";
            }
            activity.photoMessage.setText(text);
        }
        if (activity.photoMessage != null)
            activity.photoMessage.setVisibility(View.VISIBLE);

        // With no photo displayed at all, the status and timestamp lines say nothing is shown and
        // suggest checking the connection.
        if (activity.displayedPhoto == null) {
            if (activity.photoStatus != null)
                activity.photoStatus.setText("ยังไม่มีภาพแสดง");

            if (activity.photoTimestamp != null)
                activity.photoTimestamp.setText("ตรวจสอบอินเทอร์เน็ตหรือลองใหม่ภายหลัง");
        }
        activity.updateCaption();
    }
}
