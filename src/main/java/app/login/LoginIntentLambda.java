/*
 * A one-argument lambda bound to an ItvLoginActivity, with two bodies chosen by caseId. Case 0
 * looks up a string extra by key on the activity's launch intent and returns it trimmed, or null.
 * Any other caseId passes the argument as a token to the activity's registerTrial and returns
 * Unit.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.dralera.client.ui.login.ItvLoginActivity;

public final class LoginIntentLambda extends Lambda<Object> implements Function1<Object, Object> {
    public final int caseId;
    public final ItvLoginActivity activity;

    public LoginIntentLambda(ItvLoginActivity itvLoginActivity, int caseId) {
        super(1);
        this.caseId = caseId;
        this.activity = itvLoginActivity;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseId) {
            case 0:
                String key = (String) arg;
                // A null argument throws here, before the intent is read; the same holds for the
                // token in the other branch.
                Intrinsics.checkNotNullParameter(key, "key");
                String stringExtra = this.activity.getIntent().getStringExtra(key);
                String value = null;
                if (stringExtra != null) {
                    // For example, an extra of "  abc " returns "abc". An extra of only spaces
                    // trims to empty and returns null, as does a missing extra.
                    String trimmed = StringsKt.trim((CharSequence) stringExtra).toString();
                    // Blank extras count as absent.
                    if (trimmed != null && !StringsKt.isBlank(trimmed)) {
                        value = trimmed;
                    }
                }
                return value;
            default:
                String passedToken = (String) arg;
                Intrinsics.checkNotNullParameter(passedToken, "passedToken");
                this.activity.registerTrial(passedToken);
                return Unit.INSTANCE;
        }
    }
}
