/*
 * Wraps the compat fingerprint API so callers can run one authentication pass and ask whether
 * fingerprint use is possible, without handling platform error codes themselves. A caller builds
 * an instance from a Context and may check isHardwareSupport and hasEnrollFingerPrints. It then
 * calls authenticate with its own FingerprintAuthenticateCallback and a CancellationSignal it
 * controls. Platform results are relayed to that callback, with errors turned into the callback's
 * own codes and into localized messages read through the same Context.
 */
package com.jaltatia.phone.fingerprint;

import androidx.core.os.CancellationSignal;

import android.Manifest;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.jaltatia.phone.R;
import com.jaltatia.phone.permission.PermissionsUtilsKt;

import tracelog.MethodTrace;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 *Describe: this util providing fingerprint service.
 */
public class TPFingerprintManager {

    /**
     * Created once in the constructor and final, so every method of an instance uses the same
     * compat wrapper.
     */
    private final FingerprintManagerCompat fingerprintService;
    /**
     * Held for the life of the instance and used both for runtime permission checks and for
     * resolving the error message strings.
     */
    private final Context context;

    public TPFingerprintManager(Context context) {
        MethodTrace.enter(39);
        fingerprintService = FingerprintManagerCompat.from(context);
        this.context = context;
        MethodTrace.exit(39);
    }

    /**
     * Same as calling the constructor directly; each call builds a new, independent manager.
     */
    public static TPFingerprintManager newInstance(Context context) {
        MethodTrace.enter(34);
        TPFingerprintManager tpFingerprintManager = new TPFingerprintManager(context);
        MethodTrace.exit(34);
        return tpFingerprintManager;
    }

    /**
     * Starts one scan whose outcome arrives later through the callback, not as a return value; the
     * caller ends the scan early by cancelling the CancellationSignal it passed in.
     */
    @RequiresPermission(anyOf = {
            "android.permission.USE_FINGERPRINT"
    })
    public void authenticate(
            @NonNull final FingerprintAuthenticateCallback callback,
            @NonNull CancellationSignal cancel) {
        MethodTrace.enter(50);
        // Passes no crypto object, flags 0 and no handler, so a success only shows that an
        // enrolled finger matched and unlocks no key.
        fingerprintService.authenticate(null, 0, cancel, new FingerprintManagerCompat.AuthenticationCallback() {
            {
                MethodTrace.enter(5);
                MethodTrace.exit(5);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                MethodTrace.enter(24);
                callback.onAuthenticateSuccess();
                MethodTrace.exit(24);
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                MethodTrace.enter(19);
                // The platform's errString is ignored. Only the four codes below get a specific
                // message. Any other code is reported as EC_COMMON with the generic text. Example:
                // too many failed tries arrive as FINGERPRINT_ERROR_LOCKOUT and reach the callback
                // as EC_LOCKOUT with the lockout string.
                switch (errMsgId) {
                    case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                        callback.onAuthenticateError(FingerprintAuthenticateCallback.EC_TIMEOUT, context.getString(R.string.fingerprint_error_hw_timeout));
                        break;
                    case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                        callback.onAuthenticateError(FingerprintAuthenticateCallback.EC_HW_UNVAILABLE, context.getString(R.string.fingerprint_error_hw_unvailable));
                        break;
                    case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                        callback.onAuthenticateError(FingerprintAuthenticateCallback.EC_CANCELED, context.getString(R.string.fingerprint_error_hw_canceled));
                        break;
                    case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                        callback.onAuthenticateError(FingerprintAuthenticateCallback.EC_LOCKOUT, context.getString(R.string.fingerprint_error_hw_lockout));
                        break;
                    default:
                        callback.onAuthenticateError(FingerprintAuthenticateCallback.EC_COMMON, context.getString(R.string.fingerprint_error_hw_common));
                        break;
                }
                MethodTrace.exit(19);
            }

            @Override
            public void onAuthenticationFailed() {
                MethodTrace.enter(25);
                // Reported when a finger was read but did not match; this does not end the scan,
                // so the callback may see several failures before a success or an error.
                callback.onAuthenticateFail();
                MethodTrace.exit(25);
            }
        }, null);
        MethodTrace.exit(50);
    }

    /**
     * Whether any fingerprint is enrolled on the device.
     */
    @RequiresPermission(anyOf = {
            "android.permission.USE_FINGERPRINT"
    })
    public boolean hasEnrollFingerPrints() {
        MethodTrace.enter(48);
        // The permission is checked at run time, and without it the answer is false instead of a
        // failed query.
        if (PermissionsUtilsKt.hasPermissions(context, Manifest.permission.USE_FINGERPRINT)) {
            boolean result = fingerprintService.hasEnrolledFingerprints();
            MethodTrace.exit(48);
            return result;
        }
        MethodTrace.exit(48);
        return false;
    }

    @RequiresPermission(anyOf = {
            "android.permission.USE_FINGERPRINT"
    })
    public boolean isHardwareSupport() {
        MethodTrace.enter(45);
        if (PermissionsUtilsKt.hasPermissions(context, Manifest.permission.USE_FINGERPRINT)) {
            // False either when the permission is missing or when no sensor is detected, so
            // callers cannot tell those two cases apart.
            boolean result = fingerprintService != null && fingerprintService.isHardwareDetected();
            MethodTrace.exit(45);
            return result;
        }
        MethodTrace.exit(45);
        return false;
    }

    /**
     * Implemented by callers of authenticate. errCode is always one of the EC_ constants below,
     * and EC_COMMON stands for every platform error not mapped to one of the others.
     */
    public interface FingerprintAuthenticateCallback {
        int EC_COMMON = 0;
        int EC_HW_UNVAILABLE = 1;
        int EC_TIMEOUT = 3;
        int EC_CANCELED = 5;
        int EC_LOCKOUT = 7;

        void onAuthenticateError(int errCode, String errString);

        void onAuthenticateSuccess();

        void onAuthenticateFail();
    }
}
