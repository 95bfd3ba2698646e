/*
 * Binds the root ConstraintLayout of LayoutIds.progress_item and seventeen required child views to
 * final fields. inflate creates the view tree, attaches it to a parent if requested, and then
 * calls bind. bind resolves the children one id at a time in the order the fields are declared. It
 * stops at the first id with no view and throws NullPointerException carrying that id's resource
 * name. getRoot returns the same root as getRootLayout, and every public method except
 * getRootLayout is wrapped in paired MethodTrace.begin and end calls.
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

import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * View binding for {@link LayoutIds#progress_item}.
 *
 * @see ViewBinding
 */
public final class ProgressItemBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; it is what getRoot hands to callers of the
     * ViewBinding interface.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found under ViewIds.progress_icon_image, the first id bind checks; every other child field
     * likewise holds the view found under its own progress_ id.
     */
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ProgressButton progressButton;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ImageView startIcon;

    @NonNull
    public final ImageView endIcon;

    /**
     * detailLayout and detailText are looked up separately from the root, not from one another, so
     * each needs its own id somewhere under rootView.
     */
    @NonNull
    public final ConstraintLayout detailLayout;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ConstraintLayout statusLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView footerText;

    /**
     * The two SettingItemView fields come from distinct ids, progress_first_setting_item and
     * progress_second_setting_item, so swapping those ids in the layout swaps these fields.
     */
    @NonNull
    public final SettingItemView firstSettingItem;

    @NonNull
    public final SettingItemView secondSettingItem;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Assigns each argument to its field with no checks; the parameter order matches the order
     * bind looks the views up and passes them.
     */
    public ProgressItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iconImage, @NonNull TextView titleText,
            @NonNull ProgressButton progressButton, @NonNull TextView valueText,
            @NonNull ImageView startIcon, @NonNull ImageView endIcon,
            @NonNull ConstraintLayout detailLayout, @NonNull TextView detailText,
            @NonNull LinearLayout buttonRow, @NonNull LinearLayout infoRow,
            @NonNull TextView hintText, @NonNull ConstraintLayout statusLayout,
            @NonNull ConstraintLayout footerLayout, @NonNull TextView footerText,
            @NonNull SettingItemView firstSettingItem,
            @NonNull SettingItemView secondSettingItem, @NonNull LinearLayout bottomLayout) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.progressButton = progressButton;
        this.valueText = valueText;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
        this.buttonRow = buttonRow;
        this.infoRow = infoRow;
        this.hintText = hintText;
        this.statusLayout = statusLayout;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.firstSettingItem = firstSettingItem;
        this.secondSettingItem = secondSettingItem;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Begin and end use the same number, and the end call sits before the return so the pair
        // closes once per call.
        MethodTrace.begin(83127);
        // attachToRoot is always false here: a non-null parent still shapes the layout params, and
        // the call returns the inflated root itself rather than parent, which bind needs.
        View root = inflater.inflate(LayoutIds.progress_item, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after the optional addView, so a bind failure leaves the inflated view
        // attached to parent.
        ProgressItemBinding localProgressItemBinding = bind(root);
        MethodTrace.end(83127);
        return localProgressItemBinding;
    }

    @NonNull
    public static ProgressItemBinding bind(@NonNull View rootView) {
        MethodTrace.begin(83136);
        // Leaves the block with the id of the first child that is missing.
        int id;
        missingId: {
            // id is updated before every lookup so the code after the labeled block can name
            // whichever view was missing; the existing comment covers the jump itself.
            id = ViewIds.progress_icon_image;
            // findChildViewById returns null when no child under rootView carries the id, and also
            // when rootView is not a ViewGroup, which makes this first check fail.
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.progress_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.progress_button;
            ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
            if (progressButton == null) {
                break missingId;
            }

            id = ViewIds.progress_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.progress_start_icon;
            ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            id = ViewIds.progress_end_icon;
            ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            id = ViewIds.progress_detail_layout;
            ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = ViewIds.progress_detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.progress_button_row;
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = ViewIds.progress_info_row;
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            // Example: if progress_hint_text is absent, the first ten lookups succeed, this
            // eleventh one returns null, the break leaves id at progress_hint_text, and the thrown
            // message names that resource.
            id = ViewIds.progress_hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.progress_status_layout;
            ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            id = ViewIds.progress_footer_layout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.progress_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ViewIds.progress_first_setting_item;
            SettingItemView firstSettingItem = ViewBindings.findChildViewById(rootView, id);
            if (firstSettingItem == null) {
                break missingId;
            }

            id = ViewIds.progress_second_setting_item;
            SettingItemView secondSettingItem = ViewBindings.findChildViewById(rootView, id);
            if (secondSettingItem == null) {
                break missingId;
            }

            // This last lookup must also succeed before the constructor runs, so a binding always
            // has all seventeen children set.
            id = ViewIds.progress_bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The cast to ConstraintLayout comes only after every lookup, so a root of the wrong
            // type with all children present fails here with ClassCastException rather than
            // NullPointerException.
            ProgressItemBinding localProgressItemBinding = new ProgressItemBinding((ConstraintLayout) rootView, iconImage, titleText, progressButton, valueText, startIcon, endIcon, detailLayout, detailText, buttonRow, infoRow, hintText, statusLayout, footerLayout, footerText, firstSettingItem, secondSettingItem, bottomLayout);
            MethodTrace.end(83136);
            return localProgressItemBinding;
        }
        // getResourceName converts the numeric id into its package:type/entry form for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Closes the trace for bind before throwing, matching the end call on the success path.
        MethodTrace.end(83136);
        throw localNullPointerException;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Wraps getRootLayout in its own trace pair; the returned view is the same
        // ConstraintLayout stored at construction.
        MethodTrace.begin(83137);
        ConstraintLayout localConstraintLayout = getRootLayout();
        MethodTrace.end(83137);
        return localConstraintLayout;
    }
}
