package com.dralera.client.ui.itv;

import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import I3.Unit;
import V3.Function1;
import W3.Intrinsics;
import W3.Lambda;
import e4.StringsKt__StringsJVMKt;
import e4.StringsKt__StringsKt;
import o3.ExpiredEvent;
import o3.KickedEvent;
import o3.NormalEvent;
import o3.SuspendedEvent;
import o3.UpgradeEvent;
import o3.UserInfo;
import u3.BlockingNavigator;
import u3.BlockReason;

/**
 * One-argument handlers for the ITV home screen. Id 0 reads a trimmed intent extra, id 1 opens an
 * item, and any other id handles account events.
 */
public final class ItvEventHandler extends Lambda implements Function1 {

    public final ItvHomeActivity activity;
    public final int id;

    public ItvEventHandler(ItvHomeActivity activity, int id) {
        super(1);
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.id) {
            case 0:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "key");
                String stringExtra = this.activity.getIntent().getStringExtra(str);
                String strTrim = null;
                // Returns the trimmed extra, or null when it is missing or blank. For example, "
                // abc " becomes "abc" and "   " becomes null.
                if (stringExtra != null && (strTrim = StringsKt__StringsKt.trim(stringExtra).toString()) != null && StringsKt__StringsJVMKt.isBlank(strTrim)) {
                    strTrim = null;
                }
                return strTrim;
            case 1:
                ItemData itemData = (ItemData) obj;
                Intrinsics.checkNotNullParameter(itemData, "item");
                boolean isWeb = itemData.isWeb;
                Context context = this.activity;
                // A web item without a url opens nothing. A non-web item always opens the VOD
                // detail screen with its vodId.
                if (isWeb) {
                    String url = itemData.url;
                    if (url != null) {
                        ItvWebPreviewActivity.Companion.getClass();
                        Intrinsics.checkNotNullParameter(context, "context");
                        context.startActivity(new Intent(context, (Class<?>) ItvWebPreviewActivity.class).putExtra("extra_url", url));
                    }
                } else {
                    context.startActivity(new Intent(context, (Class<?>) VodDetailActivity.class).putExtra("vod_id", itemData.vodId));
                }
                return unit;
            default:
                UserInfo userInfo = (UserInfo) obj;
                Intrinsics.checkNotNullParameter(userInfo, "event");
                // Each account event maps to one block reason. NormalEvent, and any event not
                // listed here, leaves the screen as it is.
                if (userInfo.equals(KickedEvent.INSTANCE)) {
                    BlockingNavigator.start(BlockingActivity.Companion, this.activity, BlockReason.KICKED);
                } else if (userInfo.equals(ExpiredEvent.INSTANCE)) {
                    BlockingNavigator.start(BlockingActivity.Companion, this.activity, BlockReason.EXPIRED);
                } else if (userInfo.equals(SuspendedEvent.INSTANCE)) {
                    BlockingNavigator.start(BlockingActivity.Companion, this.activity, BlockReason.SUSPENDED);
                } else if (userInfo.equals(UpgradeEvent.INSTANCE)) {
                    BlockingNavigator.start(BlockingActivity.Companion, this.activity, BlockReason.UPGRADE);
                } else if (userInfo.equals(NormalEvent.INSTANCE)) {
                    // No action for this event
                }
                return unit;
        }
    }
}
