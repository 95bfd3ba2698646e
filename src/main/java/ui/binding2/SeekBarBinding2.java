/*
 * Binds the five children of a seek-bar layout whose root is a LinearLayout, giving callers typed
 * fields for two RelativeLayouts, two ImageViews and a CustomSeekBar. inflate builds the tree from
 * ResourceIds2.seekBarLayout and passes it to bind. bind looks up each child by its ViewIds
 * constant in order and returns a binding only when all five are present; otherwise it throws a
 * NullPointerException naming the first missing id. getRoot returns the LinearLayout root.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SeekBarBinding2 implements ViewBinding {

    public final LinearLayout rootLayout;

    public final RelativeLayout relativeLayoutOne;

    public final ImageView imageViewOne;

    public final ImageView imageViewTwo;

    public final RelativeLayout relativeLayoutTwo;

    public final CustomSeekBar seekBar;

    public SeekBarBinding2(
            LinearLayout rootView,
            RelativeLayout relativeLayoutOne,
            ImageView imageViewOne,
            ImageView imageViewTwo,
            RelativeLayout relativeLayoutTwo,
            CustomSeekBar seekBar) {
        this.rootLayout = rootView;
        this.relativeLayoutOne = relativeLayoutOne;
        this.imageViewOne = imageViewOne;
        this.imageViewTwo = imageViewTwo;
        this.relativeLayoutTwo = relativeLayoutTwo;
        this.seekBar = seekBar;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84587);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(84587);
        return linearLayout;
    }

    public static SeekBarBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(84583);
        // parent is passed here only so the inflater can create layout params; the attaching
        // happens in the if below, which needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(ResourceIds2.seekBarLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        SeekBarBinding2 bind = bind(view);
        MethodTrace.exit(84583);
        return bind;
    }

    public static SeekBarBinding2 bind(View rootView) {
        MethodTrace.enter(84585);
        // The five lookups run in order; a missing seekBarImageViewTwo, for example, leaves i on
        // that id, so the exception names it and seekBarRelativeLayoutTwo and seekBarCustomSeekBar
        // are never looked up.
        int i = ViewIds.seekBarRelativeLayoutOne;
        RelativeLayout relativeLayoutOne = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
        if (relativeLayoutOne != null) {
            i = ViewIds.seekBarImageViewOne;
            ImageView imageViewOne = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageViewOne != null) {
                i = ViewIds.seekBarImageViewTwo;
                ImageView imageViewTwo = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (imageViewTwo != null) {
                    i = ViewIds.seekBarRelativeLayoutTwo;
                    RelativeLayout relativeLayoutTwo = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                    if (relativeLayoutTwo != null) {
                        i = ViewIds.seekBarCustomSeekBar;
                        CustomSeekBar seekBar = (CustomSeekBar) ViewBindings.findChildViewById(rootView, i);
                        if (seekBar != null) {
                            // The root is cast to LinearLayout only after every child is found, so
                            // a root of another type fails here with ClassCastException.
                            SeekBarBinding2 seekBarBinding2 = new SeekBarBinding2((LinearLayout) rootView, relativeLayoutOne, imageViewOne, imageViewTwo, relativeLayoutTwo, seekBar);
                            MethodTrace.exit(84585);
                            return seekBarBinding2;
                        }
                    }
                }
            }
        }
        // getResourceName turns the id left in i into its package:type/entry name; the exit trace
        // then runs before the throw to close the enter above.
        String resourceName = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(84585);
        throw nullPointerException;
    }
}
