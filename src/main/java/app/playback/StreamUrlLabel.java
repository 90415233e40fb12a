/*
 * Formats url as "url:count" when count exceeds 1, such as "u:3"; otherwise it returns url alone,
 * even when url is null.
 */
package app.playback;

public final class StreamUrlLabel {
    public int count;
    public String url;

    public final String format() {
        String streamUrl = this.url;
        return streamUrl != null
                && this.count > 1 ? streamUrl + ":" + this.count : streamUrl;
    }
}
