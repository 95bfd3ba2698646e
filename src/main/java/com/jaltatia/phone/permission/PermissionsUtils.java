/*
 * Checks and requests Android permissions and reports request results to a PermissionListener.
 * checkHasPermission and hasPermissions only read the current grant state, and
 * checkFloatWindowsPermission reads the overlay setting. The three requestPermission overloads use
 * the same AndPermission runtime request on a Context, Activity or Fragment and differ only in
 * that host. Each public method and callback opens a MethodTrace section with its own numeric id
 * and closes it with the same id before each return.
 */
package com.jaltatia.phone.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jaltatia.log.TPLog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import tracelog.MethodTrace;

public class PermissionsUtils {

    /**
     * Log tag passed to TPLog when checkSelfPermission throws.
     */
    private final static String TAG = PermissionsUtils.class.getSimpleName();

    /**
     * Source retention means the annotation is dropped at compile time; it has no elements and
     * only marks parameters that expect a permission name.
     */
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("InlinedApi")
    public @interface PERMISSION {
    }

    /**
     * Callback target for requestPermission; for a given request, one of the two methods is called
     * from the matching AndPermission action.
     */
    public interface PermissionListener {
        void onPermissionGranted(List<String> grantedPermissions);

        /**
         * never carries AndPermission.hasAlwaysDeniedPermission for the denied list, which the
         * caller can use to tell a permanent refusal from an ordinary one.
         */
        void onPermissionDenied(List<String> deniedPermissions, boolean never);
    }

    /**
     * 检查是否已授权
     *
     * @param context    上下文
     * @param permission 权限
     * @return 是否已授权
     */
    public static boolean checkHasPermission(Context context, @PERMISSION String permission) {
        // Returns true only when checkSelfPermission reports PERMISSION_GRANTED; an
        // IllegalArgumentException is logged and turned into false rather than propagated.
        MethodTrace.begin(1609);
        try {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                MethodTrace.end(1609);
                return true;
            }
        } catch (IllegalArgumentException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.end(1609);
        return false;
    }

    /**
     * 检查是否已授权
     *
     * @param context 上下文
     * @return 是否已授权
     */
    public static boolean checkFloatWindowsPermission(Context context) {
        MethodTrace.begin(1608);
        // Drawing over other apps is a special permission, so it is read from
        // Settings.canDrawOverlays instead of checkSelfPermission.
        if (!Settings.canDrawOverlays(context)){
            MethodTrace.end(1608);
            return false;
        }
        MethodTrace.end(1608);
        return true;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        MethodTrace.begin(1600);
        // The result is held in a local variable so the trace section can be closed before
        // returning.
        boolean hasPermission = AndPermission.hasPermissions(context, permissions);
        MethodTrace.end(1600);
        return hasPermission;
    }

    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        MethodTrace.begin(1601);
        boolean hasPermission = AndPermission.hasPermissions(fragment, permissions);
        MethodTrace.end(1601);
        return hasPermission;
    }

    /**
     * The request runs asynchronously: start() returns at once, so the trace closed at the end of
     * this method covers only launching the request, and the listener is called later.
     */
    public static void requestPermission(final Context context, final PermissionListener listener, final String... permissions) {
        MethodTrace.begin(1602);
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        MethodTrace.begin(1527);
                        listener.onPermissionGranted(grantedPermissions);
                        MethodTrace.end(1527);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deniedPermissions) {
                        MethodTrace.begin(1515);
                        // all requested permissions may be granted even though the denied callback fired
                        if (hasPermissions(context, permissions)) {
                            // Reports success when a recheck finds every requested permission
                            // held. The listener is given the list that AndPermission passed to
                            // the denied action.
                            listener.onPermissionGranted(deniedPermissions);
                        } else {
                            // Otherwise the denied list goes to the listener together with whether
                            // AndPermission marks any of those permissions as always denied.
                            listener.onPermissionDenied(deniedPermissions, AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions));
                        }
                        MethodTrace.end(1515);
                    }
                })
                .start();
        MethodTrace.end(1602);
    }

    /**
     * The Activity is used both as the AndPermission host and, through the Context overload of
     * hasPermissions, for the recheck after a denial.
     */
    public static void requestPermission(final Activity activity, final PermissionListener listener,
                                         final String... permissions) {
        MethodTrace.begin(1605);

        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        MethodTrace.begin(1558);
                        listener.onPermissionGranted(grantedPermissions);
                        MethodTrace.end(1558);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deniedPermissions) {
                        MethodTrace.begin(1550);
                        // Rechecks all originally requested permissions, not only the denied list,
                        // before deciding which listener method to call.
                        if (hasPermissions(activity, permissions)) {
                            listener.onPermissionGranted(deniedPermissions);
                        } else {
                            listener.onPermissionDenied(deniedPermissions, AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions));
                        }
                        MethodTrace.end(1550);
                    }
                })
                .start();
        MethodTrace.end(1605);
    }

    /**
     * Uses the androidx Fragment overloads of AndPermission.with, hasPermissions and
     * hasAlwaysDeniedPermission.
     */
    public static void requestPermission(final Fragment fragment, final PermissionListener listener,
                                         final String... permissions) {
        MethodTrace.begin(1606);

        AndPermission.with(fragment)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        MethodTrace.begin(1595);
                        listener.onPermissionGranted(grantedPermissions);
                        MethodTrace.end(1595);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deniedPermissions) {
                        MethodTrace.begin(1587);
                        // Same recheck as the other overloads, done through the Fragment overload
                        // of hasPermissions.
                        if (hasPermissions(fragment, permissions)) {
                            listener.onPermissionGranted(deniedPermissions);
                        } else {
                            listener.onPermissionDenied(deniedPermissions, AndPermission.hasAlwaysDeniedPermission(fragment, deniedPermissions));
                        }
                        MethodTrace.end(1587);
                    }
                })
                .start();
        MethodTrace.end(1606);
    }

}
