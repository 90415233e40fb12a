/*
 * Persists this TV client's settings, user data and channel data in three kinds of store. It uses
 * keyed preference values through helperSharedPreferences, hidden files in the directory returned
 * by StorageDirs (DirectoryUtils for ".info"), and Java-serialized objects encoded as Base64 text
 * in those files or in preference strings. Static methods use the application object from
 * TVApplication. Instance methods use the context that the singleton captures on the first
 * getInstance call, whichever overload makes it. Serialized files are read back through
 * readStoredObject, which limits the classes that may be resolved. Each favorites method loads the
 * whole list for a key, changes it and writes the whole list back.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import common.Des3Utils;
import util.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import model.AppConfig;
import model.LocalSettings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import util.DirectoryUtils;
import util.FileUtils;
import storage.StorageDirs;
import core.base.common.util.StringUtils;

/**
 * Local storage
 */

public class LocalStorage {
    /**
     * Created lazily by the first getInstance call and shared by every later call.
     */
    private static LocalStorage instance = null;
    /**
     * Set only when the singleton is created. A context passed to a later getInstance(Context)
     * call is ignored.
     */
    private Context context;

    public static boolean isStartupOpenClose() {
        return helperSharedPreferences.getBoolean("startup_open_close", TVApplication.getInstance());
    }

    public static boolean isTaiwanZyOpenClose() {
        return helperSharedPreferences.getBoolean("TaiwanZY_open_close", TVApplication.getInstance());
    }

    public static boolean isTimeShow() {
        return helperSharedPreferences.getFlag("time_show", TVApplication.getInstance());
    }

    /**
     * Counterpart of saveConchuuToSd. Returns null when ".conchuu" is missing or unreadable (the
     * IOException leaves content null), when the text is 3 characters or fewer, or when the
     * decoded object cannot be read or cast to String. Base64.decode sits outside the try, so an
     * IllegalArgumentException from malformed Base64 reaches the caller.
     */
    public static String readConchuuFromSd() {
        StringBuilder sb = new StringBuilder("");
        String content = null;
        try {
            File dir = StorageDirs.getStorageDir(TVApplication.getInstance(), true);
            File sdfile = new File(dir , ".conchuu");
            Logger.debug("sdfile=" + sdfile);
            FileInputStream in = new FileInputStream(sdfile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            // Lines are appended with no separator, so the line breaks that Base64.DEFAULT added
            // on writing are dropped before decoding. The stream is closed only after end of file
            // is reached.
            while (true) {
                String readString = reader.readLine();
                if (readString != null) {
                    sb.append(readString);
                } else {
                    content = sb.toString();
                    in.close();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Short content counts as no data: a file holding "abc" yields null.
        if (content == null || content.length() <= 3) {
            return null;
        }
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        String strResult;
        try {
            // A stream that describes any class rejected by isExpectedClass fails inside
            // resolveClass. An accepted but non-String object fails the cast. Both end in null.
            strResult = (String) readStoredObject(data, String.class);
        } catch (Exception ex) {
            strResult = null;
        }
        return strResult;
    }

    /**
     * Deserializes data with an ObjectInputStream whose resolveClass throws InvalidClassException
     * for any class descriptor that isExpectedClass rejects for type. Accepted names resolve
     * normally. The caller casts the returned object itself.
     */
    private static Object readStoredObject(byte[] data, final Class<?> type) throws IOException, ClassNotFoundException {
        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isExpectedClass(desc.getName(), type)) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stored data");
                }
                return super.resolveClass(desc);
            }
        };
        return oin.readObject();
    }

