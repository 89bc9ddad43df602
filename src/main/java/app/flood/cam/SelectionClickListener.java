package app.flood.cam;

import android.view.View;

import org.renlevex.app.MainActivity;

/**
 * Opens the bound WeatherSource article. Kind 0 passes false to openArticle, and any other kind
 * passes true.
 */
public final class SelectionClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    public final WeatherSource entry;

    public SelectionClickListener(MainActivity activity, WeatherSource source, int kind) {
        this.kind = kind;
        this.activity = activity;
        entry = source;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.openArticle(entry, false);
                return;
            }
            default: {
                activity.openArticle(entry, true);
                return;
            }
        }
    }
}
