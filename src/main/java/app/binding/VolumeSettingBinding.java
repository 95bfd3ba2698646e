package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * Binding container for the VolumeSettingBinding layout.
 * <p>
 * This class holds references to all views in the layout.
 * Callers should use {@link #bind(View)} or {@link #inflate(LayoutInflater)} to obtain
 * an instance, then call {@link #getRootLayout()} to get the root view.
 */
public final class VolumeSettingBinding implements ViewBinding {
    /**
     * Root view of the layout; bind() sets it by casting the given view, so the layout's root must
     * be a ConstraintLayout.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Binding for the ImageView view.
     */
    public final ImageView firstIcon;

    /**
     * Binding for the TitleBar view.
     */
    public final TitleBar titleBar;

    /**
     * Binding for the TextView view.
     */
    public final TextView titleText;

    /**
     * Binding for the ImageView view.
     */
    public final ImageView secondIcon;

    /**
     * Binding for the ImageView view.
     */
    public final ImageView thirdIcon;

    /**
     * Binding for the TextView view.
     */
    public final TextView fourthText;

    /**
     * Binding for the ImageView view.
     */
    public final ImageView fifthIcon;

    /**
     * Binding for the ImageView view.
     */
    public final ImageView sixthIcon;

    /**
     * Binding for the VolumeSeekBar view.
     */
    public final VolumeSeekBar volumeSeekBar;

    /**
     * Binding for the TextView view.
     */
    public final TextView volumeText;

    /**
     * Binding for the RelativeLayout view.
     */
    public final RelativeLayout volumeRow;

    /**
     * Binding for the TextView view.
     */
    public final TextView volumeValueText;

    /**
     * Binding for the LinearLayout view.
     */
    public final LinearLayout lowerRow;

    /**
     * Parameter order matches the order bind() resolves the views; swapping two arguments of the
     * same type, such as two ImageViews or two TextViews, compiles but binds the wrong views.
     */
    public VolumeSettingBinding(
            ConstraintLayout rootLayout,
            ImageView firstIcon,
            TitleBar titleBar,
            TextView titleText,
            ImageView secondIcon,
            ImageView thirdIcon,
            TextView fourthText,
            ImageView fifthIcon,
            ImageView sixthIcon,
            VolumeSeekBar volumeSeekBar,
            TextView volumeText,
            RelativeLayout volumeRow,
            TextView volumeValueText,
            LinearLayout lowerRow) {
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthText = fourthText;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.volumeSeekBar = volumeSeekBar;
        this.volumeText = volumeText;
        this.volumeRow = volumeRow;
        this.volumeValueText = volumeValueText;
        this.lowerRow = lowerRow;
    }

    /**
     * Gets the root view of this layout.
     *
     * @return The root ConstraintLayout.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // Trace enter and exit share the same number so the pair matches.
        MethodTrace.enter(3812);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(3812);
        return layout;
    }

    /**
     * Binds a VolumeSettingBinding to an existing view hierarchy.
     *
     * @param rootView The root view from which to extract bindings.
     * @return A VolumeSettingBinding containing references to all child views.
     * @throws NullPointerException if any required view is missing.
     */
    public static VolumeSettingBinding bind(View rootView) {
        MethodTrace.enter(3810);
        int id;
        // Each lookup below follows one pattern: resolve the ID, throw a named
        // NullPointerException if the view is absent, and record the trace exit first.
        id = IdRes.volume_setting_first_icon;
        ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstIcon == null) {
            // Binding stops at the first missing view, so only that one ID is named even if
            // several are absent.
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_title_bar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_second_icon;
        ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (secondIcon == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_third_icon;
        ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (thirdIcon == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_fourth_text;
        TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (fourthText == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_fifth_icon;
        ImageView fifthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (fifthIcon == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_sixth_icon;
        ImageView sixthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (sixthIcon == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_seek_bar;
        // The cast assumes the view with this ID is a VolumeSeekBar; a view of another type here
        // throws ClassCastException rather than the NullPointerException.
        VolumeSeekBar volumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, id);
        if (volumeSeekBar == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_volume_text;
        TextView volumeText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (volumeText == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_volume_row;
        RelativeLayout volumeRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (volumeRow == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_volume_value_text;
        TextView volumeValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (volumeValueText == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        id = IdRes.volume_setting_lower_row;
        LinearLayout lowerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (lowerRow == null) {
            NullPointerException e = new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            MethodTrace.exit(3810);
            throw e;
        }
        // The root is cast to ConstraintLayout only after all thirteen child lookups have passed.
        VolumeSettingBinding binding = new VolumeSettingBinding((ConstraintLayout) rootView, firstIcon,
                titleBar, titleText, secondIcon, thirdIcon, fourthText, fifthIcon, sixthIcon,
                volumeSeekBar, volumeText, volumeRow, volumeValueText, lowerRow);
        MethodTrace.exit(3810);
        return binding;
    }

    /**
     * Inflates a VolumeSettingBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @return A new VolumeSettingBinding with the inflater-created views.
     */
    public static VolumeSettingBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(3796);
        // With no parent, the root gets no layout params from one and is returned detached.
        VolumeSettingBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(3796);
        return binding;
    }

    /**
     * Inflates a VolumeSettingBinding from a layout inflater.
     *
     * @param inflater The layout inflater to use.
     * @param parent   The parent view group for layout parameters. May be null.
     * @param attach   Whether to attach the inflated view to the parent.
     * @return A new VolumeSettingBinding with the inflater-created views.
     */
    public static VolumeSettingBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attach) {
        MethodTrace.enter(3799);
        // Inflates without attaching so that bind() always receives the layout's own root rather
        // than the parent.
        View root = inflater.inflate(LayoutRes.volume_setting, parent, false);
        // With attach true, parent must be non-null, or addView throws NullPointerException.
        if (attach) {
            parent.addView(root);
        }
        // Binding after attaching means the fields refer to the views now placed in the parent.
        VolumeSettingBinding binding = bind(root);
        MethodTrace.exit(3799);
        return binding;
    }
}
