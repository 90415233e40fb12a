package app.res2;

/**
 * Icons of the home screens' network indicator and exit tile, read through named fields.
 */
public abstract class RIconDrawable {
    public static int iconEthernet = com.pelsatro.global.mobile.R.mipmap.ic_loca;
    public static int iconVpn = com.pelsatro.global.mobile.R.mipmap.ic_vpn;
    public static int iconMobile = com.pelsatro.global.mobile.R.mipmap.ic_mobile;
    public static int iconNoNetwork = com.pelsatro.global.mobile.R.mipmap.ic_time_iocn;
    public static int iconWifi0 = com.pelsatro.global.mobile.R.mipmap.ic_wifi_focused;
    public static int iconWifi1 = com.pelsatro.global.mobile.R.mipmap.ic_wifi1;
    public static int iconWifi2 = com.pelsatro.global.mobile.R.mipmap.ic_wifi2;
    public static int iconWifi3 = com.pelsatro.global.mobile.R.mipmap.ic_wifi3;
    public static int iconWifi4 = com.pelsatro.global.mobile.R.mipmap.ic_wifi4;
    public static int iconExit = com.pelsatro.global.mobile.R.mipmap.ic_quit;
    // The names of the Box360 and IptvPro homes.
    public static int iconSignal0 = iconWifi0;
    public static int iconSignal1 = iconWifi1;
    public static int iconSignal2 = iconWifi2;
    public static int iconSignal3 = iconWifi3;
    public static int iconSignal4 = iconWifi4;
    public static int ic_wifi_level_0 = iconWifi0;
    public static int ic_wifi_level_1 = iconWifi1;
    public static int ic_wifi_level_2 = iconWifi2;
    public static int ic_wifi_level_3 = iconWifi3;
    public static int ic_wifi_level_4 = iconWifi4;
}
