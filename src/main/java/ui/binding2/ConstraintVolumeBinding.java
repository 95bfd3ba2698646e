/*
 * Binds a ConstraintLayout-rooted layout that holds two ImageViews, a LinearLayout, two TextViews
 * and a VolumeSeekBar to typed final fields. inflate builds the view tree from
 * LayoutIds.constraintVolume and hands it to bind. bind looks up the six children in a fixed order
 * and either builds the binding or throws a NullPointerException naming the first child it could
 * not find. getRoot, inflate and bind each pair a MethodTrace.enter with a MethodTrace.exit
 * carrying the same number, and call exit before returning or throwing.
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

import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ConstraintVolumeBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final LinearLayout layout;

    public final TextView firstText;

    public final VolumeSeekBar seekBar;

    public final TextView secondText;

    /**
     * Stores the views as given and checks nothing. The guarantee that every field is non-null
     * comes from bind, which calls this only after all six lookups succeed.
     */
    public ConstraintVolumeBinding(ConstraintLayout rootView,
                                   ImageView firstImage, ImageView secondImage,
                                   LinearLayout layout, TextView firstText,
                                   VolumeSeekBar seekBar, TextView secondText) {
        this.rootLayout = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.layout = layout;
        this.firstText = firstText;
        this.seekBar = seekBar;
        this.secondText = secondText;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(83744);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(83744);
        return root;
    }

    /**
     * Passes parent to the inflater only as the source of layout parameters, with attach false,
     * then adds the view itself when attachToParent is set. A true flag therefore needs a non-null
     * parent. The result is whatever bind produces, including its exception when a child is
     * missing.
     */
    public static ConstraintVolumeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83727);
        View view = inflater.inflate(LayoutIds.constraintVolume, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ConstraintVolumeBinding bind = bind(view);
        MethodTrace.exit(83727);
        return bind;
    }

    public static ConstraintVolumeBinding bind(View rootView) {
        MethodTrace.enter(83743);
        // id is reassigned before each lookup, so when a lookup returns null and control falls out
        // of the nested ifs, id still holds that view's ID. For example, if only the seek bar is
        // missing, the message names constraintVolumeSeekBar.
        int id = ViewIds.constraintVolumeFirstImage;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = ViewIds.constraintVolumeSecondImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                id = ViewIds.constraintVolumeLayout;
                LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
                if (layout != null) {
                    id = ViewIds.constraintVolumeFirstText;
                    TextView firstText = ViewBindings.findChildViewById(rootView, id);
                    if (firstText != null) {
                        id = ViewIds.constraintVolumeSeekBar;
                        VolumeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
                        if (seekBar != null) {
                            id = ViewIds.constraintVolumeSecondText;
                            TextView secondText = ViewBindings.findChildViewById(rootView, id);
                            if (secondText != null) {
                                // The root itself must be a ConstraintLayout, otherwise this cast
                                // throws ClassCastException.
                                ConstraintVolumeBinding constraintVolumeBinding = new ConstraintVolumeBinding((ConstraintLayout) rootView, firstImage, secondImage,
                                        layout, firstText, seekBar, secondText);
                                MethodTrace.exit(83743);
                                return constraintVolumeBinding;
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. getResourceName turns the numeric id into its
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(83743);
        throw nullPointerException;
    }
}
