/*
 * Holds a two-argument callback whose meaning depends on kind: image-load success for a content
 * card, handing a recharge result to the UI, or an image-load error for a channel logo. The three
 * captured objects are stored untyped and cast back per kind, so the constructor argument order
 * must match what each branch reads.
 */
package app.vod;

import app.belroria.RechargeResultTask;
import app.playback.ChannelRowHolder;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import model.Channel;
import model.SectionItem;

public final class ItemBindLambda extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ItemBindLambda(Object first, Object second, Object third, int kind) {
        // Arity 2 matches the Function2 contract this lambda implements.
        super(2);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // Poster success path: resets the scale type to FIT_XY. In poster mode it shows the
            // subtitle and overlay unless the title is blank.
            case 0: {
                ItemViewHolder itemViewHolder = (ItemViewHolder) this.first;
                VodTitleFormatter.applyScaleType(itemViewHolder.poster, ImageView.ScaleType.FIT_XY);
                if (((ContentAdapter) this.second).posterMode && !kotlin.text.StringsKt.isBlank(((SectionItem) this.third).title)) {
                    itemViewHolder.subtitle.setVisibility(View.VISIBLE);
                    itemViewHolder.overlay.setVisibility(View.VISIBLE);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // obj is the success flag and obj2 the message. The work is posted to the button,
                // so RechargeResultTask runs later on the main thread's queue rather than inside
                // this call.
                boolean success = (Boolean) obj;
                String message = (String) obj2;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.third;
                TextView textView = (TextView) this.second;
                Button button = (Button) this.first;
                button.post(new RechargeResultTask(success, textView, message, button, dialog));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Here obj is the load request and obj2 the error. second holds the category
                // string captured when this callback was created.
                app.image.ImageRequestBuilder loadRequest = (app.image.ImageRequestBuilder) obj;
                Object error = obj2;
                ChannelRowHolder holder = (ChannelRowHolder) this.first;
                // holder.isFullscreen is cleared only when lastCategory equals
                // the captured value. The log line is written in every case.
                if (kotlin.jvm.internal.Intrinsics.areEqual(holder.lastCategory, (String) this.second)) {
                    holder.isFullscreen = null;
                }
                String message = error.toString();
                Channel channel = (Channel) this.third;
                long channelId = channel.id;
                Log.w("ChannelAdapter", "logo-load-failed url=" + loadRequest.data + " channelId=" + channelId + " name=" + channel.name + " err=" + message);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
