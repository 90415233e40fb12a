// Stand-in for me.jessyan's AutoSize (AndroidAutoSize, not served by any registry): once
// initialised, every activity created gets its DisplayMetrics density set so that the design
// width (or height) in dp of AutoSizeConfig fills the screen: density = screen px / design dp.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public final class AutoSize {
    private static final String TAG = "AutoSize";
    private static boolean initialized;

    private AutoSize() {
    }

    /**
     * The library starts itself in every process through a content provider; here the caller's
     * application is initialised directly.
     */
    public static void initCompatMultiProcess(Context context) {
        checkAndInit((Application) context.getApplicationContext());
    }

    /** Registers the activity callback once. */
    public static synchronized void checkAndInit(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AutoSizeConfig config = AutoSizeConfig.getInstance();
                autoConvertDensity(activity, config.isBaseOnWidth()
                        ? config.getDesignWidthInDp() : config.getDesignHeightInDp(), config.isBaseOnWidth());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Sets the density of the activity and the application so sizeInDp spans the screen. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics screen = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        if (config.isUseDeviceSize()) {
            windowManager.getDefaultDisplay().getRealMetrics(screen);
        } else {
            windowManager.getDefaultDisplay().getMetrics(screen);
        }
        int screenSize = isBaseOnWidth ? screen.widthPixels : screen.heightPixels;
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = screenSize / sizeInDp;
        float fontScale = config.isExcludeFontScale() ? 1f : system.scaledDensity / system.density;
        float scaledDensity = density * fontScale;
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        apply(activity.getResources().getDisplayMetrics(), density, densityDpi, scaledDensity);
        apply(activity.getApplication().getResources().getDisplayMetrics(), density, densityDpi, scaledDensity);
        if (config.isLog()) {
            Log.d(TAG, activity.getClass().getName() + ": density " + density + ", densityDpi "
                    + densityDpi + ", scaledDensity " + scaledDensity + " for " + sizeInDp + " dp");
        }
    }

    private static void apply(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
