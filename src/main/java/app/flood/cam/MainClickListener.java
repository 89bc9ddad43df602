/*
 * Click handler for MainActivity actions chosen by kind: opening fullscreen, returning to the
 * list, toggling the selected camera's favorite, restoring history, or showing the unavailable
 * notice.
 */
package app.flood.cam;

import android.view.View;

import org.renlevex.app.MainActivity;

public final class MainClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 2 both open fullscreen. Any kind above 4, or a negative one, shows the
        // unavailable notice.
        switch (kind) {
            case 0: {
                activity.openFullscreen();
                return;
            }
            case 1: {
                // Returning to the list does nothing when no camera is selected. ListenerHolder
                // runs this kind with a null view on back press.
                if (activity.selectedCamera != null) {
                    activity.cancelDownloads();
                    activity.resetScreen();
                    activity.showList();
                    activity.loadCameras();
                }
                return;
            }
            case 2: {
                activity.openFullscreen();
                return;
            }
            case 3: {
                if (activity.selectedCamera != null) {
                    activity.toggleFavorite(activity.selectedCamera);
                }
                return;
            }
            case 4: {
                activity.restoreHistory();
                return;
            }
            default: {
                activity.showUnavailable();
                return;
            }
        }
    }
}
