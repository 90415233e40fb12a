package app.login;

import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * caseId 0 reads a trimmed intent extra by key, and any other id registers a trial with the given
 * token.
 */
public final class LoginIntentLambda extends W3.i implements V3.l_2 {
    public final int caseId;
    public final ItvLoginActivity activity;

    public LoginIntentLambda(ItvLoginActivity itvLoginActivity, int caseId) {
        super(1);
        this.caseId = caseId;
        this.activity = itvLoginActivity;
    }

    @Override
    public final Object c(Object arg) {
        switch (this.caseId) {
            case 0:
                String key = (String) arg;
                W3.h_2.e(key, "key");
                String stringExtra = ((ItvLoginActivity) this.activity).getIntent().getStringExtra(key);
                String value = null;
                if (stringExtra != null) {
                    // Trimming happens before the blank check, so " abc " gives "abc" and "   "
                    // gives null.
                    String trimmed = e4.h_2.S0(stringExtra).toString();
                    // Blank extras count as absent.
                    if (trimmed != null && !e4.p_2.h0(trimmed)) {
                        value = trimmed;
                    }
                }
                return value;
            default:
                // Reached for every caseId other than 0.
                String passedToken = (String) arg;
                W3.h_2.e(passedToken, "passedToken");
                ((ItvLoginActivity) this.activity).registerTrial(passedToken);
                return I3.l_2.a;
        }
    }
}
