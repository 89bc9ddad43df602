package app.flood.cam;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.renlevex.app.MainActivity;

/**
 * kind picks the action: 0 is a card's star, 1 a history row, anything else a gallery tab. target
 * and argument must match kind or the casts throw.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {

        switch (this.kind) {
            case 0:
                final ForecastAdapter forecastAdapter = (ForecastAdapter) target;
                final List items = forecastAdapter.items;
                final ForecastViewHolder forecastViewHolder = (ForecastViewHolder) argument;

                // Resolve the holder's position in its bound adapter
                int position = RecyclerView.NO_POSITION;
                RecyclerView.Adapter ownerAdapter = forecastViewHolder.getBindingAdapter();
                if (ownerAdapter != null) {
                    RecyclerView recyclerView = (RecyclerView) forecastViewHolder.itemView.getParent();

                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            position = recyclerView.getChildAdapterPosition(forecastViewHolder.itemView);
                            // A holder bound to a different adapter than the RecyclerView's
                            // current one yields NO_POSITION, so stale clicks are ignored.
                            if ((position == RecyclerView.NO_POSITION) || (forecastViewHolder.getBindingAdapter() != adapter)) {
                                position = RecyclerView.NO_POSITION;
                            }
                        }

                    }
                }
                Intrinsics.checkNotNullParameter(items, "<this>");
                Camera item = null;
                if (position >= 0) {
                    if (position < items.size())
                        item = (Camera) items.get(position);
                }
                // The id check skips the listener when the list changed after binding.
                if (item != null && item.id == forecastViewHolder.itemId) {
                    forecastAdapter.onFavoriteToggle.invoke(item);
                }
                // The favorite state is refreshed from favoriteIds even when the listener was not
                // called.
                forecastViewHolder.setFavorite(forecastAdapter.favoriteIds.contains(forecastViewHolder.itemId));

                break;
            case 1:
                ((HistoryAdapter) target).listener.invoke(argument);
                break;
            default:
                ((MainActivity) target).selectTab((GalleryTab) argument);
                break;
        }
    }
}
