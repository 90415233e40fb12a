package com.pelsatro.goddess.publics.login;

import com.pelsatro.goddess.publics.session.ApiSession;

/**
 * Receives the session {@link LoginPresenter#execute} opened (the server time) before the
 * launcher sends a login request in it.
 */
public interface PresenterCallback extends com.pelsatro.goddess.publics.callback.PresenterCallback {

    void onSession(ApiSession session);
}
