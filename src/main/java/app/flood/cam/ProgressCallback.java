package app.flood.cam;

import java.io.Serializable;

import app.lambda.Function3;
import org.renlevex.app.MainActivity;

/**
 * Receives preview preparation progress as (progress, total, newItems) for the camera whose id
 * equals position.
 */
public final class ProgressCallback implements Function3 {

    public final long requestId;
    public final MainActivity activity;
    public final int position;

    public ProgressCallback(long requestId, MainActivity activity, int position) {
        this.requestId = requestId;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void invoke(Serializable arg0, Object arg1, Object arg2) {
        int progress = (Integer) arg0;
        MainActivity activity = this.activity;
        int total = (Integer) arg1;
        int newItems = (Integer) arg2;
        // Ignored when it comes from an earlier history generation, or when the activity is
        // stopped or history is collapsed.
        if (requestId != activity.historyGeneration
                || !activity.started
                || !activity.historyExpanded) {
            return;
        }
        Camera selected = activity.selectedCamera;
        if (selected == null || selected.id != position) {
            return;
        }
        String imageUrl;
        // Checked in order: none to prepare when total is 0, complete when progress equals total
        // (e.g. 12/12), partial with failures when newItems > 0, else still preparing.
        if (total == 0) {
            imageUrl = "ยังไม่มีภาพย้อนหลังให้เตรียม";
        } else if (progress == total) {
            imageUrl = "พรีวิวใกล้เวลาที่เลือกพร้อม " + total + " ภาพ";
        } else if (newItems > 0) {
            imageUrl = "พรีวิวใกล้เวลาที่เลือก " + progress + "/" + total
                    + " ภาพ · บางภาพยังโหลดไม่ได้";
        } else {
            imageUrl = "กำลังเตรียมพรีวิวใกล้เวลาที่เลือก "
                    + progress + "/" + total + " ภาพ";
        }
        if (activity.thumbnailLabel != null) {
            activity.thumbnailLabel.setText(imageUrl);
        }
        activity.updateCaption();
    }
}
