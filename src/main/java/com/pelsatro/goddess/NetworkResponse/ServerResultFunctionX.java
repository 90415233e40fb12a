/*
 * Maps a Retrofit Response<Parent> to a bean of the configured type. apply throws for a non-2xx
 * HTTP status and then picks a decoder. When keyBoolean is set, decodePubliKey RSA-decrypts the
 * payload with a public key from KeyProvider. Otherwise decode decrypts it with a key stored in
 * shared preferences. Both decoders branch on Parent's code: 4030 parses dataCode as plain JSON,
 * 2000 decrypts it and adds a "code" property, and any other code becomes a JSON object built from
 * code, dataCode and msg. Each path reports tracking events through TVApplication.
 */
package com.pelsatro.goddess.NetworkResponse;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.$Gson$Types;
import com.huishi.auxc.assist.helperSharedPreferences;

import io.reactivex.rxjava3.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import keys.KeyProvider;

import org.bouncycastle.util.encoders.Base64;

import retrofit2.Response;

import util.CryptoUtil;
import util.Logger;
import utils.RsaUtils;

/**
 * 将服务端返回的Parent解析为指定类型的bean
 * */
public class ServerResultFunctionX<T> implements Function<Response<Parent>, T> {
    /**
     * The target type handed to Gson for the final bean; every constructor sets it from a Class.
     */
    private Type type;
    private boolean keyBoolean = false;
    private String publickey = null;

    /**
     * 返回的bean解析类
     * type 约定的bean
     * keyBoolean true 使用校验的公钥进行数据解密。false是与已有的方法进行结合返回
     * publickey 校验返回公钥
     */
    public ServerResultFunctionX(Class<?> typeToken) {
        type = typeToken;
    }

    public ServerResultFunctionX(Class<?> typeToken, boolean keyBoolean) {
        type = typeToken;
        this.keyBoolean = keyBoolean;
    }

    public ServerResultFunctionX(Class<?> typeToken, boolean keyBoolean, String publickey) {
        type = typeToken;
        this.keyBoolean = keyBoolean;
        this.publickey = publickey;
    }

    /**
     * Extracts Type information from Class.
     *
     * @param subclass Class to evaluate
     * @return Type contained in Class
     */
    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        Logger.error("subclass类型转换:" + subclass);
        Type superclass = subclass.getGenericSuperclass();
        Logger.error("superclass类型转换:" + superclass);
        // A non-generic superclass arrives as a plain Class, so there is no type argument to read.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter-json转换出错.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is used: for a class extending Base<List<String>>, the
        // result is List<String>.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


    /**
     * A non-null holder for the decoded value, which may itself be null.
     */
    public static class DecodedResult {
        private Object value;

        public Object getValue() {
            return value;
        }

        public DecodedResult(Object value) {
            this.value = value;
        }
    }

