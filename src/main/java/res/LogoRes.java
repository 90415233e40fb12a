package res;

import com.pelsatro.global.mobile.R;

/** Resources a home reads by number: the logo of the mainfunbox build. */
public final class LogoRes {

    public static int logo = R.drawable.mainfunbox_logo;

    private LogoRes() {
    }
}
