// Stand-in for the outside runtime-permission library "permissionkit" (not served by any registry).
package permissionkit;

/** Whether the permissions are granted when the user comes back from the settings page. */
public interface PermissionPageResultCallback {
    void onGranted();

    void onDenied();
}
