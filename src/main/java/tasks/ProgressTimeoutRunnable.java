package tasks;

import org.renlevex.app.WeatherActivity;

/**
 * Delayed step posted by a screen. Kind 5 is the rain map's load timeout: a page that has not
 * finished by then ends its loading with a notice.
 */
public final class ProgressTimeoutRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ProgressTimeoutRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 5) {
            WeatherActivity activity = (WeatherActivity) this.target;
            if (!activity.loaded && activity.webView != null) {
                WeatherActivity.endLoading(activity, "ต้นทางตอบช้าเกิน 25 วินาที · กดลองใหม่หรือเปิดผ่านเบราว์เซอร์");
            }
        }
    }
}