    /**
     * Accepts a descriptor name when, after array markers are stripped, it is a primitive code,
     * equals type's name, or names a class directly inside type's package, java.lang or java.util.
     * For type model.LocalSettings, "model.Foo" and "java.util.ArrayList" pass, while
     * "model.sub.Foo" and "java.util.concurrent.Foo" fail because a dot follows the package
     * prefix.
     */
    private static boolean isExpectedClass(String name, Class<?> type) {
        // Arrays of any depth reduce to their element type: "[[I" becomes "I".
        while (name.startsWith("[")) {
            name = name.substring(1);
        }
        // A single remaining character is a primitive element code such as "I" from "[I", and is
        // always allowed.
        if (name.length() == 1) {
            return true;
        }
        // Object array names carry an "L...;" wrapper: "[Ljava.lang.String;" becomes
        // "java.lang.String".
        if (name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        }
        String typeName = type.getName();
        if (name.equals(typeName)) {
            return true;
        }
        int dot = typeName.lastIndexOf('.');
        // A type in the default package has dot -1, so the first entry is "" and the isEmpty check
        // below skips it.
        String[] packages = {dot >= 0 ? typeName.substring(0, dot + 1) : "", "java.lang.", "java.util."};
        for (String pkg : packages) {
            // Requiring no further dot after the prefix excludes subpackages.
            if (!pkg.isEmpty() && name.startsWith(pkg) && name.indexOf('.', pkg.length()) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * readMacFromSd relies on a null result here to know that a key did not work.
     */
    private static String decryptWith(String data, String key) {
        return new Des3Utils().decrypt(data, key);
    }

    /**
     * Encrypts sn with TVApplication.androidId as the key and writes it to ".conf" in the storage
     * directory. readMacFromSd reverses this. Any IOException is swallowed, so the caller gets no
     * sign of failure.
     */
    public static void saveMacToSd(String sn) {
        String result;
        try {
            result = new Des3Utils().encrypt(sn, TVApplication.androidId);
            File sdCardDir = StorageDirs.getStorageDir(TVApplication.getInstance(), true);
            Logger.debug(sdCardDir.toString());
            File file2 = new File(sdCardDir.toString());
            // File.delete removes a directory only if it is empty. A directory that holds files
            // stays, and mkdirs then creates the path only if it is absent.
            if (file2.exists()) {
                file2.delete();
            }
            file2.mkdirs();
            // Opening without append replaces any earlier ".conf" content.
            FileOutputStream out = new FileOutputStream(file2+ File.separator+".conf");
            try {
                out.write(result.getBytes());
            } finally {
                out.close();
            }
            Logger.debug(" save sd");
        } catch (IOException e) {
        }
    }

    /**
     * Serializes settings, Base64-encodes them and writes the text to ".moaoc", which
     * readLocalSettings reads back. Returns false on any IOException, including
     * NotSerializableException when LocalSettings is not Serializable, and true otherwise.
     */
    public static boolean saveLocalSettings(LocalSettings settings) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(settings);

            // Base64.DEFAULT wraps output into lines. The readers join lines without separators
            // before decoding.
            String objectStr = new String(Base64.encode(bo.toByteArray(), Base64.DEFAULT));
            File sdCardDir = StorageDirs.getStorageDir(TVApplication.getInstance(), true);
            Logger.debug(sdCardDir.toString());
            File dir = new File(sdCardDir.toString());
            if (dir.exists()) {
                dir.delete();
            }
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(dir+ File.separator+".moaoc");
            try {
                out.write(objectStr.getBytes());
            } finally {
                out.close();
            }
            Logger.debug(" save sd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes in the same format as saveLocalSettings, but stores a String in ".conchuu" for
     * readConchuuFromSd.
     */
    public static boolean saveConchuuToSd(String data) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(data);

            String objectStr = new String(Base64.encode(bo.toByteArray(), Base64.DEFAULT));
            File sdCardDir = StorageDirs.getStorageDir(TVApplication.getInstance(), true);
            Logger.debug(sdCardDir.toString());
            File dir = new File(sdCardDir.toString());
            if (dir.exists()) {
                dir.delete();
            }
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(dir+ File.separator+".conchuu");
            try {
                out.write(objectStr.getBytes());
            } finally {
                out.close();
            }
            Logger.debug(" save sd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void setTypeApp(String value) {
        helperSharedPreferences.putString("type_app", value, TVApplication.getInstance());
    }

    public static void setChannelLogoClose(boolean value) {
        helperSharedPreferences.putBoolean("channel_logo_close", value, TVApplication.getInstance());
    }

    /**
     * Read back by getChannelId under the same "channelID" key.
     */
    public static void setChannelId(int channelId) {
        helperSharedPreferences.putInt("channelID", channelId, TVApplication.getInstance());
    }

    public static void setChannelPasswordClose(boolean value) {
        helperSharedPreferences.putBoolean("channel_Password_close", value, TVApplication.getInstance());
    }

    public static void setChannelViewStyle(int value) {
        helperSharedPreferences.putInt("ChannelViewStyle1", value, TVApplication.getInstance());
    }

    public static void setDataApp(String value) {
        helperSharedPreferences.putString("data_app", value, TVApplication.getInstance());
    }

    public static void setDecodeHs(int value) {
        helperSharedPreferences.putInt("decode_hs", value, TVApplication.getInstance());
    }

    public static void setEnergy(boolean value) {
        helperSharedPreferences.putBoolean("energy", value, TVApplication.getInstance());
    }

    public static void setCustomOpenPassword(String value) {
        helperSharedPreferences.putString("custom_open_password", value, TVApplication.getInstance());
    }

    /**
     * Reads directly from the default SharedPreferences. When no value is stored, the default is 0
     * if the running package name equals one fixed package name and 3 otherwise. Used by
     * getChannelViewStyle.
     */
    private static int readIntPreference(String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if ("com.pelsatro.global.box".equals(TVApplication.getInstance().getPackageName())) {
            return sp.getInt(key, 0);
        }
        return sp.getInt(key, 3);
    }

    public static void setLoadOpenClose(boolean value) {
        helperSharedPreferences.putBoolean("load_open_close", value, TVApplication.getInstance());
    }

    public static void setSpeedOpenClose(boolean value) {
        helperSharedPreferences.putBoolean("speed_open_close", value, TVApplication.getInstance());
    }

    public static void setScreenType(int type) {
        helperSharedPreferences.putInt("ScreenType", type, TVApplication.getInstance());
    }

    public static String getTypeApp() {
        return helperSharedPreferences.getString("type_app", TVApplication.getInstance());
    }

    public static void setStartupOpenClose(boolean value) {
        helperSharedPreferences.putBoolean("startup_open_close", value, TVApplication.getInstance());
    }

    /**
     * Counterpart of saveMacToSd. Returns null when ".conf" is missing or holds 3 characters or
     * fewer, the lowercased decrypted text on success, and the literal "error" when both keys
     * fail.
     */
    public static String readMacFromSd() {
        StringBuilder sb = new StringBuilder("");
        String str = null;
        try {
            File sdCardDir = StorageDirs.getStorageDir(TVApplication.getInstance(), true);
            File sdfile = new File(sdCardDir , ".conf");
            Logger.debug("sdfile=" + sdfile);
            FileInputStream in = new FileInputStream(sdfile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String readString = reader.readLine();
                if (readString != null) {
                    sb.append(readString);
                } else {
                    str = sb.toString();
                    Logger.debug("从保存文件中获取mac=" + str);
                    in.close();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (str == null || str.length() <= 3) {
            return null;
        }
        // Tries the androidId key used by saveMacToSd first. Content encrypted with the fixed key
        // string is then still readable through the fallback.
        String str2 = decryptWith(str, TVApplication.androidId);
        if (str2 == null) {
            str2 = decryptWith(str, "com.forcetech.android");
        }
        if (str2 != null) {
            Logger.debug("从保存文件中获取mac3des=" + str2);
            // Locale.ENGLISH keeps lowercasing the same on every device locale, so Turkish
            // dotless-i rules do not apply.
            return str2.toLowerCase(Locale.ENGLISH);
        }
        return "error";
    }

    public static void setTaiwanZyOpenClose(boolean value) {
        helperSharedPreferences.putBoolean("TaiwanZY_open_close", value, TVApplication.getInstance());
    }

    /**
     * Reads ".info" from the DirectoryUtils directory, decrypts it with the fixed key string,
     * Base64-decodes it and deserializes a User limited by readStoredObject. Falls back to
     * loadUser's "client" JSON file when the file is absent, holds 1 character or fewer, or fails
     * to deserialize. Returns a blank new User when decryption gives null.
     */
    public static User readUserInfo() {
        User user = new User();
        StringBuilder sb = new StringBuilder("");
        String str = null;
        try {
            File sdCardDir = DirectoryUtils.getStorageDir(TVApplication.getInstance(), true);
            File sdfile = new File(sdCardDir , ".info");
            Logger.debug("sdfile=" + sdfile);
            FileInputStream in;
            // A missing file leaves str null, which leads to the loadUser fallback below.
            if (sdfile.exists()) {
                in = new FileInputStream(sdfile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                while (true) {
                    String readString = reader.readLine();
                    if (readString != null) {
                        sb.append(readString);
                    } else {
                        str = sb.toString();
                        in.close();
                        break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.debug("strUser==============" + str);
        byte[] data;
        if (str == null) {
            // The no-argument getInstance gives the singleton, whose context is the application
            // object when this call creates it.
            return getInstance().loadUser();
        }
        if (str.length() <= 1) {
            return getInstance().loadUser();
        }
        String str2 = new Des3Utils().decrypt(str, "com.forcetech.android");
        Logger.debug("strUser==============" + str2);
        if (str2 == null) {
            return user;
        }
        // Flag 0 is Base64.DEFAULT.
        data = Base64.decode(str2, 0);
        try {
            user = (User) readStoredObject(data, User.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.debug(ex);
            return getInstance().loadUser();
        }
        return user;
    }

    public static void setTimeShow(boolean value) {
        helperSharedPreferences.putBoolean("time_show", value, TVApplication.getInstance());
    }

    public static boolean isChannelLogoClose() {
        return helperSharedPreferences.getBoolean("channel_logo_close", TVApplication.getInstance());
    }

    public static int getChannelId() {
        return helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
    }

    public static boolean isChannelPasswordClose() {
        return helperSharedPreferences.getFlag("channel_Password_close", TVApplication.getInstance());
    }

    /**
     * The default for a missing value comes from readIntPreference: 0 or 3 depending on the
     * package name.
     */
    public static int getChannelViewStyle() {
        return readIntPreference("ChannelViewStyle1", TVApplication.getInstance());
    }

    public static String getDataApp() {
        return helperSharedPreferences.getString("data_app", TVApplication.getInstance());
    }

    /**
     * Defaults to 0 when no value is stored.
     */
    public static int getDecodeHs() {
        return getIntPreference("decode_hs", TVApplication.getInstance());
    }

    public static boolean isEnergy() {
        return helperSharedPreferences.getFlag("energy", TVApplication.getInstance());
    }

    /**
     * Resolves a file in the StorageDirs directory. loadUser and saveUser both use it for
     * "client".
     */
    private File getUserFile(Context context, String fileName) {
        File sdCardDir = StorageDirs.getStorageDir(context, true);
        Logger.debug("sdCardDir:"+sdCardDir);
        File file = new File(sdCardDir, fileName);
        return file;
    }

    public static String getCustomOpenPassword() {
        return helperSharedPreferences.getString("custom_open_password", TVApplication.getInstance());
    }

    /**
     * The synchronized static method and the inner block lock the same LocalStorage.class monitor,
     * which is reentrant. After the first call, every call returns the same instance.
     */
    public static synchronized LocalStorage getInstance() {
        LocalStorage localStorage;
        synchronized (LocalStorage.class) {
            if (instance == null) {
                instance = new LocalStorage();
                instance.context = TVApplication.getInstance();
            }
            localStorage = instance;
        }
        return localStorage;
    }

    /**
     * context is used only when this call creates the instance. If the instance already exists,
     * the argument has no effect.
     */
    public static synchronized LocalStorage getInstance(Context context) {
        LocalStorage localStorage;
        synchronized (LocalStorage.class) {
            if (instance == null) {
                instance = new LocalStorage();
                instance.context = context;
            }
            localStorage = instance;
        }
        return localStorage;
    }

    private static int getIntPreference(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * Defaults to 0 when "ScreenType" has no stored value.
     */
    private static int getScreenTypePref(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static boolean isLoadOpenClose() {
        return helperSharedPreferences.getFlag("load_open_close", TVApplication.getInstance());
    }

    /**
     * Counterpart of saveLocalSettings. A missing or unreadable file gives a fresh LocalSettings,
     * while a present file with 3 characters or fewer gives null. Callers must handle both
     * outcomes.
     */
    public static LocalSettings readLocalSettings() {
        StringBuilder sb = new StringBuilder("");
        String content = null;
        try {
            File dir = StorageDirs.getStorageDir(TVApplication.getInstance(), true);
            File sdfile = new File(dir, ".moaoc");
            Logger.debug("sdfile=" + sdfile);
            FileInputStream in;
            if (sdfile.exists()) {
                in = new FileInputStream(sdfile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                while (true) {
                    String readString = reader.readLine();
                    if (readString != null) {
                        sb.append(readString);
                    } else {
                        content = sb.toString();
                        in.close();
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (content == null) {
            return new LocalSettings();
        }
        // An existing empty file yields content "", length 0, so the result is null rather than
        // defaults.
        if (content.length() <= 3) {
            return null;
        }
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        LocalSettings settings;
        try {
            settings = (LocalSettings) readStoredObject(data, LocalSettings.class);
        } catch (Exception ex) {
            // Data that is corrupt or of an unexpected class falls back to a default
            // LocalSettings.
            settings = new LocalSettings();
        }
        return settings;
    }

    public static boolean isSpeedOpenClose() {
        return helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance());
    }

    public static int getScreenType() {
        return getScreenTypePref("ScreenType", TVApplication.getInstance());
    }

    /**
     * Counterpart of saveUser. Reads the "client" file, decrypts it with the fixed key string and
     * parses the JSON with Gson. Returns null when the text read is empty by StringUtils.isEmpty.
     */
    public User loadUser() {
        Gson gson = new Gson();
        File userFile = getUserFile(context, "client");
        String userStr = FileUtils.readFile(userFile);
        Logger.debug("===============================" + userStr);
        String userJson;
        if (StringUtils.isEmpty(userStr)) {
            return null;
        }
        userJson = Des3Utils.decrypt(userStr, "com.forcetech.android");
        User user = gson.fromJson(userJson, User.class);
        return user;
    }

    /**
     * Matches on getChannelNumber, not equals. True when any favorite stored under key has the
     * same channel number. The loop keeps scanning after a match, which does not change the
     * result.
     */
    public boolean containsChannel(Channel channel, String key) {

        List<Channel> favoriteChannels = loadFavoriteList(key);

        if (favoriteChannels == null) {
            return false;
        }
        boolean found = false;
        for (int i = 0; i < favoriteChannels.size(); i++) {
            if (favoriteChannels.get(i).getChannelNumber() == channel.getChannelNumber()) {
                found = true;
            }
        }
        if (found) {
            return true;
        }
        return false;
    }

    /**
     * A null channel deletes the key and returns false. Otherwise the channel's Gson JSON is
     * encrypted with the fixed key string and stored under key itself, with no suffix, for
     * getChannel and loadChannel.
     */
    public boolean saveChannel(String key, Channel channel) {
        if (channel == null) {
            helperSharedPreferences.remove(key, context);
            return false;
        }
        String json = new Gson().toJson(channel);
        String channelString = Des3Utils.encrypt(json, "com.forcetech.android");
        helperSharedPreferences.putString(key, channelString, context);
        return true;
    }

    /** The channel saved under the key by {@link #saveChannel}, or null. */
    public Channel getChannel(String key) {
        String channelString = helperSharedPreferences.getString(key, context);
        if (StringUtils.isEmpty(channelString)) {
            return null;
        }
        // Reverses saveChannel: decrypts with the same fixed key string, then parses the JSON.
        return new Gson().fromJson(Des3Utils.decrypt(channelString, "com.forcetech.android"), Channel.class);
    }

    /**
     * Removes the entries whose channel number matches and returns false. If none match, appends
     * channel and returns true. The result therefore tells whether the channel is now a favorite.
     * With no list yet, a one-element list is saved.
     */
    public boolean toggleFavorite(Channel channel, String key) {

        List<Channel> favoriteChannels = loadFavoriteList(key);
        if (favoriteChannels == null) {
            List<Channel> channels = new ArrayList<Channel>();
            channels.add(channel);
            saveFavoriteList(channels, key);
            return true;
        }
        boolean removed = false;
        for (int i = 0; i < favoriteChannels.size(); i++) {
            if (favoriteChannels.get(i).getChannelNumber() == channel.getChannelNumber()) {
                favoriteChannels.remove(i);
                removed = true;
            }
        }
        if (removed) {
            saveFavoriteList(favoriteChannels, key);
            return false;
        }
        favoriteChannels.add(channel);
        saveFavoriteList(favoriteChannels, key);
        return true;
    }

    /**
     * Stores config as Base64 Java-serialized text under "configFile" for loadConfig. Returns
     * false when serialization throws.
     */
    public boolean saveConfig(AppConfig config) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(config);

            String objectStr = new String(Base64.encode(bo.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString("configFile", objectStr, context);
            Logger.info("保存配置文件成功");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setChannelNumber(String num) {
        helperSharedPreferences.putString("channelNumber", num, context);
    }

    /**
     * Replaces the first entry with the same channel number, or adds a new one, by removing it and
     * appending channel. loadFavoriteList re-sorts by getNumber on each read, so the append
     * position is not kept. Always returns true.
     */
    public boolean addFavorite(Channel channel, String key) {

        List<Channel> favoriteChannels = loadFavoriteList(key);
        if (favoriteChannels == null) {
            List<Channel> channels = new ArrayList<Channel>();
            channels.add(channel);
            saveFavoriteList(channels, key);
            return true;
        }

        for (int i = 0; i < favoriteChannels.size(); i++) {
            if (favoriteChannels.get(i).getChannelNumber() == channel.getChannelNumber()) {
                favoriteChannels.remove(i);
                break;
            }
        }
        favoriteChannels.add(channel);
        saveFavoriteList(favoriteChannels, key);
        return true;
    }

    /**
     * JSON-encodes user, encrypts it with the fixed key string and writes it to the "client" file
     * that loadUser reads.
     */
    public void saveUser(User user) {
        String json = new Gson().toJson(user);
        String userStr = Des3Utils.encrypt(json, "com.forcetech.android");
        File userFile = getUserFile(context, "client");
        FileUtils.writeFile(userFile, userStr);
    }

    /**
     * Serializes the whole list under key + "channelList": key "fav" is stored as
     * "favchannelList". Returns false when serialization fails, for example if a Channel is not
     * Serializable.
     */
    public boolean saveFavoriteList(List<Channel> channels, String key) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(channels);

            String objectStr = new String(Base64.encode(bo.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString(key + "channelList", objectStr, context);
            return true;
        } catch (IOException e) {
            Logger.error("Save Fav list err " + e);
            return false;
        }
    }

    /**
     * Removes exactly this key. To clear a favorites list, pass key + "channelList".
     */
    public void removeKey(String key) {
        helperSharedPreferences.remove(key, context);
    }

    /**
     * Removes the entries matching the channel number and writes the list back only if something
     * was removed. The result says whether anything was removed.
     */
    public boolean removeFavorite(Channel channel, String key) {
        boolean removed = false;

        List<Channel> favoriteChannels = loadFavoriteList(key);
        for (int i = 0; i < favoriteChannels.size(); i++) {
            if (favoriteChannels.get(i).getChannelNumber() == channel.getChannelNumber()) {
                favoriteChannels.remove(i);
                removed = true;
            }
        }
        if (removed) {
            saveFavoriteList(favoriteChannels, key);
        }
        return removed;
    }

    /**
     * Reads the value saveChannel wrote under key. A stored "" gives null. Otherwise the value is
     * decrypted with the fixed key string and parsed as JSON.
     */
    public Channel loadChannel(String key) {
        String channelStr = helperSharedPreferences.getString(key, context);
        if (channelStr.equals("")) {
            return null;
        }
        Logger.debug(channelStr);
        Gson gson = new Gson();
        String decrypt = Des3Utils.decrypt(channelStr, "com.forcetech.android");
        Logger.debug("===============================" + channelStr);
        if (StringUtils.isEmpty(channelStr)) {
            return null;
        }
        Channel channel = gson.fromJson(decrypt, Channel.class);
        return channel;
    }

    /**
     * Reads the list saved by saveFavoriteList under key + "channelList". Returns a new empty list
     * when nothing is stored or reading fails. Each successful read comes back sorted ascending by
     * getNumber.
     */
    public List loadFavoriteList(String key) {

        String favoriteStr = helperSharedPreferences.getString(key + "channelList", context);
        if (favoriteStr.equals("")) {
            return new ArrayList<Channel>();
        }
        byte[] bytes = Base64.decode(favoriteStr, Base64.DEFAULT);
        ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bi);
            List<Channel> channels;
            channels = (List<Channel>) ois.readObject();
            // Sorts by getNumber, while entries are matched by getChannelNumber. The comparator
            // subtracts: numbers 5 and 12 give -7, so 5 comes first.
            Collections.sort(channels, new Comparator() {

                public int compareByNumber(Channel a, Channel b) {
                    return a.getNumber() - b.getNumber();
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareByNumber((Channel) o1, (Channel) o2);
                }

            });
            return channels;
        } catch (Exception ex) {
            return new ArrayList<Channel>();
        }
    }

    /**
     * Counterpart of saveConfig. Returns null when "configFile" holds "" or its content cannot be
     * decoded, deserialized or cast to AppConfig.
     */
    public AppConfig loadConfig() {
        String configStr = helperSharedPreferences.getString("configFile", context);
        if (configStr.equals("")) {
            return null;
        }
        byte[] bytes = Base64.decode(configStr, Base64.DEFAULT);
        ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bi);
            AppConfig config;
            config = (AppConfig) ois.readObject();
            return config;
        } catch (Exception e) {
            return null;
        }
    }

}
