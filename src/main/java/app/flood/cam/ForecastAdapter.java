/*
 * Builds the list of camera cards. onCreateViewHolder constructs each card's views in code, and
 * onBindViewHolder fills a card from the Camera at its position and starts an image load through
 * the Coil ImageLoader when one has been set. Each load is keyed by CacheKeys.keyFor, and the key
 * is stored as the holder's pendingKey so CardImageLoadCallback can drop results that no longer
 * match. The adapter tracks live holders so updateFavorites can restyle only the stars that
 * change. Card clicks reach onCameraSelected through ForecastClickListener.
 */
package app.flood.cam;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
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

public final class ForecastAdapter extends RecyclerView.Adapter {
    public final CameraSelectCallback onCameraSelected;
    /**
     * While this is null, binding still sets the title, the star and the click handlers but starts
     * no image load.
     */
    public ImageLoader imageLoader;
    public final MainActionCallback onFavoriteToggle;
    /**
     * Holds Camera objects, which getItemId and onBindViewHolder cast directly. The list starts
     * empty.
     */
    public List items;
    /**
     * Ids of favourite cameras. updateFavorites stores only positive ids here.
     */
    public Set favoriteIds;
    /**
     * Holders that have been created or bound and not yet recycled, kept in insertion order.
     */
    public final LinkedHashSet holders;

