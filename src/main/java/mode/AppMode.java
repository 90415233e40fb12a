package mode;

import session.ServiceLocator;

/**
 * The modes the application's session object ({@code TVApplication.getSession()}) can be: a
 * screen compares the session with these to know which kind of app it runs in.
 */
public final class AppMode {

    /** The live-TV app. */
    public static final ServiceLocator LIVE_MODE = new ServiceLocator();

    private AppMode() {
    }
}
