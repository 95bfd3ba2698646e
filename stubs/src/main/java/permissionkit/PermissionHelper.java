// Stand-in for the outside runtime-permission library "permissionkit" (not served by any registry).
// Requests and the settings page are handed on to AndPermission (com.yanzhenjie:permission).
package permissionkit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.option.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionHelper {
    private static final int SETTING_REQUEST_CODE = 0x7A11;
    private static final List<String> SPECIAL = Arrays.asList(Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.WRITE_SETTINGS, Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NOTIFICATION_POLICY,
            Manifest.permission.SCHEDULE_EXACT_ALARM, Manifest.permission.PACKAGE_USAGE_STATS);

    private PermissionHelper() {
    }

    /** A request to be started with [Request.request]. */
    public static final class Request {
        private final Option option;
        private final Context context;
        private String[] permissions = new String[0];

        Request(Option option, Context context) {
            this.option = option;
            this.context = context;
        }

        public Request addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public void request(PermissionCallback callback) {
            option.runtime().permission(permissions)
                    .onGranted(granted -> callback.onGranted(granted, granted.size() == permissions.length))
                    .onDenied(denied -> callback.onDenied(denied, AndPermission.hasAlwaysDeniedPermission(context, denied)))
                    .start();
        }
    }

    public static Request withFragment(Fragment fragment) {
        return new Request(AndPermission.with(fragment), fragment.requireContext());
    }

    public static Request withContext(Context context) {
        return new Request(AndPermission.with(context), context);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static List<String> findDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Permissions granted on a settings page of their own, not through the runtime dialog. */
    public static boolean isSpecialPermission(String permission) {
        return SPECIAL.contains(permission);
    }

    public static boolean isPermanentlyDenied(Activity activity, String... permissions) {
        return AndPermission.hasAlwaysDeniedPermission(activity, permissions);
    }

    public static void openSettings(Context context, String... permissions) {
        AndPermission.with(context).runtime().setting().start(SETTING_REQUEST_CODE);
    }

    public static void openSettingsFromActivity(Activity activity, String... permissions) {
        AndPermission.with(activity).runtime().setting().start(SETTING_REQUEST_CODE);
    }

    public static void openSettingsFromFragment(Fragment fragment, String[] permissions) {
        AndPermission.with(fragment).runtime().setting().start(SETTING_REQUEST_CODE);
    }

    public static void openSettingsFromActivityForResult(Activity activity, String[] permissions,
                                                         PermissionPageResultCallback callback) {
        reportOnReturn(activity, permissions, callback);
        openSettingsFromActivity(activity, permissions);
    }

    public static void openSettingsFromFragmentForResult(Fragment fragment, String[] permissions,
                                                         PermissionPageResultCallback callback) {
        reportOnReturn(fragment.requireActivity(), permissions, callback);
        openSettingsFromFragment(fragment, permissions);
    }

    /** Checks the permissions again when [activity] is resumed after the settings page. */
    private static void reportOnReturn(Activity activity, String[] permissions, PermissionPageResultCallback callback) {
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean left;

            @Override
            public void onActivityPaused(Activity paused) {
                if (paused == activity) {
                    left = true;
                }
            }

            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity || !left) {
                    return;
                }
                application.unregisterActivityLifecycleCallbacks(this);
                if (findDenied(activity, permissions).isEmpty()) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }
}
