package app.belroria;

import app.login.ClickActionDispatcher;

import android.content.Context;
import android.widget.TextView;

import com.dralera.client.R;

import kotlin.jvm.functions.Function0;

public final class DialogsKt {
    /**
     * The mask bits map to arguments: 16 title, 32 positive text, 64 negative text, 128 corner
     * radius, 256 min scale, 512 single button, 1024 gravity, 2048 multiline.
     */
    public static androidx.appcompat.app.AlertDialog showConfirmDialog(Context context, CharSequence charSequence, Function0 actionCallback, Function0 actionCallback2, String str, String str2, String str3, float f, float f2, boolean z, int i, boolean z2, int i2) {
        boolean z3;
        int i3 = i2;
        // Bits of the mask select default values for the omitted arguments.
        String str4 = (i3 & 16) != 0 ? context.getString(R.string.itv_exit_dialog_title) : str;
        String string;
        if ((i3 & 32) != 0) {
            string = context.getString(R.string.confirm);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        } else {
            string = str2;
        }
        String string2;
        if ((i3 & 64) != 0) {
            string2 = context.getString(R.string.cancel);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        } else {
            string2 = str3;
        }
        float f3 = (i3 & 128) != 0 ? 15.0f : f;
        float f4 = (i3 & 256) != 0 ? 1.0f : f2;
        if ((i3 & 512) != 0) {
            z3 = false;
        } else {
            z3 = z;
        }
        // 8388611 is Gravity.START.
        int i4 = (i3 & 1024) != 0 ? 8388611 : i;
        if ((i3 & 2048) != 0) {
            z2 = false;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "body");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(string, "positiveText");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(string2, "negativeText");
        // The density turns the listener's dp values into pixels.
        float f5 = context.getResources().getDisplayMetrics().density;
        androidx.appcompat.app.AlertDialog.Builder l_2Var = new androidx.appcompat.app.AlertDialog.Builder(context);
        // A null title skips the custom title view.
        if (str4 != null) {
            TextView textView = new TextView(context);
            textView.setText(str4);
            textView.setGravity(17);
            // Title padding is in raw pixels and is not scaled by density.
            textView.setPadding(0, 28, 0, 8);
            textView.setTextSize(24.0f);
            l_2Var.setCustomTitle(textView);
        }
        l_2Var.setMessage(charSequence);
        ClickActionDispatcher clickActionDispatcher = new ClickActionDispatcher(actionCallback, 2);
        l_2Var.setPositiveButton(string, clickActionDispatcher);
        // Single-button mode adds no negative button; the same flag is passed as stackButtons.
        if (!z3) {
            l_2Var.setNegativeButton(string2, null);
        }
        l_2Var.setOnDismissListener(new DismissCallbackListener(actionCallback2, 0));
        androidx.appcompat.app.AlertDialog create = l_2Var.create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        // Styling waits for onShow because the window and buttons are laid out only after the
        // dialog is shown.
        create.setOnShowListener(new DialogShowListener(f5, context, create, f4, f3, i4, z2, z3));
        return create;
    }
}
