/*
 * Holds typed references to the views of one RelativeLayout-rooted layout: two
 * TPCommonEditTextCombine fields, their two labels, a hint TextView, an inner RelativeLayout and a
 * TitleBar. inflate builds the tree from LayoutIds.dualEdit and hands it to bind, or a caller
 * passes a tree inflated elsewhere straight to bind. bind finds each child by id in a fixed order
 * and builds the instance only when all seven are present; otherwise it throws a
 * NullPointerException naming the first absent id. Each public method closes its MethodTrace.enter
 * with a matching exit before it returns or throws.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class DualEditBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TPCommonEditTextCombine nameInput;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final TPCommonEditTextCombine valueInput;
    @NonNull
    public final TextView valueLabel;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TitleBar titleBar;

    public DualEditBinding(@NonNull RelativeLayout rootView,
                            @NonNull RelativeLayout contentLayout,
                            @NonNull TPCommonEditTextCombine nameInput,
                            @NonNull TextView nameLabel,
                            @NonNull TPCommonEditTextCombine valueInput,
                            @NonNull TextView valueLabel,
                            @NonNull TextView hintText,
                            @NonNull TitleBar titleBar) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.nameInput = nameInput;
        this.nameLabel = nameLabel;
        this.valueInput = valueInput;
        this.valueLabel = valueLabel;
        this.hintText = hintText;
        this.titleBar = titleBar;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(25787);
        RelativeLayout r = getRootLayout();
        MethodTrace.exit(25787);
        return r;
    }

    @NonNull
    public static DualEditBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(25753);
        // With a null parent and no attach, the inflater drops the root's XML layout params, and
        // the caller must place getRoot in a container itself.
        DualEditBinding r = inflate(inflater, null, false);
        MethodTrace.exit(25753);
        return r;
    }

    @NonNull
    public static DualEditBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25758);
        // attachToRoot stays false even when attaching is requested, so parent only supplies
        // layout params and the tree is added by hand below; when attachToParent is true, parent
        // must be non-null or addView fails.
        View root = inflater.inflate(LayoutIds.dualEdit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DualEditBinding r = bind(root);
        MethodTrace.exit(25758);
        return r;
    }

    @NonNull
    public static DualEditBinding bind(@NonNull View rootView) {
        MethodTrace.enter(25785);
        int missingId;
        // Labeled block: each failed lookup records its id and breaks to the throw after the
        // block, while full success returns from inside it, so only the first absent id in this
        // order is ever reported.
        missing: {
            RelativeLayout contentLayout;
            TPCommonEditTextCombine nameInput;
            TextView nameLabel;
            TPCommonEditTextCombine valueInput;
            TextView valueLabel;
            TextView hintText;
            TitleBar titleBar;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when none has the id; the cast throws ClassCastException if the view
            // found is of another type.
            contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, IdRes.dualEditContentLayout);
            if (contentLayout == null) {
                missingId = IdRes.dualEditContentLayout;
                break missing;
            }

            nameInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, IdRes.dualEditNameInput);
            if (nameInput == null) {
                missingId = IdRes.dualEditNameInput;
                break missing;
            }

            nameLabel = (TextView) ViewBindings.findChildViewById(rootView, IdRes.dualEditNameLabel);
            if (nameLabel == null) {
                missingId = IdRes.dualEditNameLabel;
                break missing;
            }

            valueInput = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, IdRes.dualEditValueInput);
            if (valueInput == null) {
                missingId = IdRes.dualEditValueInput;
                break missing;
            }

            valueLabel = (TextView) ViewBindings.findChildViewById(rootView, IdRes.dualEditValueLabel);
            if (valueLabel == null) {
                missingId = IdRes.dualEditValueLabel;
                break missing;
            }

            hintText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.dualEditHintText);
            if (hintText == null) {
                missingId = IdRes.dualEditHintText;
                break missing;
            }

            // Unlike the prefixed ids above, this is the shared IdRes.titleBar id, which
            // RecordListBinding2 also looks up.
            titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, IdRes.titleBar);
            if (titleBar == null) {
                missingId = IdRes.titleBar;
                break missing;
            }

            DualEditBinding r = new DualEditBinding((RelativeLayout) rootView,
                    contentLayout,
                    nameInput,
                    nameLabel,
                    valueInput,
                    valueLabel,
                    hintText,
                    titleBar);
            MethodTrace.exit(25785);
            return r;
        }
        // getResourceName turns the id into package:type/entry form. For example, if only the name
        // input is absent, missingId holds IdRes.dualEditNameInput and the message is "Missing
        // required view with ID: " followed by that name.
        String missingName = rootView.getResources().getResourceName(missingId);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(25785);
        throw npe;
    }
}
