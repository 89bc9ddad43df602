package app.flood.cam;

import android.webkit.DownloadListener;
import android.widget.Toast;

import org.renlevex.app.WeatherActivity;

public final class DownloadToastListener implements DownloadListener {
    public final WeatherActivity activity;

    public DownloadToastListener(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }

    @Override
    public final void onDownloadStart(String str, String str2, String str3, String str4, long contentLength) {
        int noSource = WeatherActivity.INITIAL_STATE;
        Toast.makeText(this.activity, "หากต้องการดาวน์โหลดจากเว็บ ให้กดเปิดเบราว์เซอร์", 1).show();
    }
}
