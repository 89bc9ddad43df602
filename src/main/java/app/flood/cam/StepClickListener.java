package app.flood.cam;

import android.view.View;

/**
 * Shared by both arrow buttons; step picks the direction.
 */
public final class StepClickListener implements View.OnClickListener {
    public final int step;
    public final PhotoScrubberView owner;

    public StepClickListener(PhotoScrubberView owner, int step){
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view){
        // 0 moves back one photo, anything else moves forward.
        switch (this.step) {
            case 0: {
                // step ignores this while scrubbing, when disabled, or with at most one photo.
                this.owner.step(-1);
                return;
            }
            default: {
                this.owner.step(1);
                return;
            }
        }
    }
}
