/*
 * Opens the article for the held WeatherSource through MainActivity.openArticle. The boolean it
 * passes depends on kind: false for kind 0 and true for any other value.
 */
package app.flood.cam;

import android.view.View;

import org.renlevex.app.MainActivity;

public final class ArticleClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    public final WeatherSource source;

    public ArticleClickListener(MainActivity activity, WeatherSource source, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is a case of its own, so kinds 1, 2 and negative values all pass true.
        switch (kind) {
            case 0: {
                activity.openArticle(source, false);
                return;
            }
            default: {
                activity.openArticle(source, true);
                return;
            }
        }
    }
}
