package app.flood.cam;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.FunctionReferenceImpl;
import org.renlevex.app.MainActivity;
import org.renlevex.app.WeatherActivity;

/**
 * cancellables is copy-on-write, so it can be iterated while entries are added or removed.
 */
public final class ListenerHolder extends OnBackPressedCallback {
    public final CopyOnWriteArrayList cancellables;
    public int kind;
    public Object target;
    public boolean enabled;
    public FunctionReferenceImpl enabledChangedCallback;

    public ListenerHolder(boolean enabled) {
        super(enabled);
        this.enabled = enabled;
        this.cancellables = new CopyOnWriteArrayList();
    }

    public ListenerHolder(AppCompatActivity activity, int kind) {
        this(true);
        this.kind = kind;
        this.target = activity;
    }

    /**
     * Holders built from a FragmentManager start disabled with kind 2. The activity one starts enabled.
     */
    public ListenerHolder(FragmentManager fragmentManager) {
        this(false);
        this.kind = 2;
        this.target = fragmentManager;
    }

    /**
     * Kind 0 leaves a camera for the list, or closes the list screen. Kind 1 goes one page back in
     * the rain map while the WebView can, else closes it. A fragment manager's holder (kind 2) is
     * run by the fragment library itself.
     */
    @Override
    public void handleOnBackPressed() {
        if (this.kind == 0) {
            MainActivity activity = (MainActivity) this.target;
            if (activity.selectedCamera != null) {
                new MainClickListener(activity, 1).onClick(null);
            } else {
                activity.finish();
            }
        } else if (this.kind == 1) {
            WeatherActivity activity = (WeatherActivity) this.target;
            WebView view = activity.webView;
            if (view != null && view.canGoBack()) {
                view.goBack();
            } else {
                activity.finish();
            }
        }
    }
}
