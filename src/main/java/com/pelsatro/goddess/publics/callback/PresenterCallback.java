package com.pelsatro.goddess.publics.callback;

import com.pelsatro.goddess.publics.session.ApiSession;
import com.pelsatro.goddess.publics.session.ConchSession;
import com.pelsatro.goddess.publics.session.RequestSession;

/**
 * Receives the session (the server time of the request) a presenter obtained before it sends a
 * request. The login presenter delivers an {@link ApiSession}, the live presenter a
 * {@link ConchSession}, the catch-up presenter a {@link RequestSession}; a screen overrides the
 * one its presenter delivers.
 */
public interface PresenterCallback {

    default void onSession(ApiSession session) {
    }

    default void onSession(ConchSession session) {
    }

    default void onSession(RequestSession session) {
    }
}
