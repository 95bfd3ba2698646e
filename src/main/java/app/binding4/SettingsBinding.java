/*
 * Binds a settings layout whose root is a LinearLayout holding four SettingItemView rows and an
 * AnimationSwitch, exposing them as final fields. inflate loads LayoutIds.settingsLayout, attaches
 * it on request and hands it to bind. bind looks up the five children in a fixed order. The first
 * one that is absent ends binding with a NullPointerException naming its resource. The constructor
 * receives the views in lookup order, and MethodTrace begin and end pairs with matching numbers
 * wrap getRoot, inflate and bind on every exit path.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import tracelog.MethodTrace;

/**
 * Binding object for settings layout
 */
public final class SettingsBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Also returned by getRootLayout, and by getRoot as a View.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public final com.jaltatia.uifoundation.view.SettingItemView firstItem;
    public final com.jaltatia.uifoundation.view.SettingItemView secondItem;
    public final com.jaltatia.uifoundation.view.SettingItemView thirdItem;
    public final com.jaltatia.uifoundation.view.SettingItemView fourthItem;
    public final com.jaltatia.uifoundation.view.AnimationSwitch toggleSwitch;

    /**
     * Four parameters share the type SettingItemView, so only their position decides which field
     * receives which view. bind passes them first to fourth, in lookup order.
     */
    public SettingsBinding(@NonNull android.widget.LinearLayout rootLayout,
                           @NonNull com.jaltatia.uifoundation.view.SettingItemView firstItem,
                           @NonNull com.jaltatia.uifoundation.view.SettingItemView secondItem,
                           @NonNull com.jaltatia.uifoundation.view.SettingItemView thirdItem,
                           @NonNull com.jaltatia.uifoundation.view.SettingItemView fourthItem,
                           @NonNull com.jaltatia.uifoundation.view.AnimationSwitch toggleSwitch) {
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.toggleSwitch = toggleSwitch;
    }

    @NonNull
    public android.widget.LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.begin(11315);
        android.widget.LinearLayout layout = getRootLayout();
        MethodTrace.end(11315);
        return layout;
    }

    /**
     * Inflates binding object.
     *
     * @return Initialized binding object.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(11291);
        // Inflates against parent so LayoutParams match it, but never attaches during inflation.
        // Attaching happens in the next step when requested.
        View root = inflater.inflate(LayoutIds.settingsLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Called after addView, so a failed binding leaves the inflated view inside parent.
        SettingsBinding binding = bind(root);
        MethodTrace.end(11291);
        return binding;
    }

    /**
     * Binds inflated view to binding object.
     *
     * @param rootView Root view of inflated binding layout.
     * @return Initialized binding object.
     * @exception NullPointerException Thrown if binding initialization failed.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        MethodTrace.begin(11313);
        // Carries the id of the lookup in progress out of the labelled block, so the error message
        // names exactly the view that came back null.
        int id;
        missingId: {
            id = ViewIds.settingsFirstItem;
            // Each lookup searches below rootView. A null result skips all later lookups and jumps
            // to the exception.
            com.jaltatia.uifoundation.view.SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break missingId;
            }

            id = ViewIds.settingsSecondItem;
            com.jaltatia.uifoundation.view.SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break missingId;
            }

            id = ViewIds.settingsThirdItem;
            com.jaltatia.uifoundation.view.SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break missingId;
            }

            id = ViewIds.settingsFourthItem;
            com.jaltatia.uifoundation.view.SettingItemView fourthItem = ViewBindings.findChildViewById(rootView, id);
            if (fourthItem == null) {
                break missingId;
            }

            id = ViewIds.settingsToggleSwitch;
            // The switch is resolved last, so it is reported missing only when all four items were
            // found.
            com.jaltatia.uifoundation.view.AnimationSwitch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException instead of
            // the missing-view error.
            SettingsBinding result = new SettingsBinding((LinearLayout) rootView, firstItem,
                    secondItem, thirdItem, fourthItem, toggleSwitch);
            MethodTrace.end(11313);
            return result;
        }
        // Builds the message from the resource name of the stored id, then ends the trace before
        // throwing so the begin and end calls stay balanced.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nre = new NullPointerException("Missing required view with ID: "+missingId);
        MethodTrace.end(11313);
        throw nre;
    }
}
