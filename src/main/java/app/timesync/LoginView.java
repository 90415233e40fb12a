package app.timesync;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;

/**
 * Callbacks for the results of {@link LoginPresenter}.
 *
 * <p>{@link #onResult(Object)} receives the presenter.
 */
public interface LoginView extends ResultCallback {
 /**
  * LoginPresenter calls this from activate. showBindResult takes the same bean type, but is
  * reached only from bindDevice.
  */
 void showActivate(ActivateBean result);

 void showBindResult(ActivateBean bind);

 void showParent(com.pelsatro.goddess.live.bean.Parent result);

 void showDatas(Datas datas);

 void onAgreementUpdated(Datas result);

 void showSyncUser(ActivateUser result);

 void showParentList(com.pelsatro.goddess.live.bean.Parent result);

 void showParentInfo(com.pelsatro.goddess.live.bean.Parent result);

 void showAgreement(Datas datas);

 void showUser(User result);

 void showAboutUs(AboutUs result);

 /** Shows an error message to the user. */
 void showError(String msg);

 void showPush(PushBean result);

 /** Whether the view is still active. */
 boolean isActive();

 /** Called with the code of a failed connection. */
 void onConnectError(int code);

 /**
  * Receives the results of both queryVersion and checkUpdate, so it cannot tell which request
  * produced the data.
  */
 void onCheckVersionResult(Datas result);
}
