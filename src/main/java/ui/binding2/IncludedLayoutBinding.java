/*
 * Holds typed references to the views of the ResourceIds2.includedLayout layout, a
 * NestedScrollView root with twenty-three required descendants, and serves them through the
 * ViewBinding interface. inflate creates the view tree and passes it to bind. bind looks up each
 * view by id in a fixed order and builds the binding only once all twenty-three are found. If any
 * lookup returns null, bind stops at that view and throws a NullPointerException naming that id's
 * resource, so no binding with a missing field is ever created.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.ResourceIds2;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * Instances are plain holders: every field is public, final and set once by the constructor, and
 * the class keeps no other state or listeners.
 */
public final class IncludedLayoutBinding implements ViewBinding {
    /**
     * Obtained in bind by casting the view it was given. If every lookup succeeds but the layout's
     * top element is not a NestedScrollView, bind fails with ClassCastException rather than the
     * missing-view error.
     */
    @androidx.annotation.NonNull
    public final NestedScrollView rootView;

    @androidx.annotation.NonNull
    public final ImageView imageBack;

    @androidx.annotation.NonNull
    public final FrameLayout frameTop;

    @androidx.annotation.NonNull
    public final FrameLayout frameBottom;

    @androidx.annotation.NonNull
    public final ImageView imageLogo;

    /**
     * itemFirst through itemNinth are the nine SettingItemView rows. bind looks them up in name
     * order, with the text and image views placed between them in the field order.
     */
    @androidx.annotation.NonNull
    public final SettingItemView itemFirst;

    @androidx.annotation.NonNull
    public final SettingItemView itemSecond;

    @androidx.annotation.NonNull
    public final TextView textTitle;

    @androidx.annotation.NonNull
    public final TextView textSubtitle;

    @androidx.annotation.NonNull
    public final ImageView imageArrow;

    @androidx.annotation.NonNull
    public final SettingItemView itemThird;

    @androidx.annotation.NonNull
    public final SettingItemView itemFourth;

    @androidx.annotation.NonNull
    public final SettingItemView itemFifth;

    @androidx.annotation.NonNull
    public final TextView textValue;

    @androidx.annotation.NonNull
    public final TextView textHint;

    @androidx.annotation.NonNull
    public final ImageView imageIcon;

    @androidx.annotation.NonNull
    public final SettingItemView itemSixth;

    @androidx.annotation.NonNull
    public final SettingItemView itemSeventh;

    @androidx.annotation.NonNull
    public final SettingItemView itemEighth;

    @androidx.annotation.NonNull
    public final SettingItemView itemNinth;

    @androidx.annotation.NonNull
    public final LinearLayout layoutExtra;

    @androidx.annotation.NonNull
    public final TextView textExtra;

    /**
     * switchToggle and layoutContent are the last two lookups in bind, so a layout missing both
     * reports switchToggle.
     */
    @androidx.annotation.NonNull
    public final AnimationSwitch switchToggle;

    @androidx.annotation.NonNull
    public final LinearLayout layoutContent;

    /**
     * Takes the twenty-four views in field order and stores them without checks. bind is the path
     * that guarantees each is non-null, so a direct caller must supply real views to honour the
     * NonNull annotations.
     */
    public IncludedLayoutBinding(@androidx.annotation.NonNull NestedScrollView rootView,
            @androidx.annotation.NonNull ImageView imageBack, @androidx.annotation.NonNull FrameLayout frameTop,
            @androidx.annotation.NonNull FrameLayout frameBottom, @androidx.annotation.NonNull ImageView imageLogo,
            @androidx.annotation.NonNull SettingItemView itemFirst, @androidx.annotation.NonNull SettingItemView itemSecond,
            @androidx.annotation.NonNull TextView textTitle, @androidx.annotation.NonNull TextView textSubtitle,
            @androidx.annotation.NonNull ImageView imageArrow, @androidx.annotation.NonNull SettingItemView itemThird,
            @androidx.annotation.NonNull SettingItemView itemFourth, @androidx.annotation.NonNull SettingItemView itemFifth,
            @androidx.annotation.NonNull TextView textValue, @androidx.annotation.NonNull TextView textHint,
            @androidx.annotation.NonNull ImageView imageIcon, @androidx.annotation.NonNull SettingItemView itemSixth,
            @androidx.annotation.NonNull SettingItemView itemSeventh, @androidx.annotation.NonNull SettingItemView itemEighth,
            @androidx.annotation.NonNull SettingItemView itemNinth, @androidx.annotation.NonNull LinearLayout layoutExtra,
            @androidx.annotation.NonNull TextView textExtra, @androidx.annotation.NonNull AnimationSwitch switchToggle,
            @androidx.annotation.NonNull LinearLayout layoutContent) {
        this.rootView = rootView;
        this.imageBack = imageBack;
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.imageLogo = imageLogo;
        this.itemFirst = itemFirst;
        this.itemSecond = itemSecond;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.imageArrow = imageArrow;
        this.itemThird = itemThird;
        this.itemFourth = itemFourth;
        this.itemFifth = itemFifth;
        this.textValue = textValue;
        this.textHint = textHint;
        this.imageIcon = imageIcon;
        this.itemSixth = itemSixth;
        this.itemSeventh = itemSeventh;
        this.itemEighth = itemEighth;
        this.itemNinth = itemNinth;
        this.layoutExtra = layoutExtra;
        this.textExtra = textExtra;
        this.switchToggle = switchToggle;
        this.layoutContent = layoutContent;
    }

