package core.tv.base.feedback;

/** The live fragment's problem report: {@link core.app.lib.api.FeedbackRequest} under its setter names. */
public class FeedbackRequest extends core.app.lib.api.FeedbackRequest {

    public void setUrl(String url) {
        setPlayUrl(url);
    }

    public void setCategory(String category) {
        setSource(category);
    }
}
