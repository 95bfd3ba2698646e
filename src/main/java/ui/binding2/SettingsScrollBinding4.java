/*
 * Binds the root ScrollView of LayoutIds.settings_scroll and twenty-eight required child views to
 * final fields: eighteen SettingItemView items plus text, linear layout and frame views. inflate
 * creates the tree, optionally adds it to a parent and hands it to bind. bind checks every child
 * id in a fixed order and builds the binding only if all are found. Otherwise it throws
 * NullPointerException naming the first missing id. Each public method except getRootLayout is
 * wrapped in MethodTrace.begin and end with a number of its own.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * View binding for {@link LayoutIds#settings_scroll}.
 *
 * @see ViewBinding
 */
public final class SettingsScrollBinding4 implements ViewBinding {
    /**
     * The view passed to bind, cast to ScrollView; getRootLayout and getRoot both return it.
     */
    @NonNull
    public final ScrollView rootScroll;

    /**
     * item1 through item18 are each taken from settings_item with the same number, so item9 comes
     * from settings_item9; bind never leaves any of them null.
     */
    @NonNull
    public final SettingItemView item1;

    @NonNull
    public final SettingItemView item2;

    @NonNull
    public final SettingItemView item3;

    /**
     * layout1 to layout3 come from settings_layout1 to settings_layout3, and text1 to text6 from
     * settings_text1 to settings_text6.
     */
    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final TextView text1;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final LinearLayout layout3;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final SettingItemView item4;

    @NonNull
    public final SettingItemView item5;

    @NonNull
    public final SettingItemView item6;

    @NonNull
    public final TextView text4;

    @NonNull
    public final SettingItemView item7;

    /**
     * The single FrameLayout child, found under settings_frame_layout as the fifteenth lookup.
     */
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView text5;

    @NonNull
    public final SettingItemView item8;

    @NonNull
    public final TextView text6;

    @NonNull
    public final SettingItemView item9;

    @NonNull
    public final SettingItemView item10;

    @NonNull
    public final SettingItemView item11;

    @NonNull
    public final SettingItemView item12;

    @NonNull
    public final SettingItemView item13;

    @NonNull
    public final SettingItemView item14;

    @NonNull
    public final SettingItemView item15;

    @NonNull
    public final SettingItemView item16;

    @NonNull
    public final SettingItemView item17;

    @NonNull
    public final SettingItemView item18;

    /**
     * Takes the root plus all twenty-eight children and only assigns them. Argument order follows
     * bind's lookup order, not the grouping of the field names: the layout and text views sit
     * between item3 and item4. Mixing up two views of the same type here compiles without error.
     */
    public SettingsScrollBinding4(@NonNull ScrollView rootScroll,
            @NonNull SettingItemView item1, @NonNull SettingItemView item2,
            @NonNull SettingItemView item3, @NonNull LinearLayout layout1,
            @NonNull TextView text1, @NonNull LinearLayout layout2,
            @NonNull LinearLayout layout3, @NonNull TextView text2, @NonNull TextView text3,
            @NonNull SettingItemView item4, @NonNull SettingItemView item5,
            @NonNull SettingItemView item6, @NonNull TextView text4,
            @NonNull SettingItemView item7, @NonNull FrameLayout frameLayout,
            @NonNull TextView text5, @NonNull SettingItemView item8,
            @NonNull TextView text6, @NonNull SettingItemView item9,
            @NonNull SettingItemView item10, @NonNull SettingItemView item11,
            @NonNull SettingItemView item12, @NonNull SettingItemView item13,
            @NonNull SettingItemView item14, @NonNull SettingItemView item15,
            @NonNull SettingItemView item16, @NonNull SettingItemView item17,
            @NonNull SettingItemView item18) {
        this.rootScroll = rootScroll;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.layout1 = layout1;
        this.text1 = text1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.text2 = text2;
        this.text3 = text3;
        this.item4 = item4;
        this.item5 = item5;
        this.item6 = item6;
        this.text4 = text4;
        this.item7 = item7;
        this.frameLayout = frameLayout;
        this.text5 = text5;
        this.item8 = item8;
        this.text6 = text6;
        this.item9 = item9;
        this.item10 = item10;
        this.item11 = item11;
        this.item12 = item12;
        this.item13 = item13;
        this.item14 = item14;
        this.item15 = item15;
        this.item16 = item16;
        this.item17 = item17;
        this.item18 = item18;
    }

    @NonNull
    public ScrollView getRootLayout() {
        return rootScroll;
    }

    @NonNull
    public static SettingsScrollBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Begin and end share one number so this inflate call shows up as a single traced span.
        MethodTrace.begin(84428);
        // Inflates with attachToRoot false so the call returns the ScrollView itself rather than
        // parent; a non-null parent still provides the layout params.
        View root = inflater.inflate(LayoutIds.settings_scroll, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false; otherwise this line throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after addView, so a missing child throws after the root has already joined
        // parent.
        SettingsScrollBinding4 localSettingsScrollBinding4 = bind(root);
        MethodTrace.end(84428);
        return localSettingsScrollBinding4;
    }

