package com.pelsatro.goddess.publics.login;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;

/**
 * The launcher screen as the {@link LoginPresenter} sees it: one callback per request result.
 * A null result means the request failed on the network.
 */
public interface LoginView {

    /** Whether the screen still takes results. */
    boolean isActive();

    /** Receives its presenter; the presenter's constructor calls this. */
    void setPresenter(LoginPresenter presenter);

    /** Shows an error text. */
    void showError(String error);

    /** v100/Core/GetConfig. */
    void onAboutUsResult(AboutUs aboutUs);

    /** v100/core/CheckVer. */
    void onCheckVersionResult(Datas datas);

    /** v100/core/KeyAgree. */
    void onRsaKeyResult(Datas datas);

    /** v100/User/Login. */
    void handleLoginResult(Parent parent);

    /** v100/User/BindDevice. */
    void onBindResult(Parent parent);

    /** v100/User/Reg. */
    void onRegisterResult(User user);

    /** v100/User/Activate. */
    void onActivateResult(ActivateBean bean);

    /** v200/User/MActivate or ZActivate. */
    void onActivateUserResult(ActivateUser activateUser);

    /** v100/User/Push. */
    void onPushResult(PushBean pushBean);
}
