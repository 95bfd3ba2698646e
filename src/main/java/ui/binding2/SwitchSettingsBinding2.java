/*
 * Binds the switch_settings layout: a ConstraintLayout root with a title, a main AnimationSwitch,
 * a description, and three rows built from LinearLayouts, icons, a second AnimationSwitch and a
 * text. inflate creates the layout detached, optionally attaches it, and hands the root to bind,
 * which looks up ten views in a fixed order. bind calls the constructor only when all ten exist,
 * and the constructor stores them as final fields. The first missing ID aborts the search with a
 * NullPointerException that names it.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.AnimationSwitch;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Instances from bind or inflate have every field set. The public constructor performs no checks,
 * so direct callers must supply views from the same layout.
 */
public final class SwitchSettingsBinding2 implements ViewBinding {
    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final ImageView firstIcon;

    /**
     * Typed as AnimationSwitch, so bind's cast requires that class or a subclass under
     * switch_main_switch.
     */
    @NonNull
    public final AnimationSwitch mainSwitch;

    /**
     * The view that was passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final AnimationSwitch secondSwitch;

    @NonNull
    public final LinearLayout thirdRow;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView titleText;

    /**
     * After the root, the parameters follow bind's lookup order. Adding a view means updating the
     * field list, this signature and the call in bind together.
     */
    public SwitchSettingsBinding2(
            @NonNull final ConstraintLayout rootView,
            @NonNull final TextView titleText,
            @NonNull final AnimationSwitch mainSwitch,
            @NonNull final TextView descriptionText,
            @NonNull final LinearLayout firstRow,
            @NonNull final ImageView firstIcon,
            @NonNull final LinearLayout secondRow,
            @NonNull final AnimationSwitch secondSwitch,
            @NonNull final LinearLayout thirdRow,
            @NonNull final ImageView thirdIcon,
            @NonNull final TextView thirdText
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.mainSwitch = mainSwitch;
        this.descriptionText = descriptionText;
        this.firstRow = firstRow;
        this.firstIcon = firstIcon;
        this.secondRow = secondRow;
        this.secondSwitch = secondSwitch;
        this.thirdRow = thirdRow;
        this.thirdIcon = thirdIcon;
        this.thirdText = thirdText;
    }

