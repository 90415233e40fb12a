package core.tv.base.feedback;

import java.io.IOException;
import java.util.Map;

import core.app.lib.api.ApiClient;

/** Sends the live fragment's problem reports through {@link ApiClient} (v100/com/Feedback). */
public class FeedbackManager {

    private static final FeedbackManager INSTANCE = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    /** The problem types offered to the viewer: id to name. */
    public Map<Object, String> getFeedbackTypes() {
        return ApiClient.getInstance().getFeedbackTypes();
    }

    /** Blocks; the server's reply, or null when it did not accept the report. */
    public String submit(FeedbackRequest request) throws IOException {
        return ApiClient.getInstance().submitFeedback(request);
    }
}
