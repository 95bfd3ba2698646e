/*
 * Wraps the cloud service privilege introduction layout. inflate builds the view tree and hands it
 * to bind, which looks up seven child views by id in a fixed order and stores them in final
 * fields. bind either returns a binding with every field set or throws at the first id it cannot
 * find, so a caller never gets a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** View binding for the fragment_cloud_service_privilege_introduce layout (the cloud service privilege introduction), written from its caller. */
public final class FragmentCloudServicePrivilegeIntroduceBinding implements ViewBinding {
    /**
     * The layout's root view, which getRoot returns; bind casts the view it is given to
     * LinearLayout, so a root of any other type fails there before a binding exists.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final LollipopFixedWebView webView;

    @NonNull
    public final LinearLayout nvrChannelLayout;

    @NonNull
    public final LinearLayout lowPowerDeviceLayout;

    @NonNull
    public final TextView footerText;

    private FragmentCloudServicePrivilegeIntroduceBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout headerLayout, @NonNull LinearLayout contentLayout, @NonNull TextView summaryText, @NonNull LollipopFixedWebView webView, @NonNull LinearLayout nvrChannelLayout, @NonNull LinearLayout lowPowerDeviceLayout, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.summaryText = summaryText;
        this.webView = webView;
        this.nvrChannelLayout = nvrChannelLayout;
        this.lowPowerDeviceLayout = lowPowerDeviceLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCloudServicePrivilegeIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and the inflater has no parent from which to
        // build the root's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCloudServicePrivilegeIntroduceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but attach is always false here, so layout params still come from
        // the parent while the add below happens only on request; attachToParent true needs a
        // non-null parent, since addView is then called on it.
        View root = inflater.inflate(R.layout.fragment_cloud_service_privilege_introduce, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCloudServicePrivilegeIntroduceBinding bind(@NonNull View rootView) {
        // id is set before each lookup and is still the failing one when break leaves the labeled
        // block, so the exception below names exactly the missing view. For example, a layout
        // without footer_text fails after six good lookups with footer_text's resource name in the
        // message.
        int id;
        missingId: {
            id = R.id.header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.summary_text;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.web_view;
            LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.nvr_channel_layout;
            LinearLayout nvrChannelLayout = ViewBindings.findChildViewById(rootView, id);
            if (nvrChannelLayout == null) {
                break missingId;
            }

            id = R.id.low_power_device_layout;
            LinearLayout lowPowerDeviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (lowPowerDeviceLayout == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when none of the seven lookups returned null.
            return new FragmentCloudServicePrivilegeIntroduceBinding((LinearLayout) rootView, headerLayout, contentLayout, summaryText, webView, nvrChannelLayout, lowPowerDeviceLayout, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
