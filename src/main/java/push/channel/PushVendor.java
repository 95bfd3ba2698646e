/*
 * Lists push vendor identities, including a catch-all OTHER entry.
 */
package push.channel;

public enum PushVendor {
    HUAWEI(),
    MEIZU(),
    FCM(),
    OPPO(),
    VIVO(),
    OTHER();

    PushVendor() {
    }
}
