package mode;

import session.AppSession;

/**
 * The sessions TVApplication can hold ({@code TVApplication.getSession()}): LIVE_MODE is the one
 * set while the app runs as a live-TV app, in which the players' BACK key leaves the app.
 */
public final class AppMode {

    public static final AppSession LIVE_MODE = new AppSession();

    private AppMode() {
    }
}
