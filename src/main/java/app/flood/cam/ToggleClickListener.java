/*
 * One click listener doing one of two jobs chosen by kind: kind 0 toggles the visibility of the
 * viewer's top and bottom rows together, and any other kind dismisses the dialog through
 * dismiss(true). The toggle reads and flips the dialog's barsShown flag, so the next tap undoes
 * the previous one.
 */
package app.flood.cam;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final ImageViewerDialog panel;

    public ToggleClickListener(ImageViewerDialog imageViewerDialog, int kind) {
        this.kind = kind;
        this.panel = imageViewerDialog;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ImageViewerDialog imageViewerDialog = this.panel;
                // Ignored once dismissed or in landscape. barsShown flips on each tap: true before
                // the tap hides both rows (GONE), false shows them.
                if (!imageViewerDialog.dismissed && !imageViewerDialog.isLandscape) {
                    boolean wasShown = imageViewerDialog.barsShown;
                    imageViewerDialog.barsShown = !wasShown;
                    int visibility = View.GONE;
                    if (!wasShown) {
                        visibility = View.VISIBLE;
                    }
                    View topRow = imageViewerDialog.topRow;
                    // Each row is null-checked on its own, so a missing top row does not stop the
                    // bottom row from changing.
                    if (topRow != null) {
                        topRow.setVisibility(visibility);
                    }
                    View bottomRow = imageViewerDialog.bottomRow;
                    if (bottomRow != null) {
                        bottomRow.setVisibility(visibility);
                        return;
                    }
                    return;
                }
                return;
            // Dismissal has no dismissed or orientation guard, unlike the toggle.
            default:
                this.panel.dismiss(true);
                return;
        }
    }
}
