package com.dralera.client.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.dralera.client.ClientApp;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.billing.PaymentStage;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * Buying a plan from the me screen: the plans, an order drawn as a QR code, the web hand-off of its page, its state
 * (pending from the shipped data; paid only when a test marks it so).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class SubscriptionPaymentActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends View> T first(View root, Class<T> type, String textStart) {
        if (type.isInstance(root) && (textStart == null
                || (root instanceof Button && ((Button) root).getText().toString().startsWith(textStart)))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type, textStart);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPlanGivesAnOrderAsAQrCodeItsPageAndItsState() throws Exception {
        MeFragment me = MeScreenTest.openMe(server);
        MeScreenTest.find(me.requireView(), "订阅").performClick();
        Intent started = shadowOf(me.requireActivity()).getNextStartedActivity();
        assertEquals(SubscriptionPaymentActivity.class.getName(), started.getComponent().getClassName());
        SubscriptionPaymentActivity pay = Robolectric.buildActivity(SubscriptionPaymentActivity.class, started).setup().get();
        MeScreenTest.waitFor(() -> !pay.plans.isEmpty());
        String planName = pay.plans.get(0).name;
        View root = pay.getWindow().getDecorView();
        first(root, Button.class, planName).performClick();
        MeScreenTest.waitFor(() -> pay.stage == PaymentStage.QR);
        assertEquals(PaymentStage.QR, pay.stage);
        assertEquals("pending", pay.order.status);
        ImageView qr = first(root, ImageView.class, null);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        // The web hand-off: the order's page opens on this device.
        first(root, Button.class, "在本机打开").performClick();
        WebView web = first(pay.webHandoff.getWindow().getDecorView(), WebView.class, null);
        assertEquals(pay.order.payUrl, shadowOf(web).getLastLoadedUrl());
        pay.webHandoff.dismiss();

        // Unpaid it stays; once the (test-)server reports it paid, the page says so.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(PaymentStage.QR, pay.stage);
        for (JsonElement o : server.box.data.getAsJsonArray("orders")) {
            o.getAsJsonObject().addProperty("status", "paid");
        }
        MeScreenTest.waitFor(() -> pay.stage == PaymentStage.SUCCESS);
        assertEquals(PaymentStage.SUCCESS, pay.stage);
    }
}
