/*
 * Drives an outer list of sections in which every row is a GroupViewHolder owning its own inner
 * TvRecyclerView: section 0 lists channel groups through ChannelGroupAdapter, and section 1 lists
 * channels under a header through ChannelAdapter. Moving focus inside an inner list highlights the
 * focused card, scrolls the outer VRecyclerview to keep it centred and, in section 0, posts
 * ClickEvents on the EventBus. The outer list is handed to every holder so its listeners can
 * scroll it. setItems must be called before the list first asks for its item count.
 */
package app.channel;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import util.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VRecyclerview;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.SectionHeaderDecoration;
import app.home.ui.ViewUtils;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import event.ClickEvent;
import app.channel.item.ChannelGroupItem;
import bus.EventBus;

public class ChannelSectionAdapter extends RecyclerView.Adapter {
    private List items;
    private VRecyclerview recyclerView;

    private RecyclerView.ViewHolder holder;

    public ChannelSectionAdapter(VRecyclerview recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Sections 0 and 1 get view types of their own, so RecyclerView never reuses one's holder
        // for the other; rows from position 2 on share type 3.
        if(position == 0) return 0;
        if(position == 1) return 1;
        else return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        holder=itemViewHolder;
        ChannelGroupItem item = (ChannelGroupItem) items.get(position);
        // Every holder comes from onCreateViewHolder, which only makes GroupViewHolder, so this
        // check passes here.
        if (itemViewHolder instanceof GroupViewHolder) {
            GroupViewHolder holder = (GroupViewHolder) itemViewHolder;
            holder.bind(item, position,itemViewHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.channelSection, parent, false);

        // The view type is fixed into the holder's listeners at creation, which is how the
        // selection listener knows it belongs to section 0.
        return new GroupViewHolder(view, viewType, recyclerView);
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TvRecyclerView channelList;
        ChannelGroupAdapter adapter;
        SectionHeaderDecoration headerDecoration;

        GroupViewHolder(View itemView, int viewType, VRecyclerview recyclerView) {
            super(itemView);
            channelList = itemView.findViewById(ResourceIds.sectionList);
            setupList();

            setupListeners(viewType,recyclerView);
        }

        private void setupListeners(int viewType,VRecyclerview recyclerView) {
            channelList.setOnItemListener(new SimpleOnItemListener() {
                @Override
                public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                    super.onItemPreSelected(parent, itemView, position);
                    // The card losing selection goes back to normal size and normal colours.
                    highlight(itemView, 1.0f, DrawableIds.cardNormal, DrawableIds.cardInner, false);
                }

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    super.onItemSelected(parent, itemView, position);

                    // Only section 0 posts events: positions 0 to 4 scroll the outer list to the
                    // top and post ClickEvent(0), positions 5 to 10 post ClickEvent(2), and later
                    // positions post nothing.
                    if(viewType==0) {
                        if (position == 0 || position == 1 || position == 2 ||
                                position == 3 || position == 4) {
                            recyclerView.scrollToPosition(0);
                            EventBus.getDefault().post(new ClickEvent(0));
                        }
                        if(position==5||position==6||position==7||position==8||
                                position==9||position==10){
                            EventBus.getDefault().post(new ClickEvent(2));
                        }
                    }
                    // The distance is the gap between the item's centre and the screen centre as
                    // ViewUtils reports them; an item centred at 700 with a screen centre of 540
                    // scrolls the outer list by 160.
                    int scrollBy = ViewUtils.getCenterY(itemView) - ViewUtils.getScreenCenterY(itemView);
                    recyclerView.smoothScrollBy(0, scrollBy);
                    highlight(itemView, 1.12f, DrawableIds.cardFocused, DrawableIds.cardNormal, true);
                    // A new key listener replaces any earlier one on this card each time it is
                    // selected.
                    itemView.setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_BACK:
                                        Logger.log("\u5230\u8fd9\u91cc\u6765\u4e86");
                                        // Back is consumed only while the outer list is focusable;
                                        // otherwise it returns false and the key reaches the rest
                                        // of the screen.
                                        if (recyclerView.isFocusable()) {
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Scrolls the outer list to the top, clears focus
                                                    // from the inner list 200 ms later, and posts a
                                                    // ClickEvent with type 3 and value 1.
                                                    recyclerView.scrollToPosition(0);
                                                    recyclerView.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            channelList.clearFocus();
                                                        }
                                                    }, 200);
                                                    ClickEvent event = new ClickEvent();
                                                    event.setType(3);
                                                    event.setValue(1);
                                                    EventBus.getDefault().post(event);

                                                }
                                            });
                                            return true;
                                        }
                                        break;
                                }

                            }
                            return false;
                        }
                    });
                }

            });

            channelList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                @Override
                public boolean onInBorderKeyEvent(int direction, int key, KeyEvent event) {
                    // Left and right presses at the inner list's edge are consumed so focus cannot
                    // leave the row sideways; other keys keep default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        } else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                            return true;
                        }
                    }
                    return false;
                }
            });

        }

        private void setupList() {
                // Each holder gets a private RecycledViewPool, so cards are not shared between
                // sections, keeps up to 20 off-screen item views cached, and keeps the selected
                // item centred.
                channelList.setSpacingWithMargins(20, 40);
                channelList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                channelList.setSelectedItemAtCentered(true);
                channelList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                channelList.setItemViewCacheSize(20);
        }

        public void highlight(View itemView, float zoomScale, int color, int imageColor, boolean enlarge) {

            // A zero colour skips recolouring so only the scale changes; colours also apply only
            // to a CardView, whose inner card must exist under ResourceIds.innerCard.
            if (color != 0) {
                if (itemView instanceof CardView) {
                    ((CardView) itemView).setCardBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), color));
                    ((CardView) itemView.findViewById(ResourceIds.innerCard)).setCardBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), imageColor));
                }
            }
            itemView.animate().scaleX(zoomScale).scaleY(zoomScale).setDuration(200).start();
        }

        void bind(ChannelGroupItem item, int position, RecyclerView.ViewHolder itemViewHolder) {

            // Section 0 gets a fresh ChannelGroupAdapter on every bind; positions beyond 1 leave
            // the inner list as it is.
            if (position == 0) {
                adapter = new ChannelGroupAdapter(item.getGroups());
                channelList.setAdapter(adapter);
            } else if (position == 1) {
                // The previous header decoration is removed first so repeated binds do not stack
                // headers.
                if (headerDecoration != null) {
                    channelList.removeItemDecoration(headerDecoration);
                }
                SectionHeaderDecoration decoration = new SectionHeaderDecoration(item.getHeader(), 100);
                headerDecoration = decoration;
                channelList.addItemDecoration(decoration);
                List channels = item.getChannels();
                // A null channel list is shown as empty.
                if (channels == null) {
                    channels = new ArrayList();
                }
                channelList.setAdapter(new ChannelAdapter(channels));
            }

        }
    }
}
