package com.pelsatro.goddess.live.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/** The beans read the reply fields the app's code expects (see stubs/server/PROTOCOL.md). */
public class BeansGsonTest {
    private final Gson gson = new Gson();

    @Test
    public void readsUserData() {
        UserBean bean = gson.fromJson("{\"code\":\"2000\",\"userID\":\"100001\",\"alias\":\"tv1\","
                + "\"batch\":{\"name\":\"B1\"},\"fips\":[{\"ip\":\"127.0.0.1\",\"port\":\"9906\"}],"
                + "\"userData\":[{\"comboId\":3,\"comboType\":1,\"comboName\":\"Live-HD\","
                + "\"probationType\":1,\"probationTime\":600,\"userDay\":\"30\"}]}", UserBean.class);
        assertEquals("2000", bean.getCode());
        assertEquals("B1", bean.getBatch().getName());
        assertEquals("127.0.0.1", bean.getFips().get(0).getIp());
        assertEquals(3, bean.getUserData().get(0).getComboId());
        assertEquals(600, bean.getUserData().get(0).getProbationTime());
    }

    @Test
    public void readsSessionKeysAndGroups() {
        Datas datas = gson.fromJson("{\"code\":\"2000\",\"comm_str\":\"k\",\"comm_token\":\"t\",\"token\":\"n\"}",
                Datas.class);
        assertEquals("k", datas.getCommString());
        assertEquals("t", datas.getCommToken());
        assertEquals("n", datas.getToken());
        ConchGroup groups = gson.fromJson("{\"data\":[{\"group_id\":1,\"group_name\":\"央视\"}]}", ConchGroup.class);
        assertEquals(1, groups.getChannelGroupList().size());
        PushBean push = gson.fromJson("{\"code\":\"2000\",\"msglits\":[{\"type\":1,\"msg\":\"hi\"}]}", PushBean.class);
        assertEquals(2000, push.getCode());
        assertEquals("hi", push.getMsglits().get(0).getMsg());
    }

    @Test
    public void readsEpgAndPlayAddress() {
        Epg epg = gson.fromJson("{\"code\":\"2000\",\"epgLists\":[{\"name\":\"News\",\"start\":\"19:00\",\"end\":\"19:30\"}]}",
                Epg.class);
        assertEquals("19:00", epg.getEpgLists().get(0).getStartTime());
        ChannelInfo info = gson.fromJson("{\"code\":\"2000\",\"info\":{\"play_url\":\"http://h/stream/1.ts\"}}",
                ChannelInfo.class);
        assertEquals("http://h/stream/1.ts", info.getInfo().getAddress());
        time.TimeData t = gson.fromJson("{\"code\":2000,\"time\":1765900000,\"date\":\"2026-12-16\"}", time.TimeData.class);
        assertEquals("1765900000", t.getTimestamp());
    }
}
