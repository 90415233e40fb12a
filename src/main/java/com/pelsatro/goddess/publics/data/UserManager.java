package com.pelsatro.goddess.publics.data;

import android.content.Context;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

import app.storage.LocalStorage;

/**
 * The account and the player settings kept on the device: the logged-in user (saved encrypted
 * in the app's storage), the user of an earlier install (the info file on external storage), the
 * device MAC, the disclaimers agreed per app type, and the live player's screen, eco and decode
 * modes and last channel. Everything is read from and written to {@link LocalStorage}.
 */
public class UserManager {

    private static UserManager instance;

    private final Context context;

    private UserManager(Context context) {
        this.context = context;
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager(TVApplication.getInstance());
        }
        return instance;
    }

    public static UserManager current() {
        return getInstance();
    }

    public static UserManager get() {
        return getInstance();
    }

    public static UserManager with(Context context) {
        return getInstance();
    }

    public static UserManager get(Context context) {
        return getInstance();
    }

    public static UserManager getInstance(Context context) {
        return getInstance();
    }

    /** The user saved by the last login on this install, or null. */
    public static User getUser() {
        return LocalStorage.getInstance().loadUser();
    }

    /** The user an earlier install left on external storage, or null. */
    public static User getLastUser() {
        User user = LocalStorage.readUserInfo();
        if (user == null || user.getUserID() == null) {
            return null;
        }
        return user;
    }

    public static User getLocalUser() {
        return getLastUser();
    }

    public void saveUser(User user) {
        LocalStorage.getInstance().saveUser(user);
    }

    /** The device MAC as stored at the first start. */
    public static String getMac() {
        return LocalStorage.readMacFromSd();
    }

    public static String getMacAddress() {
        return getMac();
    }

    /** Records that the disclaimer of this app type was agreed to. */
    public static void setAppType(String appType, Context context) {
        helperSharedPreferences.putBoolean("declaration_" + appType, true, context);
    }

    /** Whether the disclaimer of this app type was agreed to. */
    public static boolean isAppAllowed(String appType, Context context) {
        return helperSharedPreferences.getBoolean("declaration_" + appType, context);
    }

    /** Whether the loading indicator of the live player is switched off. */
    public static boolean isLoadingHidden() {
        return LocalStorage.isLoadOpenClose();
    }

    public static boolean isEcoMode() {
        return LocalStorage.isEnergy();
    }

    public static void setEcoMode(boolean eco) {
        LocalStorage.setEnergy(eco);
    }

    /** 0..4: the live player's screen (aspect) mode. */
    public static int getScreenMode() {
        return LocalStorage.getScreenType();
    }

    public static void setScreenMode(int mode) {
        LocalStorage.setScreenType(mode);
    }

    /** The decode mode; 1 is hardware decoding without the audio track button. */
    public static int getTrackMode() {
        return LocalStorage.getDecodeHs();
    }

    public static void setDecodeMode(int mode) {
        LocalStorage.setDecodeHs(mode);
    }

    public void saveLastChannelNumber(String number) {
        LocalStorage.getInstance(context).setChannelNumber(number);
    }

    /** The number of the channel played last, or "" when none was saved. */
    public String getLastChannelNumber() {
        return helperSharedPreferences.getString("channelNumber", context);
    }

    /** The channel played last under the app type, or null. */
    public Channel getChannel(String appType) {
        return LocalStorage.getInstance(context).loadChannel(appType);
    }

    /** The favourite channels of the app type (empty when there are none). */
    @SuppressWarnings("unchecked")
    public List<Channel> getFavorites(String appType) {
        return LocalStorage.getInstance(context).loadFavoriteList(appType);
    }

    /** Saves the channel last played under the app type. */
    public void saveChannel(String appType, Channel channel) {
        LocalStorage.getInstance(context).saveChannel(appType, channel);
    }

    public Channel getLastChannel(String appType) {
        return getChannel(appType);
    }

    public void saveLastChannel(String appType, Channel channel) {
        saveChannel(appType, channel);
    }

    /** Whether a channel of this number is among the app type's favourites. */
    public boolean isFavorite(Channel channel, String appType) {
        return LocalStorage.getInstance(context).containsChannel(channel, appType);
    }

    public void addFavorite(Channel channel, String appType) {
        LocalStorage.getInstance(context).addFavorite(channel, appType);
    }

    public void removeFavorite(Channel channel, String appType) {
        LocalStorage.getInstance(context).removeFavorite(channel, appType);
    }

    /** Adds the channel to the app type's favourites, or removes it; true when it was added. */
    public boolean toggleFavorite(Channel channel, String appType) {
        if (isFavorite(channel, appType)) {
            removeFavorite(channel, appType);
            return false;
        }
        addFavorite(channel, appType);
        return true;
    }

    public List<Channel> getFavoriteChannels(String appType) {
        return getFavorites(appType);
    }

    public void clearChannel(String appType) {
        LocalStorage.getInstance(context).removeKey(appType);
    }
}
