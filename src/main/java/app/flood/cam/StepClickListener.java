package app.flood.cam;

import android.view.View;

/**
 * Shared by both arrow buttons; direction picks the step.
 */
public final class StepClickListener implements View.OnClickListener {
    public final int direction;
    public final PhotoScrubberView owner;

    public StepClickListener(PhotoScrubberView owner, int direction){
        this.direction = direction;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view){
        // 0 moves back one photo, anything else moves forward.
        switch (this.direction) {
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
