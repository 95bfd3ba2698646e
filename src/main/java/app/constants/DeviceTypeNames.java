/*
 * Maps an integer device type to its type string. Cases 0, 1 and 5 take the string from UiHelper,
 * the other listed cases return fixed literals, and any unlisted value falls back to the same
 * UiHelper call as case 0. Each path calls MethodTrace.exit with the id it passed to enter just
 * before returning, so a new case must do the same to keep the trace calls paired.
 */
package app.constants;

import app.devicehelper.UiHelper;

import tracelog.MethodTrace;

public class DeviceTypeNames {
    public DeviceTypeNames() {
    }

    public static String getDeviceTypeName(int deviceType) {
        MethodTrace.enter(64832);

        String typeName;
        switch (deviceType) {
            case 0:
                typeName = UiHelper.getSurveillanceCameraType();
                MethodTrace.exit(64832);
                return typeName;
            case 1:
                typeName = UiHelper.getNvrType();
                MethodTrace.exit(64832);
                return typeName;
            case 3:
                MethodTrace.exit(64832);
                return "CAMERADISPLAYER";
            case 4:
                MethodTrace.exit(64832);
                return "DOORBELLCAMERA";
            case 5:
                typeName = UiHelper.getSolarPowerType();
                MethodTrace.exit(64832);
                return typeName;
            case 6:
                MethodTrace.exit(64832);
                return "TESTER.IPCAMERA";
            case 7:
                MethodTrace.exit(64832);
                return "VIDEO.BATTERYDOORBELLRE";
            case 10:
                MethodTrace.exit(64832);
                return "VIDEO.BATTERYDOORBELL.RE";
            case 11:
                MethodTrace.exit(64832);
                return "VIDEO.BATTERYDOORBELL";
            case 12:
                MethodTrace.exit(64832);
                return "SMARTHOME.SMARTLOCK";
            // Unlisted values such as 2, 8, 9 or negatives land here; for example, 2 returns the
            // same string as 0.
            default:
                typeName = UiHelper.getSurveillanceCameraType();
                MethodTrace.exit(64832);
                return typeName;
        }
    }
}
