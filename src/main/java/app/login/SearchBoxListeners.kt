package app.login

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import kotlin.jvm.internal.Ref

// The input fields that keep the soft keyboard closed until activated (KeyboardUtil.prepareEditText):
// [inputActive] is shared by the field's touch, key and focus listeners; [imm] gives the input
// method manager (or null).

/** A tap activates the field and opens the keyboard. */
class SearchBoxTouchListener(
    private val inputActive: Ref.BooleanRef,
    private val editText: EditText,
    private val imm: () -> Any?,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            inputActive.element = true
            editText.requestFocus()
            (imm() as? InputMethodManager)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
        return false
    }
}

/**
 * OK/Enter on an inactive field activates it and opens the keyboard (consumed when
 * [consumeActivation]); Back on an active field closes the keyboard first.
 */
class SearchBoxKeyListener(
    private val consumeActivation: Boolean,
    private val inputActive: Ref.BooleanRef,
    private val editText: EditText,
    private val imm: () -> Any?,
) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                if (inputActive.element) return false
                inputActive.element = true
                (imm() as? InputMethodManager)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                consumeActivation
            }
            KeyEvent.KEYCODE_BACK -> {
                if (!inputActive.element) return false
                inputActive.element = false
                (imm() as? InputMethodManager)?.hideSoftInputFromWindow(editText.windowToken, 0)
                true
            }
            else -> false
        }
    }
}
