package app.playback;

public abstract class UrlPatterns {
    /**
     * Matches http or https up to whitespace, comma, semicolon, closing bracket or quote.
     */
    public static final e4.f_2 HTTP_URL_REGEX = new e4.f_2("https?://[^\\s,;)\\]\"']+");
}
