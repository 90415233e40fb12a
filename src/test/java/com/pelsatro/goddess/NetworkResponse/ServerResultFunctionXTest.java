package com.pelsatro.goddess.NetworkResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.live.bean.Parent;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import util.CryptoUtil;

/**
 * The reply envelope {code, dataCode, msg}: 2000 carries JSON encrypted under the stored comm_str,
 * 4030 plain JSON, any other code passes code, dataCode and msg through; an HTTP failure throws
 * its status.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerResultFunctionXTest {

    private static final String KEY = "0123456789abcdef0123456789abcdef";

    private static Response<Parent> reply(int code, String dataCode, String msg) {
        Parent parent = new Gson().fromJson("{\"code\":" + code + ",\"dataCode\":" + new Gson().toJson(dataCode)
                + ",\"msg\":" + new Gson().toJson(msg) + "}", Parent.class);
        return Response.success(parent);
    }

    private static Parent decode(Response<Parent> response) {
        return new ServerResultFunctionX<Parent>(Parent.class) {
        }.apply(response);
    }

    @Test
    public void code2000IsDecryptedWithTheStoredKey() {
        helperSharedPreferences.putString("comm_str", KEY, RuntimeEnvironment.getApplication());
        String cipher = CryptoUtil.encryptWith("{\"msg\":\"welcome\"}", KEY);

        Parent result = decode(reply(2000, cipher, null));

        assertEquals(2000, result.getCode());
        assertEquals("welcome", result.getMsg());
    }

    @Test
    public void code4030IsPlainJson() {
        Parent result = decode(reply(4030, "{\"code\":4030,\"msg\":\"plain\"}", null));

        assertEquals(4030, result.getCode());
        assertEquals("plain", result.getMsg());
    }

    @Test
    public void otherCodesCarryTheErrorInDataCode() {
        Parent result = decode(reply(4001, "1303", "no package"));

        assertEquals(4001, result.getCode());
        assertEquals("1303", result.getDataCode());
        assertEquals("no package", result.getMsg());
    }

    @Test
    public void httpFailureThrowsItsStatus() {
        try {
            decode(Response.<Parent>error(500, ResponseBody.create("", MediaType.get("text/plain"))));
            fail();
        } catch (RuntimeException e) {
            assertEquals("500", e.getMessage());
        }
    }
}
