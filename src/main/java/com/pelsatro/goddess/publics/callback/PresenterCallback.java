package com.pelsatro.goddess.publics.callback;

import com.pelsatro.goddess.publics.session.ConchSession;
import com.pelsatro.goddess.publics.session.RequestSession;

/**
 * Receives the session a presenter obtained (server time) before a load. The live presenter
 * delivers a {@link ConchSession}, the catch-up presenter a {@link RequestSession}; a screen
 * overrides the one its presenter delivers.
 */
public interface PresenterCallback {

    default void onSession(ConchSession session) {
    }

    default void onSession(RequestSession session) {
    }
}