    /**
     * Typed accessor for the root; getRoot returns the same object widened to View, as ViewBinding
     * requires.
     */
    @androidx.annotation.NonNull
    public NestedScrollView getRootLayout() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        tracelog.MethodTrace.enter(84390);
        // Delegating keeps both accessors returning the same instance; the only extra work is the
        // paired trace enter and exit.
        NestedScrollView scrollView = getRootLayout();
        tracelog.MethodTrace.exit(84390);
        return scrollView;
    }

    @androidx.annotation.NonNull
    public static IncludedLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        tracelog.MethodTrace.enter(84384);
        // The parent, if any, is given to the inflater only for layout params. Attaching is left
        // to the explicit addView below, so the view passed to bind is always the inflated layout
        // root and never the parent.
        View view = inflater.inflate(ResourceIds2.includedLayout, parent, false);
        // attachToParent set to true needs a non-null parent; with null, addView is called on null
        // and throws NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after attaching, so if a required view is missing, the exception is
        // thrown with the view already added to parent.
        IncludedLayoutBinding bind = bind(view);
        tracelog.MethodTrace.exit(84384);
        return bind;
    }

    @androidx.annotation.NonNull
    public static IncludedLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
        tracelog.MethodTrace.enter(84389);
        // id always holds the last id tried, so a failed lookup leaves the nesting with id naming
        // the missing view. For example, if textTitle is absent, the first six lookups succeed and
        // the error names the resource of ViewIds.textTitle.
        int id = ViewIds.imageBack;
        // findChildViewById searches below rootView. The cast throws ClassCastException if a view
        // with this id has a different type.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = ViewIds.frameTop;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout != null) {
                id = ViewIds.frameBottom;
                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (frameLayout2 != null) {
                    id = ViewIds.imageLogo;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageView2 != null) {
                        id = ViewIds.itemFirst;
                        SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                        if (settingItemView != null) {
                            id = ViewIds.itemSecond;
                            SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                            if (settingItemView2 != null) {
                                id = ViewIds.textTitle;
                                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView != null) {
                                    id = ViewIds.textSubtitle;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView2 != null) {
                                        id = ViewIds.imageArrow;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (imageView3 != null) {
                                            id = ViewIds.itemThird;
                                            SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                            if (settingItemView3 != null) {
                                                id = ViewIds.itemFourth;
                                                SettingItemView settingItemView4 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                if (settingItemView4 != null) {
                                                    id = ViewIds.itemFifth;
                                                    SettingItemView settingItemView5 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                    if (settingItemView5 != null) {
                                                        id = ViewIds.textValue;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (textView3 != null) {
                                                            id = ViewIds.textHint;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textView4 != null) {
                                                                id = ViewIds.imageIcon;
                                                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (imageView4 != null) {
                                                                    id = ViewIds.itemSixth;
                                                                    SettingItemView settingItemView6 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (settingItemView6 != null) {
                                                                        id = ViewIds.itemSeventh;
                                                                        SettingItemView settingItemView7 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (settingItemView7 != null) {
                                                                            id = ViewIds.itemEighth;
                                                                            SettingItemView settingItemView8 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (settingItemView8 != null) {
                                                                                id = ViewIds.itemNinth;
                                                                                SettingItemView settingItemView9 = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (settingItemView9 != null) {
                                                                                    id = ViewIds.layoutExtra;
                                                                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (linearLayout != null) {
                                                                                        id = ViewIds.textExtra;
                                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textView5 != null) {
                                                                                            id = ViewIds.switchToggle;
                                                                                            AnimationSwitch animationSwitch = (AnimationSwitch) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (animationSwitch != null) {
                                                                                                id = ViewIds.layoutContent;
                                                                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (linearLayout2 != null) {
                                                                                                    // Reached only when all twenty-three lookups
                                                                                                    // returned non-null views; the arguments follow the
                                                                                                    // constructor's parameter order.
                                                                                                    IncludedLayoutBinding includedLayoutBinding = new IncludedLayoutBinding((NestedScrollView) rootView,
                                                                                                            imageView, frameLayout, frameLayout2, imageView2, settingItemView,
                                                                                                            settingItemView2, textView, textView2, imageView3, settingItemView3, settingItemView4,
                                                                                                            settingItemView5, textView3, textView4, imageView4, settingItemView6,
                                                                                                            settingItemView7, settingItemView8, settingItemView9, linearLayout,
                                                                                                            textView5, animationSwitch, linearLayout2);
                                                                                                    tracelog.MethodTrace.exit(84389);
                                                                                                    return includedLayoutBinding;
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
        // Every failed lookup falls through to here, since no null check has an else branch.
        // getResourceName turns the numeric id into its resource name for the message; if these
        // resources have no name for the id, that call throws Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        tracelog.MethodTrace.exit(84389);
        // The trace exit is recorded before throwing so it pairs with the enter at the top of
        // bind.
        throw nullPointerException;
    }
}
