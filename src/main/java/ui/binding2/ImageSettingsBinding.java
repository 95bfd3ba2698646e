package ui.binding2;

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
import res.ViewIds;
import res.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * Binding for the image-settings layout with a LinearLayout root and sixteen required children of
 * mixed types, including a nested ConstraintLayout.
 */
public final class ImageSettingsBinding implements ViewBinding {
    public final ConstraintLayout constraintLayout;
    public final ImageView firstImage;
    public final LinearLayout firstLayout;
    public final RelativeLayout firstRelative;
    public final ImageView fourthImage;
    public final RelativeLayout secondRelative;
    public final LinearLayout root;
    public final ImageView secondImage;
    public final SettingItemView settingLayout1;
    public final SettingItemView settingLayout2;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final ImageView thirdImage;
    public final RelativeLayout thirdRelative;

    /**
     * Constructor argument order matches the lookup order in bind, with the root first; field
     * declaration order is unrelated.
     */
    public ImageSettingsBinding(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, LinearLayout linearLayout2, RelativeLayout relativeLayout, ImageView imageView, RelativeLayout relativeLayout2, ImageView imageView2, ConstraintLayout constraintLayout, ImageView imageView3, SettingItemView settingItemView, TextView textView4, RelativeLayout relativeLayout3, ImageView imageView4, SettingItemView settingItemView2) {
        this.root = linearLayout;
        this.text1 = textView;
        this.text2 = textView2;
        this.text3 = textView3;
        this.firstLayout = linearLayout2;
        this.firstRelative = relativeLayout;
        this.firstImage = imageView;
        this.secondRelative = relativeLayout2;
        this.secondImage = imageView2;
        this.constraintLayout = constraintLayout;
        this.thirdImage = imageView3;
        this.settingLayout1 = settingItemView;
        this.text4 = textView4;
        this.thirdRelative = relativeLayout3;
        this.fourthImage = imageView4;
        this.settingLayout2 = settingItemView2;
    }

    /**
     * Walks fifteen child IDs in a fixed order, starting with the three texts and ending with the
     * second setting item. Each cast assumes the declared widget type; a null result stops the
     * walk and the ID in i is reported.
     */
    public static ImageSettingsBinding bind(View view) {
        MethodTrace.enter(85659);
        int i = ViewIds.imageText1;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.imageText2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = ViewIds.imageText3;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    i = ViewIds.imageFirstLayout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = ViewIds.imageFirstRelative;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                        if (relativeLayout != null) {
                            i = ViewIds.imageFirstImage;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView != null) {
                                i = ViewIds.imageSecondRelative;
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                if (relativeLayout2 != null) {
                                    i = ViewIds.imageSecondImage;
                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (imageView2 != null) {
                                        // This child is a ConstraintLayout nested inside the
                                        // LinearLayout root; its cast is separate from the root
                                        // cast below.
                                        i = ViewIds.imageConstraintLayout;
                                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                        if (constraintLayout != null) {
                                            i = ViewIds.imageThirdImage;
                                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView3 != null) {
                                                i = ViewIds.imageSettingItem1;
                                                SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                                if (settingItemView != null) {
                                                    i = ViewIds.imageText4;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView4 != null) {
                                                        i = ViewIds.imageThirdRelative;
                                                        RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                        if (relativeLayout3 != null) {
                                                            i = ViewIds.imageFourthImage;
                                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                            if (imageView4 != null) {
                                                                i = ViewIds.imageSettingItem2;
                                                                SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                                                if (settingItemView2 != null) {
                                                                    // Reached only after all fifteen lookups succeed;
                                                                    // the root view itself becomes the LinearLayout root
                                                                    // field.
                                                                    ImageSettingsBinding imageSettingsBinding = new ImageSettingsBinding((LinearLayout) view, textView, textView2, textView3, linearLayout, relativeLayout, imageView, relativeLayout2, imageView2, constraintLayout, imageView3, settingItemView, textView4, relativeLayout3, imageView4, settingItemView2);
                                                                    MethodTrace.exit(85659);
                                                                    return imageSettingsBinding;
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
        // Builds the message from the resource name of the child that failed, for example the ID
        // of the fourth image if only that one is missing.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(85659);
        throw nullPointerException;
    }

    /**
     * Inflates the image-settings layout; when z is true the view is attached to viewGroup before
     * bind validates its children.
     */
    public static ImageSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(85647);
        View inflate = layoutInflater.inflate(LayoutIds.imageSettings, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        ImageSettingsBinding bind = bind(inflate);
        MethodTrace.exit(85647);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85661);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(85661);
        return rootLayout;
    }
}
