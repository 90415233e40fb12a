package com.dralera.client.ui.login

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.helpers.AppUtils
import app.login.CodeTextWatcher
import app.login.UnlockState
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The Love69 skin's lock: a 5-character unlock code, checked by the server, opens the locked section; the screen
 * ends with RESULT_OK once unlocked.
 */
class Love69UnlockActivity : BaseActivity() {
    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_love69_unlock)
        message = findViewById<TextView>(R.id.love69_unlock_message)!!
        val input = findViewById<EditText>(R.id.love69_unlock_code)!!
        val state = UnlockState()
        input.addTextChangedListener(CodeTextWatcher(state, input, this))
        input.setOnEditorActionListener { view, actionId, event -> onEditorAction(state, input, this, view, actionId, event) }
        input.requestFocus()
    }

    private fun verify(state: UnlockState, input: EditText) {
        val code = input.text?.toString()?.trim().orEmpty()
        if (state.unlocked || code.length != CODE_LENGTH) return
        lifecycleScope.launch {
            val ok = try {
                AppUtils.getAppContainer(this@Love69UnlockActivity).apiService.verifyUnlockCode(code).unlocked
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
            if (ok) {
                state.unlocked = true
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                message.setText(R.string.kt_unlock_wrong_code)
                input.setText("")
            }
        }
    }

    companion object {
        private const val CODE_LENGTH = 5

        /** The code field reached five characters (CodeTextWatcher). */
        @JvmStatic
        @JvmName("onCreate\$submit")
        fun submit(state: UnlockState, input: EditText, activity: Love69UnlockActivity) {
            activity.verify(state, input)
        }

        /** Done/enter on the code field submits it. */
        @JvmStatic
        fun onEditorAction(
            state: UnlockState,
            input: EditText,
            activity: Love69UnlockActivity,
            view: TextView?,
            actionId: Int,
            event: KeyEvent?,
        ): Boolean {
            val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
            if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                activity.verify(state, input)
                return true
            }
            return false
        }
    }
}
