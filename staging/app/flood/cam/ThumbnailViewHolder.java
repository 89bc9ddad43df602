package app.flood.cam;

import android.widget.ImageView;
import android.widget.TextView;

public final class ThumbnailViewHolder extends g0.b0_2 {
    public final I0.b_2 loader;
    public final ImageView imageView;
    public final TextView captionView;
    public long loadGeneration;
    public String pendingKey;
    public String loadedKey;

    public ThumbnailViewHolder(I0.b_2 loader, ImageView imageView, TextView captionView) {
        super(loader);
        this.loader = loader;
        this.imageView = imageView;
        this.captionView = captionView;
    }

    /**
     * Incrementing loadGeneration marks any load begun before this reset as belonging to an older
     * generation. The image and both keys are then cleared.
     */
    public final void reset() {
        this.loadGeneration = this.loadGeneration + 1;
        ImageView imageView = this.imageView;
        A0.f_2.c(imageView).a();
        imageView.setImageDrawable(null);
        this.pendingKey = null;
        this.loadedKey = null;
    }
}
