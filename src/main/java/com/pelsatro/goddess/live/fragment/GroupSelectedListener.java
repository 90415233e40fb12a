/*
 * Reacts to the selection moving in the group column by updating the direction arrow and switching
 * the fragment's channel list to the selected group, but only while the fragment reports the
 * column focused. Protected groups show a password field wired to a SelectedPasswordKeyListener, a
 * SelectedPasswordClickListener and a SelectedPasswordTextWatcher, or show their channels directly
 * when needPassword is already false. Items with no channel list load the favourites instead. It
 * follows the same path as GroupItemClickListener but calls showGroupChannels and also resets the
 * password flags.
 */
package com.pelsatro.goddess.live.fragment;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.UserManager;

import java.util.ArrayList;
import java.util.List;

class GroupSelectedListener implements AdapterView.OnItemSelectedListener {

    final LiveFragment liveFragment;

    /**
     * Held so the watcher bound for the previously selected group can be removed before the next
     * one is added; otherwise every earlier watcher would stay on the field.
     */
    private SelectedPasswordTextWatcher passwordTextWatcher;

    GroupSelectedListener(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final ChannelGroup group = (ChannelGroup) parent.getAdapter().getItem(position);
        LogUtil.log(liveFragment.columnFocused);
        // Selection changes that arrive while the column is not focused are dropped entirely,
        // leaving groupPosition, the arrow and the channel list unchanged.
        if (!liveFragment.columnFocused) {
            return;
        }
        liveFragment.hidePosition = 2;

        // The arrow shows only for rows between the first and the last. Its direction comes from
        // the old groupPosition, which has not been updated yet: with seven groups and
        // groupPosition 3, selecting row 2 gives -90, row 4 gives 90, and row 6 hides the arrow.
        if (position != 0 && position != liveFragment.channelGroups.size()-1){
            liveFragment.kindArrowV.setVisibility(View.VISIBLE);
            if (liveFragment.groupPosition>position){
                liveFragment.kindArrowV.setRotation(-90);
                // The fragment holds a single animator, created on first use, that fades alpha 1
                // to 0.2 to 1 over 300 ms and repeats 3 times, giving four pulses of about 1200 ms
                // in all; an existing one is cancelled before it restarts.
                if (liveFragment.rotateAnimator==null){
                    liveFragment.rotateAnimator = ObjectAnimator.ofFloat(liveFragment.kindArrowV, "alpha", 1f, 0.2f,1f);
                    liveFragment.rotateAnimator.setDuration(300);
                    liveFragment.rotateAnimator.setRepeatCount(3);
                }else {
                    liveFragment.rotateAnimator.cancel();
                }
                liveFragment.rotateAnimator.start();
            }else {
                liveFragment.kindArrowV.setRotation(90);
                if (liveFragment.rotateAnimator==null){
                    liveFragment.rotateAnimator = ObjectAnimator.ofFloat(liveFragment.kindArrowV, "alpha", 1f, 0.2f,1f);
                    liveFragment.rotateAnimator.setDuration(300);
                    liveFragment.rotateAnimator.setRepeatCount(3);
                }else {
                    liveFragment.rotateAnimator.cancel();
                }
                liveFragment.rotateAnimator.start();
            }
        }else {
            liveFragment.kindArrowV.setVisibility(View.GONE);
        }

        // This return comes after the arrow update and before groupPosition changes, so
        // reselecting row 0 while it is current only hides the arrow.
        if (liveFragment.groupPosition==0&&position==0){//当前分类为全部直播，保持不变
            return;
        }
        // groupPosition is updated only after the arrow logic, because that logic needs the
        // previous value.
        liveFragment.groupPosition = position;
        LogUtil.log("groudArraryPosition=" + liveFragment.groupPosition);
        if (group != null && group.getList() != null) {
            liveFragment.favoriteMode = false;
            if (position == 0) {
                liveFragment.chalListTitleV.setText(TVApplication.getInstance().getString(R.string.all_channel));
            } else {
                liveFragment.setGroupTitle(liveFragment.channelGroups.get(position));
            }
            if (!TextUtils.isEmpty(group.getGroupPassword())){
                LogUtil.log("选中带密码的分类"+liveFragment.needPassword);
                // With needPassword false the prompt is skipped and this group's list is
                // shown.
                if (liveFragment.needPassword){//需要输入密码
                    liveFragment.etPassword.setVisibility(View.VISIBLE);
                    liveFragment.viewPassword.setVisibility(View.VISIBLE);
                    liveFragment.lvProgram.setVisibility(View.GONE);
                    liveFragment.etPassword.setFocusable(true);

                    liveFragment.etPassword.setOnKeyListener(new SelectedPasswordKeyListener(GroupSelectedListener.this,group));
                    liveFragment.etPassword.setOnClickListener(new SelectedPasswordClickListener(GroupSelectedListener.this));

                    if (passwordTextWatcher != null) {
                        liveFragment.etPassword.removeTextChangedListener(passwordTextWatcher);
                    }
                    passwordTextWatcher = new SelectedPasswordTextWatcher(GroupSelectedListener.this,group);
                    liveFragment.etPassword.addTextChangedListener(passwordTextWatcher);
                }else {//隐藏密码框
                    LogUtil.log("--------- 隐藏密码框");
                    liveFragment.etPassword.setVisibility(View.GONE);
                    liveFragment.viewPassword.setVisibility(View.GONE);
                    liveFragment.lvProgram.setVisibility(View.VISIBLE);
                    liveFragment.channels = group.getList();
                    liveFragment.showGroupChannels(liveFragment.channels);
                    liveFragment.etPassword.setFocusable(false);
                }
                liveFragment.emptyHint.setVisibility(View.GONE);

            }else {
                LogUtil.log("选中的不是带密码的分类");
                liveFragment.channels = group.getList();
                // Selecting an unprotected group clears passwordUnlocked and sets needPassword, so
                // the next protected group reached by a click or a selection asks for its password
                // again.
                liveFragment.passwordUnlocked = false;
                liveFragment.needPassword = true;
                liveFragment.etPassword.setVisibility(View.GONE);
                liveFragment.viewPassword.setVisibility(View.GONE);
                liveFragment.lvProgram.setVisibility(View.VISIBLE);
                liveFragment.channels = group.getList();
                liveFragment.showGroupChannels(liveFragment.channels);
                liveFragment.etPassword.setFocusable(false);
            }
        } else {
            // An item with no channel list is the favourites entry: the prompt is hidden and
            // passwordUnlocked cleared before the favourites for appType are loaded.
            liveFragment.chalListTitleV.setText(liveFragment.getResources().getString(R.string.fav_kind_text));
            liveFragment.passwordUnlocked = false;
            liveFragment.favoriteMode = true;
            liveFragment.etPassword.setVisibility(View.GONE);
            liveFragment.viewPassword.setVisibility(View.GONE);
            liveFragment.lvProgram.setVisibility(View.VISIBLE);
            final List favoriteChannels = UserManager.getInstance(TVApplication.getContext()).getFavoriteChannels(liveFragment.appType);
            if (!favoriteChannels.isEmpty()) {
                LogUtil.log("收藏:" + favoriteChannels.size());
                liveFragment.channels = favoriteChannels;
                liveFragment.showGroupChannels(liveFragment.channels);
            } else {
                liveFragment.channels = new ArrayList<>();
                liveFragment.showGroupChannels(liveFragment.channels);
                // The empty hint is shown only here; the protected-group branch hides it.
                liveFragment.emptyHint.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
