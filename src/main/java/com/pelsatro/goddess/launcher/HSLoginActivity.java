package com.pelsatro.goddess.launcher;

/**
 * The login screen the player sends the user back to when a voice command needs a new login
 * (the spoken text comes in the {@code voice} extra). It is the app's login screen,
 * {@link LoginActivity}.
 */
public class HSLoginActivity extends LoginActivity {
}
