package app.binding7;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;

import app.cloudservice.ViewIds;

/**
 * Binding for a checkable row. There is no inflate() method, so the caller inflates the row and
 * passes it to bind().
 */
public final class CheckableItemBinding implements androidx.viewbinding.ViewBinding {

    public final RelativeLayout rootLayout;

    public final View separatorView;

    public final Button actionButton;

    public final TPSettingCheckBox checkBox;

    public final RoundImageView avatarImage;

    public final FrameLayout imageContainer;

    public final TextView valueLabel;

    public final View dividerView;

    public final TextView subtitleLabel;

    public final TextView titleLabel;

    public CheckableItemBinding(RelativeLayout rootLayout, View separatorView, Button actionButton,
                                TPSettingCheckBox checkBox, RoundImageView avatarImage, FrameLayout imageContainer,
                                TextView valueLabel, View dividerView, TextView subtitleLabel, TextView titleLabel) {
        this.rootLayout = rootLayout;
        this.separatorView = separatorView;
        this.actionButton = actionButton;
        this.checkBox = checkBox;
        this.avatarImage = avatarImage;
        this.imageContainer = imageContainer;
        this.valueLabel = valueLabel;
        this.dividerView = dividerView;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
    }

    /**
     * rootView must be a RelativeLayout. The cast happens only after all nine lookups succeed, so
     * a wrong root type with complete children fails with ClassCastException.
     */
    public static CheckableItemBinding bind(View rootView) {
        tracelog.MethodTrace.enter(61019);
        // rootId always names the most recent lookup, so the exception below reports the first
        // view in this order that came back null.
        int rootId = ViewIds.checkable_item_separator;
        // The separator and divider are plain Views, so the check accepts any view type under
        // those IDs.
        View separatorView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
        if (separatorView != null) {
            rootId = ViewIds.checkable_item_action_button;
            Button actionButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
            if (actionButton != null) {
                rootId = ViewIds.checkable_item_check_box;
                TPSettingCheckBox checkBox = (TPSettingCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                if (checkBox != null) {
                    rootId = ViewIds.checkable_item_avatar;
                    RoundImageView avatarImage = (RoundImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                    if (avatarImage != null) {
                        rootId = ViewIds.checkable_item_image_container;
                        FrameLayout imageContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                        if (imageContainer != null) {
                            rootId = ViewIds.checkable_item_value;
                            TextView valueLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                            if (valueLabel != null) {
                                rootId = ViewIds.checkable_item_divider;
                                View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                if (dividerView != null) {
                                    rootId = ViewIds.checkable_item_subtitle;
                                    TextView subtitleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                    if (subtitleLabel != null) {
                                        rootId = ViewIds.checkable_item_title;
                                        TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, rootId);
                                        if (titleLabel != null) {
                                            // Reached only when every lookup returned non-null, so
                                            // no field of the binding is ever null.
                                            CheckableItemBinding binding = new CheckableItemBinding((RelativeLayout) rootView,
                                                    separatorView, actionButton, checkBox, avatarImage, imageContainer,
                                                    valueLabel, dividerView, subtitleLabel, titleLabel);
                                            tracelog.MethodTrace.exit(61019);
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
        // Builds the message from the resource name of the failing ID. getResourceName throws if
        // that ID has no resource entry.
        String resourceName = rootView.getResources().getResourceName(rootId);
        NullPointerException nullPointerException = new NullPointerException(
                "Missing required view with ID: ".concat(resourceName));
        // Exit is traced before the throw, keeping the enter/exit calls paired on the failure path
        // too.
        tracelog.MethodTrace.exit(61019);
        throw nullPointerException;
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(61021);
        RelativeLayout rootView = getRootLayout();
        tracelog.MethodTrace.exit(61021);
        return rootView;
    }
}
