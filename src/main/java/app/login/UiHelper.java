/*
 * Static helpers for the login and account screens. They switch titles between marquee and end
 * ellipsis, detect when a D-pad key would take focus out of a container, style buttons, and wire
 * an input field's touch, key and focus listeners around one shared flag. They also build and show
 * an account dialog and add or hide a help button. The dialog's message combines account fields
 * with a stored "register" value, which extractText flattens from a string, JSONObject or
 * JSONArray into newline-joined text. Sizes are given in dp and multiplied by the display density
 * on each call.
 */
package app.login;

import com.dralera.client.R;
import kotlin.ranges.RangesKt;
import kotlin.ResultKt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import config.Prefs;
import dates.DateFormats;
import app.billing.HelpUrl;
import input.KeyboardUtil;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract, with only static members, so it is used without creating instances.
 */
public abstract class UiHelper {
    public static final long[] DELAY_PATTERN = {0, 120, 350, 800};

    // Scrolls the text as a marquee when it is wider than the view, otherwise ellipsizes it at the end.
    public static void applyMarquee(TextView tv) {
        // Null text counts as empty, and trimming stops surrounding spaces from forcing a marquee.
        String trimmed = StringsKt.trim((CharSequence)(tv.getText() != null ? tv.getText().toString() : "")).toString();
        // Blank text, or a view not yet measured (width 0), falls back to the end-ellipsis state.
        if (StringsKt.isBlank((CharSequence)trimmed) || tv.getWidth() <= 0) {
            resetEllipsize(tv);
            return;
        }
        float needed = tv.getPaint().measureText(trimmed);
        // The available width excludes horizontal padding: a 300 px view with 20 px padding on
        // each side leaves 260, so a 280 px string scrolls and a 250 px one is ellipsized.
        float available = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (needed > available) {
            // An active marquee that is already selected is left as it is on repeated calls.
            if (tv.getEllipsize() != TextUtils.TruncateAt.MARQUEE || !tv.isSelected()) {
                tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv.setHorizontallyScrolling(true);
                // Selection is what makes MARQUEE ellipsize actually scroll.
                tv.setSelected(true);
            }
        } else {
            resetEllipsize(tv);
        }
    }

    public static void resetEllipsize(TextView tv) {
        // A view already at END and unselected counts as reset and returns early, without checking
        // its gravity or scrolling flag.
        if (tv.getEllipsize() == TextUtils.TruncateAt.END && !tv.isSelected()) {
            return;
        }
        tv.setSelected(false);
        // Centred gravity replaces the START gravity that the marquee branch sets.
        tv.setGravity(Gravity.CENTER);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setHorizontallyScrolling(false);
    }

