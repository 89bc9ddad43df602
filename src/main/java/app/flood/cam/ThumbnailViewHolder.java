/*
 * Holds a thumbnail card's image and caption views, plus per-binding load state, for a
 * RecyclerView list.
 */
package app.flood.cam;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.util.CoilUtils;
import com.google.android.material.card.MaterialCardView;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public final MaterialCardView card;
    public final ImageView imageView;
    public final TextView captionView;
    public long loadGeneration;
    public String pendingKey;
    public String photoKey;

    public ThumbnailViewHolder(MaterialCardView card, ImageView imageView, TextView captionView) {
        super(card);
        this.card = card;
        this.imageView = imageView;
        this.captionView = captionView;
    }

    public final void reset() {
        // Bumping loadGeneration makes any value captured before reset differ from the current
        // one. CoilUtils.dispose then cancels the ImageView's request before the drawable and both
        // keys are cleared.
        this.loadGeneration = this.loadGeneration + 1;
        CoilUtils.dispose(imageView);
        imageView.setImageDrawable(null);
        this.pendingKey = null;
        this.photoKey = null;
    }
}
