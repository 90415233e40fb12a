/*
 * Shared regex for http or https urls, ending before whitespace, a comma, a semicolon, a closing
 * parenthesis or bracket, or a quote.
 */
package app.playback;

public abstract class UrlPatterns {
    public static final kotlin.text.Regex HTTP_URL_REGEX = new kotlin.text.Regex("https?://[^\\s,;)\\]\"']+");
}
