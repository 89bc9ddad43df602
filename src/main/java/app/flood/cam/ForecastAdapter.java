package app.flood.cam;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.ImageLoader;
import coil.request.Disposable;
import coil.request.ImageRequest;
import coil.transition.Transition;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import media.CacheKeys;

/**
 * Shows cameras as cards, keeps track of the holders on screen, and loads each card's image at
 * most once per key.
 */
public final class ForecastAdapter extends RecyclerView.Adapter {
    public final CameraSelectCallback config;
    public ImageLoader imageLoader;
    public final MainActionCallback listener;
    public List items;
    public Object selectedIds;
    public final LinkedHashSet holders;

    public ForecastAdapter(MainActionCallback mainActionCallback, CameraSelectCallback cameraSelectCallback) {
        this.listener = mainActionCallback;
        this.config = cameraSelectCallback;
        this.items = EmptyList.INSTANCE;
        this.selectedIds = EmptySet.INSTANCE;
        this.holders = new LinkedHashSet();
        // Stable ids may only be switched on before any observer registers. After that the guard
        // throws.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    @Override // g0.B_2
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // g0.B_2
    public final long getItemId(int i) {
        // The camera id is the stable id, so ids must be unique within items.
        return ((Camera) this.items.get(i)).id;
    }

    @Override // g0.B_2
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ForecastViewHolder forecastViewHolder = (ForecastViewHolder) viewHolder;
        // Bound holders are tracked so updateSelection can refresh their stars without a full
        // rebind.
        this.holders.add(forecastViewHolder);
        Camera camera = (Camera) this.items.get(i);
        // A holder that shows the same camera again keeps its image and state. Only a different
        // camera clears it.
        if (forecastViewHolder.itemId != camera.id) {
            forecastViewHolder.reset();
        }
        forecastViewHolder.itemId = camera.id;
        String str = camera.title;
        // The title falls back to the name, then to "กล้อง " plus the id.
        if (StringsKt.isBlank(str)) {
            str = camera.name;
        }
        if (StringsKt.isBlank(str)) {
            str = "กล้อง " + camera.id;
        }
        forecastViewHolder.titleText.setText(str);
        forecastViewHolder.setFavorite(((Set) this.selectedIds).contains(camera.id));
        forecastViewHolder.favoriteButton.setOnClickListener(new ClickListener(this, forecastViewHolder, 0));
        String strConcat = ((Object) forecastViewHolder.titleText.getText()) + " เปิดดูกล้อง";
        View view = forecastViewHolder.itemView;
        view.setContentDescription(strConcat);
        view.setOnClickListener(new ForecastClickListener(forecastViewHolder, camera, this));
        // With no imageLoader no image is requested and the card stays in its loading state.
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            String str2 = camera.imageUrl;
            // The key is built from both imageUrl and updatedAt.
            String imageKey = CacheKeys.keyFor(str2, camera.updatedAt);
            ImageView imageView = forecastViewHolder.imageView;
            String str3 = camera.statusMessage;
            // The same image is already shown: only refresh the capture info
            if (Intrinsics.areEqual(forecastViewHolder.loadedKey, imageKey) && imageView.getDrawable() != null) {
                forecastViewHolder.bindUpdateInfo(str3);
                return;
            }
            // The old request is cancelled before a new one replaces it.
            Disposable imageRequest = forecastViewHolder.imageRequest;
            if (imageRequest != null) {
                imageRequest.dispose();
            }
            Drawable drawable = imageView.getDrawable();
            // Loading text and placeholder details show only while no capture time is known. A
            // card that already shows an image keeps its info.
            int i3 = forecastViewHolder.updatedAt == null ? 0 : 8;
            TextView textView = forecastViewHolder.loadingText;
            textView.setVisibility(i3);
            if (forecastViewHolder.updatedAt == null) {
                forecastViewHolder.detailText.setText("กำลังโหลดภาพและเวลาบันทึก…");
                forecastViewHolder.statusText.setVisibility(8);
            }
            // pendingKey is set even when there is no URL, so callbacks from any earlier request
            // stop matching.
            forecastViewHolder.pendingKey = imageKey;
            if (StringsKt.isBlank(str2)) {
                textView.setText("ยังไม่มีภาพจากกล้องนี้");
                forecastViewHolder.detailText.setText(StringsKt.isBlank(str3) ? "ต้นทางยังไม่ส่งภาพ" : str3);
                return;
            }
            int widthPixels = view.getResources().getDisplayMetrics().widthPixels;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Width is screen width minus the 20dp card margins on each side, clamped to 1..1600
            // px, and height is 9/16 of it. For example, a 1080 px screen with 40dp = 105 px gives
            // 975 × 548, while a 2560 px screen gives 1600 × 900.
            int width = ViewUtils.coerceIn(widthPixels - ViewUtils.dpToPx(context, 40), 1, 1600);
            ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
            imageRequestBuilder.data(imageKey);
            imageRequestBuilder.target(imageView);
            imageRequestBuilder.size(width, (width * 9) / 16);
            imageRequestBuilder.transitionFactory(Transition.Factory.NONE);
            // Keep showing the previous image while the new one loads
            if (drawable != null) {
                imageRequestBuilder.placeholder(drawable);
            }
            // The same holder, camera and key are passed for both the failure and success paths.
            imageRequestBuilder.listener(new ImageLoadCallback2(forecastViewHolder, camera, imageKey, drawable, forecastViewHolder, camera, imageKey));
            // The request is kept so reset() or the next bind can cancel it.
            forecastViewHolder.imageRequest = imageLoader.enqueue(imageRequestBuilder.build());
        }
    }

    @Override // g0.B_2
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        MaterialCardView cardView = new MaterialCardView(context);
        // The card fills the parent's width (-1) and wraps its content's height (-2).
        RecyclerView.LayoutParams cardParams = new RecyclerView.LayoutParams(-1, -2);
        cardParams.setMargins(ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 6), ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 10));
        cardView.setLayoutParams(cardParams);
        cardView.setRadius(ViewUtils.dpToPx(context, 20));
        cardView.setCardElevation(ViewUtils.dpToPx(context, 1));
        cardView.setStrokeColor(ThemeColors.divider);
        cardView.setStrokeWidth(ViewUtils.dpToPx(context, 1));
        cardView.setCardBackgroundColor(ThemeColors.white);
        cardView.setClickable(true);
        cardView.setFocusable(true);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        AspectRatioFrameLayout aspectRatioFrameLayout = new AspectRatioFrameLayout(context);
        aspectRatioFrameLayout.setBackgroundColor(ThemeColors.cardBackground);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is hidden from accessibility (2) because the card itself carries the spoken
        // label.
        imageView.setImportantForAccessibility(2);
        aspectRatioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        TextView textViewCreateTextViewWithDefaults = ViewUtils.createTextViewWithDefaults(context, "กำลังโหลดภาพ…", 13.0f, ThemeColors.textSecondary, false, 8);
        textViewCreateTextViewWithDefaults.setGravity(17);
        aspectRatioFrameLayout.addView(textViewCreateTextViewWithDefaults, new FrameLayout.LayoutParams(-1, -1));
        TextView textViewCreateTextView = ViewUtils.createTextView(context, "", 11.0f, ThemeColors.primary, true);
        textViewCreateTextView.setPadding(ViewUtils.dpToPx(context, 9), ViewUtils.dpToPx(context, 4), ViewUtils.dpToPx(context, 9), ViewUtils.dpToPx(context, 4));
        // The status badge sits at the top start corner (8388659 is Gravity.TOP | Gravity.START).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 8388659);
        layoutParams.setMargins(ViewUtils.dpToPx(context, 12), ViewUtils.dpToPx(context, 12), ViewUtils.dpToPx(context, 12), 0);
        aspectRatioFrameLayout.addView(textViewCreateTextView, layoutParams);
        linearLayout.addView(aspectRatioFrameLayout, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(1);
        linearLayout2.setPadding(ViewUtils.dpToPx(context, 16), ViewUtils.dpToPx(context, 12), ViewUtils.dpToPx(context, 16), ViewUtils.dpToPx(context, 15));
        TextView textViewCreateTextView2 = ViewUtils.createTextView(context, "", 17.0f, ThemeColors.textPrimary, true);
        textViewCreateTextView2.setMaxLines(2);
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setGravity(16);
        linearLayout3.addView(textViewCreateTextView2, new LinearLayout.LayoutParams(0, -2, 1.0f));
        MaterialButton materialButton = new MaterialButton(context, null, 2130903729);
        materialButton.setText("☆");
        materialButton.setTextSize(26.0f);
        materialButton.setAllCaps(false);
        materialButton.setCheckable(true);
        materialButton.setFocusable(true);
        // Both the View and the TextView minimum setters are applied, so the button keeps a 48dp
        // touch target.
        materialButton.setMinimumWidth(ViewUtils.dpToPx(context, 48));
        materialButton.setMinWidth(ViewUtils.dpToPx(context, 48));
        materialButton.setMinimumHeight(ViewUtils.dpToPx(context, 48));
        materialButton.setMinHeight(ViewUtils.dpToPx(context, 48));
        materialButton.setInsetTop(0);
        materialButton.setInsetBottom(0);
        materialButton.setPadding(0, 0, 0, 0);
        materialButton.setCornerRadius(ViewUtils.dpToPx(context, 14));
        materialButton.setStrokeWidth(ViewUtils.dpToPx(context, 1));
        materialButton.setStrokeColor(ColorStateList.valueOf(ThemeColors.divider));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 48), ViewUtils.dpToPx(context, 48));
        layoutParams2.setMarginStart(ViewUtils.dpToPx(context, 12));
        linearLayout3.addView(materialButton, layoutParams2);
        TextView textViewCreateTextViewWithDefaults2 = ViewUtils.createTextViewWithDefaults(context, "", 12.0f, ThemeColors.textSecondary, false, 8);
        textViewCreateTextViewWithDefaults2.setMaxLines(2);
        linearLayout2.addView(linearLayout3);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.topMargin = ViewUtils.dpToPx(context, 5);
        linearLayout2.addView(textViewCreateTextViewWithDefaults2, layoutParams3);
        linearLayout.addView(linearLayout2);
        cardView.addView(linearLayout);
        ForecastViewHolder forecastViewHolder = new ForecastViewHolder(cardView, imageView, textViewCreateTextViewWithDefaults, textViewCreateTextView, textViewCreateTextView2, textViewCreateTextViewWithDefaults2, materialButton);
        // The holder is tracked from creation, with itemId -1. Since updateSelection keeps only
        // positive ids, an unbound holder never matches there.
        this.holders.add(forecastViewHolder);
        return forecastViewHolder;
    }

    @Override // g0.B_2
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ForecastViewHolder forecastViewHolder = (ForecastViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(forecastViewHolder, "holder");
        // A recycled holder drops its request and image and stops receiving selection updates.
        forecastViewHolder.reset();
        this.holders.remove(forecastViewHolder);
    }

    public final void updateSelection(Set set) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Ids of 0 or less are dropped from the selection.
            if (((Number) next).intValue() > 0) {
                linkedHashSet.add(next);
            }
        }
        if (linkedHashSet.equals(this.selectedIds)) {
            return;
        }
        // Only holders whose favourite state changed are rebound
        Set removedIds = SetsKt.minus((Set) this.selectedIds, linkedHashSet);
        Collection addedIds = SetsKt.minus(linkedHashSet, (Iterable) this.selectedIds);
        LinkedHashSet linkedHashSet2 = new LinkedHashSet(MapsKt.mapCapacity(addedIds.size() + removedIds.size()));
        linkedHashSet2.addAll(removedIds);
        CollectionsKt.addAll(linkedHashSet2, addedIds);
        this.selectedIds = linkedHashSet;
        Iterable iterable = this.holders;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (linkedHashSet2.contains(Integer.valueOf(((ForecastViewHolder) obj).itemId))) {
                arrayList.add(obj);
            }
        }
        for (ForecastViewHolder forecastViewHolder : (ArrayList<ForecastViewHolder>) arrayList) {
            forecastViewHolder.setFavorite(((Set) this.selectedIds).contains(forecastViewHolder.itemId));
        }
    }
}
