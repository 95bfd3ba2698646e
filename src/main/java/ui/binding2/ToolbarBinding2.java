/*
 * Wraps an included view and three text views found below it; there is no inflate, so the root
 * must come from a layout already inflated elsewhere. bind checks the three ids in turn and throws
 * on the first missing one.
 */
package ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;

/**
 * View binding for an included layout that the enclosing binding binds by its id; it holds the included root
 * and the flow card info rows shown in it (the ISP, the network mode and the IMEI).
 */
public final class ToolbarBinding2 implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Holds the view found under flow_card_info_item_isp; tvDownloadSpeed holds
     * flow_card_info_item_ip, and tvIpv4 holds flow_card_info_item_imei.
     */
    @NonNull
    public final TextView tvUploadSpeed;

    @NonNull
    public final TextView tvDownloadSpeed;

    @NonNull
    public final TextView tvIpv4;

    private ToolbarBinding2(@NonNull View rootView, @NonNull TextView tvUploadSpeed, @NonNull TextView tvDownloadSpeed,
            @NonNull TextView tvIpv4) {
        this.rootView = rootView;
        this.tvUploadSpeed = tvUploadSpeed;
        this.tvDownloadSpeed = tvDownloadSpeed;
        this.tvIpv4 = tvIpv4;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding2 bind(@NonNull View rootView) {
        // Explicit check, so a null root fails at once with the message rootView instead of
        // somewhere inside the lookup.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Nested ifs take the place of a labeled block: each success goes one level deeper, and
        // any null falls through to the throw with id still naming the view just looked up.
        int id = R.id.flow_card_info_item_isp;
        TextView tvUploadSpeed = ViewBindings.findChildViewById(rootView, id);
        if (tvUploadSpeed != null) {
            id = R.id.flow_card_info_item_ip;
            TextView tvDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadSpeed != null) {
                id = R.id.flow_card_info_item_imei;
                TextView tvIpv4 = ViewBindings.findChildViewById(rootView, id);
                if (tvIpv4 != null) {
                    return new ToolbarBinding2(rootView, tvUploadSpeed, tvDownloadSpeed, tvIpv4);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
