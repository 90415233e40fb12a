package session;

/**
 * The session object the Application holds (TVApplication.setSession/getSession); the code that
 * fills it is not part of this generation, so it carries nothing yet.
 */
public class AppSession {
}
