// Stand-in for the vivo push SDK (not served): the push service is not here; the device is
// reported as not supporting it and switching push on or off reports a failed state.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
