/*
 * Binds a settings layout with a root ConstraintLayout, five SettingItemViews, a divider view, a
 * title TextView, two LinearLayout containers and a TitleBar. inflate calls inflateWithParent,
 * which inflates the layout, optionally appends it to a parent and passes the root to bind. bind
 * checks ten children in a fixed order, returns the binding only when all are found, and otherwise
 * throws a NullPointerException naming the first missing id.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class SettingsBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SettingItemView firstSettingItem;

    @NonNull
    public final SettingItemView secondSettingItem;

    /**
     * Held as a plain View, so no cast is applied; any view type with this id satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SettingItemView thirdSettingItem;

    @NonNull
    public final LinearLayout firstContainer;

    @NonNull
    public final SettingItemView fourthSettingItem;

    @NonNull
    public final SettingItemView fifthSettingItem;

    @NonNull
    public final LinearLayout secondContainer;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Only stores the references it is given. Five parameters are SettingItemViews, so their order
     * must match bind's call exactly, or each field would refer to a different row than its name
     * suggests.
     */
    public SettingsBinding2(@NonNull ConstraintLayout rootLayout, @NonNull SettingItemView firstSettingItem,
            @NonNull SettingItemView secondSettingItem, @NonNull View divider, @NonNull TextView titleText,
            @NonNull SettingItemView thirdSettingItem, @NonNull LinearLayout firstContainer,
            @NonNull SettingItemView fourthSettingItem, @NonNull SettingItemView fifthSettingItem,
            @NonNull LinearLayout secondContainer, @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.firstSettingItem = firstSettingItem;
        this.secondSettingItem = secondSettingItem;
        this.divider = divider;
        this.titleText = titleText;
        this.thirdSettingItem = thirdSettingItem;
        this.firstContainer = firstContainer;
        this.fourthSettingItem = fourthSettingItem;
        this.fifthSettingItem = fifthSettingItem;
        this.secondContainer = secondContainer;
        this.titleBar = titleBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Routes through getRootLayout so both accessors return the same ConstraintLayout.
        MethodTrace.enter(55738);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(55738);
        return constraintLayout;
    }

    /**
     * Same as inflateWithParent with no parent and no attachment. The root then has no parent from
     * which to take layout params until the caller adds it somewhere.
     */
    @NonNull
    public static SettingsBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(55676);
        SettingsBinding2 settingsBinding2 = inflateWithParent(inflater, null, false);
        MethodTrace.exit(55676);
        return settingsBinding2;
    }

    @NonNull
    public static SettingsBinding2 inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(55684);
        // attachToRoot is false, so inflate returns the layout root itself, which bind casts to
        // ConstraintLayout. Attachment, if asked for, happens next via addView, so a null parent
        // cannot be combined with attachToParent true.
        View root = inflater.inflate(LayoutIds.settings2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingsBinding2 settingsBinding2 = bind(root);
        MethodTrace.exit(55684);
        return settingsBinding2;
    }

    @NonNull
    public static SettingsBinding2 bind(@NonNull View rootView) {
        // The ten lookups are nested null checks. The first one that returns null leaves i set to
        // its id and skips straight to the throw. The order is the five items interleaved with
        // divider, title, containers and finally the title bar, so a missing title bar is reported
        // only when every earlier view exists.
        MethodTrace.enter(55736);
        int i = ViewIds.settings2FirstItem;
        SettingItemView firstSettingItem = (SettingItemView) ViewBindings
                .findChildViewById(rootView, i);
        if (firstSettingItem != null) {
            i = ViewIds.settings2SecondItem;
            SettingItemView secondSettingItem = (SettingItemView) ViewBindings
                    .findChildViewById(rootView, i);
            if (secondSettingItem != null) {
                i = ViewIds.settings2Divider;
                // No cast here because divider is typed as View.
                View divider = ViewBindings
                        .findChildViewById(rootView, i);
                if (divider != null) {
                    i = ViewIds.settings2TitleText;
                    TextView titleText = (TextView) ViewBindings
                            .findChildViewById(rootView, i);
                    if (titleText != null) {
                        i = ViewIds.settings2ThirdItem;
                        SettingItemView thirdSettingItem = (SettingItemView) ViewBindings
                                .findChildViewById(rootView, i);
                        if (thirdSettingItem != null) {
                            i = ViewIds.settings2FirstContainer;
                            LinearLayout firstContainer = (LinearLayout) ViewBindings
                                    .findChildViewById(rootView, i);
                            if (firstContainer != null) {
                                i = ViewIds.settings2FourthItem;
                                SettingItemView fourthSettingItem = (SettingItemView) ViewBindings
                                        .findChildViewById(rootView, i);
                                if (fourthSettingItem != null) {
                                    i = ViewIds.settings2FifthItem;
                                    SettingItemView fifthSettingItem = (SettingItemView) ViewBindings.findChildViewById(rootView, i);
                                    if (fifthSettingItem != null) {
                                        i = ViewIds.settings2SecondContainer;
                                        LinearLayout secondContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (secondContainer != null) {
                                            i = ViewIds.settings2TitleBar;
                                            TitleBar titleBar = (TitleBar) ViewBindings
                                                    .findChildViewById(rootView, i);
                                            if (titleBar != null) {
                                                // rootView must be a ConstraintLayout, or this cast
                                                // throws ClassCastException. The arguments follow
                                                // the constructor order, not the lookup order, so
                                                // the two must stay in step when views are added or
                                                // removed.
                                                SettingsBinding2 settingsBinding2 = new SettingsBinding2((ConstraintLayout) rootView,
                                                        firstSettingItem, secondSettingItem, divider,
                                                        titleText, thirdSettingItem, firstContainer, fourthSettingItem, fifthSettingItem,
                                                        secondContainer, titleBar);
                                                MethodTrace.exit(55736);
                                                return settingsBinding2;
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
        // The name of the id that failed becomes part of the message, and exit is called before
        // the throw to match the enter call above.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(55736);
        throw nullPointerException;
    }
}
