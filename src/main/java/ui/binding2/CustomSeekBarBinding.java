/*
 * Wraps an inflated layout whose root is a ConstraintLayout containing a single CustomSeekBar,
 * exposing both as final fields. inflate builds the view tree and passes it to bind, which finds
 * the seek bar by id and throws a NullPointerException naming the id if it is absent. The
 * constructor only stores references. Every method pairs a trace enter call with an exit call of
 * the same id before each return or throw.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;

public final class CustomSeekBarBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final CustomSeekBar seekBar;

    public CustomSeekBarBinding(ConstraintLayout rootLayout, CustomSeekBar seekBar) {
        this.rootLayout = rootLayout;
        this.seekBar = seekBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(82825);
        ConstraintLayout constraintLayout = getRootLayout();
        tracelog.MethodTrace.exit(82825);
        return constraintLayout;
    }

    public static CustomSeekBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        tracelog.MethodTrace.enter(82818);
        // The parent is passed with attach set to false so the inflater can use it for layout
        // params without attaching; addView then attaches only on request, and a null parent with
        // attachToParent true fails there.
        View root = inflater.inflate(LayoutIds.customSeekBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        CustomSeekBarBinding customSeekBarBinding = bind(root);
        tracelog.MethodTrace.exit(82818);
        return customSeekBarBinding;
    }

    public static CustomSeekBarBinding bind(View rootView) {
        tracelog.MethodTrace.enter(82822);
        int id = ViewIds.seekBar;
        CustomSeekBar customSeekBar = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
        if (customSeekBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(82822);
            throw nullPointerException;
        }
        // The cast assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException.
        CustomSeekBarBinding customSeekBarBinding = new CustomSeekBarBinding((ConstraintLayout) rootView, customSeekBar);
        tracelog.MethodTrace.exit(82822);
        return customSeekBarBinding;
    }

}
