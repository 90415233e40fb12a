/*
 * Reads device identity: serial numbers through system properties with a Build.SERIAL fallback,
 * and the other fields straight from Build. getUUID returns a value stored by LocalStorage when
 * one exists. Otherwise it builds a UUID from hashes of androidId, model and serial and stores it
 * for later calls.
 */
package com.pelsatro.goddess.live.bean;

import android.os.Build;

import app.storage.LocalStorage;

import util.Logger;

import com.pelsatro.goddess.publics.TVApplication;

import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceInfo { //设备数据
    private String manufacturer;
    private String model;
    private String product;
    private String release;
    private String serial;
 
    /**
     * Calls the hidden android.os.SystemProperties.get by reflection. It returns null if
     * reflection fails and an empty string if the lookup gives null.
     */
    private static String getAndroidOsSystemProperties(String key) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(c, key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (null != value) {
            return value;
        }
        return "";
    }
 
    /**
     * The high 64 bits are the androidId hash; the low bits are the model hash shifted left 32,
     * OR-ed with the serial hash.
     */
    private String setUUID(){
        long field1 = TVApplication.androidId.hashCode();
        long field2 = getModel().hashCode();
        long field3 = getSerial().hashCode();
        UUID uuid = new UUID(field1, (field2 << 32) |
                field3);
        Logger.debug("uuid=" + uuid.toString());
        LocalStorage.saveConchuuToSd(uuid.toString());  //在以下流程可直接获取
        return uuid.toString();
    }

    // 依次读取序列号系统属性，均无效时使用 Build.SERIAL
    public String getSerial() {
        String serial = null;
        String[] keyArr = new String[]{"ro.boot.serialno", "ro.serialno"};
        for (String key : keyArr) {
            serial = getAndroidOsSystemProperties(key);
            Logger.debug(" + key + " + serial);
            // Null, empty and unknown all count as invalid; ro.boot.serialno is tried before
            // ro.serialno.
            if (serial != null && !serial.equals("unknown") && !serial.equals("")) {
                return serial;
            }
        }
        serial = android.os.Build.SERIAL;
        return serial;
    }
    
    public String getUUID(){
        String str="";
        if ((str = LocalStorage.readConchuuFromSd()) != null) { 
            return str;
        }
        return setUUID();
    }
 
    /**
     * Each getter refreshes its field from Build on every call.
     */
    public String getManufacturer() {
        return manufacturer = android.os.Build.MANUFACTURER;
    }
 
    public String getModel() {
        return model = android.os.Build.MODEL;
    }
 
    public String getProduct() {
        return product = android.os.Build.PRODUCT;
    }
 
    public String getRelease() {
        return release = android.os.Build.VERSION.RELEASE;
    
    }
}
