/*
 * Binds an already-inflated view tree holding four check boxes, each paired with its own
 * RelativeLayout container, to typed fields under a LinearLayout root. The static bind looks up
 * the eight children by resource id in a fixed order. It builds the holder only when every child
 * is found, and otherwise throws an exception naming the first id that was not found. getRoot
 * returns the root through getRootLayout, between trace enter and exit calls. The class offers
 * only bind, so the caller must supply a tree that is already inflated.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jaltatia.uifoundation.view.TPSettingCheckBox;

import app.res.attr.DepositViewIds;

import tracelog.MethodTrace;

public final class CheckBoxGroupBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Holds the view passed to bind, cast to LinearLayout there; a root of any other type fails
     * with ClassCastException before construction.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Check box N and container N are paired by index only; bind looks each one up independently
     * from the root.
     */
    @NonNull
    public final TPSettingCheckBox checkBox1;

    @NonNull
    public final RelativeLayout container1;

    @NonNull
    public final TPSettingCheckBox checkBox2;

    @NonNull
    public final RelativeLayout container2;

    @NonNull
    public final TPSettingCheckBox checkBox3;

    @NonNull
    public final RelativeLayout container3;

    @NonNull
    public final TPSettingCheckBox checkBox4;

    @NonNull
    public final RelativeLayout container4;

    public CheckBoxGroupBinding(@NonNull LinearLayout rootView,
                                @NonNull TPSettingCheckBox checkBox1,
                                @NonNull RelativeLayout container1,
                                @NonNull TPSettingCheckBox checkBox2,
                                @NonNull RelativeLayout container2,
                                @NonNull TPSettingCheckBox checkBox3,
                                @NonNull RelativeLayout container3,
                                @NonNull TPSettingCheckBox checkBox4,
                                @NonNull RelativeLayout container4) {
        // Stores the references as given without null checks, so the @NonNull guarantee rests on
        // bind having found every view.
        this.rootView = rootView;
        this.checkBox1 = checkBox1;
        this.container1 = container1;
        this.checkBox2 = checkBox2;
        this.container2 = container2;
        this.checkBox3 = checkBox3;
        this.container3 = container3;
        this.checkBox4 = checkBox4;
        this.container4 = container4;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Trace enter and exit bracket the delegation so the call shows up in the method trace;
        // the view returned is the rootView field itself.
        MethodTrace.enter(19214);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(19214);
        return linearLayout;
    }

    @NonNull
    public static CheckBoxGroupBinding bind(@NonNull View rootView) {
        MethodTrace.enter(19211);
        // id is overwritten just before each lookup, so when one returns null it still holds the
        // failing id for the exception below. Example: if checkBox1 and container1 exist but
        // checkBox2 does not, id ends as checkBox2's id.
        int id = DepositViewIds.checkBox1;
        // findChildViewById searches the descendants of rootView; a view found with an unexpected
        // class raises ClassCastException here, not the missing-view error.
        TPSettingCheckBox checkBox1 = (TPSettingCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (checkBox1 != null) {
            id = DepositViewIds.checkBoxContainer1;
            RelativeLayout container1 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (container1 != null) {
                id = DepositViewIds.checkBox2;
                TPSettingCheckBox checkBox2 = (TPSettingCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (checkBox2 != null) {
                    id = DepositViewIds.checkBoxContainer2;
                    RelativeLayout container2 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (container2 != null) {
                        id = DepositViewIds.checkBox3;
                        TPSettingCheckBox checkBox3 = (TPSettingCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (checkBox3 != null) {
                            id = DepositViewIds.checkBoxContainer3;
                            RelativeLayout container3 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (container3 != null) {
                                id = DepositViewIds.checkBox4;
                                TPSettingCheckBox checkBox4 = (TPSettingCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (checkBox4 != null) {
                                    id = DepositViewIds.checkBoxContainer4;
                                    RelativeLayout container4 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (container4 != null) {
                                        // Reached only after all eight lookups succeed; the root
                                        // cast is the last step that can fail.
                                        CheckBoxGroupBinding bind = new CheckBoxGroupBinding((LinearLayout) rootView, checkBox1, container1, checkBox2,
                                                container2, checkBox3, container3, checkBox4, container4);
                                        MethodTrace.exit(19211);
                                        return bind;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through the nested ifs to here. getResourceName turns the
        // remembered id into its resource name for the message, and it throws its own exception if
        // the id is not a known resource.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // exit is recorded before the throw so trace enter and exit stay paired on the failure
        // path as well.
        MethodTrace.exit(19211);
        throw nullPointerException;
    }
}
