/*
 * Holds the views of one camera card and the state of its image load. pendingKey is the key of the
 * request in flight, while loadedKey, updatedAt and loadedImageUrl describe the image that last
 * loaded. The adapter and CardImageLoadCallback write these fields, and reset clears all of them
 * when the card moves to another camera or is recycled. bindUpdateInfo turns updatedAt into the
 * freshness badge and the detail line, and setFavorite restyles the star.
 */
package app.flood.cam;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.Disposable;
import coil.util.CoilUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ForecastViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton favoriteButton;
    public final ImageView imageView;
    /**
     * The value is -1 until the first bind. After that it holds the bound camera's id, which
     * callbacks and updateFavorites compare against.
     */
    public int itemId;
    public Disposable imageRequest;
    public final TextView loadingText;
    public String loadedKey;
    public String loadedImageUrl;
    public String pendingKey;
    public final TextView statusText;
    public final TextView titleText;
    public final TextView detailText;
    /**
     * The capture time of the loaded image. A null value means nothing has loaded yet, and callers
     * use that to choose between loading text and error text.
     */
    public String updatedAt;

    public ForecastViewHolder(MaterialCardView cardView, ImageView imageView, TextView loadingText, TextView statusText, TextView titleText, TextView detailText, MaterialButton favoriteButton) {
        super(cardView);
        this.imageView = imageView;
        this.loadingText = loadingText;
        this.statusText = statusText;
        this.titleText = titleText;
        this.detailText = detailText;
        this.favoriteButton = favoriteButton;
        this.itemId = -1;
    }

    public final void bindUpdateInfo(String status) {
        Intrinsics.checkNotNullParameter(status, "status");
        String updatedAt = this.updatedAt;
        if (updatedAt == null) {
            updatedAt = "";
        }
        // An image counts as old unless it was taken at most 30 minutes ago
        boolean isOld = true;
        if (!StringsKt.isBlank(updatedAt)) {
            // A time that minutesSince cannot read, shown by a null result, counts as old. For
            // example, 31 minutes is old and 30 is recent.
            Number minutesSince = TimeAgo.minutesSince(TimeAgo.INSTANCE, updatedAt);
            if (minutesSince == null || minutesSince.longValue() > 30) {
                isOld = true;
            } else {
                isOld = false;
            }
        }
        TextView badge = this.statusText;
        badge.setVisibility(View.VISIBLE);
        // A blank time shows the unknown-time label. isOld stays true in that case, so the badge
        // still uses the old-image colours.
        badge.setText(StringsKt.isBlank(updatedAt) ? "ไม่ทราบเวลาภาพ" : isOld ? "ภาพเก่า" : "ภาพล่าสุด");
        badge.setTextColor(isOld ? ThemeColors.accent : ThemeColors.primary);
        int badgeColor = isOld ? ThemeColors.warmBackground : ThemeColors.primaryLight;
        Context context = this.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        badge.setBackground(ViewUtils.createRoundedBackground(badgeColor, ViewUtils.dpToPx(context, 8)));
        StringBuilder sb = new StringBuilder();
        // The detail line is the formatted time and the elapsed description joined by a dot,
        // followed by the status on a new line when the status is not blank.
        sb.append(StringsKt.isBlank(updatedAt) ? "ไม่พบเวลาบันทึกจากต้นทาง" : TimeAgo.formatTimestamp(updatedAt));
        if (!StringsKt.isBlank(updatedAt)) {
            sb.append(" · " + TimeAgo.INSTANCE.describeElapsed(updatedAt));
        }
        if (!StringsKt.isBlank(status)) {
            sb.append("\n".concat(status));
        }
        this.detailText.setText(sb.toString());
    }

    public final void reset() {
        // With pendingKey cleared, a callback carrying a non-null key no longer matches and its
        // result is ignored.
        this.pendingKey = null;
        Disposable imageRequest = this.imageRequest;
        if (imageRequest != null) {
            imageRequest.dispose();
        }
        this.imageRequest = null;
        // CoilUtils.dispose also cancels any request that Coil attached to the ImageView itself.
        CoilUtils.dispose(this.imageView);
        this.imageView.setImageDrawable(null);
        this.loadedKey = null;
        this.updatedAt = null;
        this.loadedImageUrl = null;
        loadingText.setText("กำลังโหลดภาพ…");
        loadingText.setVisibility(View.VISIBLE);
        // VISIBLE shows the loading text, and GONE hides the status badge until a new image
        // reports its time.
        this.statusText.setVisibility(View.GONE);
    }

    /**
     * The label texts include the current title, so titleText must be set before this is called.
     * The adapter sets the title first when binding.
     */
    public final void setFavorite(boolean favorite) {
        MaterialButton button = this.favoriteButton;
        button.setChecked(favorite);
        button.setText(favorite ? "★" : "☆");
        button.setTextColor(favorite ? ThemeColors.primary : ThemeColors.textSecondary);
        button.setBackgroundTintList(ColorStateList.valueOf(favorite ? ThemeColors.primaryLight : ThemeColors.white));
        button.setContentDescription(favorite ? "นำ " + this.titleText.getText() + " ออกจากกล้องโปรด" : "เพิ่ม " + this.titleText.getText() + " เป็นกล้องโปรด");
    }
}
