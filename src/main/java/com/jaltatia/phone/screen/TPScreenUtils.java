/*
 * Static helpers for Android screen work: dp, sp and px conversion, screen, status bar and
 * navigation bar measurement, notch detection, orientation locking, and status bar color and icon
 * styling. Vendor-specific behavior is chosen by the brand that TPSystemUtils.getPhoneBrand
 * returns and is reached through reflection or a package-manager feature. When those calls fail,
 * the error is logged or swallowed and the method falls back to false or zero. getNotchSize
 * depends on hasNotchInScreen, setWindowStatusBarDarkFontMode tries two reflective vendor paths
 * before the standard flag, and lockScreenOrientation builds on getScreenRotation. Every method
 * except getTag wraps its body in MethodTrace enter and exit calls with a fixed id, and calls exit
 * before each return.
 */
package com.jaltatia.phone.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.system.TPSystemUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TPScreenUtils {

    public static final float STATUS_ALPHA = 0.4f;
    /**
     * Tag set on the colored view that setStatusBarColorFor19 adds to the decor view, so a later
     * call finds and recolors that view instead of adding a second one.
     */
    public static final String TAG_FAKE_STATUS_BAR_VIEW = "tag_fake_status_bar";
    private static final String TAG = "TPScreenUtils";

    /**
     * Reads a static bit constant and an instance flags field from WindowManager.LayoutParams by
     * reflection, sets or clears that bit depending on dark, and writes the params back. Returns
     * true only when every reflective step succeeds. Where those fields do not exist, the lookup
     * throws, the error is logged, and false is returned.
     */
    public static boolean FlymeSetStatusBarLightMode(Activity activity, boolean dark) {
        tracelog.MethodTrace.enter(2159);
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit constant is static, so getInt(null) works for it, while the flags value is
            // read from this window's own params instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Changing the field on the params object has no effect on the window until
            // setAttributes pushes the modified params back.
            activity.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        }
        tracelog.MethodTrace.exit(2159);
        return result;
    }

    /**
     * Works in two stages. It first calls setExtraFlags, found by reflection on the window's
     * runtime class, and returns false at once if anything in that stage throws. Only after that
     * succeeds does it apply the standard status bar flags, and errors there are ignored. A null
     * window also gives false.
     */
    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        tracelog.MethodTrace.enter(2150);
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so reflection ignores the object passed to getInt.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                // Returning here lets setWindowStatusBarDarkFontMode move on to its next path on
                // platforms without the vendor class.
                tracelog.MethodTrace.exit(2150);
                return result;
            }
            try {
                if (dark) {
                    // setSystemUiVisibility replaces the whole flag set, so any other visibility
                    // flags on the decor view are dropped. The standard light-status-bar flag only
                    // takes effect when the window draws its own bar background and translucent
                    // status is off, which the next two lines arrange.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            } catch (Exception e) {
            }
        }
        tracelog.MethodTrace.exit(2150);
        return result;
    }

    /**
     * Exposes the log tag so the nested OrientationListener logs under the same tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Returns true only when context is an Activity and its decor view has a direct child whose
     * resource entry name is navigationBarBackground. Non-Activity contexts and any exception give
     * false.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        tracelog.MethodTrace.enter(2171);
        boolean hasNavigationBar = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                ViewGroup viewGroup = (ViewGroup) (activity).getWindow().getDecorView();
                if (viewGroup != null) {
                    for (int n = 0; n < viewGroup.getChildCount(); n++) {
                        // Children with NO_ID are skipped because getResourceEntryName throws for
                        // an id that has no resource.
                        if (viewGroup.getChildAt(n) != null && viewGroup.getChildAt(n).getId() != View.NO_ID) {
                            if ("navigationBarBackground".equals(activity.getResources().getResourceEntryName(viewGroup.getChildAt(n).getId()))) {
                                hasNavigationBar = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        tracelog.MethodTrace.exit(2171);
        return hasNavigationBar;
    }

    /**
     * Scales by the context's display density and truncates with the int cast, unlike the
     * context-free overloads, which round. For example, 10 dp at density 2.625 gives 26.25,
     * returned as 26.
     */
    public static int dp2px(int value, Context context) {
        tracelog.MethodTrace.enter(2220);
        // 得到屏幕类对应的对象
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // dp转px
        int dp2px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, d);
        tracelog.MethodTrace.exit(2220);
        return dp2px;
    }

    /**
     * Looks up the framework dimension navigation_bar_height by name. A resource id of 0 means the
     * resource is absent, and the height stays 0. The result is the configured size whether or not
     * a bar is currently shown.
     */
    @SuppressLint("InternalInsetResource")
    public static int getNavigationBarHeight(Context context) {
        tracelog.MethodTrace.enter(2097);
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        tracelog.MethodTrace.exit(2097);
        return height;
    }

    /**
     * Returns {width, height} of the notch in pixels. The result is {0, 0} when hasNotchInScreen
     * reports no notch or the brand has no case here. One brand group asks a vendor class by
     * reflection, and another approximates the notch as a full-width strip.
     */
    public static int[] getNotchSize(Context context) {
        tracelog.MethodTrace.enter(2216);
        int[] ret = new int[]{0, 0};
        if (!hasNotchInScreen(context)) {
            tracelog.MethodTrace.exit(2216);
            return ret;
        }
        TPSystemUtils.PhoneBrand brand = TPSystemUtils.getPhoneBrand();
        switch (brand) {
            case HUAWEI:
            case HONOR:
                try {
                    ClassLoader cl = context.getClassLoader();
                    Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                    // The returned array replaces ret, so its length and order are whatever the
                    // vendor method yields. A failed cast is caught by the generic handler and
                    // leaves {0, 0}.
                    ret = (int[]) get.invoke(HwNotchSizeUtil);
                } catch (ClassNotFoundException e) {
                    TPLog.e(TAG, "getNotchSize ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    TPLog.e(TAG, "getNotchSize NoSuchMethodException");
                } catch (Exception e) {
                    TPLog.e(TAG, "getNotchSize Exception");
                }
                break;
            case VIVO:
            case OPPO:
                // Both values come from the Context overloads. For example, a 1080 px wide display
                // with a 72 px status bar gives {1080, 72}.
                ret[0] = getScreenSize(context)[0];
                ret[1] = getStatusBarHeight(context);
                break;
        }
        tracelog.MethodTrace.exit(2216);
        return ret;
    }

    /**
     * Gives the size including system bars. On API 30 and up it uses the current window metrics
     * bounds, which follow the window. Below that it uses Display.getRealSize.
     * getScreenSize(WindowManager), by contrast, subtracts navigation bar and cutout insets.
     */
    public static int[] getRealScreenSize(Activity context) {
        tracelog.MethodTrace.enter(2128);
        int[] size = null;
        Display d = null;
        WindowManager windowManager = context.getWindowManager();
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            size = new int[]{bounds.width(), bounds.height()};
        } else {
            d = windowManager.getDefaultDisplay();
            Point point = new Point();
            d.getRealSize(point);
            size = new int[]{point.x, point.y};
        }
        tracelog.MethodTrace.exit(2128);
        return size;
    }

    public static int getScreenDPI(Context context) {
        tracelog.MethodTrace.enter(2122);
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        tracelog.MethodTrace.exit(2122);
        return dpi;
    }

    /**
     * Returns a Surface.ROTATION_* value, or null on API 30 and up when getDisplay yields null.
     * lockScreenOrientation treats null as SCREEN_ORIENTATION_USER.
     */
    public static Integer getScreenRotation(Activity context) {
        tracelog.MethodTrace.enter(2182);
        Integer rotation = null;
        if (Build.VERSION.SDK_INT >= 30) {
            Display d = context.getDisplay();
            if (d == null) {
                tracelog.MethodTrace.exit(2182);
                return null;
            }
            rotation = d.getRotation();
        } else {
            Display d = context.getWindowManager().getDefaultDisplay();
            rotation = d.getRotation();
        }
        tracelog.MethodTrace.exit(2182);
        return rotation;
    }

    /**
     * Delegates to the WindowManager overload, so on API 30 and up the result excludes navigation
     * bar and cutout insets.
     */
    public static int[] getScreenSize(Activity context) {
        tracelog.MethodTrace.enter(2104);
        int[] result = getScreenSize(context.getWindowManager());
        tracelog.MethodTrace.exit(2104);
        return result;
    }

    /**
     * Reads the framework status_bar_height dimension by name and gives 0 when it is absent; same
     * lookup as the Context overload.
     */
    @SuppressLint("InternalInsetResource")
    public static int getStatusBarHeight(Activity context) {
        tracelog.MethodTrace.enter(2089);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        tracelog.MethodTrace.exit(2089);
        return height;
    }

    /**
     * Picks a detection path by brand. One two-brand group calls a vendor method with no
     * arguments. One brand calls a feature-check method that takes an int, and one reads a
     * package-manager system feature. Any other brand gives false, and reflection errors are
     * logged and also give false.
     */
    public static boolean hasNotchInScreen(Context context) {
        tracelog.MethodTrace.enter(2206);
        boolean ret = false;
        TPSystemUtils.PhoneBrand brand = TPSystemUtils.getPhoneBrand();
        switch (brand) {
            case HUAWEI:
            case HONOR:
            case VIVO:
                String className = "com.huawei.android.util.HwNotchSizeUtil";
                String methodName = "hasNotchInScreen";
                // This brand shares the reflection code but swaps in a different class and method
                // name; the same brand test below selects the signature with one int parameter.
                if (brand.equals(TPSystemUtils.PhoneBrand.VIVO)) {
                    className = "android.util.FtFeature";
                    methodName = "isFeatureSupport";
                }
                try {
                    ClassLoader cl = context.getClassLoader();
                    Class HwNotchSizeUtil = cl.loadClass(className);
                    Object invoke;
                    if (brand.equals(TPSystemUtils.PhoneBrand.VIVO)) {
                        Method get = HwNotchSizeUtil.getMethod(methodName, int.class);
                        invoke = get.invoke(HwNotchSizeUtil, 0x00000020);
                    } else {
                        Method get = HwNotchSizeUtil.getMethod(methodName);
                        invoke = get.invoke(HwNotchSizeUtil);
                    }
                    // A null result leaves false. A non-Boolean result makes the unboxing cast
                    // throw ClassCastException, which the generic handler catches.
                    if (invoke != null) {
                        ret = (boolean) invoke;
                    }
                } catch (ClassNotFoundException e) {
                    TPLog.e(TAG, "hasNotchInScreen ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    TPLog.e(TAG, "hasNotchInScreen NoSuchMethodException");
                } catch (Exception e) {
                    TPLog.e(TAG, "hasNotchInScreen Exception");
                }
                break;
            case OPPO:
                //oppo 刘海判断
                ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                break;
        }
        tracelog.MethodTrace.exit(2206);
        return ret;
    }

    /**
     * Resets the bar config, then applies full screen with bars hidden and keyboard handling off;
     * init at the end applies the chain. Nothing happens when getBarParams returns null.
     */
    public static void initFullScreenImmersionBarConfig(ImmersionBar immersionBarConfig) {
        tracelog.MethodTrace.enter(2238);
        if (immersionBarConfig.getBarParams() != null) {
            immersionBarConfig
                    .reset()
                    .fullScreen(true)
                    .hideBar(com.gyf.immersionbar.BarHide.FLAG_HIDE_BAR)
                    .keyboardEnable(false)
                    .init();
        }
        tracelog.MethodTrace.exit(2238);
    }

    /**
     * Resets, then sets status color, a fixed 0.4 dark-font alpha, navigation color and the
     * caller's keyboard settings, and applies them with init. The whole chain is skipped when
     * getBarParams returns null.
     */
    public static void initImmersionBarConfig(ImmersionBar immersionBarConfig, boolean keyboardEnable, int statusColor, boolean darkFont, int navigationColor, int keyboardMode) {
        tracelog.MethodTrace.enter(2236);
        if (immersionBarConfig.getBarParams() != null) {
            immersionBarConfig
                    .reset()
                    .statusBarColor(statusColor)
                    .keyboardEnable(true, 16)
                    .statusBarDarkFont(darkFont, 0.4f)
                    .navigationBarColor(navigationColor)
                    .keyboardEnable(keyboardEnable)
                    .keyboardMode(keyboardMode)
                    .init();
        }
        tracelog.MethodTrace.exit(2236);
    }

    /**
     * Only ORIENTATION_LANDSCAPE counts, so portrait, square or undefined configurations all
     * return false.
     */
    public static boolean isLandscape(Context context) {
        tracelog.MethodTrace.enter(2193);
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        tracelog.MethodTrace.exit(2193);
        return landscape;
    }

    /**
     * Uses the same decor-view child scan as checkDeviceHasNavigationBar, but without the Activity
     * check or the exception handler, so a resource lookup failure reaches the caller.
     */
    public static boolean isNavigationBarExist(Activity activity) {
        tracelog.MethodTrace.enter(2102);
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < vp.getChildCount(); i++) {
            vp.getChildAt(i).getContext().getPackageName();
            if (vp.getChildAt(i).getId() != View.NO_ID
                    && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                tracelog.MethodTrace.exit(2102);
                return true;
            }
        }
        tracelog.MethodTrace.exit(2102);
        return false;
    }

    /**
     * Pins the activity to its current rotation. For example, ROTATION_90 becomes
     * SCREEN_ORIENTATION_LANDSCAPE and ROTATION_180 becomes REVERSE_PORTRAIT. A null or unmatched
     * rotation leaves SCREEN_ORIENTATION_USER, the same value unlockScreenOrientation sets.
     */
    public static void lockScreenOrientation(Activity activity) {
        tracelog.MethodTrace.enter(2188);
        Integer rotation = getScreenRotation(activity);
        int ori = ActivityInfo.SCREEN_ORIENTATION_USER;
        if (rotation != null) {
            switch (rotation) {
                case Surface
                        .ROTATION_0:
                    ori = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    ori = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    ori = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
            }
        }
        activity.setRequestedOrientation(ori);
        tracelog.MethodTrace.exit(2188);
    }

    /**
     * Divides by density and adds 0.5 before the int cast, rounding to nearest for non-negative
     * values. For example, 100 px at density 3 gives 33.33 + 0.5 = 33.83, returned as 33.
     */
    public static int px2dp(Context context, float value) {
        tracelog.MethodTrace.enter(2232);
        float scale = context.getResources().getDisplayMetrics().density;
        int px2dp = (int) (value / scale + 0.5f);
        tracelog.MethodTrace.exit(2232);
        return px2dp;
    }

    /**
     * Recurses into nested DrawerLayouts and gives every other direct child a top padding equal to
     * the status bar height. setPadding also sets left, right and bottom to 0, overwriting any
     * earlier values.
     */
    public static void setDrawerLayoutPadding(DrawerLayout drawerLayout) {
        tracelog.MethodTrace.enter(2241);
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            if (child instanceof DrawerLayout) {
                setDrawerLayoutPadding((DrawerLayout) child);
            } else {
                child.setPadding(0, TPScreenUtils.getStatusBarHeight(drawerLayout.getContext()), 0, 0);
            }
        }
        tracelog.MethodTrace.exit(2241);
    }

    /**
     * Applies fits to each direct ViewGroup child of the content frame and sets clipToPadding to
     * the same value. Children that are not ViewGroups are left as they are.
     */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        tracelog.MethodTrace.enter(2164);
        ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        int count = mContentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mContentView.getChildAt(i);
            if (child instanceof ViewGroup) {
                child.setFitsSystemWindows(fits);
                ((ViewGroup) child).setClipToPadding(fits);
            }
        }
        tracelog.MethodTrace.exit(2164);
    }

    /**
     * Emulates a colored status bar. Translucent status lets content draw under the bar, and a
     * tagged view of status-bar height, pinned to the top of the decor view, supplies the color.
     * statusColor is a color resource id resolved by ContextCompat.getColor, and repeated calls
     * only recolor the existing tagged view.
     */
    public static void setStatusBarColorFor19(Activity activity, int statusColor) {
        tracelog.MethodTrace.enter(2142);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View oldStatusBarView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (oldStatusBarView != null) {
            oldStatusBarView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, statusColor));
        } else {
            View fakeStatusBarView = new View(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));
            layoutParams.gravity = Gravity.TOP;
            fakeStatusBarView.setLayoutParams(layoutParams);
            fakeStatusBarView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, statusColor));
            fakeStatusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
            decorView.addView(fakeStatusBarView);
        }
        ViewGroup contentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        if (contentView == null) {
            tracelog.MethodTrace.exit(2142);
            return;
        }
        View rootView = contentView.getChildAt(0);
        if (rootView != null) {
            // Only the first child of the content frame has fitsSystemWindows turned off; any
            // other children keep their setting.
            rootView.setFitsSystemWindows(false);
        }
        // Looks for a view whose id is named action_bar in the app's own package. If it is found
        // and the theme resolves actionBarSize, the content frame gets that size as top padding,
        // with the other sides set to 0.
        View actionBarView = activity.findViewById(activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName()));
        if (actionBarView != null) {
            TypedValue typedValue = new TypedValue();
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                int actionbarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
                contentView.setPadding(0, actionbarSize, 0, 0);
            }
        }
        tracelog.MethodTrace.exit(2142);
    }

    /**
     * setStatusBarColor only takes effect with translucent status cleared and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence the order. An unknown colorResId throws inside
     * the try and is logged, after the flag changes have already been applied.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        tracelog.MethodTrace.enter(2132);
        try {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(0);
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(activity, colorResId));
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        }
        tracelog.MethodTrace.exit(2132);
    }

    /**
     * Tries the first vendor path, then the second only if the first returned false, then the
     * standard flag. It returns true whichever path ran or failed.
     */
    public static boolean setWindowStatusBarDarkFontMode(Activity activity, boolean mode) {
        tracelog.MethodTrace.enter(2129);
        if (!MIUISetStatusBarLightMode(activity, mode) && !FlymeSetStatusBarLightMode(activity, mode)) {
            // Neither vendor API applied; fall back to the standard light status bar flag
            if (mode) {
                // Only the dark-font case has a fallback. With mode false and no vendor path
                // applied, the visibility flags stay as they were. LAYOUT_FULLSCREEN is set along
                // with light icons, so content can lay out under the status bar.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        tracelog.MethodTrace.exit(2129);
        return true;
    }

    /**
     * Adds bottom padding equal to the navigation bar height only when a navigation bar view is
     * found, the device is not landscape, and both flags are true. Otherwise, with a bar found,
     * all four paddings are cleared. When checkDeviceHasNavigationBar returns false, the padding
     * is not touched.
     */
    public static void solveNavigationBar(Activity activity, boolean isNavigationBarExist, boolean isboolean) {
        tracelog.MethodTrace.enter(2179);
        ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (TPScreenUtils.checkDeviceHasNavigationBar(activity)) {
            boolean isLand = TPScreenUtils.isLandscape(activity);
            if (!isLand && isNavigationBarExist && isboolean) {
                contentView.setPadding(0, 0, 0, getNavigationBarHeight(activity));
            } else {
                contentView.setPadding(0, 0, 0, 0);
            }
        }
        tracelog.MethodTrace.exit(2179);
    }

    /**
     * Uses the SP unit, so the user's font size setting affects the result, which the int cast
     * truncates; for example, 46.2 becomes 46.
     */
    public static int sp2px(int value, Context context) {
        tracelog.MethodTrace.enter(2231);
        // 得到屏幕类对应的对象
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        //sp转px
        int sp2px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, d);
        tracelog.MethodTrace.exit(2231);
        return sp2px;
    }

    /**
     * Reverses lockScreenOrientation by handing orientation back to SCREEN_ORIENTATION_USER.
     */
    public static void unlockScreenOrientation(Activity activity) {
        tracelog.MethodTrace.enter(2191);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        tracelog.MethodTrace.exit(2191);
    }

    /**
     * On API 30 and up, subtracts navigation bar and cutout insets from the window bounds,
     * ignoring visibility so a hidden bar still counts. For example, 1080x2400 bounds with a 63 px
     * top cutout and a 126 px bottom bar give {1080, 2211}. Below 30 it uses Display.getMetrics.
     */
    public static int[] getScreenSize(WindowManager windowManager) {
        tracelog.MethodTrace.enter(2113);
        int[] size = null;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();

            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());

            int insetsWidth = insets.right + insets.left;
            int insetsHeight = insets.top + insets.bottom;

            Rect bounds = windowMetrics.getBounds();

            int legacySize_x = bounds.width() - insetsWidth;
            int legacySize_y = bounds.height() - insetsHeight;

            size = new int[]{legacySize_x, legacySize_y};
        } else {
            Display d = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            size = new int[]{dm.widthPixels, dm.heightPixels};
        }
        tracelog.MethodTrace.exit(2113);
        return size;
    }

    /**
     * Float variant of dp2px(int, Context); it also truncates rather than rounds.
     */
    public static int dp2px(float value, Context context) {
        tracelog.MethodTrace.enter(2222);
        // 得到屏幕类对应的对象
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // dp转px
        int dp2px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, d);
        tracelog.MethodTrace.exit(2222);
        return dp2px;
    }

    @SuppressLint("InternalInsetResource")
    public static int getStatusBarHeight(Context context) {
        tracelog.MethodTrace.enter(2094);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        tracelog.MethodTrace.exit(2094);
        return height;
    }

    /**
     * Uses the system resources' density instead of a context and rounds half up with +0.5. For
     * example, 10.4 dp at density 3 gives 31.2 + 0.5 = 31.7, returned as 31.
     */
    public static int dp2px(float value) {
        tracelog.MethodTrace.enter(2225);
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        int dp2px = (int) (value * scale + 0.5);
        tracelog.MethodTrace.exit(2225);
        return dp2px;
    }

    /**
     * Whole-dp version of the same rounding. For example, 11 dp at density 2.625 gives 28.875 +
     * 0.5, returned as 29, while dp2px(int, Context) truncates the same input to 28.
     */
    public static int dp2px(int value) {
        tracelog.MethodTrace.enter(2228);
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        int dp2px = (int) (value * scale + 0.5f);
        tracelog.MethodTrace.exit(2228);
        return dp2px;
    }

    /**
     * Reads the context's resource display metrics without looking at window insets. getNotchSize
     * takes its notch width from here.
     */
    public static int[] getScreenSize(Context context) {
        tracelog.MethodTrace.enter(2120);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int[] size = new int[]{dm.widthPixels, dm.heightPixels};
        tracelog.MethodTrace.exit(2120);
        return size;
    }

    /**
     * Maps the physical device angle to an activity orientation. It requests that orientation only
     * when the system auto-rotate setting is on and the result differs from the last one seen.
     * Callbacks arrive only after the inherited enable is called.
     */
    public static class OrientationListener extends OrientationEventListener {

        private final Activity activity;
        /**
         * -1 is none of the four orientation values assigned below, so the first known angle
         * always counts as a change.
         */
        private int lastOrientation = -1;

        public OrientationListener(Activity activity) {
            super(activity);
            tracelog.MethodTrace.enter(2053);
            this.activity = activity;
            tracelog.MethodTrace.exit(2053);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            tracelog.MethodTrace.enter(2062);
            // Defaults to 1, treated as auto-rotate on, when the setting cannot be read. It is
            // re-read on every callback, so a change to the setting applies at the next sensor
            // event.
            int activityAutoRotationState = 1;
            try {
                activityAutoRotationState = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            } catch (Settings.SettingNotFoundException e) {
                TPLog.e(TPScreenUtils.getTag(), e.toString());
            }
            if (orientation < 0) {
                // Unknown Orientation
                tracelog.MethodTrace.exit(2062);
                return;
            }
            int curOrientation;
            // hasNotchInScreen, including its reflection, runs on every sensor callback with a
            // known angle.
            boolean isNotch = hasNotchInScreen(activity);
            // Splits angles into four bands. Angles up to 45 or over 315 give portrait, 46 to 134
            // give reverse landscape, 135 to 225 give reverse portrait, and 226 to 315 give
            // landscape. For example, 100 gives REVERSE_LANDSCAPE.
            if ((orientation > 45) && (orientation <= 315)) {
                if (orientation < 135) {
                    curOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    if (orientation <= 225) {
                        curOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

                        // Notched screens never follow the sensor into reverse portrait
                        activityAutoRotationState = isNotch ? 0 : activityAutoRotationState;
                    } else {
                        curOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                }
            } else {
                curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            // lastOrientation updates even when the request is skipped, so turning auto-rotate on
            // later has no effect until the device moves into a different band.
            if (lastOrientation != curOrientation) {
                lastOrientation = curOrientation;
                if (activityAutoRotationState == 1)
                    activity.setRequestedOrientation(curOrientation);
            }
            tracelog.MethodTrace.exit(2062);
        }

    }
}
