package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import tracelog.MethodTrace;

/**
 * Fourteen child views plus the ConstraintLayout root of the volume settings layout. An instance
 * exists only if all fourteen lookups in bind() succeed.
 */
public final class VolumeSettingsBinding implements ViewBinding {
    public final TextView caption;
    public final TextView footer;
    public final ImageView icon;
    public final TextView label;
    public final RecyclerView list;
    public final TextView status;
    public final ConstraintLayout root;
    public final LinearLayout row;
    public final TitleBar titleBar;
    public final LinearLayout topPanel;
    public final TextView value;

    public final VolumeSeekBar volumeBar;
    public final LinearLayout bottomPanel;
    public final TextView hint;
    public final TextView summary;

    /**
     * The argument order is not the field declaration order. It runs label, row, value, title bar,
     * summary, hint, top panel, bottom panel, list, status, caption, icon, footer, volume bar.
     * Swapping two views of the same type, such as two TextViews, still compiles but binds the
     * wrong field.
     */
    public VolumeSettingsBinding(ConstraintLayout constraintLayout, TextView textView, LinearLayout linearLayout, TextView textView2, TitleBar titleBar, TextView textView3, TextView textView4, LinearLayout linearLayout2, LinearLayout linearLayout3, RecyclerView recyclerView, TextView textView5, TextView textView6, ImageView imageView, TextView textView7, VolumeSeekBar volumeSeekBar) {
        this.root = constraintLayout;
        this.label = textView;
        this.row = linearLayout;
        this.value = textView2;
        this.titleBar = titleBar;
        this.summary = textView3;
        this.hint = textView4;
        this.topPanel = linearLayout2;
        this.bottomPanel = linearLayout3;
        this.list = recyclerView;
        this.status = textView5;
        this.caption = textView6;
        this.icon = imageView;
        this.footer = textView7;
        this.volumeBar = volumeSeekBar;
    }

    /**
     * Fourteen nested lookups run in the same order as the constructor arguments. Any null falls
     * through to the single throw at the end. No partial binding is ever returned.
     */
    public static VolumeSettingsBinding bind(View view) {
        MethodTrace.enter(4120);
        // id always holds the id of the lookup in progress. After a failure it still names the
        // missing view, because no later assignment runs.
        int id = IdRes.volumeSettingsLabel;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = IdRes.volumeSettingsRow;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = IdRes.volumeSettingsValue;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = IdRes.volumeSettingsTitleBar;
                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                    if (titleBar != null) {
                        id = IdRes.volumeSettingsSummary;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = IdRes.volumeSettingsHint;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView4 != null) {
                                id = IdRes.volumeSettingsTopPanel;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout2 != null) {
                                    id = IdRes.volumeSettingsBottomPanel;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (linearLayout3 != null) {
                                        id = IdRes.volumeSettingsList;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                        if (recyclerView != null) {
                                            id = IdRes.volumeSettingsStatus;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView5 != null) {
                                                id = IdRes.volumeSettingsCaption;
                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView6 != null) {
                                                    id = IdRes.volumeSettingsIcon;
                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (imageView != null) {
                                                        id = IdRes.volumeSettingsFooter;
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView7 != null) {
                                                            id = IdRes.volumeSettingsVolumeBar;
                                                            // The volume bar is checked last, so it is reported
                                                            // only when every other child is present.
                                                            VolumeSeekBar volumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(view, id);
                                                            if (volumeSeekBar != null) {
                                                                // The root view is cast here, after all child
                                                                // checks. A root that is not a ConstraintLayout
                                                                // throws ClassCastException only once every child
                                                                // has been found.
                                                                VolumeSettingsBinding volumeSettingsBinding = new VolumeSettingsBinding((ConstraintLayout) view, textView, linearLayout, textView2, titleBar, textView3, textView4, linearLayout2, linearLayout3, recyclerView, textView5, textView6, imageView, textView7, volumeSeekBar);
                                                                MethodTrace.exit(4120);
                                                                return volumeSettingsBinding;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Message example: if the hint lookup fails, id holds the hint id and its full resource
        // name is appended.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(4120);
        throw nullPointerException;
    }

    public static VolumeSettingsBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(4100);
        VolumeSettingsBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(4100);
        return inflate;
    }

    /**
     * Attach is always false in the inflater call, so bind() runs on the layout root. If
     * attachToParent is true with a null viewGroup, addView throws NullPointerException.
     */
    public static VolumeSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(4104);
        View inflate = layoutInflater.inflate(LayoutRes.volumeSettings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        VolumeSettingsBinding bind = bind(inflate);
        MethodTrace.exit(4104);
        return bind;
    }

    /**
     * Delegates to getRootLayout() so both getters return the same root.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(4122);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(4122);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }
}
