// Stand-in for AndroidX emoji2's EmojiCompat (an AAR this build can't use), with only the members
// the app calls. Nothing here configures EmojiCompat, so it stays unconfigured: get() refuses, and
// no text ever holds its emoji spans, so the static delete handlers never have one to delete.
package androidx.emoji2.text;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public final class EmojiCompat {
    private EmojiCompat() {
    }

    public static boolean isConfigured() {
        return false;
    }

    public static EmojiCompat get() {
        throw new IllegalStateException("EmojiCompat is not initialized.");
    }

    public int getLoadState() {
        throw new IllegalStateException("EmojiCompat is not initialized.");
    }

    /**
     * Returns text unchanged; AndroidX adds emoji spans once loaded.
     */
    public CharSequence process(CharSequence text, int start, int end) {
        return text;
    }

    /**
     * Drops the callback, so onInitialized never runs; AndroidX calls it once loading succeeds.
     */
    public void registerInitCallback(InitCallback callback) {
    }

    public void updateEditorInfo(EditorInfo editorInfo) {
    }

    public static boolean handleDeleteSurroundingText(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        return false;
    }

    public static boolean handleOnKeyDown(Editable editable, int keyCode, KeyEvent event) {
        return false;
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }
    }
}
