package keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** The soft keyboard of the VOD page's input fields (page jump, search). */
object KeyboardUtil {
    /** A field that shows the keyboard only when activated (touch, or OK on the remote). */
    @JvmStatic
    fun prepareEditText(editText: EditText) {
        editText.showSoftInputOnFocus = false
        editText.imeOptions = editText.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.isFocusableInTouchMode = true
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
