/*
 * Wraps a KeyListener and offers a DEL or FORWARD_DEL keypress to EmojiCompat.handleOnKeyDown
 * first. The wrapped listener sees the keypress only when that call returns false. Every other key
 * and every other callback goes straight to the wrapped listener, so input type, key-up and
 * meta-state handling stay those of the wrapped listener.
 */
package app.compat;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Wraps a KeyListener. Only DEL and FORWARD_DEL are offered to EmojiCompat first; all other calls go
 * straight to the wrapped listener.
 */
public final class EmojiKeyListener implements KeyListener {

    public final EmojiCompatHandleKeyDownHelper mHelper;

    /**
     * Every method dereferences this field, so a null listener fails on the first call.
     */
    public final KeyListener mKeyListener;

    public EmojiKeyListener(KeyListener keyListener) {
        mKeyListener = keyListener;
        mHelper = new EmojiCompatHandleKeyDownHelper();
    }

    @Override
    public int getInputType() {
        return mKeyListener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        boolean handled;
        // Both delete codes take the same path, and any other key skips EmojiCompat entirely.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                handled = EmojiCompat.handleOnKeyDown(text, keyCode, event);
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                handled = EmojiCompat.handleOnKeyDown(text, keyCode, event);
                break;
            default:
                handled = false;
        }

        // When EmojiCompat consumed the key, the wrapped listener never sees it.
        // MetaKeyKeyListener.adjustMetaAfterKeypress therefore updates the Editable's meta-key
        // state as a handled keypress would, and true reports the event as consumed.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(text);
            return true;
        }

        return mKeyListener.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return mKeyListener.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return mKeyListener.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        mKeyListener.clearMetaKeyState(view, content, states);
    }

    /** The library's key helper; its call is made through EmojiCompat's static form above. */
    public static final class EmojiCompatHandleKeyDownHelper {
    }
}
