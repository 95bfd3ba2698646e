/*
 * Wraps an inflated seek-bar layout: bind looks up its one required child by id under the given
 * root and throws when the child is absent, while inflate creates the layout, may attach it, and
 * then hands it to bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;
import tracelog.MethodTrace;

public final class SeekBarLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomSeekBar seekBar;

    public SeekBarLayoutBinding(ConstraintLayout rootView, CustomSeekBar seekBar) {
        this.rootView = rootView;
        this.seekBar = seekBar;
    }

    /**
     * The root is cast to ConstraintLayout unchecked; when the seek bar is absent, a
     * NullPointerException naming that id's resource is thrown.
     */
    public static SeekBarLayoutBinding bind(View view) {
        MethodTrace.enter(82739);
        CustomSeekBar customSeekBar = (CustomSeekBar) ViewBindings.findChildViewById(view, ViewIds.seek_bar);
        if (customSeekBar != null) {
            SeekBarLayoutBinding seekBarLayoutBinding = new SeekBarLayoutBinding((ConstraintLayout) view, customSeekBar);
            MethodTrace.exit(82739);
            return seekBarLayoutBinding;
        }
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ViewIds.seek_bar)));
        MethodTrace.exit(82739);
        throw exception;
    }

    public static SeekBarLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(82733);
        // Inflates with attachToParent false and adds the view by hand, so the binding always
        // wraps the inflated root and not the parent; with attachToParent true a null parent fails
        // at addView.
        View inflate = layoutInflater.inflate(ResourceIds2.layout_seek_bar, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        SeekBarLayoutBinding bind = bind(inflate);
        MethodTrace.exit(82733);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        MethodTrace.enter(82741);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(82741);
        return rootLayout;
    }
}
