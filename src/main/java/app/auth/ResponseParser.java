/*
 * Turns a server reply into a Result holding an object of the type given to the constructor.
 * parseResponse branches on the reply code: 4030 carries plain JSON in dataCode, 2000 carries an
 * encrypted JSON payload decrypted with comm_str or comm_strQR, and any other code is rebuilt from
 * code, dataCode and msg. The 4030 and fallback branches also report the reply to the application
 * object. The 2000 branch reports only when the decrypted JSON has a data member.
 */
package app.auth;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import util.CryptoUtil;
import util.Logger;
import adapter.DateAdapter;
import adapter.GsonAdapterFactory;

import java.lang.reflect.Type;
import java.util.Date;

public abstract class ResponseParser {

    private Gson gson;
    /**
     * Target type for each branch's deserialization; it is set once in the constructor.
     */
    private Type responseType;

    public ResponseParser(Class responseType) {
        this.responseType = responseType;
        this.gson = new GsonBuilder().registerTypeAdapterFactory(new GsonAdapterFactory())
                .registerTypeAdapter(Date.class, new DateAdapter()).enableComplexMapKeySerialization()
                .serializeNulls().create();
    }

    private Type getResponseType() {
        return responseType;
    }

    private void saveBasis(String basis, String code) {
        helperSharedPreferences.getString("basis", TVApplication.getInstance());
    }

    private void recordResult(String code, String data) {
    }

    public ResponseParser.Result parseResponse(Parent parent) {
        Logger.debug("----parent=" + parent);
        // A null reply yields null rather than an empty Result, so callers must check for null
        // before calling getData.
        if (parent == null) {
            return null;
        }

        saveBasis(parent.getCode() + "", "200");

        if (parent.getCode() == 4030) {
            // dataCode is parsed directly as JSON here, with no decryption.
            JsonObject correctObj = new Gson().fromJson(parent.getDataCode(), JsonObject.class);
            Logger.debug(correctObj.toString());
            Object result = new Gson().fromJson(correctObj, getResponseType());

            ResponseParser.Result packResult = new ResponseParser.Result(result);
            TVApplication.getInstance().reportParentError(parent);

            recordResult(parent.getCode() + "," + parent.getDataCode(), correctObj.toString());

            return packResult;

        } else if (parent.getCode() == 2000) {
            // code 2000 carries an encrypted payload
            Logger.debug("----parent=2000," + "");
            String activateQR = helperSharedPreferences.getString("activateQR", TVApplication.getInstance());
            // The key follows the activateQR preference. If it holds exactly activateQR, the QR
            // key is used, matching the QR builders; any other value selects the account key.
            String comm_str = "activateQR".contentEquals(activateQR) ?
                    helperSharedPreferences.getString("comm_strQR", TVApplication.getInstance()) : helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
            String base64 = CryptoUtil.decryptData(parent.getDataCode(), comm_str);


            JsonObject jsonObject = new Gson().fromJson(base64, JsonObject.class);
            // The code is added as the string 2000 so the response type can read it, overwriting
            // any code already present in the decrypted JSON.
            jsonObject.addProperty("code", parent.getCode() + "");

            Logger.debug(jsonObject.toString() + ":" + jsonObject.get("data"));

            if (jsonObject.get("data") != null) {
                TVApplication.getInstance().reportObjectError(jsonObject);
                recordResult(parent.getCode() + "", jsonObject.toString());
            }

            Object result = new Gson().fromJson(jsonObject, getResponseType());
            ResponseParser.Result packResult = new ResponseParser.Result(result);

            return packResult;

        } else {
            // Fallback for every other code: the numeric code, dataCode and msg are mapped onto
            // the response type as plain fields.
            JsonObject jsonObjectReturn = new JsonObject();
            jsonObjectReturn.addProperty("code", parent.getCode());
            jsonObjectReturn.addProperty("dataCode", parent.getDataCode());
            jsonObjectReturn.addProperty("msg", parent.getMsg());
            Logger.debug(jsonObjectReturn);
            Object result = new Gson().fromJson(jsonObjectReturn, getResponseType());

            ResponseParser.Result packResult = new ResponseParser.Result(result);
            TVApplication.getInstance().reportParentError(parent);

            recordResult(parent.getCode() + "," + parent.getDataCode(), jsonObjectReturn.toString());

            return packResult;
        }
    }

    public static class Result {

        private Object data;

        public Result(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }
}