    public ForecastAdapter(MainActionCallback onFavoriteToggle, CameraSelectCallback onCameraSelected) {
        this.onFavoriteToggle = onFavoriteToggle;
        this.onCameraSelected = onCameraSelected;
        this.items = EmptyList.INSTANCE;
        this.favoriteIds = EmptySet.INSTANCE;
        this.holders = new LinkedHashSet();
        // setHasStableIds is refused once observers are registered. A freshly constructed adapter
        // has none, so this check passes here.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        // Stable ids come from getItemId, which returns the camera id, so RecyclerView matches
        // cards across list changes by camera id.
        setHasStableIds(true);
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // RecyclerView.Adapter
    public final long getItemId(int position) {
        return ((Camera) this.items.get(position)).id;
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ForecastViewHolder forecastViewHolder = (ForecastViewHolder) viewHolder;
        // Bound holders are tracked so updateFavorites can refresh their stars without a full
        // rebind.
        this.holders.add(forecastViewHolder);
        Camera camera = (Camera) this.items.get(position);
        // When a holder moves to a different camera, its old request, image and timestamps are
        // dropped first. Rebinding the same camera keeps them, so the current picture survives a
        // refresh.
        if (forecastViewHolder.itemId != camera.id) {
            forecastViewHolder.reset();
        }
        forecastViewHolder.itemId = camera.id;
        String title = camera.title;
        // The title falls back to the name, and then to a fixed prefix plus the id. For example, a
        // camera with a blank title, a blank name and id 12 shows the prefix followed by 12.
        if (StringsKt.isBlank(title)) {
            title = camera.name;
        }
        if (StringsKt.isBlank(title)) {
            title = "กล้อง " + camera.id;
        }
        forecastViewHolder.titleText.setText(title);
        forecastViewHolder.setFavorite(this.favoriteIds.contains(camera.id));
        forecastViewHolder.favoriteButton.setOnClickListener(new ClickListener(this, forecastViewHolder, 0));
        // The spoken label is read back from titleText, so it uses the fallback title chosen
        // above.
        String description = forecastViewHolder.titleText.getText() + " เปิดดูกล้อง";
        View view = forecastViewHolder.itemView;
        view.setContentDescription(description);
        // The listener is recreated with this camera on every bind, so a reused card never opens
        // the camera it showed before.
        view.setOnClickListener(new ForecastClickListener(forecastViewHolder, camera, this));
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            String imageUrl = camera.imageUrl;
            // keyFor receives both the URL and the capture time. Its result serves as the request
            // data and as the value CardImageLoadCallback compares to detect stale results.
            String imageKey = CacheKeys.keyFor(imageUrl, camera.updatedAt);
            ImageView imageView = forecastViewHolder.imageView;
            String statusMessage = camera.statusMessage;
            // The same image is already shown: only refresh the capture info
            if (Intrinsics.areEqual(forecastViewHolder.loadedKey, imageKey) && imageView.getDrawable() != null) {
                forecastViewHolder.bindUpdateInfo(statusMessage);
                return;
            }
            // An earlier request from this holder is cancelled so that its result cannot replace
            // the new one.
            Disposable imageRequest = forecastViewHolder.imageRequest;
            if (imageRequest != null) {
                imageRequest.dispose();
            }
            // The drawable still on screen becomes the placeholder for the new request, and
            // CardImageLoadCallback puts it back on failure.
            Drawable placeholder = imageView.getDrawable();
            // updatedAt stays null until an image has loaded for this holder. The loading text and
            // the waiting message therefore appear only on a card that has no loaded image yet.
            int loadingVisibility = forecastViewHolder.updatedAt == null ? View.VISIBLE : View.GONE;
            TextView loadingText = forecastViewHolder.loadingText;
            loadingText.setVisibility(loadingVisibility);
            if (forecastViewHolder.updatedAt == null) {
                forecastViewHolder.detailText.setText("กำลังโหลดภาพและเวลาบันทึก…");
                forecastViewHolder.statusText.setVisibility(View.GONE);
            }
            // pendingKey is set before the blank-URL return as well, so a late callback from an
            // older key fails its check.
            forecastViewHolder.pendingKey = imageKey;
            // With no URL, no request is made. The card shows the no-image text and either the
            // status message or a fixed fallback.
            if (StringsKt.isBlank(imageUrl)) {
                loadingText.setText("ยังไม่มีภาพจากกล้องนี้");
                forecastViewHolder.detailText.setText(StringsKt.isBlank(statusMessage) ? "ต้นทางยังไม่ส่งภาพ" : statusMessage);
                return;
            }
            int widthPixels = view.getResources().getDisplayMetrics().widthPixels;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // The request width is the screen width minus 40dp, held between 1 and 1600 px. For
            // example, if 40dp is 105 px on a 1080-px screen, the width is 975.
            int width = ViewUtils.coerceIn(widthPixels - ViewUtils.dpToPx(context, 40), 1, 1600);
            ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
            imageRequestBuilder.data(imageKey);
            imageRequestBuilder.target(imageView);
            // The height is 9/16 of the width using integer division, so a width of 975 gives 8775
            // / 16 = 548.
            imageRequestBuilder.size(width, (width * 9) / 16);
            // With no transition, the loaded image replaces the placeholder at once instead of
            // fading in.
            imageRequestBuilder.transitionFactory(Transition.Factory.NONE);
            // Keep showing the previous image while the new one loads
            if (placeholder != null) {
                imageRequestBuilder.placeholder(placeholder);
            }
            imageRequestBuilder.listener(new CardImageLoadCallback(forecastViewHolder, camera, imageKey, placeholder, forecastViewHolder, camera, imageKey));
            // The Disposable is kept so that reset or the next bind can cancel this request.
            forecastViewHolder.imageRequest = imageLoader.enqueue(imageRequestBuilder.build());
        }
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        MaterialCardView cardView = new MaterialCardView(context);
        // The card fills the parent's width and wraps its content's height.
        RecyclerView.LayoutParams cardParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 6), ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 10));
        cardView.setLayoutParams(cardParams);
        cardView.setRadius(ViewUtils.dpToPx(context, 20));
        cardView.setCardElevation(ViewUtils.dpToPx(context, 1));
        cardView.setStrokeColor(ThemeColors.divider);
        cardView.setStrokeWidth(ViewUtils.dpToPx(context, 1));
        cardView.setCardBackgroundColor(ThemeColors.white);
        cardView.setClickable(true);
        cardView.setFocusable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The frame stacks the image, the loading text and the status badge in that order, so the
        // badge and the text draw over the picture.
        AspectRatioFrameLayout imageFrame = new AspectRatioFrameLayout(context);
        imageFrame.setBackgroundColor(ThemeColors.cardBackground);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is hidden from accessibility because the card itself carries the spoken
        // label.
        imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        imageFrame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView loadingText = ViewUtils.createTextViewWithDefaults(context, "กำลังโหลดภาพ…", 13.0f, ThemeColors.textSecondary, false, 8);
        loadingText.setGravity(Gravity.CENTER);
        imageFrame.addView(loadingText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView statusText = ViewUtils.createTextView(context, "", 11.0f, ThemeColors.primary, true);
        statusText.setPadding(ViewUtils.dpToPx(context, 9), ViewUtils.dpToPx(context, 4), ViewUtils.dpToPx(context, 9), ViewUtils.dpToPx(context, 4));
        // The status badge sits at the top start corner.
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        statusParams.setMargins(ViewUtils.dpToPx(context, 12), ViewUtils.dpToPx(context, 12), ViewUtils.dpToPx(context, 12), 0);
        imageFrame.addView(statusText, statusParams);
        content.addView(imageFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setPadding(ViewUtils.dpToPx(context, 16), ViewUtils.dpToPx(context, 12), ViewUtils.dpToPx(context, 16), ViewUtils.dpToPx(context, 15));
        TextView titleText = ViewUtils.createTextView(context, "", 17.0f, ThemeColors.textPrimary, true);
        titleText.setMaxLines(2);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the title take all the row space the 48dp star leaves.
        titleRow.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        MaterialButton favoriteButton = new MaterialButton(context, null, 2130903729);
        favoriteButton.setText("☆");
        favoriteButton.setTextSize(26.0f);
        favoriteButton.setAllCaps(false);
        // The button is checkable so the checked state that setFavorite sets can show on it.
        favoriteButton.setCheckable(true);
        favoriteButton.setFocusable(true);
        // Both the View and the TextView minimum sizes are set to 48dp and the insets and padding
        // are removed, so the star is a 48dp square touch target.
        favoriteButton.setMinimumWidth(ViewUtils.dpToPx(context, 48));
        favoriteButton.setMinWidth(ViewUtils.dpToPx(context, 48));
        favoriteButton.setMinimumHeight(ViewUtils.dpToPx(context, 48));
        favoriteButton.setMinHeight(ViewUtils.dpToPx(context, 48));
        favoriteButton.setInsetTop(0);
        favoriteButton.setInsetBottom(0);
        favoriteButton.setPadding(0, 0, 0, 0);
        favoriteButton.setCornerRadius(ViewUtils.dpToPx(context, 14));
        favoriteButton.setStrokeWidth(ViewUtils.dpToPx(context, 1));
        favoriteButton.setStrokeColor(ColorStateList.valueOf(ThemeColors.divider));
        LinearLayout.LayoutParams favoriteParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 48), ViewUtils.dpToPx(context, 48));
        favoriteParams.setMarginStart(ViewUtils.dpToPx(context, 12));
        titleRow.addView(favoriteButton, favoriteParams);
        TextView detailText = ViewUtils.createTextViewWithDefaults(context, "", 12.0f, ThemeColors.textSecondary, false, 8);
        detailText.setMaxLines(2);
        infoLayout.addView(titleRow);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailParams.topMargin = ViewUtils.dpToPx(context, 5);
        infoLayout.addView(detailText, detailParams);
        content.addView(infoLayout);
        cardView.addView(content);
        ForecastViewHolder forecastViewHolder = new ForecastViewHolder(cardView, imageView, loadingText, statusText, titleText, detailText, favoriteButton);
        // The holder is tracked from creation, with itemId -1. Since updateFavorites keeps only
        // positive ids, an unbound holder never matches there.
        this.holders.add(forecastViewHolder);
        return forecastViewHolder;
    }

    @Override // RecyclerView.Adapter
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ForecastViewHolder forecastViewHolder = (ForecastViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(forecastViewHolder, "holder");
        // Recycling cancels the load and clears the holder's state. It then removes the holder
        // from holders so updateFavorites stops restyling it.
        forecastViewHolder.reset();
        this.holders.remove(forecastViewHolder);
    }

    /**
     * Works out which ids changed and restyles only the tracked holders that show those ids. An
     * unchanged set returns before any holder is touched.
     */
    public final void updateFavorites(Set ids) {
        LinkedHashSet newIds = new LinkedHashSet();
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Non-positive ids are dropped, so {0, 3, -2, 5} becomes {3, 5}.
            if (((Number) next).intValue() > 0) {
                newIds.add(next);
            }
        }
        // Set equality ignores order, so the same ids in a different order change nothing.
        if (newIds.equals(this.favoriteIds)) {
            return;
        }
        // Only holders whose favourite state changed are rebound
        Set removedIds = SetsKt.minus(this.favoriteIds, newIds);
        Collection addedIds = SetsKt.minus(newIds, this.favoriteIds);
        // The changed ids are the symmetric difference of the two sets. For example, old {3, 5}
        // and new {5, 8} give {3, 8}, and the card for 5 keeps its star.
        LinkedHashSet changedIds = new LinkedHashSet(MapsKt.mapCapacity(addedIds.size() + removedIds.size()));
        changedIds.addAll(removedIds);
        CollectionsKt.addAll(changedIds, addedIds);
        // favoriteIds is replaced before restyling so setFavorite and later binds read the new
        // set.
        this.favoriteIds = newIds;
        ArrayList changedHolders = new ArrayList();
        for (Object holder : this.holders) {
            if (changedIds.contains(((ForecastViewHolder) holder).itemId)) {
                changedHolders.add(holder);
            }
        }
        for (ForecastViewHolder forecastViewHolder : (ArrayList<ForecastViewHolder>) changedHolders) {
            // Each matching holder is restyled from the new set, which turns its star on for an
            // added id and off for a removed one.
            forecastViewHolder.setFavorite(this.favoriteIds.contains(forecastViewHolder.itemId));
        }
    }
}