    // Returns true when a DPAD up/down press would move focus from inside the given view to outside it.
    // Direction selector: DPAD_UP → View.FOCUS_UP, DPAD_DOWN → View.FOCUS_DOWN, other keys are not handled.
    public static boolean handleDpadFocus(Activity activity, View focused, KeyEvent event) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(event, "event");
        // Only key-down is considered, so the matching key-up returns false.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        final int focusDirection = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN;
        // A container that is not shown never claims the event.
        if (!focused.isShown()) {
            return false;
        }
        final View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            return false;
        }
        // Walks up from the current focus; if the loop reaches the root without meeting the
        // container, focus is outside it and false is returned.
        View root = currentFocus;
        while (true) {
            if (root == null) {
                return false;
            }
            if (root == focused) {
                break;
            }
            ViewParent parent = root.getParent();
            root = parent instanceof View ? (View)parent : null;
        }
        // Looks for the view that would receive focus next in the key's direction, starting from
        // the current focus.
        final View nextFocus = currentFocus.focusSearch(focusDirection);
        // No next target counts as leaving the container.
        if (nextFocus == null) return true;
        View nextRoot = nextFocus;
        while (true) {
            if (nextRoot == null) {
                return true;
            }
            // The target is still inside the container, so normal navigation proceeds and false is
            // returned.
            if (nextRoot == focused) {
                return false;
            }
            ViewParent parent = nextRoot.getParent();
            nextRoot = parent instanceof View ? (View)parent : null;
        }
    }

    public static final void updateButtonBackground(Button btn) {
        // Pressed, or focused outside touch mode, shows the focused drawable; anything else is
        // transparent, so a touch-focused button stays unhighlighted.
        btn.setBackgroundResource((btn.isPressed() || (btn.isFocused() && !btn.isInTouchMode())) ?
                                  R.drawable.exit_dialog_button_focused : android.R.color.transparent);
    }

    /**
     * @param data Object that may be a String, JSONObject, or JSONArray
     * @return extracted text string, or empty string
     */
    public static String extractText(Object data) {
        // Any other type, including null and numbers, yields "".
        String result = "";
        if (data instanceof String) {
            String trimmed = StringsKt.trim((CharSequence)data).toString();
            String unescaped = null;
            // Blank text and the literal word null, in any letter case, become "".
            if (!StringsKt.isBlank((CharSequence)trimmed) && !trimmed.equalsIgnoreCase("null")) {
                unescaped = trimmed;
            }
            if (unescaped != null) {
                // Turns the two-character sequence backslash-n into a real line break, so "a\nb"
                // as stored text becomes two lines.
                unescaped = unescaped.replace("\\n", "\n");
            }
            result = (unescaped != null) ? unescaped : "";
        } else if (data instanceof JSONArray) {
            JSONArray arr = (JSONArray)data;
            IntRange range = RangesKt.until(0, arr.length());
            ArrayList<String> items = new ArrayList<>();
            IntIterator it = range.iterator();
            while (it.hasNext()) {
                // Recursion flattens nested values and drops blank ones, so ["a", "",
                // {"text":"b"}] gives "a\nb".
                String text = extractText(arr.opt(it.nextInt()));
                String elResult = (StringsKt.isBlank((CharSequence)text)) ? null : text;
                if (elResult != null) {
                    items.add(elResult);
                }
            }
            result = String.join("\n", items);
        } else if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject)data;
            // Keys tried in this order before falling back to all values.
            String[] aliases = new String[]{"register", "content", "text", "body",
                    "description", "message", "lines", "items", "list"};
            List<String> aliasList = CollectionsKt.listOf(aliases);
            String foundResult = null;
            for (String aliasKey : aliasList) {
                // Absent keys and JSON null values are skipped, and a key whose extracted text is
                // blank moves on to the next alias.
                if (!obj.has(aliasKey) || obj.isNull(aliasKey)) {
                    continue;
                }
                String text = extractText(obj.opt(aliasKey));
                String candidate = StringsKt.isBlank((CharSequence)text) ? null : text;
                if (candidate != null) {
                    foundResult = candidate;
                    // The first non-blank alias wins in list order, so {"text":"x","content":"y"}
                    // returns "y".
                    break;
                }
            }
            if (foundResult != null) {
                result = foundResult;
            } else {
                // Fallback: iterate all keys, skip blank values, join them with "\n".
                Iterator<String> keysIt = obj.keys();
                ArrayList<String> collected = new ArrayList<>();
                while (keysIt.hasNext()) {
                    String key = keysIt.next();
                    String text = extractText(obj.opt(key));
                    String candidate = StringsKt.isBlank((CharSequence)text) ? null : text;
                    if (candidate != null) collected.add(candidate);
                }
                // An object whose values are all blank yields "".
                result = String.join("\n", collected);
            }
        }
        return result;
    }

    public static void setupInputField(EditText input, boolean handleEnterKey) {
        // One BooleanRef is shared by the touch, key and focus listeners, so a change made by one
        // is seen by the others.
        Ref.BooleanRef userRequested = new Ref.BooleanRef();
        // The same lambda instance, built for input, goes to all three listeners.
        MultiCaseLambda imm = new MultiCaseLambda(1, input);
        KeyboardUtil.configure(input);
        input.setOnTouchListener(new SearchBoxTouchListener(userRequested, input, imm));
        // handleEnterKey goes only to the key listener.
        input.setOnKeyListener(new SearchBoxKeyListener(handleEnterKey, userRequested, input, imm));
        // The previous focus listener is passed on so that it keeps being called.
        View.OnFocusChangeListener previousListener = input.getOnFocusChangeListener();
        input.setOnFocusChangeListener(new FocusChangeHandler(previousListener, userRequested, input, imm, 0));
    }

    // Layout for the help button in the top end corner; lowered moves it further down.
    public static FrameLayout.LayoutParams createHelpButtonParams(Activity activity, boolean lowered) {
        float density = activity.getResources().getDisplayMetrics().density;
        // The height is 44 dp, so 88 px at density 2.0; the width wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density));
        params.gravity = Gravity.TOP | Gravity.END;
        // The top margin is 16 dp, or 68 dp when lowered: at density 1.5 that is 24 or 102 px. The
        // int casts truncate fractions.
        params.topMargin = (int) ((lowered ? 68 : 16) * density);
        params.setMarginEnd((int) (22 * density));
        return params;
    }

    public static void showAccountDialog(Activity activity, String account, String password, String expiry,
                                         Integer days, boolean expired, Function0 onConfirm) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The expiry is parsed and reformatted for the activity; an empty result leaves out the
        // expiry line.
        String expiryText = DateFormats.format(activity, DateFormats.parse(expiry));
        StringBuilder builder = new StringBuilder();
        // A null or blank account, and likewise a password, is shown as "--".
        if (account == null || StringsKt.isBlank(account)) {
            account = "--";
        }
        builder.append(activity.getString(R.string.kt_account_dialog_account, account));
        builder.append('\n');
        if (password == null || StringsKt.isBlank(password)) {
            password = "--";
        }
        builder.append(activity.getString(R.string.kt_account_dialog_password, password));
        builder.append('\n');
        // Both branches leave one blank line before the days line: the newline after the password
        // plus this one, or the expiry line followed by "\n\n".
        if (android.text.TextUtils.isEmpty(expiryText)) {
            builder.append('\n');
        } else {
            builder.append(activity.getString(R.string.kt_account_dialog_expiry, expiryText));
            builder.append("\n\n");
        }
        // A null days value shows "--", while 0 prints as "0".
        String daysText = days != null ? days.toString() : "--";
        builder.append(activity.getString(R.string.kt_account_dialog_days, daysText)).append("\n\n");
        // The trimmed preference's first character decides the parse: "{" means JSONObject, "["
        // means JSONArray, and anything else is plain text.
        String stored = StringsKt.trim((CharSequence) Prefs.getString("register", "")).toString();
        Object registerData = null;
        Object parsed;
        if (StringsKt.startsWith(stored, "{", false)) {
            try {
                parsed = new JSONObject(stored);
            } catch (Throwable e) {
                // A parse failure becomes a Result.Failure, and registerData stays null, which
                // leads to the default register text. Malformed JSON does not fall back to the
                // other stored values.
                parsed = ResultKt.createFailure(e);
            }
            if (!(parsed instanceof Result.Failure)) {
                registerData = parsed;
            }
        } else if (!StringsKt.startsWith(stored, "[", false)) {
            // Plain text is used as it is unless it is blank or "null"; in that case the stored
            // object is tried, then the stored value.
            if (!StringsKt.isBlank(stored) && !stored.equalsIgnoreCase("null")) {
                registerData = stored;
            } else {
                registerData = Prefs.getObject("register");
                if (registerData == null) {
                    registerData = Prefs.getStoredValue("register");
                }
            }
        } else {
            try {
                parsed = new JSONArray(stored);
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            if (!(parsed instanceof Result.Failure)) {
                registerData = parsed;
            }
        }
        String registerText = extractText(registerData);
        // An empty extraction is replaced by the default register string resource.
        if (StringsKt.isBlank(registerText)) {
            registerText = activity.getString(R.string.kt_account_dialog_register);
            Intrinsics.checkNotNullExpressionValue(registerText, "getString(...)");
        }
        String message = builder.append(registerText).toString();
        Intrinsics.checkNotNullExpressionValue(message, "toString(...)");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        TextView title = new TextView(activity);
        title.setText(expired ? R.string.kt_account_dialog_title_expired : R.string.kt_account_dialog_title);
        title.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not scaled by density.
        title.setPadding(0, 28, 0, 8);
        title.setTextSize(24.0F);
        Dialog dialog = dialogBuilder.setCustomTitle(title).setMessage(message)
                .setPositiveButton(R.string.kt_account_dialog_ok, new ConfirmClickListener(onConfirm, 0))
                .create();
        // Back presses and outside touches do not close the dialog, which leaves the OK button as
        // the way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogShowListener(dialog, activity, 1));
        dialog.show();
        // The window is read after show(), and its background becomes a rounded rectangle with 15
        // dp corners in the dialog colour.
        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(15 * activity.getResources().getDisplayMetrics().density);
            background.setColor(ContextCompat.getColor(activity, R.color.itv_exit_dialog_background));
            window.setBackgroundDrawable(background);
        }
    }

    // Shows the help button in the content view when requested and a help page is available, otherwise hides it.
    public static void updateHelpButton(Activity activity, boolean visible) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Without a content root, nothing is added or hidden.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // An existing button is found by id and reused, so repeated calls never add a second one.
        View helpButton = (TextView) content.findViewById(R.id.kt_help_button);
        // The button is shown only when visible is true and a help URL exists; every other
        // combination falls through to hiding it.
        if (visible) {
            if (HelpUrl.getHelpUrl() != null) {
                if (helpButton == null) {
                    float density = activity.getResources().getDisplayMetrics().density;
                    int iconSize = (int) (24 * density);
                    TextView button = new TextView(activity);
                    button.setId(R.id.kt_help_button);
                    button.setText(activity.getString(R.string.kt_help_button));
                    button.setTextColor(ContextCompat.getColor(activity, R.color.itv_geo_button_focus_stroke));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    button.setTypeface(Typeface.DEFAULT_BOLD);
                    button.setGravity(Gravity.CENTER_VERTICAL);
                    button.setIncludeFontPadding(false);
                    button.setCompoundDrawablePadding((int) (6 * density));
                    Drawable icon = ContextCompat.getDrawable(activity, R.drawable.kt_help_icon);
                    if (icon != null) {
                        icon.setBounds(0, 0, iconSize, iconSize);
                        button.setCompoundDrawablesRelative(icon, null, null, null);
                    }
                    button.setPadding((int) (12 * density), 0, (int) (16 * density), 0);
                    button.setBackgroundResource(R.drawable.kt_help_button_bg);
                    button.setFocusable(true);
                    // Focusable for D-pad navigation but not in touch mode, so a tap clicks it
                    // without first moving focus to it.
                    button.setFocusableInTouchMode(false);
                    button.setClickable(true);
                    // setDefaultFocusHighlightEnabled exists only from API 26, so older devices
                    // skip it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        button.setDefaultFocusHighlightEnabled(false);
                    }
                    button.setOnClickListener(new HelpClickListener(activity, 0));
                    // Uses the non-lowered layout: 16 dp from the top and 22 dp from the end.
                    content.addView(button, createHelpButtonParams(activity, false));
                    helpButton = button;
                }
                helpButton.setVisibility(View.VISIBLE);
                // Moves the button after its sibling views so it is drawn on top of them.
                helpButton.bringToFront();
                return;
            }
        }
        // The button is set to GONE rather than removed, so a later visible call reuses it.
        if (helpButton != null) {
            helpButton.setVisibility(View.GONE);
        }
    }
}
