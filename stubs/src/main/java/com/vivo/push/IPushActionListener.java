// Stand-in for the vivo push SDK (not served): the push service is not here; the device is
// reported as not supporting it and switching push on or off reports a failed state.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
