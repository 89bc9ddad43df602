/*
 * Routes any dismissal of the dialog, however triggered, to the panel's dismiss(true).
 */
package app.flood.cam;

import android.content.DialogInterface;

public final class PanelDismissListener implements DialogInterface.OnDismissListener {
    public final ImageViewerDialog panel;

    public PanelDismissListener(ImageViewerDialog imageViewerDialog) {
        this.panel = imageViewerDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.panel.dismiss(true);
    }
}
