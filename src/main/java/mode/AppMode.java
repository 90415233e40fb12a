package mode;

import session.ServiceLocator;

/**
 * The sessions TVApplication can hold ({@code TVApplication.getSession()}): LIVE_MODE is the one
 * set while the app runs as a live-TV app, in which the players' BACK key leaves the app.
 */
public final class AppMode {

    public static final ServiceLocator LIVE_MODE = new ServiceLocator();

    private AppMode() {
    }
}
