/*
 * Adapter for the catch-up screen's text lists, backed by a list of CharSequence rows and a
 * selectedIndex. One class serves two lists: with isChannelList true it styles compact channel
 * rows whose right focus goes to the date list; otherwise it styles tall date rows with a
 * background from the activity whose right focus goes to the program list. Each bind attaches
 * focus, key and click listeners built from the activity, this adapter and the row position;
 * onItemSelected is kept as a field for code that holds this adapter.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralera.client.R;

import B3.ActionClickListener;
import E3.FocusChangeHandler;
import E3.FocusChangeListener;
import Q1.KeyNavigationListener;
import V3.Function1;
import W3.Intrinsics;
import X.DimensionUtils;
import u1.Adapter;
import u1.LayoutParams;
import u1.ViewHolder;

import java.util.List;

public final class CatchupTextAdapter extends Adapter {
    public final CorexCatchupActivity activity;
    public final List items;
    /**
     * Row drawn in the highlight colour; it is not final, and a change only shows once the
     * affected rows are bound again.
     */
    public int selectedIndex;
    public final boolean isChannelList;
    public final Function1 onItemSelected;

    public CatchupTextAdapter(CorexCatchupActivity corexCatchupActivity, List list, int selectedIndex, boolean isChannelList, Function1 onItemSelected) {
        this.activity = corexCatchupActivity;
        this.items = list;
        this.selectedIndex = selectedIndex;
        this.isChannelList = isChannelList;
        this.onItemSelected = onItemSelected;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        int textColor;
        TextRowHolder textRowHolder = (TextRowHolder) viewHolder;
        // Items must be CharSequence, or this cast fails at bind time.
        CharSequence charSequence = (CharSequence) this.items.get(position);
        TextView textView = textRowHolder.textView;
        textView.setText(charSequence);
        boolean channelList = this.isChannelList;
        CorexCatchupActivity corexCatchupActivity = this.activity;
        if (channelList) {
            textView.setBackground(null);
            // Only the selected row gets the -34280 colour and every other row gets -1; both are
            // set on every bind, so a recycled row does not keep an old highlight.
            textView.setTextColor(position == this.selectedIndex ? -34280 : -1);
            // 16 is Gravity.CENTER_VERTICAL: channel names stay left-aligned and vertically
            // centred.
            textView.setGravity(16);
            Context context = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            int paddingLeft = DimensionUtils.dpToPx(context, 18);
            Context context2 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            // Padding of 18 on the left and 8 on the right, each passed through
            // DimensionUtils.dpToPx, with none at top and bottom.
            textView.setPadding(paddingLeft, 0, DimensionUtils.dpToPx(context2, 8), 0);
            textView.setNextFocusRightId(R.id.catchup_date_list);
            textView.setOnFocusChangeListener(new FocusChangeHandler(corexCatchupActivity, this, position, textRowHolder));
        } else {
            View view = textRowHolder.itemView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            Context context3 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            // Every date row gets a height of 100 through dpToPx, whatever height its creator set.
            layoutParams.height = DimensionUtils.dpToPx(context3, 100);
            // Margins are set only when the params are the adapter library's LayoutParams type;
            // any other type just gets the new height.
            LayoutParams params = layoutParams instanceof LayoutParams ? (LayoutParams) layoutParams : null;
            if (params != null) {
                Context context4 = textView.getContext();
                Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
                params.topMargin = DimensionUtils.dpToPx(context4, 6);
                Context context5 = textView.getContext();
                Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
                params.bottomMargin = DimensionUtils.dpToPx(context5, 6);
            }
            // Setting the params again makes the view lay out with the changed height and margins.
            view.setLayoutParams(layoutParams);
            textView.setBackground(corexCatchupActivity.dateBackground());
            if (position == this.selectedIndex) {
                textColor = -34280;
            } else {
                textColor = -1;
            }
            textView.setTextColor(textColor);
            // 17 is Gravity.CENTER, so date text is centred both ways.
            textView.setGravity(17);
            Context context6 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
            int datePaddingLeft = DimensionUtils.dpToPx(context6, 4);
            Context context7 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
            textView.setPadding(datePaddingLeft, 0, DimensionUtils.dpToPx(context7, 4), 0);
            // Unlike channel rows, date rows also get a key listener; both listener objects are
            // rebuilt on each bind so they carry the current position.
            textView.setOnFocusChangeListener(new FocusChangeListener(corexCatchupActivity, position, this, 1));
            textView.setOnKeyListener(new KeyNavigationListener(textRowHolder, this, corexCatchupActivity, 1));
            textView.setNextFocusRightId(R.id.catchup_program_list);
        }
        // Both kinds of row share this click listener, built with the adapter, the position and
        // the tag 3.
        textView.setOnClickListener(new ActionClickListener(this, position, 3));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Rows start as bare TextViews; all sizing and styling happens in onBindViewHolder.
        return new TextRowHolder(new TextView(viewGroup.getContext()));
    }
}
