package app.flood.cam;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.Disposable;
import coil.util.CoilUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Views of one camera card plus the state of its image load. itemId is -1 until a camera is bound.
 * pendingKey names the request in flight and loadedKey the image on screen. Load callbacks compare
 * against these keys.
 */
public final class ForecastViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton favoriteButton;
    public final ImageView imageView;
    public int itemId;
    public Disposable imageRequest;
    public final TextView loadingText;
    public String loadedKey;
    public String note;
    public String pendingKey;
    public final TextView statusText;
    public final TextView titleText;
    public final TextView detailText;
    public String updatedAt;

    public ForecastViewHolder(MaterialCardView cardView, ImageView imageView, TextView textView, TextView textView2, TextView titleText, TextView detailText, MaterialButton favoriteButton) {
        super(cardView);
        this.imageView = imageView;
        this.loadingText = textView;
        this.statusText = textView2;
        this.titleText = titleText;
        this.detailText = detailText;
        this.favoriteButton = favoriteButton;
        this.itemId = -1;
    }

    public final void bindUpdateInfo(String str) {
        Intrinsics.checkNotNullParameter(str, "status");
        String str2 = this.updatedAt;
        if (str2 == null) {
            str2 = "";
        }
        TimeAgo timeAgo = TimeAgo.INSTANCE;
        // An image counts as old unless it was taken at most 30 minutes ago
        boolean z2 = true;
        // A missing capture time becomes an empty string. The image counts as old when its time
        // cannot be read (minutesSince gives null) or is over 30 minutes back. 30 minutes still
        // counts as recent and 31 as old.
        if (!StringsKt.isBlank(str2)) {
            Number numberMinutesSince = TimeAgo.minutesSince(timeAgo, str2);
            if (numberMinutesSince == null || numberMinutesSince.longValue() > 30) {
                z2 = true;
            } else {
                z2 = false;
            }
        }
        TextView textView = this.statusText;
        textView.setVisibility(0);
        textView.setText(StringsKt.isBlank(str2) ? "ไม่ทราบเวลาภาพ" : z2 ? "ภาพเก่า" : "ภาพล่าสุด");
        textView.setTextColor(z2 ? ThemeColors.accent : ThemeColors.primary);
        int i = z2 ? ThemeColors.warmBackground : ThemeColors.primaryLight;
        Context context = this.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Old images get the accent colour on a warm background, recent ones primary on
        // primaryLight, with 8dp corners.
        textView.setBackground(ViewUtils.createRoundedBackground(i, ViewUtils.dpToPx(context, 8)));
        StringBuilder sb = new StringBuilder();
        // Detail reads as formatted time · elapsed time, followed by the status on a new line when
        // there is one.
        sb.append(StringsKt.isBlank(str2) ? "ไม่พบเวลาบันทึกจากต้นทาง" : TimeAgo.formatTimestamp(str2));
        if (!StringsKt.isBlank(str2)) {
            sb.append(" · " + TimeAgo.INSTANCE.describeElapsed(str2));
        }
        if (!StringsKt.isBlank(str)) {
            sb.append("\n".concat(str));
        }
        String string = sb.toString();
        this.detailText.setText(string);
    }

    public final void reset() {
        // Clearing pendingKey first makes any late callback from the cancelled request fail its
        // key check and leave this card alone.
        this.pendingKey = null;
        Disposable imageRequest = this.imageRequest;
        if (imageRequest != null) {
            imageRequest.dispose();
        }
        this.imageRequest = null;
        CoilUtils.dispose(this.imageView);
        this.imageView.setImageDrawable(null);
        this.loadedKey = null;
        this.updatedAt = null;
        this.note = null;
        TextView textView = this.loadingText;
        textView.setText("กำลังโหลดภาพ…");
        textView.setVisibility(0);
        // Visibility 0 shows the loading text, and 8 hides the status badge until a new image
        // reports its time.
        this.statusText.setVisibility(8);
    }

    public final void setFavorite(boolean z) {
        MaterialButton materialButton = this.favoriteButton;
        materialButton.setChecked(z);
        materialButton.setText(z ? "★" : "☆");
        materialButton.setTextColor(z ? ThemeColors.primary : ThemeColors.textSecondary);
        materialButton.setBackgroundTintList(ColorStateList.valueOf(z ? ThemeColors.primaryLight : ThemeColors.white));
        // The accessibility label uses the current title, so the title must be set before this is
        // called.
        materialButton.setContentDescription(z ? "นำ " + ((Object) this.titleText.getText()) + " ออกจากกล้องโปรด" : "เพิ่ม " + ((Object) this.titleText.getText()) + " เป็นกล้องโปรด");
    }
}
