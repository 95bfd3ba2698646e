/*
 * Binds a volume-control layout rooted in a ConstraintLayout that holds two seek bars of different
 * custom types, two linear layouts, two text views and two image views. inflate builds the tree
 * detached, adds it to the parent only when asked, and calls bind. bind resolves the eight
 * children by id in order and returns a binding only when all are present; otherwise it throws
 * with the name of the first missing id. There is no single-argument inflate here, so callers
 * always state the parent and the attach mode.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class VolumeSeekBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    /**
     * seekBar and volumeSeekBar are separate views with separate ids and types, not two names for
     * one view.
     */
    public final CustomSeekBar seekBar;

    public final LinearLayout linearLayout1;

    public final TextView textView1;

    public final LinearLayout linearLayout2;

    public final VolumeSeekBar volumeSeekBar;

    public final TextView textView2;

    public final ImageView imageView1;

    public final ImageView imageView2;

    public VolumeSeekBinding(ConstraintLayout rootView, CustomSeekBar seekBar,
            LinearLayout linearLayout1, TextView textView1,
            LinearLayout linearLayout2, VolumeSeekBar volumeSeekBar,
            TextView textView2, ImageView imageView1,
            ImageView imageView2) {
        this.rootLayout = rootView;
        this.seekBar = seekBar;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.linearLayout2 = linearLayout2;
        this.volumeSeekBar = volumeSeekBar;
        this.textView2 = textView2;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
    }

    public ConstraintLayout getRootView() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(83188);
        ConstraintLayout constraintLayout = getRootView();
        MethodTrace.exit(83188);
        return constraintLayout;
    }

    public static VolumeSeekBinding inflate(LayoutInflater inflater,
                                       ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83173);
        // Passing parent with false lets the parent shape the layout parameters without adding the
        // view.
        View root = inflater.inflate(LayoutIds.volumeSeek, parent, false);
        // A null parent works only with attachToParent false; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        VolumeSeekBinding bind = bind(root);
        MethodTrace.exit(83173);
        return bind;
    }

    public static VolumeSeekBinding bind(View rootView) {
        MethodTrace.enter(83186);

        int viewId = 0;
        // Leaving this block early means a required child view is missing.
        missingId: {
            // If the view at volumeSeekSeekBar is not a CustomSeekBar, the assignment throws
            // ClassCastException before the null check runs.
            CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, ViewIds.volumeSeekSeekBar);
            if (seekBar == null) {
                viewId = ViewIds.volumeSeekSeekBar;
                break missingId;
            }

            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, ViewIds.volumeSeekLinearLayout1);
            if (linearLayout1 == null) {
                viewId = ViewIds.volumeSeekLinearLayout1;
                break missingId;
            }

            TextView textView1 = ViewBindings.findChildViewById(rootView, ViewIds.volumeSeekText1);
            if (textView1 == null) {
                viewId = ViewIds.volumeSeekText1;
                break missingId;
            }

            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, ViewIds.volumeSeekLinearLayout2);
            if (linearLayout2 == null) {
                viewId = ViewIds.volumeSeekLinearLayout2;
                break missingId;
            }

            // Checked after textView1 and linearLayout2. If both volumeSeekText1 and this id are
            // missing, the message names volumeSeekText1.
            VolumeSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, ViewIds.volumeSeekVolumeSeekBar);
            if (volumeSeekBar == null) {
                viewId = ViewIds.volumeSeekVolumeSeekBar;
                break missingId;
            }

            TextView textView2 = ViewBindings.findChildViewById(rootView, ViewIds.volumeSeekText2);
            if (textView2 == null) {
                viewId = ViewIds.volumeSeekText2;
                break missingId;
            }

            ImageView imageView1 = ViewBindings.findChildViewById(rootView, ViewIds.volumeSeekImage1);
            if (imageView1 == null) {
                viewId = ViewIds.volumeSeekImage1;
                break missingId;
            }

            ImageView imageView2 = ViewBindings.findChildViewById(rootView, ViewIds.volumeSeekImage2);
            if (imageView2 == null) {
                viewId = ViewIds.volumeSeekImage2;
                break missingId;
            }

            // The root itself must be a ConstraintLayout; it is cast, not looked up.
            VolumeSeekBinding volumeSeekBinding = new VolumeSeekBinding((ConstraintLayout) rootView, seekBar, linearLayout1,
                    textView1, linearLayout2, volumeSeekBar, textView2, imageView1, imageView2);
            MethodTrace.exit(83186);
            return volumeSeekBinding;
        }
        // Runs only after a break, so viewId holds a real id here; getResourceName supplies that
        // id's full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(83186);
        throw exception;
    }
}
