package com.dralera.client.ui.me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import app.helpers.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The "me" screen's recharge card against the stand-in: a card the server does not know is refused (the account's
 * end stays), a card it knows adds its days and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class MeFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 100 && !ready.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText field(View root, String hint) {
        if (root instanceof EditText && hint.contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs demo in, opens the me screen, enters the card and submits it; returns the dialog. */
    private Dialog recharge(String key, String secret) throws Exception {
        ClientApp app = (ClientApp) org.robolectric.RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppUtils.getAppContainer(app).apiService.login("demo", "123456", "test", "15", cont));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.ClientTheme);
        AppCompatActivity host = controller.setup().get();
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        View button = find(me.requireView(), "充值卡");
        assertNotNull(button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        field(decor, "卡号").setText(key);
        field(decor, "卡密").setText(secret);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void unknownCardIsRefused() throws Exception {
        Dialog dialog = recharge("NOPE-1", "0000");
        Button submit = ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
        waitFor(submit::isEnabled);
        assertTrue(submit.isEnabled());
        assertTrue(dialog.isShowing());
        assertTrue(server.box.account("demo").get("subscription_end").isJsonNull());
    }

    @Test
    public void knownCardAddsItsDays() throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("key", "CARD-30");
        card.addProperty("secret", "4321");
        card.addProperty("days", 30);
        server.box.data.getAsJsonArray("cards").add(card);
        Dialog dialog = recharge("CARD-30", "4321");
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertTrue(card.get("used").getAsBoolean());
        assertTrue(standin.BoxApi.running(server.box.account("demo")));
    }
}
