/*
 * Binds a settings screen whose root is a ScrollView to typed references for twenty-seven
 * descendant views: switches, text labels, icons, layout containers, setting item rows and plain
 * dividers. inflate creates the screen from LayoutIds.settingsScroll, optionally attaches it, and
 * calls bind. bind resolves the children by id one by one and passes them, with the root, into the
 * constructor. A missing child stops the chain and produces a NullPointerException whose message
 * names that child's resource. Fields are declared in two groups, before and after the methods,
 * but the constructor assigns all of them, so every field is set once an instance exists.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Implements ViewBinding; getRoot exposes the ScrollView as a plain View for generic callers,
 * while getRootScrollView keeps its concrete type.
 */
public final class SettingsScrollBinding implements ViewBinding {

    /**
     * Found under ViewIds.settingsSwitch1. The second switch is declared further down as switch2,
     * and both are non-null after bind succeeds.
     */
    @NonNull
    public final AnimationSwitch switch1;

    /**
     * text1 through text11 are TextViews found under the ids settingsText1 through settingsText11.
     * They are declared in string-sorted order, with text10 and text11 before text2, which has no
     * effect on how they are assigned.
     */
    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text10;

    @NonNull
    public final TextView text11;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    @NonNull
    public final TextView text5;

    @NonNull
    public final TextView text6;

    @NonNull
    public final TextView text7;

    @NonNull
    public final TextView text8;

    @NonNull
    public final TextView text9;

    /**
     * The view passed to bind itself, cast to ScrollView; it is never looked up by id.
     */
    @NonNull
    public final ScrollView rootScrollView;

    /**
     * Takes twenty-eight positional arguments: the root first, then the children in the exact
     * order bind finds them. Several share a type (View, TextView, ConstraintLayout, LinearLayout,
     * ImageView), so swapping two of the same type compiles but binds fields to the wrong widgets.
     * No argument is checked here; the non-null guarantee comes from bind.
     */
    public SettingsScrollBinding(@NonNull ScrollView scrollView, @NonNull View view, @NonNull View view2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull ConstraintLayout constraintLayout, @NonNull AnimationSwitch animationSwitch, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull SettingItemView settingItemView, @NonNull View view3, @NonNull AnimationSwitch animationSwitch2, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull SettingItemView settingItemView2, @NonNull View view4, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull ConstraintLayout constraintLayout3) {
        this.rootScrollView = scrollView;
        this.divider1 = view;
        this.divider2 = view2;
        this.text1 = textView;
        this.text2 = textView2;
        this.container1 = constraintLayout;
        this.switch1 = animationSwitch;
        this.text3 = textView3;
        this.text4 = textView4;
        this.icon1 = imageView;
        this.container2 = linearLayout;
        this.text5 = textView5;
        this.text6 = textView6;
        this.container3 = constraintLayout2;
        this.icon2 = imageView2;
        this.container4 = linearLayout2;
        this.container5 = linearLayout3;
        this.item1 = settingItemView;
        this.divider3 = view3;
        this.switch2 = animationSwitch2;
        this.text7 = textView7;
        this.text8 = textView8;
        this.item2 = settingItemView2;
        this.divider4 = view4;
        this.text9 = textView9;
        this.text10 = textView10;
        this.text11 = textView11;
        this.container6 = constraintLayout3;
    }

