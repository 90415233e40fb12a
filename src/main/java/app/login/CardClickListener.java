/*
 * Wraps one of two activity methods as a no-argument Kotlin function reference. The constructor
 * that runs fixes caseId and the receiver type. invoke() then calls completeProgressAndOpenHome on
 * an ItvLoginActivity or renderQueueButton on a KtvActivity, and it returns Unit either way.
 */
package app.login;

import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.login.ItvLoginActivity;

public final class CardClickListener extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public final int caseId;

    public CardClickListener(ItvLoginActivity activity) {
        super(0, activity, ItvLoginActivity.class, "completeProgressAndOpenHome", "completeProgressAndOpenHome()V", 0);
        this.caseId = 0;
    }

    @Override
    public final Object invoke() {
        // Every caseId other than 0 takes the KtvActivity branch, and only the Object constructor
        // sets it to 1.
        switch (this.caseId) {
            case 0:
                ((ItvLoginActivity) this.receiver).completeProgressAndOpenHome();
                return kotlin.Unit.INSTANCE;
            default:
                ((KtvActivity) this.receiver).renderQueueButton();
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * obj must be a KtvActivity, since invoke() casts it on every call.
     */
    public CardClickListener(Object obj) {
        super(0, obj, KtvActivity.class, "renderQueueButton", "renderQueueButton()V", 0);
        this.caseId = 1;
    }
}
