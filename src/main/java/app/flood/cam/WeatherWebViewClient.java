/*
 * Drives the weather page's web view for WeatherActivity, updating its progress bar, status text,
 * load timer and loaded flag as pages start, finish or fail. Each callback first checks that the
 * view is the activity's current webView, so events from a replaced view change nothing. Only the
 * RID host loads in place; other links are blocked, and user taps that pass the https check open
 * in the browser.
 */
package app.flood.cam;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.renlevex.app.WeatherActivity;

public final class WeatherWebViewClient extends WebViewClient {
    public final WeatherActivity activity;

    public WeatherWebViewClient(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WeatherActivity weatherActivity = this.activity;
        if (weatherActivity.webView != view) {
            return;
        }
        if (url != null && WeatherSources.isRidHost(url)) {
            weatherActivity.currentUrl = url;
        }
        // Clearing loaded means the finish handler writes its status text unless loaded becomes
        // true again before then.
        weatherActivity.loaded = false;
        weatherActivity.progressBar.setVisibility(View.VISIBLE);
        weatherActivity.statusView.setText("กำลังโหลด · เลือกวันและสถานีได้ในหน้าเว็บ");
        Handler handler = weatherActivity.handler;
        Runnable timeoutRunnable = weatherActivity.timeoutRunnable;
        // Restart the load timeout for this page.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 25000L);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WeatherActivity weatherActivity = this.activity;
        if (weatherActivity.webView != view) {
            return;
        }
        // Cancelling here keeps timeoutRunnable from firing for a page that has already finished.
        weatherActivity.handler.removeCallbacks(weatherActivity.timeoutRunnable);
        weatherActivity.progressBar.setVisibility(View.GONE);
        if (!weatherActivity.loaded) {
            weatherActivity.statusView.setText("ข้อมูลจากกรมชลประทาน · ตรวจวันที่และหน่วยในเว็บไซต์");
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed images, scripts and other subresources are ignored; only a main-document failure
        // ends loading with a message.
        if (this.activity.webView == view && request.isForMainFrame()) {
            WeatherActivity.endLoading(this.activity, "เปิดเว็บไม่ได้ · ตรวจอินเทอร์เน็ตแล้วลองใหม่");
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (this.activity.webView == view && request.isForMainFrame()) {
            String status = "ต้นทางตอบกลับ HTTP " + errorResponse.getStatusCode() + " · ลองเปิดผ่านเบราว์เซอร์";
            WeatherActivity.endLoading(this.activity, status);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true reports the lost renderer as handled so the app is not terminated; the
        // dead view is destroyed first so it is not used again.
        if (this.activity.webView == view) {
            this.activity.destroyWebView();
            WeatherActivity.endLoading(this.activity, "หน้าแผนที่ถูกปิดเพื่อคืนทรัพยากร · กดลองใหม่เพื่อเปิดอีกครั้ง");
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (WeatherSources.isRidHost(url)) {
            // Returning false lets the web view follow links on the RID host itself.
            return false;
        }
        // Other hosts never load in the WebView; user-initiated safe links go to the browser.
        if (request.isForMainFrame() && request.hasGesture() && WeatherSources.toSafeHttpsUri(url) != null) {
            WeatherActivity.openInBrowser(this.activity, url);
        }
        return true;
    }
}