    @NonNull
    public static SwitchSettingsBinding2 bind(@NonNull final View rootView) {
        // There are eleven exits, one return and ten throws, and each is preceded by exit with
        // this same number.
        MethodTrace.enter(84050);
        final int viewId = ViewIds.switch_title_text;
        // Lookups run from the title through the rows to the third text. A null at any step skips
        // all later lookups and drops to that step's failure branch.
        final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (titleText != null) {
            final int viewId2 = ViewIds.switch_main_switch;
            final AnimationSwitch mainSwitch = (AnimationSwitch) ViewBindings.findChildViewById(rootView, viewId2);
            if (mainSwitch != null) {
                final int viewId3 = ViewIds.switch_description_text;
                final TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, viewId3);
                if (descriptionText != null) {
                    final int viewId4 = ViewIds.switch_first_row;
                    // Row containers are cast to LinearLayout. A different container type under
                    // the same ID gives ClassCastException.
                    final LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId4);
                    if (firstRow != null) {
                        final int viewId5 = ViewIds.switch_first_icon;
                        final ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId5);
                        if (firstIcon != null) {
                            final int viewId6 = ViewIds.switch_second_row;
                            final LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId6);
                            if (secondRow != null) {
                                final int viewId7 = ViewIds.switch_second_switch;
                                final AnimationSwitch secondSwitch = (AnimationSwitch) ViewBindings.findChildViewById(rootView, viewId7);
                                if (secondSwitch != null) {
                                    final int viewId8 = ViewIds.switch_third_row;
                                    final LinearLayout thirdRow = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId8);
                                    if (thirdRow != null) {
                                        final int viewId9 = ViewIds.switch_third_icon;
                                        final ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId9);
                                        if (thirdIcon != null) {
                                            final int viewId10 = ViewIds.switch_third_text;
                                            final TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, viewId10);
                                            if (thirdText != null) {
                                                // Reached only when all ten views are present. The
                                                // root cast throws ClassCastException if bind was
                                                // handed a view that is not a ConstraintLayout, such
                                                // as a parent that contains this layout.
                                                final SwitchSettingsBinding2 result = new SwitchSettingsBinding2((ConstraintLayout) rootView, titleText, mainSwitch, descriptionText, firstRow, firstIcon, secondRow, secondSwitch, thirdRow, thirdIcon, thirdText);
                                                MethodTrace.exit(84050);
                                                return result;
                                            }
                                            // Failure branches run in reverse lookup order,
                                            // starting with switch_third_text. For example, if
                                            // switch_first_icon is the first missing view, its
                                            // branch reports that ID and the five later views are
                                            // never looked up.
                                            final String missingId = rootView.getResources().getResourceName(viewId10);
                                            // The message is "Missing required view with ID: "
                                            // followed by the resource name, of the form
                                            // package:id/entry.
                                            final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
                                            MethodTrace.exit(84050);
                                            throw exception;
                                        }
                                        final String missingId2 = rootView.getResources().getResourceName(viewId9);
                                        final NullPointerException exception2 = new NullPointerException("Missing required view with ID: ".concat(missingId2));
                                        MethodTrace.exit(84050);
                                        throw exception2;
                                    }
                                    final String missingId3 = rootView.getResources().getResourceName(viewId8);
                                    final NullPointerException exception3 = new NullPointerException("Missing required view with ID: ".concat(missingId3));
                                    MethodTrace.exit(84050);
                                    throw exception3;
                                }
                                final String missingId4 = rootView.getResources().getResourceName(viewId7);
                                final NullPointerException exception4 = new NullPointerException("Missing required view with ID: ".concat(missingId4));
                                MethodTrace.exit(84050);
                                throw exception4;
                            }
                            final String missingId5 = rootView.getResources().getResourceName(viewId6);
                            final NullPointerException exception5 = new NullPointerException("Missing required view with ID: ".concat(missingId5));
                            MethodTrace.exit(84050);
                            throw exception5;
                        }
                        final String missingId6 = rootView.getResources().getResourceName(viewId5);
                        final NullPointerException exception6 = new NullPointerException("Missing required view with ID: ".concat(missingId6));
                        MethodTrace.exit(84050);
                        throw exception6;
                    }
                    final String missingId7 = rootView.getResources().getResourceName(viewId4);
                    final NullPointerException exception7 = new NullPointerException("Missing required view with ID: ".concat(missingId7));
                    MethodTrace.exit(84050);
                    throw exception7;
                }
                final String missingId8 = rootView.getResources().getResourceName(viewId3);
                final NullPointerException exception8 = new NullPointerException("Missing required view with ID: ".concat(missingId8));
                MethodTrace.exit(84050);
                throw exception8;
            }
            final String missingId9 = rootView.getResources().getResourceName(viewId2);
            final NullPointerException exception9 = new NullPointerException("Missing required view with ID: ".concat(missingId9));
            MethodTrace.exit(84050);
            throw exception9;
        }
        // Reports switch_title_text, the first lookup. With it absent, nothing else is checked.
        final String missingId10 = rootView.getResources().getResourceName(viewId);
        final NullPointerException exception10 = new NullPointerException("Missing required view with ID: ".concat(missingId10));
        MethodTrace.exit(84050);
        throw exception10;
    }

    @NonNull
    public static SwitchSettingsBinding2 inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        MethodTrace.enter(84044);
        // The inflater is told not to attach, so it returns the layout root that bind needs.
        // parent is still used for layout parameters.
        final View view = inflater.inflate(LayoutIds.switch_settings, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the optional attach, so if a lookup fails, the view stays added to
        // parent while the exception propagates.
        final SwitchSettingsBinding2 result = bind(view);
        MethodTrace.exit(84044);
        return result;
    }

    /**
     * Returns the root with its concrete type and without trace calls.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Delegates to getRootView, so both accessors always return the same object.
     */
    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(84051);
        final ConstraintLayout result = getRootView();
        MethodTrace.exit(84051);
        return result;
    }
}
