/*
 * Wraps the QR code layout's root LinearLayout and nothing else; inflate builds it with the
 * parent's layout params, adds it to the parent only when asked, and hands it to bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.ipc.R;

/**
 * View binding for the device QR code screen (SettingSaveDeviceQRCodeFragment), whose views it looks up by id: the root only.
 */
public final class DeviceQrCodeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    private DeviceQrCodeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_save_device_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceQrCodeBinding bind(@NonNull View rootView) {
        return new DeviceQrCodeBinding((LinearLayout) rootView);
    }
}
