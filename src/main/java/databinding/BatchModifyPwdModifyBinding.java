/*
 * Binds the batch_modify_pwd_modify layout: a LinearLayout root with a TitleBar and two
 * TPCommonEditTextCombine fields. inflate creates the tree and bind resolves the three children by
 * ID in order, constructing the binding only when all exist and otherwise throwing a
 * NullPointerException naming the first missing ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for the batch_modify_pwd_modify layout. */
public final class BatchModifyPwdModifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TPCommonEditTextCombine batchModifyPwdModifyEtc;

    @NonNull
    public final TPCommonEditTextCombine batchModifyPwdNewPwdAffirmEtc;

    /**
     * Private; instances exist only after bind has found all three views, so none of the fields is
     * null.
     */
    private BatchModifyPwdModifyBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TPCommonEditTextCombine batchModifyPwdModifyEtc, @NonNull TPCommonEditTextCombine batchModifyPwdNewPwdAffirmEtc) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.batchModifyPwdModifyEtc = batchModifyPwdModifyEtc;
        this.batchModifyPwdNewPwdAffirmEtc = batchModifyPwdNewPwdAffirmEtc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BatchModifyPwdModifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatchModifyPwdModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root's layout_ attributes resolve without attaching;
        // the addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.batch_modify_pwd_modify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BatchModifyPwdModifyBinding bind(@NonNull View rootView) {
        // Retains the last attempted ID so the failure path can name it.
        int id;
        // Any break leaves the block before the return and falls to the throw, so the order of
        // lookups sets which missing view is reported.
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.batch_modify_pwd_modify_etc;
            TPCommonEditTextCombine batchModifyPwdModifyEtc = ViewBindings.findChildViewById(rootView, id);
            if (batchModifyPwdModifyEtc == null) {
                break missingId;
            }

            id = R.id.batch_modify_pwd_new_pwd_affirm_etc;
            TPCommonEditTextCombine batchModifyPwdNewPwdAffirmEtc = ViewBindings.findChildViewById(rootView, id);
            if (batchModifyPwdNewPwdAffirmEtc == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new BatchModifyPwdModifyBinding((LinearLayout) rootView, titleBar, batchModifyPwdModifyEtc, batchModifyPwdNewPwdAffirmEtc);
        }
        // Example: with title_bar and batch_modify_pwd_modify_etc found but the confirm field
        // absent, id holds R.id.batch_modify_pwd_new_pwd_affirm_etc and the message names
        // package:id/batch_modify_pwd_new_pwd_affirm_etc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
