/*
 * WebView download hook that only shows a long toast on the owning WeatherActivity. It starts no
 * download itself and ignores every argument of the request.
 */
package app.flood.cam;

import android.webkit.DownloadListener;
import android.widget.Toast;

import org.renlevex.app.WeatherActivity;

public final class DownloadToastListener implements DownloadListener {
    public final WeatherActivity activity;

    public DownloadToastListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Toast.makeText(this.activity, "หากต้องการดาวน์โหลดจากเว็บ ให้กดเปิดเบราว์เซอร์", Toast.LENGTH_LONG).show();
    }
}
