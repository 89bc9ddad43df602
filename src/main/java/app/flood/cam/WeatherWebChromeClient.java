/*
 * Serves as the chrome client for the WeatherActivity web view. It refuses every web permission
 * request and drives the activity's progress bar from the page load progress.
 */
package app.flood.cam;

import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

import org.renlevex.app.WeatherActivity;

public final class WeatherWebChromeClient extends WebChromeClient {
    public final WeatherActivity activity;

    public WeatherWebChromeClient(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Every request is denied, whatever resources it asks for.
        request.deny();
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(view, "view");
        WeatherActivity weatherActivity = this.activity;
        // Progress from any WebView other than the activity's current one is ignored.
        if (weatherActivity.webView != view) {
            return;
        }
        ProgressBar progressBar = weatherActivity.progressBar;
        if (progressBar == null) {
            // A progress bar that is still null raises Kotlin's uninitialized-property error.
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        progressBar.setProgress(newProgress);
        // The bar hides at 100 or once the activity marks the page as loaded. For example,
        // progress 60 with loaded false keeps the bar visible.
        progressBar.setVisibility((newProgress >= 100 || weatherActivity.loaded) ? View.GONE : View.VISIBLE);
    }
}
