/*
 * Holds typed references to the four required views of the ResourceIds2.seekBarItem layout: a
 * LinearLayout root with a title, subtitle, icon and CustomSeekBar, served through ViewBinding.
 * inflate builds the tree and calls bind, which looks the views up in order and throws a
 * NullPointerException naming the first one missing.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.ResourceIds2;

import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;

public final class SeekBarItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView textTitle;

    @androidx.annotation.NonNull
    public final TextView textSubtitle;

    @androidx.annotation.NonNull
    public final ImageView imageIcon;

    @androidx.annotation.NonNull
    public final CustomSeekBar seekBar;

    public SeekBarItemBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView textTitle,
            @androidx.annotation.NonNull TextView textSubtitle, @androidx.annotation.NonNull ImageView imageIcon,
            @androidx.annotation.NonNull CustomSeekBar seekBar) {
        this.rootView = rootView;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.imageIcon = imageIcon;
        this.seekBar = seekBar;
    }

    @androidx.annotation.NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        // Returns the same LinearLayout as getRootLayout, typed as View for the ViewBinding
        // interface.
        tracelog.MethodTrace.enter(84781);
        LinearLayout linearLayout = getRootLayout();
        tracelog.MethodTrace.exit(84781);
        return linearLayout;
    }

    @androidx.annotation.NonNull
    public static SeekBarItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        tracelog.MethodTrace.enter(84776);
        // The parent only supplies layout params here. attachToParent true with a null parent
        // makes addView throw NullPointerException.
        View view = inflater.inflate(ResourceIds2.seekBarItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        SeekBarItemBinding bind = bind(view);
        tracelog.MethodTrace.exit(84776);
        return bind;
    }

    @androidx.annotation.NonNull
    public static SeekBarItemBinding bind(@androidx.annotation.NonNull View rootView) {
        tracelog.MethodTrace.enter(84779);
        // id follows the lookup order title, subtitle, icon, seek bar, so the error names the
        // first missing view. A layout lacking both subtitle and icon reports seekBarTextSubtitle.
        int id = ViewIds.seekBarTextTitle;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = ViewIds.seekBarTextSubtitle;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                id = ViewIds.seekBarImageIcon;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = ViewIds.seekBar;
                    CustomSeekBar customSeekBar = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
                    if (customSeekBar != null) {
                        // rootView is cast to LinearLayout only after all four lookups succeed, so
                        // a wrong root type shows up as ClassCastException, not as a missing-view
                        // error.
                        SeekBarItemBinding seekBarItemBinding = new SeekBarItemBinding((LinearLayout) rootView, textView,
                                textView2, imageView, customSeekBar);
                        tracelog.MethodTrace.exit(84779);
                        return seekBarItemBinding;
                    }
                }
            }
        }
        // Each failed null check falls through to here with id still set to the view that was not
        // found.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        tracelog.MethodTrace.exit(84779);
        throw nullPointerException;
    }
}
