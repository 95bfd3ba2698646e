/*
 * Binds a LinearLayout-rooted volume settings layout to public final fields: four LinearLayouts,
 * three SettingItemView rows, four ImageViews, three TextViews and two VolumeSeekBars. inflate
 * builds the tree from LayoutIds.volumeSettings and passes it to bind. bind looks up all sixteen
 * children in one fixed nested order and either constructs the binding or throws a
 * NullPointerException naming the first view not found. getRoot, inflate and bind each bracket
 * their work with MethodTrace.enter and exit calls sharing one number.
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

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class VolumeSettingsBinding implements ViewBinding {
    /**
     * Root of the tree; getRootLayout returns it as a LinearLayout and getRoot returns it as a
     * View.
     */
    public final LinearLayout rootLayout;

    public final LinearLayout firstLayout;

    public final SettingItemView firstSetting;

    public final SettingItemView secondSetting;

    public final LinearLayout thirdLayout;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final TextView firstText;

    public final VolumeSeekBar firstSeekBar;

    public final LinearLayout fourthLayout;

    public final SettingItemView thirdSetting;

    public final LinearLayout fifthLayout;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public final TextView secondText;

    public final VolumeSeekBar secondSeekBar;

    public final TextView thirdText;

    /**
     * Parameters mirror bind's lookup order. Several share a type (four LinearLayouts, four
     * ImageViews, three TextViews, three SettingItemViews, two VolumeSeekBars), so transposed
     * arguments of one type compile but bind views to the wrong fields. Nothing is validated here;
     * only bind ensures non-null values.
     */
    public VolumeSettingsBinding(LinearLayout rootView,
                                 LinearLayout firstLayout, SettingItemView firstSetting,
                                 SettingItemView secondSetting, LinearLayout thirdLayout,
                                 ImageView firstImage, ImageView secondImage,
                                 TextView firstText, VolumeSeekBar firstSeekBar,
                                 LinearLayout fourthLayout, SettingItemView thirdSetting,
                                 LinearLayout fifthLayout, ImageView thirdImage,
                                 ImageView fourthImage, TextView secondText,
                                 VolumeSeekBar secondSeekBar, TextView thirdText) {
        this.rootLayout = rootView;
        this.firstLayout = firstLayout;
        this.firstSetting = firstSetting;
        this.secondSetting = secondSetting;
        this.thirdLayout = thirdLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.firstSeekBar = firstSeekBar;
        this.fourthLayout = fourthLayout;
        this.thirdSetting = thirdSetting;
        this.fifthLayout = fifthLayout;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.secondText = secondText;
        this.secondSeekBar = secondSeekBar;
        this.thirdText = thirdText;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Meets the ViewBinding contract by returning the root LinearLayout via getRootLayout, wrapped
     * in a traced enter and exit.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(82882);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(82882);
        return root;
    }

    /**
     * Inflates with attach false so the root gets parent's layout parameters, then calls addView
     * only when attachToParent is true, which requires a non-null parent. The view is added before
     * bind runs, so a missing child throws after the view is already in parent.
     */
    public static VolumeSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(82870);
        View view = inflater.inflate(LayoutIds.volumeSettings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        VolumeSettingsBinding bind = bind(view);
        MethodTrace.exit(82870);
        return bind;
    }

    public static VolumeSettingsBinding bind(View rootView) {
        MethodTrace.enter(82880);
        // The matching ID is written to id before each lookup, so a null result leaves id naming
        // that view for the final throw. For example, a layout lacking only fourthImage reports
        // volumeFourthImage.
        int id = ViewIds.volumeFirstLayout;
        LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
        if (firstLayout != null) {
            id = ViewIds.volumeFirstSetting;
            SettingItemView firstSetting = ViewBindings.findChildViewById(rootView, id);
            if (firstSetting != null) {
                id = ViewIds.volumeSecondSetting;
                SettingItemView secondSetting = ViewBindings.findChildViewById(rootView, id);
                if (secondSetting != null) {
                    id = ViewIds.volumeThirdLayout;
                    LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
                    if (thirdLayout != null) {
                        // The first image, second image, first text and first seek bar are looked
                        // up only once thirdLayout exists. A null at any of them stops the chain
                        // there.
                        id = ViewIds.volumeFirstImage;
                        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
                        if (firstImage != null) {
                            id = ViewIds.volumeSecondImage;
                            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
                            if (secondImage != null) {
                                id = ViewIds.volumeFirstText;
                                TextView firstText = ViewBindings.findChildViewById(rootView, id);
                                if (firstText != null) {
                                    id = ViewIds.volumeFirstSeekBar;
                                    VolumeSeekBar firstSeekBar = ViewBindings.findChildViewById(rootView, id);
                                    if (firstSeekBar != null) {
                                        // Past this point, the first eight views are all known to
                                        // be non-null.
                                        id = ViewIds.volumeFourthLayout;
                                        LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (fourthLayout != null) {
                                            id = ViewIds.volumeThirdSetting;
                                            SettingItemView thirdSetting = ViewBindings.findChildViewById(rootView, id);
                                            if (thirdSetting != null) {
                                                id = ViewIds.volumeFifthLayout;
                                                LinearLayout fifthLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (fifthLayout != null) {
                                                    // The second group of image, image, text and seek
                                                    // bar mirrors the first group's order. This order
                                                    // decides which ID is reported when several views
                                                    // are missing, since only the first null is named.
                                                    id = ViewIds.volumeThirdImage;
                                                    ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
                                                    if (thirdImage != null) {
                                                        id = ViewIds.volumeFourthImage;
                                                        ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
                                                        if (fourthImage != null) {
                                                            id = ViewIds.volumeSecondText;
                                                            TextView secondText = ViewBindings.findChildViewById(rootView, id);
                                                            if (secondText != null) {
                                                                id = ViewIds.volumeSecondSeekBar;
                                                                VolumeSeekBar secondSeekBar = ViewBindings.findChildViewById(rootView, id);
                                                                if (secondSeekBar != null) {
                                                                    id = ViewIds.volumeThirdText;
                                                                    // Final lookup; its success branch is the only path
                                                                    // that returns a binding.
                                                                    TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (thirdText != null) {
                                                                        // The root must be a LinearLayout, or this cast
                                                                        // throws ClassCastException. The sixteen found views
                                                                        // are passed in constructor order.
                                                                        VolumeSettingsBinding volumeSettingsBinding = new VolumeSettingsBinding((LinearLayout) rootView, firstLayout,
                                                                                firstSetting, secondSetting, thirdLayout, firstImage, secondImage,
                                                                                firstText, firstSeekBar, fourthLayout, thirdSetting, fifthLayout,
                                                                                thirdImage, fourthImage, secondText, secondSeekBar, thirdText);
                                                                        MethodTrace.exit(82880);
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
            }
        }
        // Reached after any failed lookup. getResourceName converts the numeric id to its resource
        // name, which is appended to the fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // exit precedes the throw so each enter in bind has a matching exit on the failure path.
        MethodTrace.exit(82880);
        throw nullPointerException;
    }

}
