/*
 * Serves three callbacks of the home screen as one Function1, chosen by id. Id 0 reads a
 * launch-intent string extra by key and returns it trimmed, or null; id 1 opens a tapped item,
 * either as a web preview or as a VOD detail screen; any other id reacts to an account session
 * event by starting BlockingActivity with the matching reason. Id 0 returns the string result,
 * while the other ids return Unit.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.block.BlockReason;
import app.session.SessionExpired;
import app.session.SessionKicked;
import app.session.SessionOk;
import app.session.SessionSuspended;
import app.session.SessionUpgradeRequired;
import app.session.UserInfo;

public final class ItvEventHandler extends Lambda implements Function1 {

    public final ItvHomeActivity activity;
    public final int id;

    public ItvEventHandler(ItvHomeActivity activity, int id) {
        super(1);
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object argument) {
        Unit unit = Unit.INSTANCE;
        switch (this.id) {
            case 0:
                String key = (String) argument;
                Intrinsics.checkNotNullParameter(key, "key");
                String extra = this.activity.getIntent().getStringExtra(key);
                String trimmed = null;
                // A missing extra stays null, and a blank one becomes null after trimming: "  abc
                // " gives "abc", "   " gives null.
                if (extra != null && (trimmed = StringsKt.trim((CharSequence) extra).toString()) != null && StringsKt.isBlank(trimmed)) {
                    trimmed = null;
                }
                return trimmed;
            case 1:
                ItemData itemData = (ItemData) argument;
                Intrinsics.checkNotNullParameter(itemData, "item");
                boolean isWeb = itemData.isWeb;
                Context context = this.activity;
                // Web items need a url; a web item with a null url is ignored, with no screen
                // opened and no error.
                if (isWeb) {
                    String url = itemData.url;
                    if (url != null) {
                                                Intrinsics.checkNotNullParameter(context, "context");
                        context.startActivity(new Intent(context, (Class<?>) ItvWebPreviewActivity.class).putExtra("extra_url", url));
                    }
                } else {
                    // Non-web items always go to VodDetailActivity, with their vodId passed
                    // unchecked as vod_id.
                    context.startActivity(new Intent(context, (Class<?>) VodDetailActivity.class).putExtra("vod_id", itemData.vodId));
                }
                return unit;
            default:
                UserInfo event = (UserInfo) argument;
                Intrinsics.checkNotNullParameter(event, "event");
                // Each account event maps to one block reason. SessionOk, and any event not
                // listed here, leaves the screen as it is.
                if (event.equals(SessionKicked.INSTANCE)) {
                    BlockingActivity.start(this.activity, BlockReason.KICKED, null, null, null, null);
                } else if (event.equals(SessionExpired.INSTANCE)) {
                    BlockingActivity.start(this.activity, BlockReason.EXPIRED, null, null, null, null);
                } else if (event.equals(SessionSuspended.INSTANCE)) {
                    BlockingActivity.start(this.activity, BlockReason.SUSPENDED, null, null, null, null);
                } else if (event.equals(SessionUpgradeRequired.INSTANCE)) {
                    BlockingActivity.start(this.activity, BlockReason.UPGRADE, null, null, null, null);
                } else if (event.equals(SessionOk.INSTANCE)) {
                    // No action for this event
                }
                return unit;
        }
    }
}
