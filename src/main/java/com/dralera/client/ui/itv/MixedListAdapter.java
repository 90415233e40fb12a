/*
 * Serves two kinds of list from one adapter. The constructor used fixes mode 0 for catchup
 * programme rows or mode 1 for launchable app cards, and that mode then picks the holder type, the
 * binding and the click target. In mode 0, owner is the CorexCatchupActivity, which supplies the
 * time formatter, the epoch conversion and the listeners. In mode 1, owner is the click callback
 * for a ResolveInfo. The items list is held as given, so it must keep matching the count already
 * reported to RecyclerView.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import model.EpgProgram;
import app.login.DispatchClickListener;
import app.login.FocusChangeDispatcher;

import com.google.android.material.imageview.ShapeableImageView;
import com.dralera.client.R;

import java.util.Date;
import java.util.List;

// Adapter for catchup programme rows (mode 0) or launchable app cards (mode 1).
public final class MixedListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
    /**
     * Holds EpgProgram objects in mode 0 and ResolveInfo objects in mode 1.
     */
    public final List items;
    /**
     * Its type depends on mode, so every cast of it below is tied to the mode check.
     */
    public final Object owner;

    public final int mode;

    public MixedListAdapter(CorexCatchupActivity act, List items) {
        this.mode = 0;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        this.owner = act;
        this.items = items;
    }

    public MixedListAdapter(List apps, kotlin.jvm.functions.Function1<android.content.pm.ResolveInfo, kotlin.Unit> listener) {
        this.mode = 1;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apps, "apps");
        this.items = apps;
        this.owner = listener;
    }

    /**
     * Both modes report the list size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                CatchupItemHolder catchupHolder = (CatchupItemHolder) holder;
                Object item = items.get(position);
                EpgProgram epgProgram = (EpgProgram) item;
                CorexCatchupActivity act = (CorexCatchupActivity) owner;
                // Example: if timeFormat renders the start as 20:30 and the title is News, the row
                // reads "20:30   News", with three spaces between the two parts.
                String rowText = act.timeFormat.format(new Date(act.epochMillis(epgProgram.getStartTime()))) + "   " + epgProgram.title;
                TextView itemText = catchupHolder.label;
                itemText.setText(rowText);
                // Holders are recycled, so the background and both listeners are set on every
                // bind. This replaces whatever the previous item left behind.
                itemText.setBackground(null);
                itemText.setOnFocusChangeListener(new FocusChangeDispatcher(4, act));
                itemText.setOnClickListener(new DispatchClickListener(epgProgram, 15, act));
            }
            return;
            default: {
                BundleViewHolder appHolder = (BundleViewHolder) holder;

                Object item = items.get(position);
                ResolveInfo resolveInfo = (ResolveInfo) item;
                Context context = appHolder.itemView.getContext();
                PackageManager pm = context.getPackageManager();
                // The icon and label are loaded through the PackageManager on each bind, on the
                // calling thread.
                android.graphics.drawable.Drawable icon = resolveInfo.loadIcon(pm);
                ItemAppCardBinding b = appHolder.binding;
                b.icon.setImageDrawable(icon);
                b.name.setText(resolveInfo.loadLabel(pm));
                // Each card's click passes this adapter, the code 18 and the bound ResolveInfo to
                // the dispatcher.
                b.root.setOnClickListener(new DispatchClickListener(this, 18, resolveInfo));
            }
            return;
        }
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
                Context context = parent.getContext();
                TextView textView = new TextView(context);
                return new CatchupItemHolder(textView);
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
                // The card is inflated with attachToRoot false because RecyclerView attaches the
                // row itself.
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_card, parent, false);
                // missingId tracks which required view is missing, so the exception message names it.
                int missingId = R.id.iv_app_icon;
                ShapeableImageView ivAppIcon = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.iv_app_icon);
                if (ivAppIcon != null) {
                    missingId = R.id.tv_app_name;
                    TextView tvAppName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.tv_app_name);
                    if (tvAppName != null) {
                        // The root view is cast to FrameLayout, so the card layout's root must be
                        // a FrameLayout.
                        ItemAppCardBinding b = new ItemAppCardBinding((FrameLayout) inflate, ivAppIcon, tvAppName);
                        return new BundleViewHolder(b);
                    }
                }
                String resourceName = inflate.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
    }

}
