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

    public WeatherWebChromeClient(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        Intrinsics.checkNotNullParameter(permissionRequest, "request");
        // Every permission request from page content is refused.
        permissionRequest.deny();
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        Intrinsics.checkNotNullParameter(webView, "view");
        WeatherActivity weatherActivity = this.activity;
        // Progress from any web view other than the activity's current one is ignored.
        if (weatherActivity.webView != webView) {
            return;
        }
        ProgressBar progressBar = weatherActivity.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        progressBar.setProgress(i);
        View view = weatherActivity.progressBar;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        // The bar hides at 100%, or earlier once the activity has marked the page loaded.
        view.setVisibility((i >= 100 || weatherActivity.loaded) ? 8 : 0);
    }
}
