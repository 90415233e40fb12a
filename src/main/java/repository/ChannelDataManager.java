package repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.storage.LocalStorage;

/**
 * The channel groups of the live package kept on the device: saved from the last
 * {@code GetPackage} reply (file {@code channel_groups.json} in the app's files), read back for the
 * live screens, and filtered for locked groups and channels while channel passwords are on.
 */
public class ChannelDataManager {

    private static final String FILE_NAME = "channel_groups.json";
    private static ChannelDataManager instance;

    private final File file;
    private final Gson gson = new Gson();
    private List<ChannelGroup> channelGroups;
    private boolean passwordsOff;

    private ChannelDataManager(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    public static synchronized ChannelDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelDataManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The saved channel groups; empty before the first package was saved. */
    public synchronized List<ChannelGroup> getChannelGroups() {
        if (channelGroups == null) {
            channelGroups = load();
        }
        return new ArrayList<>(channelGroups);
    }

    /** Reads the channel password setting that {@link #filterPasswordChannels} applies. */
    public void prepare() {
        passwordsOff = LocalStorage.isChannelPasswordClose();
    }

    /**
     * Without the locked groups and channels (those with a password), unless the user switched
     * channel passwords off.
     */
    public List<ChannelGroup> filterPasswordChannels(List<ChannelGroup> groups) {
        if (passwordsOff || groups == null) {
            return groups;
        }
        List<ChannelGroup> open = new ArrayList<>();
        for (ChannelGroup group : groups) {
            if (!TextUtils.isEmpty(group.getGroupPassword())) {
                continue;
            }
            List<Channel> channels = group.getList();
            if (channels != null) {
                List<Channel> openChannels = new ArrayList<>();
                for (Channel channel : channels) {
                    if (TextUtils.isEmpty(channel.getChannelPassword())) {
                        openChannels.add(channel);
                    }
                }
                group = gson.fromJson(gson.toJson(group), ChannelGroup.class);
                group.setList(openChannels);
            }
            open.add(group);
        }
        return open;
    }

    /** Keeps the groups of a package reply and writes them to the file. */
    public synchronized void saveConchGroup(ConchGroup conchGroup) {
        List<ChannelGroup> groups = conchGroup.getChannelGroupList();
        channelGroups = groups == null ? new ArrayList<ChannelGroup>() : new ArrayList<>(groups);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(channelGroups, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private List<ChannelGroup> load() {
        if (!file.exists()) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<ChannelGroup>>() {
        }.getType();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<ChannelGroup> groups = gson.fromJson(reader, type);
            return groups == null ? new ArrayList<ChannelGroup>() : groups;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
