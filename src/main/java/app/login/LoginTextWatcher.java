/*
 * Keeps LoginActivity's login form consistent as its fields change, with kind fixed for each
 * watched field, and does all its work in afterTextChanged. Kinds 0, 1, 3 and 4 end by calling
 * updatePrimaryActionLabel so the main button text follows the input. Edits to the two email
 * fields cancel a code already sent. The referral branch rewrites its own field into normalized
 * form, and the last two branches copy the text into trialEmailCodeDraft.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.data.AppPreferences;

import com.dralera.client.ui.login.LoginActivity;

/**
 * LoginActivity 各输入框的 TextWatcher：按 kind 在 afterTextChanged 中处理，其余两个回调不做处理。
 */
public final class LoginTextWatcher implements TextWatcher {
    /**
     * 0 drops a sent email code, 1 only refreshes the label, 2 normalizes the referral text, 3
     * checks the trial email against its code target, 4 stores the code draft and refreshes, and
     * any other value stores the draft only.
     */
    public final int kind;
    public final LoginActivity activity;

    public LoginTextWatcher(LoginActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        String str;
        if (this.kind == 0) {
            LoginActivity loginActivity = this.activity;
            if (loginActivity.emailCodeSent) {
                // A changed address needs a new code: the sent one and its field are dropped.
                loginActivity.emailCodeSent = false;
                loginActivity.binding.codeInput.setText("");
            }
            loginActivity.updatePrimaryActionLabel();
        } else if (this.kind == 1) {
            this.activity.updatePrimaryActionLabel();
        } else if (this.kind == 2) {
            LoginActivity loginActivity = this.activity;
            // setText below fires this watcher again. The adjusting flag makes that nested call do
            // nothing, so the rewrite cannot recurse.
            if (!loginActivity.referralTextAdjusting) {
                if (s != null) {
                    str = s.toString();
                } else {
                    str = null;
                }
                String text = str;
                if (text == null) {
                    text = "";
                }
                String normalized = loginActivity.normalizeReferralCode(text);
                // Only text that differs from its normalized form is rewritten, so the nested call
                // sees normalized text and the cycle stops.
                if (!text.equals(normalized)) {
                    this.activity.referralTextAdjusting = true;
                    loginActivity.binding.referralInput.setText(normalized);
                    // setText does not keep the old cursor position, so the cursor is moved to the
                    // end of the new text to keep typing natural.
                    loginActivity.binding.referralInput.setSelection(normalized.length());
                    this.activity.referralTextAdjusting = false;
                }
            }
        } else if (this.kind == 3) {
            LoginActivity loginActivity = this.activity;
            // 邮箱与已发送验证码的目标不一致时，作废已发送的试用验证码
            if (loginActivity.trialEmailCodeSent && !Intrinsics.areEqual(StringsKt.trim((CharSequence) loginActivity.getTrialEmailInput().getText().toString()).toString(), loginActivity.trialEmailCodeTarget)) {
                // The reset covers the in-memory flag and target, the persisted sent flag and
                // expiry, the pending expiry callback and the code field together. Each store
                // access throws the uninitialized-property exception if store is unset.
                loginActivity.trialEmailCodeSent = false;
                loginActivity.trialEmailCodeTarget = "";
                AppPreferences appPreferences = loginActivity.store;
                if (appPreferences != null) {
                    appPreferences.setTrialEmailSent(false);
                    AppPreferences preferences = loginActivity.store;
                    if (preferences != null) {
                        preferences.setTrialEmailExpiry(0L);
                        loginActivity.noticeHandler.removeCallbacks(loginActivity.trialEmailCodeExpiryRunnable);
                        loginActivity.getTrialEmailCodeInput().setVisibility(View.GONE);
                        loginActivity.getTrialEmailCodeInput().setText("");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    return;
                }
            }
            loginActivity.updatePrimaryActionLabel();
        } else if (this.kind == 4) {
            LoginActivity loginActivity = this.activity;
            if (s != null) {
                str = s.toString();
            } else {
                str = null;
            }
            // A null Editable is kept as an empty draft.
            loginActivity.trialEmailCodeDraft = str == null ? "" : str;
            loginActivity.updatePrimaryActionLabel();
        } else {
            LoginActivity loginActivity = this.activity;
            if (s != null) {
                str = s.toString();
            } else {
                str = null;
            }
            // Same copy as kind 4, but without refreshing the label.
            loginActivity.trialEmailCodeDraft = str == null ? "" : str;
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private final void emptyHookA(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookB(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookC(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookD(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookE(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookF(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookG(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookH(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookI(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookJ(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookK(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookL(int i, int i2, int i3, CharSequence charSequence) {
    }
}
