package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.UserManager;

import app.storage.LocalStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel menu of the live screen that the slide views share: a list of channel groups and
 * the channels of the chosen group, laid over the player (added to the activity's content view),
 * sliding in from the left and hiding itself after a timeout. A group with a password asks for it
 * first; the favourites group has id -1. Picking a channel plays it, dwelling on one asks for its
 * EPG. The subclasses give the layout and the kind of listener that hears the events.
 */
abstract class ChannelSlideMenu extends RelativeLayout {

    /** What the live screen hears from the menu. */
    public interface MenuListener {
        void onClose();

        void viewBoolean(boolean inFavoriteGroup, boolean passwordUnlocked);

        /** Plays the picked channel. */
        void findEPG(Channel channel);

        /** Loads the EPG of the channel the focus rests on. */
        void showChannelEPG(Channel channel);
    }

    /** Channels per page, as the live screen counts pages. */
    static final int PAGE_SIZE = 10;
    private static final long ANIM_TIME = 300;
    private static final long EPG_DELAY = 800;

    protected Activity activity;
    protected MenuListener listener;
    protected String appType;
    protected AbsListView groupView;
    protected AbsListView channelView;

    protected List<ChannelGroup> groups = new ArrayList<>();
    protected List<Channel> channels = new ArrayList<>();
    protected int page = 1;
    protected int position = 0;
    protected int groupPosition = 0;
    protected int groupId = 0;
    protected boolean inFavoriteGroup = false;
    protected boolean passwordUnlocked = false;

    private boolean showing = false;
    private boolean moving = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GroupAdapter groupAdapter = new GroupAdapter();
    private final ChannelListAdapter channelAdapter = new ChannelListAdapter();
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private Channel pendingEpgChannel;
    private final Runnable epgTask = new Runnable() {
        @Override
        public void run() {
            if (pendingEpgChannel != null && listener != null) {
                listener.showChannelEPG(pendingEpgChannel);
            }
        }
    };
    private int timeout = 15 * 1000;

    ChannelSlideMenu(Context context) {
        super(context);
    }

    /** The menu's layout; it holds lv_slide_groups and lv_slide_channels. */
    protected abstract int layoutId();

    /** Builds the menu for the activity and lays it over the activity's content, hidden. */
    public void setMenuView(Activity activity, String appType) {
        this.activity = activity;
        this.appType = appType;
        View menu = LayoutInflater.from(activity).inflate(layoutId(), this, true);
        groupView = menu.findViewById(R.id.lv_slide_groups);
        channelView = menu.findViewById(R.id.lv_slide_channels);
        groupView.setAdapter(groupAdapter);
        channelView.setAdapter(channelAdapter);
        bindListeners();
        setVisibility(GONE);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void bindListeners() {
        AdapterView.OnItemSelectedListener groupSelected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                restartTimer();
                openGroup(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        groupView.setOnItemSelectedListener(groupSelected);
        groupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                restartTimer();
                openGroup(index);
                channelView.requestFocus();
            }
        });
        channelView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                restartTimer();
                handler.removeCallbacks(epgTask);
                if (index >= 0 && index < channels.size()) {
                    pendingEpgChannel = channels.get(index);
                    handler.postDelayed(epgTask, EPG_DELAY);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A long press keeps a channel as a favourite or drops it (not in a locked group), as LocalStorage keeps them.
        channelView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
                restartTimer();
                if (index < 0 || index >= channels.size() || groupPosition < groups.size()
                        && !TextUtils.isEmpty(groups.get(groupPosition).getGroupPassword())) {
                    return true;
                }
                Channel channel = channels.get(index);
                LocalStorage storage = LocalStorage.getInstance(TVApplication.getInstance());
                if (storage.containsChannel(channel, appType)) {
                    storage.removeFavorite(channel, appType);
                    if (inFavoriteGroup) {
                        channels.remove(index);
                    }
                } else {
                    storage.addFavorite(channel, appType);
                }
                channelAdapter.notifyDataSetChanged();
                return true;
            }
        });
        channelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Channel channel = channels.get(index);
                position = index;
                page = index / PAGE_SIZE + 1;
                groupId = groups.isEmpty() ? 0 : groups.get(groupPosition).getGroupId();
                com.pelsatro.goddess.live.bean.Page channelPage = new com.pelsatro.goddess.live.bean.Page();
                channelPage.setPage(page);
                channelPage.setPosition(position);
                channelPage.setGroupPosition(groupPosition);
                channelPage.setGroupId(groupId);
                channel.setPage(channelPage);
                channelAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.findEPG(channel);
                }
                dismiss();
            }
        });
    }

    /** Shows the channels of a group; a locked group asks for its password first. */
    private void openGroup(final int index) {
        if (index < 0 || index >= groups.size() || index == groupPosition && !channels.isEmpty()) {
            return;
        }
        final ChannelGroup group = groups.get(index);
        if (!TextUtils.isEmpty(group.getGroupPassword()) && !passwordUnlocked) {
            askPassword(group.getGroupPassword(), new Runnable() {
                @Override
                public void run() {
                    passwordUnlocked = true;
                    showGroup(index, group);
                }
            });
            return;
        }
        showGroup(index, group);
    }

    private void showGroup(int index, ChannelGroup group) {
        groupPosition = index;
        inFavoriteGroup = group.getGroupId() == -1;
        // The favourites group lists the saved favourites, as the live screen reads them.
        List<Channel> list = inFavoriteGroup ? UserManager.with(TVApplication.getInstance()).getFavorites(appType) : group.getList();
        setChannelList(list == null ? new ArrayList<Channel>() : list);
        groupAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.viewBoolean(inFavoriteGroup, passwordUnlocked);
        }
    }

    private void askPassword(final String password, final Runnable onUnlocked) {
        handler.removeCallbacks(hideTask);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_password, null);
        final EditText input = view.findViewById(R.id.et_password);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                restartTimer();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (password.equals(s.toString())) {
                    dialog.dismiss();
                    onUnlocked.run();
                    restartTimer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    private void restartTimer() {
        handler.removeCallbacks(hideTask);
        if (showing) {
            handler.postDelayed(hideTask, timeout);
        }
    }

    public void setChannelGroupLists(List<ChannelGroup> groupLists) {
        groups = groupLists == null ? new ArrayList<ChannelGroup>() : groupLists;
        groupAdapter.notifyDataSetChanged();
    }

    public void setChannelList(List<Channel> channelList) {
        channels = channelList == null ? new ArrayList<Channel>() : channelList;
        channelAdapter.notifyDataSetChanged();
    }

    public void setViewBoolean(boolean isCollect, boolean isUnlocked) {
        inFavoriteGroup = isCollect;
        passwordUnlocked = isUnlocked;
    }

    /** Where the playing channel is: page, position in its group, group position and id. */
    public void setPage(int page, int position, int groupPosition, int groupId) {
        this.page = page;
        this.position = position;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
    }

    /** Redraws the channels, e.g. to mark a new playing channel. */
    protected void refreshChannels() {
        channelAdapter.notifyDataSetChanged();
    }

    /** Slides the menu in, selects the playing channel, and hides it after {@code timeOut} ms. */
    protected void showMenu(int timeOut) {
        timeout = timeOut;
        showing = true;
        setVisibility(VISIBLE);
        bringToFront();
        moving = true;
        setTranslationX(-getResources().getDisplayMetrics().widthPixels / 2f);
        animate().translationX(0).setDuration(ANIM_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                moving = false;
            }
        }).start();
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            groupView.setSelection(groupPosition);
        }
        if (position >= 0 && position < channels.size()) {
            channelView.setSelection(position);
        }
        channelView.requestFocus();
        restartTimer();
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(epgTask);
        moving = true;
        animate().translationX(-getWidth()).setDuration(ANIM_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                moving = false;
                setVisibility(GONE);
            }
        }).start();
        if (listener != null) {
            listener.onClose();
        }
    }

    protected boolean isShowing() {
        return showing;
    }

    public boolean animIsMoving() {
        return moving;
    }

    /** Back closes the menu; any other key keeps it open longer. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!showing) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && channelView.hasFocus()) {
            groupView.requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && groupView.hasFocus()) {
            channelView.requestFocus();
        }
        restartTimer();
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return showing && keyCode == KeyEvent.KEYCODE_BACK;
    }

    /** The channel name in the app's language. */
    static String channelName(Context context, Channel channel) {
        String language = context.getString(R.string.language);
        if ("chinese".equals(language)) {
            return channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if ("Fanti".equals(language)) {
            return channel.getNameTW() != null ? channel.getNameTW() : channel.getName();
        }
        return channel.getNameEN() != null ? channel.getNameEN() : channel.getName();
    }

    static String groupName(Context context, ChannelGroup group) {
        String language = context.getString(R.string.language);
        if ("chinese".equals(language)) {
            return group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName();
        } else if ("Fanti".equals(language)) {
            return group.getGroupNtw() != null ? group.getGroupNtw() : group.getGroupName();
        }
        return group.getGroupNen() != null ? group.getGroupNen() : group.getGroupName();
    }

    private class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int index) {
            return groups.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_row, parent, false);
            }
            TextView name = convertView.findViewById(R.id.tv_slide_name);
            name.setText(groupName(parent.getContext(), groups.get(index)));
            name.setSelected(index == groupPosition);
            convertView.findViewById(R.id.tv_slide_number).setVisibility(GONE);
            return convertView;
        }
    }

    private class ChannelListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int index) {
            return channels.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_row, parent, false);
            }
            Channel channel = channels.get(index);
            int number = channel.getChannelNumber();
            TextView numberView = convertView.findViewById(R.id.tv_slide_number);
            numberView.setVisibility(VISIBLE);
            numberView.setText(number < 10 ? "00" + number : number < 100 ? "0" + number : "" + number);
            TextView name = convertView.findViewById(R.id.tv_slide_name);
            name.setText(channelName(parent.getContext(), channel));
            int playing = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
            name.setSelected(number == playing);
            return convertView;
        }
    }
}
