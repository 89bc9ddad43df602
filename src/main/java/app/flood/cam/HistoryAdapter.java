/*
 * Shows a list of CameraPhoto items as thumbnail cards with a timestamp caption, and highlights
 * the card whose key matches selectedKey. onCreateViewHolder builds each card in code.
 * onBindViewHolder fills it, sets the selection stroke, wires the click and, when an imageLoader
 * is set, enqueues a Coil request sized to the card image. A photo's key is its imageUrl followed
 * by capturedAt, and bind, setSelectedPhoto and the thumbnail listener all use that form.
 * boundHolders tracks live holders, so a selection change restyles cards in place without a
 * rebind.
 */
package app.flood.cam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transition.Transition;
import com.google.android.material.card.MaterialCardView;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import loading.ThumbnailRequestListener;
import media.CacheKeys;

public final class HistoryAdapter extends RecyclerView.Adapter {
    public final MainActionCallback listener;
    /**
     * When null, bind still sets the text and stroke but enqueues no thumbnail request; setting it
     * later only affects cards bound after that.
     */
    public ImageLoader imageLoader;
    /**
     * Key of the highlighted photo in imageUrl + capturedAt form, or null for none; read at each
     * bind and by setSelectedPhoto.
     */
    public String selectedKey;
    public List photos;
    /**
     * Holds holders that were created or bound and not yet recycled; LinkedHashSet keeps insertion
     * order and ignores a second add of the same holder.
     */
    public final LinkedHashSet boundHolders;

    public HistoryAdapter(MainActionCallback listener){
        this.listener = listener;
        // Starting with an empty list lets getItemCount() return 0 before setPhotos is first called.
        this.photos = EmptyList.INSTANCE;
        this.boundHolders = new LinkedHashSet();
    }

    // Number of photos shown.
    @Override
    public final int getItemCount(){
        return this.photos.size();
    }