    /**
     * Must receive the top-level view of the settings layout. findChildViewById searches the
     * children of that view, so the root's own id is never matched. Each cast throws
     * ClassCastException if the view found under an id has another class.
     */
    @NonNull
    public static SettingsScrollBinding bind(@NonNull View view) {
        MethodTrace.enter(13264);
        // i tracks the id currently being looked up; after the first null result it is left
        // unchanged and read by the exception message. For instance, if divider1 and divider2
        // exist but settingsText1 does not, control falls out of the nested ifs with i equal to
        // ViewIds.settingsText1.
        int i = ViewIds.settingsDivider1;
        // Dividers are kept as plain View with no cast, so any widget class carrying this id is
        // accepted.
        View divider1 = ViewBindings.findChildViewById(view, i);
        if (divider1 != null) {
            i = ViewIds.settingsDivider2;
            View divider2 = ViewBindings.findChildViewById(view, i);
            if (divider2 != null) {
                i = ViewIds.settingsText1;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ViewIds.settingsText2;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = ViewIds.settingsContainer1;
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                        if (constraintLayout != null) {
                            i = ViewIds.settingsSwitch1;
                            // AnimationSwitch and SettingItemView lookups cast to those library
                            // classes. A view of another type under these ids fails with
                            // ClassCastException rather than with the missing-view exception.
                            AnimationSwitch animationSwitch = (AnimationSwitch) ViewBindings.findChildViewById(view, i);
                            if (animationSwitch != null) {
                                i = ViewIds.settingsText3;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView3 != null) {
                                    i = ViewIds.settingsText4;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView4 != null) {
                                        i = ViewIds.settingsIcon1;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView != null) {
                                            i = ViewIds.settingsContainer2;
                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (linearLayout != null) {
                                                i = ViewIds.settingsText5;
                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView5 != null) {
                                                    i = ViewIds.settingsText6;
                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView6 != null) {
                                                        i = ViewIds.settingsContainer3;
                                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                        if (constraintLayout2 != null) {
                                                            i = ViewIds.settingsIcon2;
                                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                                            if (imageView2 != null) {
                                                                i = ViewIds.settingsContainer4;
                                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                if (linearLayout2 != null) {
                                                                    i = ViewIds.settingsContainer5;
                                                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (linearLayout3 != null) {
                                                                        i = ViewIds.settingsItem1;
                                                                        SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                                                        if (settingItemView != null) {
                                                                            i = ViewIds.settingsDivider3;
                                                                            View divider3 = ViewBindings.findChildViewById(view, i);
                                                                            if (divider3 != null) {
                                                                                i = ViewIds.settingsSwitch2;
                                                                                AnimationSwitch animationSwitch2 = (AnimationSwitch) ViewBindings.findChildViewById(view, i);
                                                                                if (animationSwitch2 != null) {
                                                                                    i = ViewIds.settingsText7;
                                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (textView7 != null) {
                                                                                        i = ViewIds.settingsText8;
                                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                        if (textView8 != null) {
                                                                                            i = ViewIds.settingsItem2;
                                                                                            SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, i);
                                                                                            if (settingItemView2 != null) {
                                                                                                i = ViewIds.settingsDivider4;
                                                                                                View divider4 = ViewBindings.findChildViewById(view, i);
                                                                                                if (divider4 != null) {
                                                                                                    i = ViewIds.settingsText9;
                                                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                    if (textView9 != null) {
                                                                                                        i = ViewIds.settingsText10;
                                                                                                        TextView textView10 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (textView10 != null) {
                                                                                                            i = ViewIds.settingsText11;
                                                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (textView11 != null) {
                                                                                                                i = ViewIds.settingsContainer6;
                                                                                                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                if (constraintLayout3 != null) {
                                                                                                                    // All twenty-seven lookups have succeeded when this
                                                                                                                    // line runs. Only now is the root cast to
                                                                                                                    // ScrollView, so a wrong root type surfaces as
                                                                                                                    // ClassCastException after every child was found.
                                                                                                                    SettingsScrollBinding settingsScrollBinding = new SettingsScrollBinding((ScrollView) view, divider1, divider2, textView, textView2, constraintLayout, animationSwitch, textView3, textView4, imageView, linearLayout, textView5, textView6, constraintLayout2, imageView2, linearLayout2, linearLayout3, settingItemView, divider3, animationSwitch2, textView7, textView8, settingItemView2, divider4, textView9, textView10, textView11, constraintLayout3);
                                                                                                                    MethodTrace.exit(13264);
                                                                                                                    return settingsScrollBinding;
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
        // Reached from whichever nesting level first saw null. getResourceName expands the id in i
        // into a readable name for the message, and the trace exit is logged before throwing so
        // each enter is matched.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(13264);
        throw nullPointerException;
    }

    /**
     * Inflates without attaching so the returned view is the ScrollView root, which bind needs,
     * rather than the parent; a given parent still supplies layout parameters. With z true the
     * root is then added to viewGroup, so viewGroup must not be null in that case, and any failure
     * in bind happens after that addView.
     */
    @NonNull
    public static SettingsScrollBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(13185);
        View inflate = layoutInflater.inflate(LayoutIds.settingsScroll, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        SettingsScrollBinding bind = bind(inflate);
        MethodTrace.exit(13185);
        return bind;
    }

    /**
     * Delegates to getRootScrollView so both getters return the same ScrollView instance,
     * bracketed by trace calls with their own id.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(13265);
        ScrollView rootScrollView = getRootScrollView();
        MethodTrace.exit(13265);
        return rootScrollView;
    }

    @NonNull
    public ScrollView getRootScrollView() {
        return this.rootScrollView;
    }

    /**
     * divider1 to divider4 are typed as View and filled from the settingsDivider ids without a
     * cast.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    /**
     * container1, container3 and container6 are ConstraintLayouts, while container2, container4
     * and container5 are LinearLayouts. The numbering does not follow the type, so the declared
     * type decides which layout APIs apply.
     */
    @NonNull
    public final ConstraintLayout container1;

    /**
     * Found under ViewIds.settingsIcon1; icon2 is the only other ImageView in this binding.
     */
    @NonNull
    public final ImageView icon1;

    @NonNull
    public final LinearLayout container2;

    @NonNull
    public final ConstraintLayout container3;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final LinearLayout container4;

    @NonNull
    public final LinearLayout container5;

    /**
     * SettingItemView found under ViewIds.settingsItem1; item2 below is the second one.
     */
    @NonNull
    public final SettingItemView item1;

    @NonNull
    public final View divider3;

    @NonNull
    public final AnimationSwitch switch2;

    @NonNull
    public final SettingItemView item2;

    @NonNull
    public final View divider4;

    /**
     * The last view bind looks up. If every other lookup succeeds but this one fails, the
     * exception names ViewIds.settingsContainer6.
     */
    @NonNull
    public final ConstraintLayout container6;
}
