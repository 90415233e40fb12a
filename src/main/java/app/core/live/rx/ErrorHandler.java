package app.core.live.rx;

/** Errors of the live screen's background requests. */
public interface ErrorHandler {

    void onFailure(ErrorInfo errorInfo);

    /** An error code and its message. */
    class ErrorInfo {
        public int code;
        public String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
