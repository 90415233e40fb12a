/*
 * Shows an after-sales screen: contact text and one advertising image taken from stored
 * preferences, plus buttons that open the share-device screen and the settings menu. onCreate
 * wires the buttons, draws the config once through renderConfig and starts a timed loop.
 * renderConfig rebuilds both views from the current prefs each time it runs, so calling it again
 * leaves no stale state. resolveContactUs and flattenJson turn a plain or JSON contact value into
 * display text.
 */
package com.dralera.client.ui.itv;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralera.client.R;
import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import config.Prefs;
import app.helpers.AppUtils;
import app.ui.search.ViewRunnable;
import imaging.ImageLoader;
import kotlin.text.StringsKt;
import tasks.CorexConfigRefreshTask;

public final class CorexAfterSalesActivity extends BaseActivity {
    private TextView contactText;
    private ImageView advertisingImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corex_after_sales);
        contactText = findViewById(R.id.after_sales_contact_text);
        advertisingImage = findViewById(R.id.after_sales_advertising_image);
        View shareDevice = findViewById(R.id.btn_share_device);
        shareDevice.setVisibility(View.VISIBLE);
        // The glow background is used only when the view has focus and is not in touch mode, so a
        // touch user never sees a focus ring.
        shareDevice.setOnFocusChangeListener((view, hasFocus) -> view.setBackground(afterSalesButtonBackground(hasFocus && !view.isInTouchMode())));
        shareDevice.setOnClickListener(new AfterSalesClickListener(this, 0));
        View settings = findViewById(R.id.btn_settings);
        // post defers the ViewRunnable until the settings view's queue runs it, after onCreate has
        // returned.
        settings.post(new ViewRunnable(settings, 7));
        settings.setOnFocusChangeListener((view, hasFocus) -> view.setBackground(afterSalesButtonBackground(hasFocus && !view.isInTouchMode())));
        settings.setOnClickListener(new AfterSalesClickListener(this, 1));

        renderConfig();
        // Re-read the config every 15 seconds
        AppUtils.launchTimedLoop(this, 15000L, new CorexConfigRefreshTask(this, null, 1));
    }

    // The buttons' clicks (AfterSalesClickListener 0 and 1)
    // app/ui/search's ViewRunnable kind 7 names this for this screen.
    /** A button posted to take focus once laid out. */
    public static void requestFocusOnView(View view) {
        view.requestFocus();
    }

    public static void openShareDeviceActivity(CorexAfterSalesActivity activity, View view) {
        activity.startActivity(new Intent(activity, CorexShareDeviceActivity.class));
    }

    public static void openSettingsMenu(CorexAfterSalesActivity activity, View view) {
        activity.startActivity(new Intent(activity, MainActivity.class)
                .putExtra("extra_open_settings_menu", true)
                .putExtra("extra_return_to_itv_home", true));
    }

    /**
     * Returns the plain button drawable when unfocused; when focused it stacks the glow over the
     * background in a LayerDrawable, later layers drawing on top, and mutate gives each layer its
     * own state apart from other users of the same resources.
     */
    private Drawable afterSalesButtonBackground(boolean focused) {
        if (!focused) return getDrawable(R.drawable.bg_share_action_button);
        Drawable background = Objects.requireNonNull(getDrawable(R.drawable.bg_share_action_button)).mutate();
        Drawable glow = Objects.requireNonNull(getDrawable(R.drawable.bg_button_focus)).mutate();
        return new LayerDrawable(new Drawable[]{background, glow});
    }

    public void renderConfig() {
        String contactUsString = resolveContactUs();
        // A blank contact value shows "--" rather than an empty line.
        contactText.setText(StringsKt.isBlank(contactUsString) ? "--" : contactUsString);
        JSONArray advertisingList = Prefs.getJsonArray("advertising");
        // Only the first advertising entry is used; a missing array or a non-object first element
        // yields no image.
        JSONObject first = advertisingList != null ? advertisingList.optJSONObject(0) : null;
        // Keys are tried in order and the first non-blank value wins: an entry with a blank image
        // and image_url "a.png" loads "a.png".
        String imageUrl = first != null ? firstNonBlank(first, "image", "image_url", "img_url", "poster_url", "banner_url") : null;
        if (imageUrl == null || StringsKt.isBlank(imageUrl)) {
            // Clearing the drawable as well as hiding the view stops an earlier ad from staying
            // once the config no longer has one.
            advertisingImage.setImageDrawable(null);
            advertisingImage.setVisibility(View.GONE);
        } else {
            advertisingImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(advertisingImage, imageUrl, () -> kotlin.Unit.INSTANCE);
        }
    }

    public static String resolveContactUs() {
        String rawContactUs = StringsKt.trim((CharSequence) Prefs.getString("contactus", "")).toString();
        // Plain text is shown as is; JSON content is flattened into lines
        if (StringsKt.isBlank(rawContactUs) || StringsKt.startsWith(rawContactUs, "{", false) || StringsKt.startsWith(rawContactUs, "[", false)) {
            // Blank or JSON-looking text is read again from Prefs under the same key, first as an
            // object, then as an array; if neither is found, the trimmed raw string falls through
            // unchanged.
            JSONObject contactObject = Prefs.getJsonObject("contactus");
            if (contactObject != null) return StringsKt.trim((CharSequence) flattenJson(contactObject)).toString();
            JSONArray contactArray = Prefs.getJsonArray("contactus");
            if (contactArray != null) return StringsKt.trim((CharSequence) flattenJson(contactArray)).toString();
        }
        return rawContactUs;
    }

    private String firstNonBlank(JSONObject object, String... keys) {
        for (String key : keys) {
            // optString with a "" default makes a missing key count as blank; null comes back only
            // when every key is blank.
            String value = object.optString(key, "");
            if (!StringsKt.isBlank(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Walks an object's values or an array's elements, keeping trimmed non-blank strings and
     * recursing into nested objects and arrays, while numbers, booleans and JSON nulls are
     * dropped. Example: [" Call us ", {"mail":"a@b"}, 5] gives the two lines Call us and a@b. Any
     * other input gives "".
     */
    private static String flattenJson(Object value) {
        ArrayList<String> values = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object child = object.opt(keys.next());
                if (child != null) {
                    if ((child instanceof String) && !StringsKt.isBlank((CharSequence) child)) {
                        values.add(StringsKt.trim((CharSequence) (String) child).toString());
                    } else if ((child instanceof JSONObject) || (child instanceof JSONArray)) {
                        values.add(flattenJson(child));
                    }
                }
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int index = 0; index < array.length(); index++) {
                Object child = array.opt(index);
                if (child != null) {
                    if ((child instanceof String) && !StringsKt.isBlank((CharSequence) child)) {
                        values.add(StringsKt.trim((CharSequence) (String) child).toString());
                    } else if ((child instanceof JSONObject) || (child instanceof JSONArray)) {
                        values.add(flattenJson(child));
                    }
                }
            }
        }
        // A nested container with nothing usable flattens to "", so blanks are filtered once more
        // before joining with newlines.
        ArrayList<String> nonBlank = new ArrayList<>();
        ListIterator<String> iterator = values.listIterator(0);
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (!StringsKt.isBlank(item)) {
                nonBlank.add(item);
            }
        }
        return String.join("\n", nonBlank);
    }
}
