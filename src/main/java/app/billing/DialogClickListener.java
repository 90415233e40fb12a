/*
 * Routes a dialog button press to one of four static handlers, chosen by kind. Kinds 0 to 2 go to
 * MeFragment with an option, a context and the fragment, and any other kind goes to LoginActivity
 * with an input field. The stored objects are typed only as Object and Context, so each branch
 * casts them to what its handler expects.
 */
package app.billing;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.me.MeFragment;

import kotlin.jvm.functions.Function1;
import options.Option;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object source;
    public final Context context;

    public DialogClickListener(Object source, Context context, Object target, int kind) {
        this.kind = kind;
        this.source = source;
        this.context = context;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                MeFragment.onChoiceSelected((Option) this.source, this.context, (MeFragment) this.target, dialogInterface, which);
                return;
            case 1:
                MeFragment.onChoiceConfirmed((Option) this.source, this.context, (MeFragment) this.target, dialogInterface, which);
                return;
            case 2:
                MeFragment.onChoiceApplied((Option) this.source, this.context, (MeFragment) this.target, dialogInterface, which);
                return;
            // A kind outside 0 to 2 lands here. If the objects passed in are not an EditText, a
            // LoginActivity and a Function1, the casts throw ClassCastException.
            default:
                EditText editText = (EditText) this.source;
                LoginActivity activity = (LoginActivity) this.context;
                Function1 owner = (Function1) this.target;
                LoginActivity.onInputConfirmed(editText, activity, owner, dialogInterface, which);
                return;
        }
    }
}