    // Creates a thumbnail card with an image and a caption.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        MaterialCardView card = new MaterialCardView(context);
        // Width is 148dp and height fills the parent. The thumbnail request in onBindViewHolder asks
        // for the same 148 by 78dp size.
        RecyclerView.LayoutParams cardLayoutParams = new RecyclerView.LayoutParams(ViewUtils.dpToPx(context, 148), RecyclerView.LayoutParams.MATCH_PARENT);
        cardLayoutParams.rightMargin = ViewUtils.dpToPx(context, 10);
        card.setLayoutParams(cardLayoutParams);
        card.setRadius(ViewUtils.dpToPx(context, 12));
        card.setCardElevation(0.0f);
        card.setStrokeWidth(ViewUtils.dpToPx(context, 2));
        card.setStrokeColor(ThemeColors.divider);
        card.setCardBackgroundColor(ThemeColors.white);
        card.setClickable(true);
        card.setFocusable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(ThemeColors.cardBackground);
        // Hidden from accessibility; the card's content description speaks for it
        // instead.
        imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 78));
        content.addView(imageView, imageLayoutParams);
        TextView caption = ViewUtils.createTextViewWithDefaults(context, "", 11.0f, ThemeColors.textSecondary, false, 8);
        caption.setMaxLines(2);
        caption.setPadding(ViewUtils.dpToPx(context, 8), ViewUtils.dpToPx(context, 4), ViewUtils.dpToPx(context, 8), ViewUtils.dpToPx(context, 4));
        content.addView(caption);
        card.addView(content);
        ThumbnailViewHolder holder = new ThumbnailViewHolder(card, imageView, caption);
        // Registered at creation as well, so setSelectedPhoto can restyle a holder as soon as it
        // exists.
        this.boundHolders.add(holder);
        return holder;
    }

    // Binds a photo to its card and starts loading the thumbnail when the source changed.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder)holder;
        // Re-adds a holder that was recycled earlier and is now bound again; an already tracked
        // holder is ignored by the set.
        this.boundHolders.add(thumbnailHolder);
        CameraPhoto photo = (CameraPhoto)this.photos.get(position);
        // Identity of the photo for selection and reset: imageUrl "a" with capturedAt "b" gives
        // "ab".
        String key = photo.imageUrl + photo.capturedAt;
        // A holder reused for a different photo is reset first, while rebinding the same photo
        // keeps its current image and request state.
        if (!Intrinsics.areEqual(thumbnailHolder.photoKey, key)) {
            thumbnailHolder.reset();
        }
        thumbnailHolder.photoKey = key;
        thumbnailHolder.captionView.setText(TimeAgo.formatTimestamp(photo.capturedAt));
        // The spoken label is a fixed prefix plus the caption text just set, so this must come
        // after setText.
        thumbnailHolder.card.setContentDescription("\u0e14\u0e39\u0e20\u0e32\u0e1e\u0e22\u0e49\u0e2d\u0e19\u0e2b\u0e25\u0e31\u0e07 " + thumbnailHolder.captionView.getText());
        // The stroke is set on every bind because a recycled card keeps the stroke of its previous
        // photo.
        boolean selected = Intrinsics.areEqual(key, this.selectedKey);
        MaterialCardView card = thumbnailHolder.card;
        if (selected) {
            card.setStrokeColor(ThemeColors.primary);
        } else {
            card.setStrokeColor(ThemeColors.divider);
        }
        // A new click listener on each bind ties the card to its current photo rather than the one
        // it showed before.
        card.setOnClickListener(new ClickListener(this, photo, 1));
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            String url = photo.thumbnailUrl;
            // A blank thumbnailUrl falls back to the full imageUrl, so every photo still has
            // something to load.
            String representativeUrl = StringsKt.isBlank(url) ? photo.imageUrl : url;
            String requestKey = CacheKeys.keyFor(representativeUrl, photo.capturedAt);
            // Skips the request when this holder already asked for the same request key, so
            // repeated binds of one photo don't enqueue duplicates.
            if (!Intrinsics.areEqual(thumbnailHolder.pendingKey, requestKey)) {
                // The bumped loadGeneration goes into the listener, so each request carries the holder's
                // generation at the moment it started.
                thumbnailHolder.loadGeneration = thumbnailHolder.loadGeneration + 1;
                thumbnailHolder.pendingKey = requestKey;
                ImageView imageView = thumbnailHolder.imageView;
                Context context = imageView.getContext();
                ImageRequest.Builder builder = new ImageRequest.Builder(context);
                // The request's data is the key string from CacheKeys.keyFor, not the raw URL.
                builder.data(requestKey);
                builder.target(imageView);
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                int width = ViewUtils.dpToPx(context, 148);
                int height = ViewUtils.dpToPx(context, 78);
                builder.size(width, height);
                // NONE drops Coil's crossfade, so a thumbnail appears without animation when it
                // arrives.
                builder.transitionFactory(Transition.Factory.NONE);
                builder.listener(new ThumbnailRequestListener(thumbnailHolder.loadGeneration, thumbnailHolder, key, requestKey));
                imageLoader.enqueue(builder.build());
            }
        }
    }

    // Releases a recycled holder.
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder){
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder)holder;
        Intrinsics.checkNotNullParameter(thumbnailViewHolder, "holder");
        // The holder is reset and dropped from boundHolders, so setSelectedPhoto no longer touches
        // a card that may be reused elsewhere.
        thumbnailViewHolder.reset();
        this.boundHolders.remove(thumbnailViewHolder);
    }

    /**
     * Only holders in boundHolders are restyled here, and cards bound later pick up the new
     * selectedKey in onBindViewHolder. Passing null clears the highlight on every tracked card.
     */
    public final void setSelectedPhoto(CameraPhoto photo){
        String newKey = null;
        if (photo != null) {
            newKey = photo.imageUrl + photo.capturedAt;
        }
        this.selectedKey = newKey;
        java.util.Iterator it = this.boundHolders.iterator();
        while (it.hasNext()) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder)it.next();
            MaterialCardView card = holder.card;
            if (Intrinsics.areEqual(holder.photoKey, this.selectedKey)) {
                card.setStrokeColor(ThemeColors.primary);
            } else {
                card.setStrokeColor(ThemeColors.divider);
            }
        }
    }

    /**
     * notifyDataSetChanged() runs only when the new list differs by equals. The list reference is stored as given.
     */
    public final void setPhotos(List photos){
        // List equals compares elements in order, so an equal list, even a different instance,
        // triggers no rebind and the old reference is kept.
        if (!photos.equals(this.photos)) {
            this.photos = photos;
            notifyDataSetChanged();
        }
    }
}
