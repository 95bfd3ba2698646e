/*
 * Wraps the light-compensation layout's root LinearLayout and eight of its descendant views in one
 * object whose fields are all non-null. inflate builds the layout under the given parent, attaches
 * it only when asked, and passes the root to bind. bind looks up each view by id under that root
 * in a fixed order and builds the binding only when every lookup succeeds; otherwise it throws,
 * naming the first id it could not find.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import app.res.ViewIds;
import res.LayoutIds;

/**
 * The light-compensation card that ScrollLayoutBinding includes: the switch item, and under a header
 * and title the people and vehicle enhance rows with their check marks.
 */
public final class ContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Held as a plain View, so any view type carrying this id satisfies the lookup.
     */
    @NonNull
    public final View iconContainer;
    @NonNull
    public final SettingItemView settingItem;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout settingPeopleEnhanceLayout;
    @NonNull
    public final ImageView settingPeopleEnhanceSelectedIv;
    @NonNull
    public final RelativeLayout settingVehicleEnhanceLayout;
    @NonNull
    public final ImageView settingVehicleEnhanceSelectedIv;

    /**
     * Private, so instances come only from bind, which passes only views it has already checked
     * for null.
     */
    private ContentBinding(@NonNull LinearLayout rootView, @NonNull View iconContainer, @NonNull SettingItemView settingItem,
                           @NonNull LinearLayout headerLayout, @NonNull TextView titleText,
                           @NonNull RelativeLayout settingPeopleEnhanceLayout, @NonNull ImageView settingPeopleEnhanceSelectedIv,
                           @NonNull RelativeLayout settingVehicleEnhanceLayout, @NonNull ImageView settingVehicleEnhanceSelectedIv) {
        this.rootView = rootView;
        this.iconContainer = iconContainer;
        this.settingItem = settingItem;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.settingPeopleEnhanceLayout = settingPeopleEnhanceLayout;
        this.settingPeopleEnhanceSelectedIv = settingPeopleEnhanceSelectedIv;
        this.settingVehicleEnhanceLayout = settingVehicleEnhanceLayout;
        this.settingVehicleEnhanceSelectedIv = settingVehicleEnhanceSelectedIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed to the inflater so the layout root gets layout params built from it,
     * while attaching is left to the flag; attaching needs a non-null parent for addView.
     */
    @NonNull
    public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.lightCompensationContent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the missing
        // id and the throw below can name it.
        int id = ViewIds.icon_container;
        // findChildViewById searches below the root but not the root itself, so the root's own id
        // cannot satisfy any of these lookups.
        View iconContainer = ViewBindings.findChildViewById(rootView, id);
        if (iconContainer != null) {
            id = ViewIds.setting_item;
            SettingItemView settingItem = ViewBindings.findChildViewById(rootView, id);
            if (settingItem != null) {
                id = ViewIds.header_layout;
                LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                if (headerLayout != null) {
                    id = ViewIds.title_text;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ViewIds.people_enhance_layout;
                        RelativeLayout peopleLayout = ViewBindings.findChildViewById(rootView, id);
                        if (peopleLayout != null) {
                            id = ViewIds.people_enhance_check_iv;
                            ImageView peopleIv = ViewBindings.findChildViewById(rootView, id);
                            if (peopleIv != null) {
                                id = ViewIds.vehicle_enhance_layout;
                                RelativeLayout vehicleLayout = ViewBindings.findChildViewById(rootView, id);
                                if (vehicleLayout != null) {
                                    id = ViewIds.vehicle_enhance_check_iv;
                                    ImageView vehicleIv = ViewBindings.findChildViewById(rootView, id);
                                    if (vehicleIv != null) {
                                        // The root must be a LinearLayout; any other root type
                                        // makes this cast throw ClassCastException.
                                        return new ContentBinding((LinearLayout) rootView, iconContainer, settingItem, headerLayout,
                                                titleText, peopleLayout, peopleIv, vehicleLayout, vehicleIv);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if the first three views exist
        // but title_text does not, id is ViewIds.title_text and the message ends in
        // ':id/title_text'; the views after it are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
