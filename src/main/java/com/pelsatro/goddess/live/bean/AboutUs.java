/*
 * Holds server-supplied app settings as strings, filled by Gson and read through plain getters and
 * setters. Four fields take their values from differently named JSON keys through SerializedName.
 * Every other field binds to a key spelled exactly like the field, case included, so renaming a
 * field silently breaks its binding. Flags such as logoutBtn are strings that readers compare
 * against fixed text, not booleans.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class AboutUs extends Model {
     private String vods;//影视
     private String thumbs;//是否显示缩略图icon图标
     private String cn;
     private String tcyy;
    private String passlive;
     /**
      * Bound from the key shareedevice exactly as spelled.
      */
     private String shareedevice;//共享终端
     private String autoChangedevice;//是否自动
     /**
      * The field name is capitalised, so Gson expects the JSON key Changedevice with a capital C.
      * The setter assigns it without this because the parameter differs only in case.
      */
     private String Changedevice;//是否解绑当前终端
     private String redate;
     private String redatems;
     private String daytime;
    /**
     * Bound from the key QR in capitals.
     */
    private String QR;//二维码显示地址


     /**
      * Filled from the JSON key sysinfo, all lower case.
      */
     @SerializedName("sysinfo")
     private String sysInfo;
     /**
      * Filled from the key beijing. The setter writes BgImage directly because its parameter name
      * differs only in case.
      */
     @SerializedName("beijing")
    private String BgImage;// 背景
     @SerializedName("qidong")
    private String launcherImageBg;// 系统启动背景
     /**
      * Filled from the key codenm, which is also the label toString prints for it.
      */
     @SerializedName("codenm")
    private String loginCode;// 登录二维码
    private String contactUs;//联系我们
    /**
     * Shares its name with the class; getAboutUs returns this text, not an AboutUs object.
     */
    private String aboutUs;//关于我们
    private String renewal;// 是否跳转充值
    private String advertising;//广告
    private String ecoTime;
    private String ecoContext;
    private String restrictedProfiles;//限制观看等级
    private String userHead;//用户头像
    private String registerBtn;//是否允许用户自主注册按钮显示 按钮呈现
    private String registerText;//允许自主注册的文字
    /**
     * RechargeActivity shows its logout button for 是 and hides it for 否; any other value leaves
     * the layout default.
     */
    private String logoutBtn;//是否允许用户注销按钮显示 按钮呈现
    private String isForceUrl;
 
 
 
    public String getVods() {
     return vods;
    }
 
    public void setVods(String vods) {
     this.vods = vods;
    }
 
    public String getThumbs() {
     return thumbs;
    }
 
    public void setThumbs(String thumbs) {
     this.thumbs = thumbs;
    }
 
    public String getCn() {
     return cn;
    }
 
    public void setCn(String cn) {
     this.cn = cn;
    }
 
    public String getTcyy() {
     return tcyy;
    }
 
    public void setTcyy(String tcyy) {
     this.tcyy = tcyy;
    }
 
    public String getPasslive() {
     return passlive;
    }
 
    public void setPasslive(String passlive) {
     this.passlive = passlive;
    }
 
    public String getShareedevice() {
     return shareedevice;
    }
 
    public void setShareedevice(String shareedevice) {
     this.shareedevice = shareedevice;
    }
 
    public String getAutoChangedevice() {
     return autoChangedevice;
    }
 
    public void setAutoChangedevice(String autoChangedevice) {
     this.autoChangedevice = autoChangedevice;
    }
 
    public String getChangedevice() {
     return Changedevice;
    }
 
    public void setChangedevice(String changedevice) {
     Changedevice = changedevice;
    }
 
    public String getRedate() {
     return redate;
    }
 
    public void setRedate(String redate) {
     this.redate = redate;
    }
 
    public String getRedatems() {
     return redatems;
    }
 
    public void setRedatems(String redatems) {
     this.redatems = redatems;
    }
 
    public String getDaytime() {
     return daytime;
    }
 
    public void setDaytime(String daytime) {
     this.daytime = daytime;
    }
 
    public String getQR() {
     return QR;
    }
 
    public void setQR(String QR) {
     this.QR = QR;
    }
 
    public String getSysInfo() {
     return sysInfo;
    }
 
    public void setSysInfo(String sysInfo) {
     this.sysInfo = sysInfo;
    }
 
    public String getBgImage() {
     return BgImage;
    }
 
    public void setBgImage(String bgImage) {
     BgImage = bgImage;
    }
 
    public String getLauncherImageBg() {
     return launcherImageBg;
    }
 
    public void setLauncherImageBg(String launcherImageBg) {
     this.launcherImageBg = launcherImageBg;
    }
 
    public String getLoginCode() {
     return loginCode;
    }
 
    public void setLoginCode(String loginCode) {
     this.loginCode = loginCode;
    }
 
    public String getContactUs() {
     return contactUs;
    }
 
    public void setContactUs(String contactUs) {
     this.contactUs = contactUs;
    }
 
    public String getAboutUs() {
     return aboutUs;
    }
 
    public void setAboutUs(String aboutUs) {
     this.aboutUs = aboutUs;
    }
 
    public String getRenewal() {
     return renewal;
    }
 
    public void setRenewal(String renewal) {
     this.renewal = renewal;
    }
 
    public String getAdvertising() {
     return advertising;
    }
 
    public void setAdvertising(String advertising) {
     this.advertising = advertising;
    }
 
    public String getEcoTime() {
     return ecoTime;
    }
 
    public void setEcoTime(String ecoTime) {
     this.ecoTime = ecoTime;
    }
 
    public String getEcoContext() {
     return ecoContext;
    }
 
    public void setEcoContext(String ecoContext) {
     this.ecoContext = ecoContext;
    }
 
    public String getRestrictedProfiles() {
     return restrictedProfiles;
    }
 
    public void setRestrictedProfiles(String restrictedProfiles) {
     this.restrictedProfiles = restrictedProfiles;
    }
 
    public String getUserHead() {
     return userHead;
    }
 
    public void setUserHead(String userHead) {
     this.userHead = userHead;
    }
 
    public String getRegisterBtn() {
     return registerBtn;
    }
 
    public void setRegisterBtn(String registerBtn) {
     this.registerBtn = registerBtn;
    }
 
    public String getRegisterText() {
     return registerText;
    }
 
    public void setRegisterText(String registerText) {
     this.registerText = registerText;
    }
 
    public String getLogoutBtn() {
     return logoutBtn;
    }
 
    public void setLogoutBtn(String logoutBtn) {
     this.logoutBtn = logoutBtn;
    }
 
    public String getIsForceUrl() {
     return isForceUrl;
    }
 
    public void setIsForceUrl(String isForceUrl) {
     this.isForceUrl = isForceUrl;
    }

 
    /**
     * Prints only the fields from contactUs onward plus loginCode, labelled codenm. vods through
     * QR, sysInfo, BgImage and launcherImageBg are left out, so a log line from it does not show
     * the whole object.
     */
    @Override
    public String toString() {
     return "AboutUs{" +
                  "contactUs='" + contactUs + '\'' +
                  ", aboutUs='" + aboutUs + '\'' +
                  ", renewal='" + renewal + '\'' +
                  ", advertising='" + advertising + '\'' +
                  ", ecoTime='" + ecoTime + '\'' +
                  ", ecoContext='" + ecoContext + '\'' +
                  ", restrictedProfiles='" + restrictedProfiles + '\'' +
                  ", userHead='" + userHead + '\'' +
                  ", registerBtn='" + registerBtn + '\'' +
                  ", registerText='" + registerText + '\'' +
                  ", logoutBtn='" + logoutBtn + '\'' +
                  ", isForceUrl='" + isForceUrl + '\'' +
                  ", codenm='" + loginCode + '\'' +
                  '}';
    }
}
