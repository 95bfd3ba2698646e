/*
 * Names the push actions: disabling, enabling, and uploading each vendor's token.
 */
package push.channel;

public enum PushAction {
    DISABLE_PUSH(),
    ENABLE_PUSH(),
    UPLOAD_HUAWEI_TOKEN(),
    UPLOAD_FCM_TOKEN(),
    UPLOAD_COS_TOKEN(),
    UPLOAD_FTOS_TOKEN();

    PushAction() {
    }
}
