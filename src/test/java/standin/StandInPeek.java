package standin;

/** What a user reads off the screen but a test can't: the code in the stand-in's captcha image. */
public final class StandInPeek {

    private StandInPeek() {
    }

    /** The code of the captcha the stand-in made last for any session, or null. */
    public static String captcha(StandInServer server) {
        for (StandInServer.Session s : server.sessions.values()) {
            if (s.captcha != null) {
                return s.captcha;
            }
        }
        return null;
    }

}
