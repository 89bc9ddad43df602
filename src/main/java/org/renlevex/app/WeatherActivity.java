/*
 * Shows a chosen weather source's page in an embedded WebView, under a header with three buttons,
 * a status line and a thin progress bar. onCreate picks the source from the intent's "source"
 * extra, restores a saved URL when allowed, and builds the layout. The WebView itself is created
 * in onStart by setupWebView and torn down in onStop and onDestroy, so it exists only while the
 * activity is started. currentUrl carries the page address through these steps and into the saved
 * instance state. endLoading and openInBrowser are static helpers that take the activity, or any
 * Activity, as a parameter.
 */
package org.renlevex.app;

import tasks.ProgressTimeoutRunnable;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.core.view.WindowCompat;

import app.flood.cam.InsetsListener;

import app.flood.cam.ActivityAction;
import app.flood.cam.ClickDispatcher;
import app.flood.cam.DownloadToastListener;
import app.flood.cam.ListenerHolder;
import app.flood.cam.ThemeColors;
import app.flood.cam.ViewUtils;
import app.flood.cam.WeatherSource;
import app.flood.cam.WeatherSources;
import app.flood.cam.WeatherWebChromeClient;
import app.flood.cam.WeatherWebViewClient;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

import kotlin.collections.CollectionsKt;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Iterator;

public final class WeatherActivity extends AppCompatActivity {

    /**
     * Null until setupWebView succeeds, and null again after destroyWebView.
     */
    public WebView webView;
    /**
     * These views are set in onCreate only for embedded sources; onStart treats a null container
     * as the signal to skip WebView setup.
     */
    public FrameLayout frameContainer;
    public TextView statusView;
    public ProgressBar progressBar;
    /**
     * Main-looper handler, used here to cancel timeoutRunnable.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at the first listed source's URL and is replaced in onCreate by the chosen or
     * restored one.
     */
    public String currentUrl = CollectionsKt.first(WeatherSources.sources).url;
    public boolean loaded;
    /**
     * Built with 5 and this activity; its pending callbacks are cleared whenever loading ends or
     * the WebView is torn down.
     */
    public final ProgressTimeoutRunnable timeoutRunnable = new ProgressTimeoutRunnable(5, this);

