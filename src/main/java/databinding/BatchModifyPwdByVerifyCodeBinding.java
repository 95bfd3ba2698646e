/*
 * Binds the batch_modify_pwd_by_verify_code layout: a LinearLayout root with a TitleBar, three
 * TPCommonEditTextCombine fields and a TextView. inflate builds the tree and hands it to bind,
 * which finds each child by ID in declaration order. The binding is built only when all five are
 * present; otherwise bind throws a NullPointerException naming the first missing ID, so callers
 * can use every field without null checks.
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

/** View binding for the batch_modify_pwd_by_verify_code layout. */
public final class BatchModifyPwdByVerifyCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TPCommonEditTextCombine batchModifyPwdVerifyCodeInputEdt;

    @NonNull
    public final TextView sendCode;

    @NonNull
    public final TPCommonEditTextCombine batchModifyPwdByVerifyCodeNewPwdInputEdt;

    @NonNull
    public final TPCommonEditTextCombine batchModifyPwdByVerifyCodeNewPwdAffirmEdt;

    /**
     * Private; bind calls it only after confirming all five views, in the same order as their
     * lookups.
     */
    private BatchModifyPwdByVerifyCodeBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TPCommonEditTextCombine batchModifyPwdVerifyCodeInputEdt, @NonNull TextView sendCode, @NonNull TPCommonEditTextCombine batchModifyPwdByVerifyCodeNewPwdInputEdt, @NonNull TPCommonEditTextCombine batchModifyPwdByVerifyCodeNewPwdAffirmEdt) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.batchModifyPwdVerifyCodeInputEdt = batchModifyPwdVerifyCodeInputEdt;
        this.sendCode = sendCode;
        this.batchModifyPwdByVerifyCodeNewPwdInputEdt = batchModifyPwdByVerifyCodeNewPwdInputEdt;
        this.batchModifyPwdByVerifyCodeNewPwdAffirmEdt = batchModifyPwdByVerifyCodeNewPwdAffirmEdt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BatchModifyPwdByVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatchModifyPwdByVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only resolves layout parameters here; attaching is done explicitly and needs
        // a non-null parent when requested.
        View root = inflater.inflate(R.layout.batch_modify_pwd_by_verify_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BatchModifyPwdByVerifyCodeBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so the code after the block can report it.
        int id;
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.batch_modify_pwd_verify_code_input_edt;
            // The lookup result is cast to TPCommonEditTextCombine, so a view of another class
            // with this ID throws ClassCastException rather than being reported missing.
            TPCommonEditTextCombine batchModifyPwdVerifyCodeInputEdt = ViewBindings.findChildViewById(rootView, id);
            if (batchModifyPwdVerifyCodeInputEdt == null) {
                break missingId;
            }

            id = R.id.send_code;
            TextView sendCode = ViewBindings.findChildViewById(rootView, id);
            if (sendCode == null) {
                break missingId;
            }

            id = R.id.batch_modify_pwd_by_verify_code_new_pwd_input_edt;
            // Two further TPCommonEditTextCombine lookups follow; their IDs differ, so each field
            // gets its own view.
            TPCommonEditTextCombine batchModifyPwdByVerifyCodeNewPwdInputEdt = ViewBindings.findChildViewById(rootView, id);
            if (batchModifyPwdByVerifyCodeNewPwdInputEdt == null) {
                break missingId;
            }

            id = R.id.batch_modify_pwd_by_verify_code_new_pwd_affirm_edt;
            TPCommonEditTextCombine batchModifyPwdByVerifyCodeNewPwdAffirmEdt = ViewBindings.findChildViewById(rootView, id);
            if (batchModifyPwdByVerifyCodeNewPwdAffirmEdt == null) {
                break missingId;
            }

            // Only reached after every lookup succeeded; the cast requires the layout's root to be
            // a LinearLayout.
            return new BatchModifyPwdByVerifyCodeBinding((LinearLayout) rootView, titleBar, batchModifyPwdVerifyCodeInputEdt, sendCode, batchModifyPwdByVerifyCodeNewPwdInputEdt, batchModifyPwdByVerifyCodeNewPwdAffirmEdt);
        }
        // Example: if send_code is absent, title_bar and the first input field are found, the
        // third check breaks with id = R.id.send_code, and the message names package:id/send_code.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
