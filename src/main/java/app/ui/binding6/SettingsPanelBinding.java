/*
 * Gives callers typed references to the root and twenty-two child views of the settings_panel
 * layout, eighteen of them required and four optional. inflate builds the tree, with the
 * one-argument form using no parent, and passes the root to bind. bind searches for each required
 * view in a fixed order and throws a NullPointerException naming the first one absent. The four
 * optional lookups never stop it and may leave their fields null. The root is kept as a plain
 * View, so bind accepts a root of any view type, and getRoot returns it directly without tracing.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.layout.ScaledFrameLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import res.R;
import tracelog.MethodTrace;

/**
 * Required fields are always non-null in a binding built by bind. The exceptions are titleText,
 * subtitleText, imageCheck and valueText, which hold null when no view with their id is found
 * under the root.
 */
public final class SettingsPanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final View spacerView;

    @NonNull
    public final ImageView imageArrow;

    @NonNull
    public final ImageView imageAvatar;

    /**
     * Null when no image_check view is found under the root; check before use.
     */
    @Nullable
    public final ImageView imageCheck;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ImageView imageMore;

    @NonNull
    public final TPSettingCheckBox settingCheckBox;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView hintText;

    /**
     * Null when no subtitle_text view is found under the root; check before use.
     */
    @Nullable
    public final TextView subtitleText;

    /**
     * Null when no title_text view is found under the root; check before use.
     */
    @Nullable
    public final TextView titleText;

    @NonNull
    public final TextView summaryText;

    /**
     * Null when no value_text view is found under the root; check before use.
     */
    @Nullable
    public final TextView valueText;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View selectionOverlay;

    @NonNull
    public final ScaledFrameLayout scaledContainer;

    public SettingsPanelBinding(@NonNull View rootView,
                                @NonNull ImageView imageIcon,
                                @Nullable TextView titleText,
                                @NonNull ImageView imageArrow,
                                @NonNull ScaledFrameLayout scaledContainer,
                                @Nullable TextView subtitleText,
                                @NonNull View selectionOverlay,
                                @Nullable ImageView imageCheck,
                                @NonNull ImageView imageAvatar,
                                @NonNull TextView summaryText,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull View footerDivider,
                                @NonNull View dividerTop,
                                @NonNull View dividerBottom,
                                @NonNull TextView hintText,
                                @NonNull TPSettingCheckBox settingCheckBox,
                                @NonNull SeekBar seekBar,
                                @NonNull ImageView imageMore,
                                @NonNull View spacerView,
                                @NonNull RecyclerView recyclerList,
                                @Nullable TextView valueText,
                                @NonNull TextView actionText,
                                @NonNull FrameLayout frameContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.spacerView = spacerView;
        this.imageArrow = imageArrow;
        this.imageAvatar = imageAvatar;
        this.imageCheck = imageCheck;
        this.imageIcon = imageIcon;
        this.imageMore = imageMore;
        this.settingCheckBox = settingCheckBox;
        this.dividerBottom = dividerBottom;
        this.contentLayout = contentLayout;
        this.recyclerList = recyclerList;
        this.seekBar = seekBar;
        this.footerDivider = footerDivider;
        this.actionText = actionText;
        this.hintText = hintText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.valueText = valueText;
        this.dividerTop = dividerTop;
        this.selectionOverlay = selectionOverlay;
        this.scaledContainer = scaledContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the stored root as-is, with no trace calls.
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attachment. Without a parent, the inflater has
     * none from which to build layout parameters for the root.
     */
    @NonNull
    public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(70443);
        SettingsPanelBinding binding = inflate(inflater, null, false);
        MethodTrace.end(70443);
        return binding;
    }

    /**
     * attachToRoot is always false at the inflater, and attachment is a separate addView after
     * inflation. That step needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(70447);
        View root = inflater.inflate(R.layout.settings_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing required view throws with the root already in
        // the parent.
        SettingsPanelBinding binding = bind(root);
        MethodTrace.end(70447);
        return binding;
    }

    /**
     * Required lookups set id before searching, so a failure leaves id at the missing view's id.
     * Optional lookups pass their id directly and leave id untouched, so none of them can ever be
     * named in the error. Example: if image_check is absent, imageCheck is null and the search
     * carries on to image_avatar; if image_avatar is absent too, the error names image_avatar.
     */
    @NonNull
    public static SettingsPanelBinding bind(@NonNull View rootView) {
        MethodTrace.begin(70474);
        int id = R.id.image_icon;
        ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
        if (imageIcon != null) {
            // Optional view: absent in some layout variants
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
            // id moves straight from image_icon's value to image_arrow's; the title_text lookup
            // above never touches it, and its result reaches the constructor unchecked.
            id = R.id.image_arrow;
            ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
            if (imageArrow != null) {
                id = R.id.scaled_container;
                ScaledFrameLayout scaledContainer = ViewBindings.findChildViewById(rootView, id);
                if (scaledContainer != null) {
                    // Optional like title_text: the result may be null, and id still holds
                    // scaled_container's id until the next required lookup overwrites it.
                    TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
                    id = R.id.selection_overlay;
                    View selectionOverlay = ViewBindings.findChildViewById(rootView, id);
                    if (selectionOverlay != null) {
                        // Optional; a null result is kept, and the search continues with
                        // image_avatar.
                        ImageView imageCheck = ViewBindings.findChildViewById(rootView, R.id.image_check);
                        id = R.id.image_avatar;
                        ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
                        if (imageAvatar != null) {
                            id = R.id.summary_text;
                            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
                            if (summaryText != null) {
                                id = R.id.content_layout;
                                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                if (contentLayout != null) {
                                    id = R.id.divider_top;
                                    View dividerTop = ViewBindings.findChildViewById(rootView, id);
                                    if (dividerTop != null) {
                                        id = R.id.divider_bottom;
                                        View dividerBottom = ViewBindings.findChildViewById(rootView, id);
                                        if (dividerBottom != null) {
                                            id = R.id.hint_text;
                                            TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                            if (hintText != null) {
                                                id = R.id.setting_check_box;
                                                TPSettingCheckBox settingCheckBox = ViewBindings.findChildViewById(rootView, id);
                                                if (settingCheckBox != null) {
                                                    id = R.id.seek_bar;
                                                    SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
                                                    if (seekBar != null) {
                                                        id = R.id.image_more;
                                                        ImageView imageMore = ViewBindings.findChildViewById(rootView, id);
                                                        if (imageMore != null) {
                                                            id = R.id.spacer_view;
                                                            View spacerView = ViewBindings.findChildViewById(rootView, id);
                                                            if (spacerView != null) {
                                                                id = R.id.recycler_list;
                                                                RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
                                                                if (recyclerList != null) {
                                                                    // Optional; it is checked neither here nor in the
                                                                    // constructor, so valueText may be null even in a
                                                                    // returned binding.
                                                                    TextView valueText = ViewBindings.findChildViewById(rootView, R.id.value_text);
                                                                    id = R.id.action_text;
                                                                    TextView actionText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (actionText != null) {
                                                                        id = R.id.frame_container;
                                                                        FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                                                                        if (frameContainer != null) {
                                                                            id = R.id.footer_divider;
                                                                            View footerDivider = ViewBindings.findChildViewById(rootView, id);
                                                                            if (footerDivider != null) {
                                                                            // Reached only when all eighteen required lookups
                                                                            // succeeded. rootView is passed uncast, and the four
                                                                            // optional views go in as found, null or not.
                                                                            SettingsPanelBinding binding = new SettingsPanelBinding(
                                                                                    rootView,
                                                                                    imageIcon,
                                                                                    titleText,
                                                                                    imageArrow,
                                                                                    scaledContainer,
                                                                                    subtitleText,
                                                                                    selectionOverlay,
                                                                                    imageCheck,
                                                                                    imageAvatar,
                                                                                    summaryText,
                                                                                    contentLayout,
                                                                                    footerDivider,
                                                                                    dividerTop,
                                                                                    dividerBottom,
                                                                                    hintText,
                                                                                    settingCheckBox,
                                                                                    seekBar,
                                                                                    imageMore,
                                                                                    spacerView,
                                                                                    recyclerList,
                                                                                    valueText,
                                                                                    actionText,
                                                                                    frameContainer);
                                                                            MethodTrace.end(70474);
                                                                            return binding;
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
        // Single error path for every failed required lookup. Because optional lookups never
        // update id, the message always names a required view.
        String fmt = "Missing required view with ID: ";
        // getResourceName renders id as package:type/entry text, for example a name ending in
        // id/seek_bar when seek_bar was the first required view not found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ex = new NullPointerException(fmt.concat(missingId));
        // The trace is ended before the throw, matching the begin at the top of bind.
        MethodTrace.end(70474);
        throw ex;
    }
}
