/*
 * Binds a LinearLayout volume bar holding a ConstraintLayout panel, three ImageViews, a
 * VolumeSeekBar slider and a TextView label, all required. inflate builds the tree from
 * LayoutIds2.volume_bar and passes its root to bind. bind looks up the six children by id in a
 * fixed order and throws a NullPointerException naming the first one missing. The root is cast to
 * LinearLayout only after all six are found, and getRoot returns that same object.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class VolumeBarBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    /**
     * Found among the root's descendants, so it is a separate view from rootLayout.
     */
    public final ConstraintLayout panel;

    public final ImageView icon1;

    public final ImageView icon2;

    public final ImageView icon3;

    /**
     * Non-null on any instance built by bind, unlike the sliders in SettingsPanelBinding, which
     * are optional there.
     */
    public final VolumeSeekBar slider;

    public final TextView label;

    public VolumeBarBinding(LinearLayout rootLayout, ConstraintLayout panel, ImageView icon1, ImageView icon2, ImageView icon3, VolumeSeekBar slider, TextView label) {
        this.rootLayout = rootLayout;
        this.panel = panel;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.slider = slider;
        this.label = label;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(22652);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(22652);
        return root;
    }

    public static VolumeBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(22626);
        // Inflating with attachToRoot false returns the bar's own root rather than parent. It
        // joins parent only through addView, which needs parent to be non-null when attachToParent
        // is true.
        View root = inflater.inflate(LayoutIds2.volume_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        VolumeBarBinding volumeBarBindingBind = bind(root);
        MethodTrace.exit(22626);
        return volumeBarBindingBind;
    }

    /**
     * The first missing id wins because lookups stop at the first null. With both icon2 and label
     * absent, the message names icon2's resource.
     */
    public static VolumeBarBinding bind(View rootView) {
        MethodTrace.enter(22649);
        int id = LayoutIds.volume_bar_panel;
        ConstraintLayout panel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (panel == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            // The trace exit before each throw keeps enter(22649) paired with an exit on failure
            // paths.
            MethodTrace.exit(22649);
            throw nullPointerException;
        }
        id = LayoutIds.volume_bar_icon1;
        ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon1 == null) {
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22649);
            throw nullPointerException2;
        }
        id = LayoutIds.volume_bar_icon2;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon2 == null) {
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22649);
            throw nullPointerException3;
        }
        id = LayoutIds.volume_bar_icon3;
        ImageView icon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon3 == null) {
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22649);
            throw nullPointerException4;
        }
        id = LayoutIds.volume_bar_slider;
        // A view with this id that is not a VolumeSeekBar fails with ClassCastException instead of
        // reaching the null check.
        VolumeSeekBar slider = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, id);
        if (slider == null) {
            NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22649);
            throw nullPointerException5;
        }
        id = LayoutIds.volume_bar_label;
        TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
            NullPointerException nullPointerException6 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22649);
            throw nullPointerException6;
        }
        // Arguments follow the constructor order. icon1 to icon3 share a type, so swapping them
        // would compile and bind the wrong images.
        VolumeBarBinding volumeBarBinding = new VolumeBarBinding((LinearLayout) rootView, panel, icon1, icon2, icon3, slider, label);
        MethodTrace.exit(22649);
        return volumeBarBinding;
    }
}
