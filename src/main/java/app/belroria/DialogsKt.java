/*
 * Builds, but does not show, a confirm dialog with a positive button that runs one callback, an
 * optional negative button that only closes the dialog, and a dismiss listener that runs a second
 * callback. Arguments whose bit is clear in mask are used as given, and flagged ones are replaced
 * by defaults. All visual styling is deferred to a DialogShowListener that runs when the dialog is
 * shown.
 */
package app.belroria;

import app.login.ClickActionDispatcher;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dralera.client.R;

import kotlin.jvm.functions.Function0;

public final class DialogsKt {
    public static androidx.appcompat.app.AlertDialog showConfirmDialog(Context context, CharSequence body, Function0 actionCallback, Function0 actionCallback2, String title, String positiveText, String negativeText, float cornerRadius, float minScale, boolean singleButton, int gravity, boolean multilineText, int mask) {
        boolean isSingleButton;
        // Bits of the mask select default values for the omitted arguments.
        String titleText = (mask & 16) != 0 ? context.getString(R.string.itv_exit_dialog_title) : title;
        String positiveLabel;
        if ((mask & 32) != 0) {
            positiveLabel = context.getString(R.string.confirm);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(positiveLabel, "getString(...)");
        } else {
            positiveLabel = positiveText;
        }
        String negativeLabel;
        if ((mask & 64) != 0) {
            negativeLabel = context.getString(R.string.cancel);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(negativeLabel, "getString(...)");
        } else {
            negativeLabel = negativeText;
        }
        // For example, mask 16|32|64 = 112 takes the title and both labels from resources and
        // keeps the radius, scale, button, gravity and multiline arguments as passed.
        float radius = (mask & 128) != 0 ? 15.0f : cornerRadius;
        float heightScale = (mask & 256) != 0 ? 1.0f : minScale;
        if ((mask & 512) != 0) {
            isSingleButton = false;
        } else {
            isSingleButton = singleButton;
        }
        int textGravity = (mask & 1024) != 0 ? Gravity.START : gravity;
        if ((mask & 2048) != 0) {
            multilineText = false;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(body, "body");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(positiveLabel, "positiveText");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(negativeLabel, "negativeText");
        float density = context.getResources().getDisplayMetrics().density;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // A null title, possible only when bit 16 is clear, leaves the dialog without a title
        // view; the title padding is in raw pixels, not scaled.
        if (titleText != null) {
            TextView textView = new TextView(context);
            textView.setText(titleText);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 28, 0, 8);
            textView.setTextSize(24.0f);
            builder.setCustomTitle(textView);
        }
        builder.setMessage(body);
        ClickActionDispatcher clickActionDispatcher = new ClickActionDispatcher(actionCallback, 2);
        builder.setPositiveButton(positiveLabel, clickActionDispatcher);
        if (!isSingleButton) {
            // A null listener still closes the dialog, so cancel only triggers the dismiss
            // callback.
            builder.setNegativeButton(negativeLabel, null);
        }
        // The dismiss listener runs on every dismissal, including after the positive action, so
        // actionCallback2 sees both outcomes.
        builder.setOnDismissListener(new DismissCallbackListener(actionCallback2, 0));
        androidx.appcompat.app.AlertDialog create = builder.create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        // The screen density becomes the listener's scale, and isSingleButton doubles as its
        // stackButtons flag, which hides the negative slot.
        create.setOnShowListener(new DialogShowListener(density, context, create, heightScale, radius, textGravity, multilineText, isSingleButton));
        return create;
    }
}
