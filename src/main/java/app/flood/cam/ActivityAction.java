/*
 * Wraps one of three actions on a WeatherActivity as a no-argument function, chosen by kind: 0
 * finishes the activity, 1 sets the web view up again and then reloads, and any other value opens
 * the current URL in a browser.
 */
package app.flood.cam;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.renlevex.app.WeatherActivity;

public final class ActivityAction implements Function0 {
    public final WeatherActivity activity;
    public final int kind;

    public ActivityAction(WeatherActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                activity.finish();
                return unit;
            case 1:
                activity.setupWebView();
                activity.reload();
                return unit;
            default:
                WeatherActivity.openInBrowser(activity, activity.currentUrl);
                return unit;
        }
    }
}
