package app.belroria;

import app.login.ClickActionDispatcher;

import android.content.Context;
import android.widget.TextView;

import com.dralera.client.R;

import V3.a_2;

public final class DialogsKt {
    /**
     * The mask bits map to arguments: 16 title, 32 positive text, 64 negative text, 128 corner
     * radius, 256 min scale, 512 single button, 1024 gravity, 2048 multiline.
     */
    public static androidx.appcompat.app.m_2 showConfirmDialog(Context context, CharSequence charSequence, a_2 actionCallback, a_2 actionCallback2, String str, String str2, String str3, float f, float f2, boolean z, int i, boolean z2, int i2) {
        boolean z3;
        int i3 = i2;
        // Bits of the mask select default values for the omitted arguments.
        String str4 = (i3 & 16) != 0 ? context.getString(2131952120) : str;
        String string;
        if ((i3 & 32) != 0) {
            string = context.getString(R.string.confirm);
            W3.h_2.d(string, "getString(...)");
        } else {
            string = str2;
        }
        String string2;
        if ((i3 & 64) != 0) {
            string2 = context.getString(R.string.cancel);
            W3.h_2.d(string2, "getString(...)");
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
        W3.h_2.e(context, "context");
        W3.h_2.e(charSequence, "body");
        W3.h_2.e(string, "positiveText");
        W3.h_2.e(string2, "negativeText");
        // The density turns the listener's dp values into pixels.
        float f5 = context.getResources().getDisplayMetrics().density;
        androidx.appcompat.app.l_2 l_2Var = new androidx.appcompat.app.l_2(context);
        androidx.appcompat.app.h_2 h_2Var = l_2Var.a;
        // A null title skips the custom title view.
        if (str4 != null) {
            TextView textView = new TextView(context);
            textView.setText(str4);
            textView.setGravity(17);
            // Title padding is in raw pixels and is not scaled by density.
            textView.setPadding(0, 28, 0, 8);
            textView.setTextSize(24.0f);
            h_2Var.e = textView;
        }
        h_2Var.f = charSequence;
        ClickActionDispatcher clickActionDispatcher = new ClickActionDispatcher(actionCallback, 2);
        h_2Var.g = string;
        h_2Var.h = clickActionDispatcher;
        // Single-button mode adds no negative button; the same flag is passed as stackButtons.
        if (!z3) {
            l_2Var.a(string2, null);
        }
        h_2Var.o = new DismissCallbackListener(actionCallback2, 0);
        androidx.appcompat.app.m_2 create = l_2Var.create();
        W3.h_2.d(create, "create(...)");
        // Styling waits for onShow because the window and buttons are laid out only after the
        // dialog is shown.
        create.setOnShowListener(new DialogShowListener(f5, context, create, f4, f3, i4, z2, z3));
        return create;
    }
}
