package app.res2;

/**
 * Drawable ids of the network and exit icons, read through named fields.
 */
public abstract class RIconDrawable {
    public static int exitIcon = com.pelsatro.global.mobile.R.drawable.exit_icon;
    public static int ic_ethernet = com.pelsatro.global.mobile.R.drawable.ic_ethernet;
    public static int ic_exit = com.pelsatro.global.mobile.R.drawable.ic_exit;
    public static int ic_mobile = com.pelsatro.global.mobile.R.drawable.ic_mobile;
    public static int ic_net_default = com.pelsatro.global.mobile.R.drawable.ic_net_default;
    public static int ic_net_ethernet = com.pelsatro.global.mobile.R.drawable.ic_net_ethernet;
    public static int ic_net_mobile = com.pelsatro.global.mobile.R.drawable.ic_net_mobile;
    public static int ic_net_vpn = com.pelsatro.global.mobile.R.drawable.ic_net_vpn;
    public static int ic_network_other = com.pelsatro.global.mobile.R.drawable.ic_network_other;
    public static int ic_no_network = com.pelsatro.global.mobile.R.drawable.ic_no_network;
    public static int ic_vpn = com.pelsatro.global.mobile.R.drawable.ic_vpn;
    public static int ic_wifi_level_0 = com.pelsatro.global.mobile.R.drawable.ic_wifi_level_0;
    public static int ic_wifi_level_1 = com.pelsatro.global.mobile.R.drawable.ic_wifi_level_1;
    public static int ic_wifi_level_2 = com.pelsatro.global.mobile.R.drawable.ic_wifi_level_2;
    public static int ic_wifi_level_3 = com.pelsatro.global.mobile.R.drawable.ic_wifi_level_3;
    public static int ic_wifi_level_4 = com.pelsatro.global.mobile.R.drawable.ic_wifi_level_4;
    public static int iconEthernet = com.pelsatro.global.mobile.R.drawable.icon_ethernet;
    public static int iconExit = com.pelsatro.global.mobile.R.drawable.icon_exit;
    public static int iconMobile = com.pelsatro.global.mobile.R.drawable.icon_mobile;
    public static int iconNoNetwork = com.pelsatro.global.mobile.R.drawable.icon_no_network;
    public static int iconSignal0 = com.pelsatro.global.mobile.R.drawable.icon_signal0;
    public static int iconSignal1 = com.pelsatro.global.mobile.R.drawable.icon_signal1;
    public static int iconSignal2 = com.pelsatro.global.mobile.R.drawable.icon_signal2;
    public static int iconSignal3 = com.pelsatro.global.mobile.R.drawable.icon_signal3;
    public static int iconSignal4 = com.pelsatro.global.mobile.R.drawable.icon_signal4;
    public static int iconVpn = com.pelsatro.global.mobile.R.drawable.icon_vpn;
    public static int iconWifi0 = com.pelsatro.global.mobile.R.drawable.icon_wifi0;
    public static int iconWifi1 = com.pelsatro.global.mobile.R.drawable.icon_wifi1;
    public static int iconWifi2 = com.pelsatro.global.mobile.R.drawable.icon_wifi2;
    public static int iconWifi3 = com.pelsatro.global.mobile.R.drawable.icon_wifi3;
    public static int iconWifi4 = com.pelsatro.global.mobile.R.drawable.icon_wifi4;
}
