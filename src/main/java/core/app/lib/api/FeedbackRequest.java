package core.app.lib.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A playback problem report from the live screen: the chosen problem type, the URL that was
 * playing, the channel, the user and where it came from ("live").
 */
public class FeedbackRequest {

    private String type;
    private String playUrl;
    private int channelId;
    private String username;
    private String source;

    public void setType(String type) {
        this.type = type;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The form fields sent to the server. */
    public Map<String, String> toParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type == null ? "" : type);
        params.put("url", playUrl == null ? "" : playUrl);
        params.put("channel_id", String.valueOf(channelId));
        params.put("username", username == null ? "" : username);
        params.put("source", source == null ? "" : source);
        return params;
    }
}
