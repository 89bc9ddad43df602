/*
 * Runs a repeating refresh loop on the activity. With no camera selected, it reloads the camera
 * list every 120 seconds; with one selected, it reloads that camera's history every 30 seconds.
 * Each fetch runs on Dispatchers.IO, and its result is applied back in the caller's context. After
 * each suspension the loop compares its loadSequence argument with the activity's current value
 * and returns if they differ, so a newer call takes over from an older one.
 */
package app.flood.cam

import android.view.View
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.renlevex.app.MainActivity

// Polls until the coroutine is cancelled or a newer load replaces this one.
suspend fun MainActivity.refreshLoader(loadSequence: Long, selectedId: Int?) {
    while (coroutineContext.isActive && loadSequence == this.loadSequence) {
        // The refresh control stays disabled for the whole fetch and is turned back on only in the
        // finally blocks below.
        refresh.isEnabled = false
        if (selectedId == null) {
            // The spinner placeholder appears only when no cameras are held, so a background
            // refresh never hides an already shown list.
            if (cameras.isEmpty()) {
                emptyState.visibility = View.VISIBLE
                emptySpinner.visibility = View.VISIBLE
                emptyTitle.text = "กำลังโหลดรายการกล้อง"
                emptyDescription.text = "รอสักครู่ กำลังเชื่อมต่อข้อมูลต้นทาง"
                emptyRetry.visibility = View.GONE
            }
            try {
                val nextCameras = withContext(Dispatchers.IO) { CamListLoader()() }
                // The sequence may have changed while the IO call was suspended; returning here
                // ends this loop so stale data never overwrites a newer load.
                if (loadSequence != this.loadSequence) return
                cameras = nextCameras
                listLoaded = true
                updateList()
                listStatus.text = "ภาพบันทึกจากต้นทาง · แตะกล้องเพื่อขยาย"
                listStatus.setTextColor(ThemeColors.textSecondary)
                emptySpinner.visibility = View.GONE
                if (nextCameras.isEmpty()) {
                    emptyTitle.text = "ยังไม่มีรายการกล้อง"
                    emptyDescription.text = "ต้นทางยังไม่ส่งข้อมูล ลองตรวจอีกครั้งได้"
                    emptyRetry.visibility = View.VISIBLE
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation stops the loop instead of falling into the generic
                // catch and being shown as a connection failure.
                throw e
            } catch (e: Exception) {
                if (loadSequence != this.loadSequence) return
                // The status wording depends on whether earlier cameras are still on screen.
                listStatus.text = if (cameras.isEmpty()) "เชื่อมต่อข้อมูลต้นทางไม่ได้" else "เชื่อมต่อไม่ได้ · แสดงข้อมูลที่เคยโหลด"
                listStatus.setTextColor(ThemeColors.accent)
                emptySpinner.visibility = View.GONE
                emptyTitle.text = "ยังโหลดรายการไม่ได้"
                emptyDescription.text = "ตรวจสอบอินเทอร์เน็ตแล้วลองอีกครั้ง"
                emptyRetry.visibility = View.VISIBLE
            } finally {
                // A superseded load leaves the button alone, because the newer loop owns it.
                if (loadSequence == this.loadSequence) refresh.isEnabled = true
            }
            // 120000 ms is two minutes between list polls.
            delay(120000L)
        } else {
            try {
                val history = withContext(Dispatchers.IO) { RenleVexLoader(selectedId).load() }
                if (loadSequence != this.loadSequence) return
                // If the user switched cameras during the fetch, the result is discarded and this
                // loop ends.
                if (selectedCamera?.id != selectedId) return
                cameraHistory = history
                selectedCamera = history.camera
                updateFavoriteButton()
                // A blank title falls back to the name, then to a label built from the id.
                photoTitle?.text = history.camera.title.ifBlank { history.camera.name }.ifBlank { "กล้อง ${selectedId}" }
                updateCaption()
                photoDescription?.let {
                    it.text = history.camera.location
                    it.visibility = if (it.text.isBlank()) View.GONE else View.VISIBLE
                }
                historyLabel?.text = history.camera.statusMessage.ifBlank { "ตรวจภาพใหม่อัตโนมัติขณะเปิดหน้านี้" }
                historyLabel?.setTextColor(ThemeColors.textSecondary)
                updateHistory()
                // The camera's own photo is loaded only when no history photo is shown and none is
                // pending, so it never replaces one.
                if (historyPhoto == null && !historyPending) loadPhoto(photoFromCamera(history.camera), false, false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (loadSequence != this.loadSequence) return
                historyLabel?.text = "ตรวจข้อมูลใหม่ไม่ได้ · กด ↻ เพื่อลองอีกครั้ง"
                historyLabel?.setTextColor(ThemeColors.accent)
                // The empty-history message is set only when the section is expanded and no
                // history has ever loaded; otherwise the earlier history stays visible.
                if (historyExpanded && cameraHistory == null) historyEmpty?.text = "ยังโหลดรายการย้อนหลังไม่ได้"
            } finally {
                if (loadSequence == this.loadSequence) refresh.isEnabled = true
            }
            // 30000 ms gives an open camera a faster 30-second poll.
            delay(30000L)
        }
    }
}
