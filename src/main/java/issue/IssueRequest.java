package issue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A problem report from the player: the user's text, the stream URL, the catch-up programme id,
 * the user and the kind of playback ("VOD" or "PlayBack").
 */
public class IssueRequest {

    private String content;
    private String url;
    private int replayId;
    private String username;
    private String type;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setReplayId(int replayId) {
        this.replayId = replayId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The form fields sent to the server. */
    public Map<String, String> toParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("content", content == null ? "" : content);
        params.put("url", url == null ? "" : url);
        params.put("replay_id", String.valueOf(replayId));
        params.put("username", username == null ? "" : username);
        params.put("type", type == null ? "" : type);
        return params;
    }
}