    @NonNull
    public static SettingsScrollBinding4 bind(@NonNull View rootView) {
        MethodTrace.begin(84430);
        // Leaves the block with the id of the first child that is missing.
        int id;
        missingId: {
            // Each id is stored before its lookup so the code after the block can report exactly
            // which view was missing.
            id = ViewIds.settings_item1;
            // A ScrollView holds at most one direct child, so most of these views lie deeper in
            // that child's subtree. findChildViewById searches each child's subtree, so nesting
            // depth does not matter. It returns null if rootView is not a ViewGroup.
            SettingItemView item1 = ViewBindings.findChildViewById(rootView, id);
            if (item1 == null) {
                break missingId;
            }

            id = ViewIds.settings_item2;
            SettingItemView item2 = ViewBindings.findChildViewById(rootView, id);
            if (item2 == null) {
                break missingId;
            }

            id = ViewIds.settings_item3;
            SettingItemView item3 = ViewBindings.findChildViewById(rootView, id);
            if (item3 == null) {
                break missingId;
            }

            // The layout and text lookups interleave with the items here, so a missing
            // settings_layout1 is reported even when items after it in field order are also
            // absent.
            id = ViewIds.settings_layout1;
            LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = ViewIds.settings_text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = ViewIds.settings_layout2;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = ViewIds.settings_layout3;
            LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break missingId;
            }

            id = ViewIds.settings_text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = ViewIds.settings_text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = ViewIds.settings_item4;
            SettingItemView item4 = ViewBindings.findChildViewById(rootView, id);
            if (item4 == null) {
                break missingId;
            }

            id = ViewIds.settings_item5;
            SettingItemView item5 = ViewBindings.findChildViewById(rootView, id);
            if (item5 == null) {
                break missingId;
            }

            id = ViewIds.settings_item6;
            SettingItemView item6 = ViewBindings.findChildViewById(rootView, id);
            if (item6 == null) {
                break missingId;
            }

            id = ViewIds.settings_text4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            id = ViewIds.settings_item7;
            SettingItemView item7 = ViewBindings.findChildViewById(rootView, id);
            if (item7 == null) {
                break missingId;
            }

            // If settings_frame_layout is absent, fourteen lookups have already succeeded and this
            // fifteenth one stops bind.
            id = ViewIds.settings_frame_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = ViewIds.settings_text5;
            TextView text5 = ViewBindings.findChildViewById(rootView, id);
            if (text5 == null) {
                break missingId;
            }

            id = ViewIds.settings_item8;
            SettingItemView item8 = ViewBindings.findChildViewById(rootView, id);
            if (item8 == null) {
                break missingId;
            }

            id = ViewIds.settings_text6;
            TextView text6 = ViewBindings.findChildViewById(rootView, id);
            if (text6 == null) {
                break missingId;
            }

            id = ViewIds.settings_item9;
            SettingItemView item9 = ViewBindings.findChildViewById(rootView, id);
            if (item9 == null) {
                break missingId;
            }

            id = ViewIds.settings_item10;
            SettingItemView item10 = ViewBindings.findChildViewById(rootView, id);
            if (item10 == null) {
                break missingId;
            }

            id = ViewIds.settings_item11;
            SettingItemView item11 = ViewBindings.findChildViewById(rootView, id);
            if (item11 == null) {
                break missingId;
            }

            id = ViewIds.settings_item12;
            SettingItemView item12 = ViewBindings.findChildViewById(rootView, id);
            if (item12 == null) {
                break missingId;
            }

            id = ViewIds.settings_item13;
            SettingItemView item13 = ViewBindings.findChildViewById(rootView, id);
            if (item13 == null) {
                break missingId;
            }

            id = ViewIds.settings_item14;
            SettingItemView item14 = ViewBindings.findChildViewById(rootView, id);
            if (item14 == null) {
                break missingId;
            }

            id = ViewIds.settings_item15;
            SettingItemView item15 = ViewBindings.findChildViewById(rootView, id);
            if (item15 == null) {
                break missingId;
            }

            id = ViewIds.settings_item16;
            SettingItemView item16 = ViewBindings.findChildViewById(rootView, id);
            if (item16 == null) {
                break missingId;
            }

            id = ViewIds.settings_item17;
            SettingItemView item17 = ViewBindings.findChildViewById(rootView, id);
            if (item17 == null) {
                break missingId;
            }

            // Example: if only settings_item18 is missing, twenty-seven lookups succeed, this last
            // one returns null, and the message names settings_item18.
            id = ViewIds.settings_item18;
            SettingItemView item18 = ViewBindings.findChildViewById(rootView, id);
            if (item18 == null) {
                break missingId;
            }

            // Reached only when all twenty-eight lookups succeed; the ScrollView cast throws
            // ClassCastException if the root is some other view type.
            SettingsScrollBinding4 localSettingsScrollBinding4 = new SettingsScrollBinding4((ScrollView) rootView, item1, item2, item3, layout1, text1, layout2, layout3, text2, text3, item4, item5, item6, text4, item7, frameLayout, text5, item8, text6, item9, item10, item11, item12, item13, item14, item15, item16, item17, item18);
            MethodTrace.end(84430);
            return localSettingsScrollBinding4;
        }
        // getResourceName turns the stored numeric id into its package:type/entry name, which the
        // message appends after its fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace for bind ends before the throw, mirroring the end call before the successful
        // return.
        MethodTrace.end(84430);
        throw localNullPointerException;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getRootLayout inside a separate trace pair, so both accessors return the
        // same ScrollView.
        MethodTrace.begin(84431);
        ScrollView localScrollView = getRootLayout();
        MethodTrace.end(84431);
        return localScrollView;
    }
}
