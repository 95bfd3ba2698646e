/*
 * Binds an already-inflated settings panel whose root is a LinearLayout to typed fields for four
 * TPSettingCheckBox widgets, two images and two frames. bind looks up eight children by id in a
 * fixed order and stops at the first absent one, throwing a NullPointerException that names it;
 * otherwise it builds the binding. The root view fills two fields, so rootLayout and container1
 * refer to the same LinearLayout object. bind is the only factory here, so callers must inflate
 * the layout themselves and pass its top-level view.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TPSettingCheckBox;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingCheckBoxBinding implements ViewBinding {

    @NonNull
    public final TPSettingCheckBox checkBox1;

    @NonNull
    public final TPSettingCheckBox checkBox2;

    @NonNull
    public final TPSettingCheckBox checkBox3;

    @NonNull
    public final TPSettingCheckBox checkBox4;

    /**
     * bind sets this to the same object as rootLayout, not to a separately found child, so any
     * change made through one is seen through the other.
     */
    @NonNull
    public final LinearLayout container1;

    @NonNull
    public final FrameLayout frame1;

    @NonNull
    public final FrameLayout frame2;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Parameter order is positional and interleaves types (image, layout, two check boxes, image,
     * and so on), so callers must match it exactly. bind passes its cast root in both the first
     * and the third position.
     */
    public SettingCheckBoxBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull TPSettingCheckBox tPSettingCheckBox, @NonNull TPSettingCheckBox tPSettingCheckBox2, @NonNull ImageView imageView2, @NonNull TPSettingCheckBox tPSettingCheckBox3, @NonNull FrameLayout frameLayout, @NonNull TPSettingCheckBox tPSettingCheckBox4, @NonNull FrameLayout frameLayout2) {
        this.rootLayout = linearLayout;
        this.image1 = imageView;
        this.container1 = linearLayout2;
        this.checkBox1 = tPSettingCheckBox;
        this.checkBox2 = tPSettingCheckBox2;
        this.image2 = imageView2;
        this.checkBox3 = tPSettingCheckBox3;
        this.frame1 = frameLayout;
        this.checkBox4 = tPSettingCheckBox4;
        this.frame2 = frameLayout2;
    }

    @NonNull
    public static SettingCheckBoxBinding bind(@NonNull View view) {
        MethodTrace.enter(17016);
        int i = ViewIds.settingCheckBoxImage1;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            // The root is cast after the first lookup succeeds and before the rest. A root that is
            // not a LinearLayout therefore throws ClassCastException only when
            // settingCheckBoxImage1 was found.
            LinearLayout linearLayout = (LinearLayout) view;
            // Each id is stored in i before its lookup, so the exception names the first missing
            // view. For example, it reports ViewIds.settingCheckBoxFrame1 when every earlier view
            // exists but that frame does not.
            i = ViewIds.settingCheckBox1;
            TPSettingCheckBox tPSettingCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, i);
            if (tPSettingCheckBox != null) {
                i = ViewIds.settingCheckBox2;
                TPSettingCheckBox tPSettingCheckBox2 = (TPSettingCheckBox) ViewBindings.findChildViewById(view, i);
                if (tPSettingCheckBox2 != null) {
                    i = ViewIds.settingCheckBoxImage2;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = ViewIds.settingCheckBox3;
                        TPSettingCheckBox tPSettingCheckBox3 = (TPSettingCheckBox) ViewBindings.findChildViewById(view, i);
                        if (tPSettingCheckBox3 != null) {
                            i = ViewIds.settingCheckBoxFrame1;
                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                            if (frameLayout != null) {
                                i = ViewIds.settingCheckBox4;
                                TPSettingCheckBox tPSettingCheckBox4 = (TPSettingCheckBox) ViewBindings.findChildViewById(view, i);
                                if (tPSettingCheckBox4 != null) {
                                    i = ViewIds.settingCheckBoxFrame2;
                                    FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                    if (frameLayout2 != null) {
                                        SettingCheckBoxBinding settingCheckBoxBinding = new SettingCheckBoxBinding(linearLayout, imageView, linearLayout, tPSettingCheckBox, tPSettingCheckBox2, imageView2, tPSettingCheckBox3, frameLayout, tPSettingCheckBox4, frameLayout2);
                                        MethodTrace.exit(17016);
                                        return settingCheckBoxBinding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the failing id into its resource name. MethodTrace.exit runs
        // before the throw so the enter at the top of bind is always closed.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(17016);
        throw nullPointerException;
    }

    /**
     * Returns the root through getRootLayout; this is the same object that container1 holds.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(17017);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(17017);
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
