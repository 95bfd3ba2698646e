/*
 * Binds the batch-activation password layout: a LinearLayout root with a title bar, a status text,
 * two labels, two TPCommonEditTextCombine inputs and an inner LinearLayout, seven required
 * children in all. bind looks them up in the order the constructor takes them, and the first
 * absent one aborts binding with an exception naming it. Callers then read the views as final
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the activity_device_batch_activate_pwd layout. */
public final class ActivityDeviceBatchActivatePwdBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TPCommonEditTextCombine deviceActivatePwdEt;

    @NonNull
    public final TPCommonEditTextCombine deviceActivateNewPwdAffirmEdt;

    @NonNull
    public final LinearLayout deviceActivateUsePreviousPwdLayout;

    @NonNull
    public final TextView firstLabel;

    /**
     * Private, so instances come only from bind.
     */
    private ActivityDeviceBatchActivatePwdBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView statusText, @NonNull TextView secondLabel, @NonNull TPCommonEditTextCombine deviceActivatePwdEt, @NonNull TPCommonEditTextCombine deviceActivateNewPwdAffirmEdt, @NonNull LinearLayout deviceActivateUsePreviousPwdLayout, @NonNull TextView firstLabel) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.statusText = statusText;
        this.secondLabel = secondLabel;
        this.deviceActivatePwdEt = deviceActivatePwdEt;
        this.deviceActivateNewPwdAffirmEdt = deviceActivateNewPwdAffirmEdt;
        this.deviceActivateUsePreviousPwdLayout = deviceActivateUsePreviousPwdLayout;
        this.firstLabel = firstLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceBatchActivatePwdBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceBatchActivatePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout params; attaching happens below, so attachToParent true
        // requires a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_device_batch_activate_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceBatchActivatePwdBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a break jumps past the return to the error path, with id still holding
        // the view that was not found.
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.second_label;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            // Example: a layout without device_activate_pwd_et passes the first three lookups and
            // breaks here, so the message names device_activate_pwd_et and later views are not
            // searched.
            id = R.id.device_activate_pwd_et;
            TPCommonEditTextCombine deviceActivatePwdEt = ViewBindings.findChildViewById(rootView, id);
            if (deviceActivatePwdEt == null) {
                break missingId;
            }

            id = R.id.device_activate_new_pwd_affirm_edt;
            TPCommonEditTextCombine deviceActivateNewPwdAffirmEdt = ViewBindings.findChildViewById(rootView, id);
            if (deviceActivateNewPwdAffirmEdt == null) {
                break missingId;
            }

            id = R.id.device_activate_use_previous_pwd_layout;
            LinearLayout deviceActivateUsePreviousPwdLayout = ViewBindings.findChildViewById(rootView, id);
            if (deviceActivateUsePreviousPwdLayout == null) {
                break missingId;
            }

            id = R.id.first_label;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; the root must be a LinearLayout for
            // this cast.
            return new ActivityDeviceBatchActivatePwdBinding((LinearLayout) rootView, titleBar, statusText, secondLabel, deviceActivatePwdEt, deviceActivateNewPwdAffirmEdt, deviceActivateUsePreviousPwdLayout, firstLabel);
        }
        // Runs only after a break, so id is the first missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