    /**
     * 根据code解析响应，2000时用本地保存的密钥解密数据
     */
    public DecodedResult decode(Response<Parent> parentResponse) {
        if (parentResponse == null) {
            return null;
        }
        Parent parent = parentResponse.body();
        try {
            // Every decoded response first reports the server code and the HTTP status, for
            // example "2000" and "200".
            TVApplication.getInstance().trackEvent(parent.getCode() + "", parentResponse.code() + "");
            if (parent.getCode() == 4030) {
                // For 4030, dataCode is plain JSON and no "code" property is added, so the bean
                // gets its code only from that JSON.
                JsonObject jsonObject = new Gson().fromJson(parent.getDataCode(), JsonObject.class);
                Object item = new Gson().fromJson(jsonObject, type);
                DecodedResult xf = new DecodedResult(item);
                TVApplication.getInstance().trackEventDetail(parent.getCode() + "", parentResponse.code() + "", jsonObject.toString());
                return xf;
            }
            if (parent.getCode() == 2000) {
                // If the stored "activateQR" preference equals the text "activateQR", the
                // comm_strQR key is used; otherwise comm_str is used.
                String urlFlag = helperSharedPreferences.getString("activateQR", TVApplication.getInstance());
                String decryKey = "";
                //根据是否激活二维码选择解密密钥
                if ("activateQR".contentEquals(urlFlag)) {
                    decryKey = helperSharedPreferences.getString("comm_strQR", TVApplication.getInstance());
                } else {
                    decryKey = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
                }
                String data = CryptoUtil.decrypt(parent.getDataCode(), decryKey);
                JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
                // The server code is added as a string such as "2000" and replaces any "code"
                // already in the decrypted JSON.
                jsonObject.addProperty("code", parent.getCode() + "");
                Logger.debug(jsonObject.toString());
                Object item = new Gson().fromJson(jsonObject, type);
                DecodedResult xf = new DecodedResult(item);
                Logger.debug("=====" + item);
                // The detail event is reported only when the decrypted JSON has a "data" member.
                if (jsonObject.get("data") != null) {
                    TVApplication.getInstance().trackEventDetail(parent.getCode() + "", parentResponse.code() + "", jsonObject.toString());
                }
                return xf;
            } else {
                JsonObject jsonObject = new JsonObject();
                // Here code is added as a number, whereas decodePubliKey adds the same fields as
                // strings.
                jsonObject.addProperty("code", parent.getCode());
                jsonObject.addProperty("dataCode", parent.getDataCode());
                jsonObject.addProperty("msg", parent.getMsg());
                Logger.debug(jsonObject);

                Object item = new Gson().fromJson(jsonObject, type);
                DecodedResult xf = new DecodedResult(item);
                TVApplication.getInstance().trackEventDetail(parent.getCode() + "", parentResponse.code() + "", jsonObject.toString());
                return xf;
            }
        } catch (Exception e) {
            // Any failure, including decryption or JSON errors, is tracked with the exception
            // message and rethrown with the original cause.
            TVApplication.getInstance().trackEventDetail(parent.getCode() + "", parentResponse.code() + "", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据code解析响应，2000时用公钥解密数据
     */
    public DecodedResult decodePubliKey(Response<Parent> parentResponse, String publiKey) {
        if (parentResponse == null) {
            return null;
        }
        Parent parent = parentResponse.body();
        try {
            Logger.debug("---------------" + parent);
            TVApplication.getInstance().trackEvent(parent.getCode() + "", parentResponse.code() + "");
            if (parent.getCode() == 4030) {
                JsonObject jsonObject = new Gson().fromJson(parent.getDataCode(), JsonObject.class);
                Logger.info(jsonObject.toString());
                Object item = new Gson().fromJson(jsonObject, type);
                DecodedResult xf = new DecodedResult(item);
                // In this path the tracked event name joins the code and dataCode, for example
                // "4030," followed by the JSON text.
                TVApplication.getInstance().trackEventDetail(parent.getCode() + "," + parent.getDataCode(), parentResponse.code() + "", jsonObject.toString());
                return xf;
            }
            if (parent.getCode() == 2000) {
                byte[] jsonByte = new byte[0];
                try {
                    // dataCode is Base64 text of RSA output, decrypted with the public key. On
                    // failure jsonByte stays empty. Gson then returns null for "", the addProperty
                    // below throws, and the outer catch rethrows it.
                    jsonByte = RsaUtils.decryptByPublicKey(Base64.decode(parent.getDataCode().getBytes()), RsaUtils.getPublicKey(publiKey));
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                    e.printStackTrace();
                }
                Logger.debug("---------" + new String(jsonByte));
                JsonObject jsonObject = new Gson().fromJson(new String(jsonByte), JsonObject.class);
                jsonObject.addProperty("code", parent.getCode() + "");
                Logger.debug(jsonObject.toString());
                Object item = new Gson().fromJson(jsonObject, type);
                DecodedResult xf = new DecodedResult(item);
                if (jsonObject.get("data") != null) {
                    TVApplication.getInstance().trackEventDetail(parent.getCode() + "", parentResponse.code() + "", jsonObject.toString());
                }
                return xf;
            } else {
                JsonObject jsonObject = new JsonObject();
                // Appending "" turns a null dataCode or msg into the text "null" instead of a JSON
                // null.
                jsonObject.addProperty("code", parent.getCode() + "");
                jsonObject.addProperty("dataCode", parent.getDataCode() + "");
                jsonObject.addProperty("msg", parent.getMsg() + "");
                Logger.debug(jsonObject.toString());
                Object item = new Gson().fromJson(jsonObject, type);
                DecodedResult xf = new DecodedResult(item);
                TVApplication.getInstance().trackEventDetail(parent.getCode() + "", parentResponse.code() + "", jsonObject.toString());
                return xf;
            }
        } catch (Exception e) {
            TVApplication.getInstance().trackEventDetail(parent.getCode() + "", parentResponse.code() + "", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public T apply(Response<Parent> parentResponse) {
        // There are three branches. keyBoolean with a publickey uses KeyProvider.getPublicKey,
        // keyBoolean alone uses KeyProvider.getKey, and otherwise decode is used, even when a
        // publickey was given.
        if (keyBoolean && publickey != null) {
            Logger.info("parentResponse:" + parentResponse.code());
            if (!parentResponse.isSuccessful()) {
                // The message is the bare HTTP status, for example "500"; since this is an
                // Exception, NetworkObserver.onError routes it through
                // ApiResponse.handleException.
                throw new RuntimeException(String.valueOf(parentResponse.code()));
            }
            //使用非对称加密的数据
            DecodedResult xf = decodePubliKey(parentResponse, KeyProvider.getPublicKey(keyBoolean, publickey));
            // The cast is unchecked, so a bean of the wrong type fails later where T is used, not
            // here.
            return (T) xf.getValue();
        }
        if (keyBoolean) {
            Logger.info("parentResponse:" + parentResponse.code());
            if (!parentResponse.isSuccessful()) {
                throw new RuntimeException(String.valueOf(parentResponse.code()));
            }
            DecodedResult xf = decodePubliKey(parentResponse, KeyProvider.getKey(keyBoolean));
            return (T) xf.getValue();
        } else {
            Logger.info("parentResponse:" + parentResponse.code());
            // The body is logged before the success check, so failed responses are logged too.
            Logger.info("parentResponse:" + parentResponse.body());
            if (!parentResponse.isSuccessful()) {
                throw new RuntimeException(String.valueOf(parentResponse.code()));
            }
            DecodedResult xf = decode(parentResponse);
            return (T) xf.getValue();
        }
    }
}
