/*
 * Callback contract for the load screen: each method receives the parsed result of one request
 * type.
 */
package com.pelsatro.goddess.live.view;

import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.KeyBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.base.BaseView;

import f3.BackDataResult;

public interface LoadView extends BaseView {
    void onPublicKeyResult(KeyBean keyBean);
    /**
     * Key agreement, version check and recharge all deliver the same Datas type, while login and
     * keep share Parent, so the implementer tells them apart by which method is called.
     */
    void onKeyAgreeResult(Datas keyBean);
    void onCheckVersionResult(Datas version);
    void onLoginResult(Parent root);
    void onActivateResult(ActivateBean bean);
    void onKeepResult(Parent root);
    void onChannelGroudResult(GroudBean bean);
    void onBackResult(BackDataResult bean);
    void onPushResult(PushBean bean);
    void onUserDataResult(UserBean bean);
    void onRechargedResult(Datas bean);
    void onEpgResult(EpgBean bean);
}
