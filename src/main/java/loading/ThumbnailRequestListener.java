package loading;

import app.flood.cam.ThumbnailViewHolder;
import coil.request.ErrorResult;
import coil.request.ImageRequest;

/**
 * Result of one history thumbnail request. A failed load clears the card's pending key, so its next
 * bind asks again; a result for a card that was reset or rebound since is ignored.
 */
public final class ThumbnailRequestListener implements ImageRequest.Listener {
    public final long generation;
    public final ThumbnailViewHolder holder;
    public final String photoKey;
    public final String requestKey;

    public ThumbnailRequestListener(long generation, ThumbnailViewHolder holder, String photoKey, String requestKey) {
        this.generation = generation;
        this.holder = holder;
        this.photoKey = photoKey;
        this.requestKey = requestKey;
    }

    @Override
    public void onError(ImageRequest request, ErrorResult result) {
        if (holder.loadGeneration == generation && photoKey.equals(holder.photoKey) && requestKey.equals(holder.pendingKey)) {
            holder.pendingKey = null;
        }
    }
}