    /** Marks loading as finished, hides the progress bar and shows the given status text. */
    public static final void endLoading(WeatherActivity activity, String status) {
        activity.loaded = true;
        // Cancels any pending timeout so it cannot act after loading has ended.
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        ProgressBar bar = activity.progressBar;
        if (bar == null) {
            // progressBar is null until onCreate builds the layout, so a call before that throws
            // UninitializedPropertyAccessException.
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        // GONE rather than INVISIBLE, so the bar also gives up its 3 dp row.
        bar.setVisibility(View.GONE);
        TextView statusText = activity.statusView;
        if (statusText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        statusText.setText(status);
    }

	 @Override
	 public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherSource source = null;
        // The extra may be absent, giving null.
        String id = getIntent().getStringExtra("source");
		// Linear search for the source whose id equals the extra; a null extra matches no id, so
		// the search ends with source null.
		Iterator<WeatherSource> iterator = WeatherSources.sources.iterator();
		while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            WeatherSource candidate = iterator.next();
			if (candidate.id.equals(id)) {
                source = candidate;
                break;
            }
        }

        // Only a found, embedded source is shown; an unknown or non-embedded one finishes the
        // activity at once.
        if (source != null && source.embedded) {
			String restoreUrl;
            if (savedInstanceState != null) {
                String savedUrl = savedInstanceState.getString("source_url");
                if (savedUrl != null) {
                    // A saved URL is reused only if isRidHost accepts it; otherwise the source's
                    // own URL is loaded, as on a fresh start.
                    if (WeatherSources.isRidHost(savedUrl)) {
                        restoreUrl = savedUrl;
                    } else {
                        restoreUrl = source.url;
                    }
                } else {
                    restoreUrl = source.url;
                }
            } else {
                restoreUrl = source.url;
            }
            this.currentUrl = restoreUrl;
            // Lets content extend behind the status and navigation bars, which are made
            // transparent below.
            WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            int navigationColor;
            // For example, on API 26 the navigation bar gets the solid ThemeColors.textPrimary,
            // while on API 27 and up it is transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                navigationColor = Color.TRANSPARENT;
            } else {
                navigationColor = ThemeColors.textPrimary;
            }
            this.getWindow().setNavigationBarColor(navigationColor);
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(this.getWindow(), this.getWindow().getDecorView());

            controller.setAppearanceLightStatusBars(true);
            controller.setAppearanceLightNavigationBars(true);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(ThemeColors.surface);
            ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(4));
            LinearLayout header = new LinearLayout(this);
            header.setOrientation(LinearLayout.VERTICAL);
            header.setPadding(ViewUtils.dpToPx(this, 16), ViewUtils.dpToPx(this, 10), ViewUtils.dpToPx(this, 16), ViewUtils.dpToPx(this, 6));
            header.addView(ViewUtils.createTextView(this, "\u0e1d\u0e19\u0e15\u0e23\u0e27\u0e08\u0e27\u0e31\u0e14 \u00b7 \u0e01\u0e23\u0e21\u0e0a\u0e25\u0e1b\u0e23\u0e30\u0e17\u0e32\u0e19", 20.0f, ThemeColors.primary, true));
            header.addView(ViewUtils.createTextViewWithDefaults(this, "\u0e40\u0e27\u0e47\u0e1a\u0e44\u0e0b\u0e15\u0e4c\u0e15\u0e49\u0e19\u0e17\u0e32\u0e07: bigdata-swoc.rid.go.th", 12.0f, ThemeColors.textSecondary, false, 8));
            LinearLayout buttonRow = new LinearLayout(this);
            // The three buttons split the row by weight in the ratio 1 : 1 : 1.6, each with zero
            // base width and 48 dp height; a 360-unit row gives 100, 100 and 160. Each is wired to
            // an ActivityAction on this activity with its own code, 0, 1 or 2.
            buttonRow.addView(this.createButton("\u0e01\u0e25\u0e31\u0e1a", new ActivityAction(this, 0)), new LinearLayout.LayoutParams(0, ViewUtils.dpToPx(this, 48), 1.0f));
            buttonRow.addView(this.createButton("\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48", new ActivityAction(this, 1)), new LinearLayout.LayoutParams(0, ViewUtils.dpToPx(this, 48), 1.0f));
            buttonRow.addView(this.createButton("\u0e40\u0e1b\u0e34\u0e14\u0e40\u0e1a\u0e23\u0e32\u0e27\u0e4c\u0e40\u0e0b\u0e2d\u0e23\u0e4c", new ActivityAction(this, 2)), new LinearLayout.LayoutParams(0, ViewUtils.dpToPx(this, 48), 1.6f));
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = ViewUtils.dpToPx(this, 8);
            header.addView(buttonRow, rowParams);
            // This initial status text stays until endLoading or a WebView failure replaces it.
            TextView statusView = ViewUtils.createTextViewWithDefaults(this, "\u0e01\u0e33\u0e25\u0e31\u0e07\u0e40\u0e1b\u0e34\u0e14\u0e40\u0e27\u0e47\u0e1a\u0e44\u0e0b\u0e15\u0e4c\u0e15\u0e49\u0e19\u0e17\u0e32\u0e07\u2026", 12.0f, ThemeColors.textSecondary, false, 8);
            this.statusView = statusView;
            header.addView(statusView);
            root.addView(header);
            ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // Determinate, so the bar shows a set value out of a maximum of 100 rather than
            // animating.
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgressTintList(ColorStateList.valueOf(ThemeColors.primary));
            this.progressBar = bar;

            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this, 3)));
            FrameLayout container = new FrameLayout(this);
            this.frameContainer = container;
            // Height 0 with weight 1 gives the container all the space left under the header and
            // the bar.
            root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            this.setContentView(root);
            // Registered with this activity as lifecycle owner, so the back callback is active
            // only while the activity is.
            this.getOnBackPressedDispatcher().addCallback(this, new ListenerHolder(this, 1));
		} else {
            // Finishing here leaves frameContainer null, which onStart checks before building a
            // WebView.
            this.finish();
        }
    }

    /**
     * Builds a compact button labelled with the label argument and wired to the listener.
     */
    public final MaterialButton createButton(String label, Function0 listener) {
        MaterialButton button = new MaterialButton(this, null);
        button.setText(label);
        button.setTextSize(13.0f);
        button.setAllCaps(false);
        // Zero insets and zero minimum widths let each button shrink to its weighted share of the
        // row.
        button.setInsetTop(0);
        button.setInsetBottom(0);
        button.setCornerRadius(ViewUtils.dpToPx(this, 12));
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(ViewUtils.dpToPx(this, 4), 0, ViewUtils.dpToPx(this, 4), 0);
        button.setBackgroundTintList(ColorStateList.valueOf(ThemeColors.primaryLight));
        button.setTextColor(ThemeColors.primary);
        // Clicks go through a ClickDispatcher built with code 0 and the given listener.
        button.setOnClickListener(new ClickDispatcher(0, listener));
        return button;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start because onStop destroys the WebView; the checks skip activities that
        // are finishing or never built their layout.
        if (!this.isFinishing() && this.frameContainer != null) {
            this.setupWebView();
        }
    }

    public final void setupWebView() {
        // Does nothing while a WebView already exists, so repeated calls do not stack views.
        if (this.webView == null) {
            if (this.isFinishing()) {
                return;
            }

            WebView view;
            try {
                // WebView construction can throw a RuntimeException when the system WebView cannot
                // load; the status line then shows a notice and the bar is hidden, with no page
                // loaded.
                view = new WebView(this);
            } catch (RuntimeException e) {
                TextView status = this.statusView;
                if (status == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }

                status.setText("Android WebView \u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e1e\u0e23\u0e49\u0e2d\u0e21 \u00b7 \u0e40\u0e1b\u0e34\u0e14\u0e1c\u0e48\u0e32\u0e19\u0e40\u0e1a\u0e23\u0e32\u0e27\u0e4c\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e44\u0e14\u0e49");
                ProgressBar bar = this.progressBar;
                if (bar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progress");
                    throw null;
                }

                bar.setVisibility(View.GONE);
                return;
            }

            this.webView = view;
            view.setBackgroundColor(Color.WHITE);
            WebSettings settings = view.getSettings();
            // JavaScript and DOM storage are on for the page's scripts, while file and content
            // access, script-opened and multiple windows, and geolocation stay off.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            // http resources on https pages are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setSupportMultipleWindows(false);
            // Media waits for a user gesture before it plays.
            settings.setMediaPlaybackRequiresUserGesture(true);
            settings.setGeolocationEnabled(false);
            settings.setSafeBrowsingEnabled(true);
            // Every load fetches fresh data.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Wide viewport plus overview mode fit the page width to the screen, and pinch zoom
            // works without the on-screen zoom buttons.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            // Downloads, page progress and navigation events go to listener classes that are each
            // given this activity.
            view.setDownloadListener(new DownloadToastListener(this));
            view.setWebChromeClient(new WeatherWebChromeClient(this));
            view.setWebViewClient(new WeatherWebViewClient(this));
            FrameLayout frame = this.frameContainer;
            if (frame == null) {
                Intrinsics.throwUninitializedPropertyAccessException("frame");
                throw null;
            }

            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Timers are resumed because onPause and destroyWebView pause them, and pauseTimers
            // applies to every WebView in the process.
            view.resumeTimers();
            // Loads currentUrl, which may be the URL restored in onCreate.
            view.loadUrl(this.currentUrl);
        }
    }

    /** Reloads the current page in the WebView on screen; does nothing while there is none. */
    public final void reload() {
        WebView view = this.webView;
        if (view != null) {
            // Stops the running load first so the new request replaces it.
            view.stopLoading();
            view.loadUrl(this.currentUrl);
        }
    }

    @Override
    public final void onPause() {
        WebView view = this.webView;
        if (view != null) {
            // Pauses this WebView and then all WebView timers, before the superclass pause.
            view.onPause();
        }

        view = this.webView;
        if (view != null) {
            view.pauseTimers();
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView view = this.webView;
        if (view != null) {
            // Resumes after super.onResume, the reverse of the order used in onPause.
            view.onResume();
        }

        view = this.webView;
        if (view != null) {
            view.resumeTimers();
        }
    }

    @Override
    public final void onStop() {
        // The WebView is destroyed on each stop and rebuilt in onStart, so a stopped activity
        // holds no page.
        this.destroyWebView();
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Repeats the teardown; a second call is harmless because webView is already null by then.
        this.destroyWebView();
        super.onDestroy();
    }

    public final void destroyWebView() {
        this.handler.removeCallbacks(this.timeoutRunnable);
        WebView view = this.webView;
        if (view != null) {
            // Cleared first, so anything run during teardown sees no WebView and the next
            // setupWebView builds a fresh one.
            this.webView = null;
            view.stopLoading();
            view.onPause();
            view.pauseTimers();
            ViewParent parent = view.getParent();
            // Detached from its parent before destroy, since a WebView should be out of the view
            // hierarchy when it is destroyed.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }

            // Swapping in empty clients stops the custom clients from calling back into this
            // activity after teardown.
            view.setWebChromeClient(null);
            view.setWebViewClient(new WebViewClient());
            view.removeAllViews();
            view.destroy();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
		Intrinsics.checkNotNullParameter(outState, "outState");
        // Stored under the key that onCreate reads back, where isRidHost checks it again before
        // reuse.
        outState.putString("source_url", this.currentUrl);
        super.onSaveInstanceState(outState);
	}

	public static void openInBrowser(Activity activity, String url) {
        // A URL that toSafeHttpsUri rejects is ignored without feedback; otherwise the given
        // string itself is parsed and opened.
        if (WeatherSources.toSafeHttpsUri(url) == null) {
            return;
        }

        try {
            // The BROWSABLE category limits the target to activities that accept links from a
            // browser.
            activity.startActivity((new Intent(Intent.ACTION_VIEW, Uri.parse(url))).addCategory(Intent.CATEGORY_BROWSABLE));
        } catch (ActivityNotFoundException e) {
            // No app can open the link, so a long toast is shown instead.
            Toast.makeText(activity, "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e40\u0e1a\u0e23\u0e32\u0e27\u0e4c\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e1a\u0e19\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07", Toast.LENGTH_LONG).show();
        }
    }

}
