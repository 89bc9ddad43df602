package app.flood.cam;

import org.renlevex.app.MainActivity;

/**
 * Receives preview preparation progress as (loaded, total, failed) for the camera whose id
 * equals cameraId.
 */
public final class ProgressCallback implements PhotoGridController.GridListener {

    public final long historyGeneration;
    public final MainActivity activity;
    public final int cameraId;

    public ProgressCallback(long historyGeneration, MainActivity activity, int cameraId) {
        this.historyGeneration = historyGeneration;
        this.activity = activity;
        this.cameraId = cameraId;
    }

    @Override
    public final void invoke(int loaded, int total, int failed) {
        // Ignored when it comes from an earlier history generation, or when the activity is
        // stopped or history is collapsed.
        if (historyGeneration != activity.historyGeneration
                || !activity.started
                || !activity.historyExpanded) {
            return;
        }
        Camera selected = activity.selectedCamera;
        if (selected == null || selected.id != cameraId) {
            return;
        }
        String message;
        // Checked in order: none to prepare when total is 0, complete when loaded equals total
        // (e.g. 12/12), partial with failures when failed > 0, else still preparing.
        if (total == 0) {
            message = "ยังไม่มีภาพย้อนหลังให้เตรียม";
        } else if (loaded == total) {
            message = "พรีวิวใกล้เวลาที่เลือกพร้อม " + total + " ภาพ";
        } else if (failed > 0) {
            message = "พรีวิวใกล้เวลาที่เลือก " + loaded + "/" + total
                    + " ภาพ · บางภาพยังโหลดไม่ได้";
        } else {
            message = "กำลังเตรียมพรีวิวใกล้เวลาที่เลือก "
                    + loaded + "/" + total + " ภาพ";
        }
        if (activity.thumbnailLabel != null) {
            activity.thumbnailLabel.setText(message);
        }
        activity.updateCaption();
    }
}
