/*
 * Declares the login presenter's requests on top of TimeSource.requestTime; none returns a value,
 * and in LoginPresenter each one answers later through a LoginView callback or reports an error to
 * the view.
 */
package app.timesync;

import com.pelsatro.goddess.live.bean.Datas;
import com.google.gson.JsonArray;

/**
 * Requests made by the login presenter, including the server time.
 */
public interface TimeApi  extends TimeSource {

  /**
   * Every request here except verifyLocalTime takes the TimeData as its first argument;
   * verifyLocalTime takes nothing and only updates the stored LocalTime flag.
   */
  void fetchPush(time.TimeData time);

  void requestDatas(time.TimeData time, String userId, String password, String macId);

  void requestParent(time.TimeData time, String userId, String password, String macId);

  void queryVersion(time.TimeData time);

  void login(time.TimeData time, String kz, String verifycode);

  void activate(time.TimeData time, String kz, String verifycode, String hardwareId, String fcmToken);

  void fetchParent(time.TimeData time, String qr, String macId);

  void confirmAgreement(time.TimeData time, Datas al, String verifycode);

  void checkUpdate(time.TimeData time, String verifyCode, String hashVal, String macId);

  void updateAgreement(time.TimeData time, Datas al, String verifycode, String mac);

  void bindDevice(time.TimeData time, String kz, String verifycode, String macId, String fcmToken, String hashVal, String pNo);

  void syncUser(time.TimeData time, String macId, String modelNo, JsonArray members, boolean usePc);

  void fetchAboutUs(time.TimeData time, String macId);

  void fetchParentList(time.TimeData time, String token, String qr, String macId);

  /** Compares local and server time and stores whether the local time may be used. */
  void verifyLocalTime();


}
