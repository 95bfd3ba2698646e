/*
 * Binds a ConstraintLayout-rooted setting layout holding two setting items, a linear group, two
 * icons, a title and a volume seek bar. inflate creates the layout and passes it to bind. bind
 * looks up the seven children in order and either builds the binding or throws a
 * NullPointerException naming the first ID it could not find. getRoot returns the root that bind
 * was given.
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

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

/**
 * Binding for a setting layout with volume seek bar.
 */
public final class VolumeSettingBinding implements ViewBinding {

    /**
     * The view passed to bind, which must be a ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout root;

    /**
     * Shares its type with secondSetting, so the two are told apart only by the ID each is looked
     * up with in bind.
     */
    public final SettingItemView firstSetting;

    public final SettingItemView secondSetting;

    public final LinearLayout groupLayout;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final TextView titleText;

    public final VolumeSeekBar volumeSeekBar;

    /**
     * Keeps the references as given, with no checks; bind is the route that ensures none is null.
     */
    public VolumeSettingBinding(ConstraintLayout root, SettingItemView firstSetting, SettingItemView secondSetting, LinearLayout groupLayout, ImageView leftIcon, ImageView rightIcon, TextView titleText, VolumeSeekBar volumeSeekBar) {
        this.root = root;
        this.firstSetting = firstSetting;
        this.secondSetting = secondSetting;
        this.groupLayout = groupLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.volumeSeekBar = volumeSeekBar;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * A non-null parent is required when attachToParent is true, because parent.addView is then
     * called on it.
     */
    public static VolumeSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        tracelog.MethodTrace.enter(83888);
        // Passing false makes inflate return the layout's own root for bind; any attaching is done
        // only by the addView below.
        View inflated = inflater.inflate(LayoutIds.volumeSetting, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }
        VolumeSettingBinding binding2 = bind(inflated);
        tracelog.MethodTrace.exit(83888);
        return binding2;
    }

    /**
     * Looks up each child in a fixed order, and its MethodTrace exit call uses the same number as
     * enter on both the return and throw paths.
     */
    public static VolumeSettingBinding bind(View rootView) {
        tracelog.MethodTrace.enter(83906);
        // Each child view is required; the first missing one is reported by its resource name.
        int id = ViewIds.firstSetting;
        SettingItemView firstSetting = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (firstSetting != null) {
            id = ViewIds.secondSetting;
            SettingItemView secondSetting = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (secondSetting != null) {
                id = ViewIds.groupLayout;
                LinearLayout groupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (groupLayout != null) {
                    id = ViewIds.leftIcon;
                    ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (leftIcon != null) {
                        id = ViewIds.rightIcon;
                        ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (rightIcon != null) {
                            // The title is found through ViewIds.volumeTitleText, not an ID named
                            // after the field.
                            id = ViewIds.volumeTitleText;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                id = ViewIds.volumeSeekBar;
                                VolumeSeekBar volumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, id);
                                if (volumeSeekBar != null) {
                                    // Runs only after all seven lookups succeed; a root that is
                                    // not a ConstraintLayout fails here with ClassCastException.
                                    VolumeSettingBinding binding = new VolumeSettingBinding(
                                            (ConstraintLayout) rootView, firstSetting,
                                            secondSetting, groupLayout,
                                            leftIcon, rightIcon, titleText,
                                            volumeSeekBar);
                                    tracelog.MethodTrace.exit(83906);
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, so a missing ViewIds.leftIcon, for example, produces a
        // message naming that resource, and the views after it are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(missingId));
        tracelog.MethodTrace.exit(83906);
        throw exception;
    }

    /**
     * Satisfies ViewBinding by returning the typed root from getRootLayout.
     */
    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(83908);
        ConstraintLayout root = getRootLayout();
        tracelog.MethodTrace.exit(83908);
        return root;
    }

}
