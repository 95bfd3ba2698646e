package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout;
import com.jaltatia.tplibcomm.ui.view.VoiceMessageContentLayout;
import com.jaltatia.uifoundation.layout.ScaledFrameLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import devmsg.LayoutIds;
import devmsg.ViewIds;

import tracelog.MethodTrace;

/**
 * view binding with known view id reference.
 */
public final class ContentLayoutBinding implements ViewBinding {
    /**
     * Root view of the inflated layout, also passed as bottomLayout.
     */
    public final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final ImageView iconView;

    public final TorbeTixCapturePreviewLayout previewLayout;

    public final ImageView avatarView;

    public final ScaledFrameLayout frameLayout;

    public final ImageView badgeView;

    public final TextView nameText;

    public final TextView timeText;

    public final TextView dateText;

    public final TextView statusText;

    public final TextView hintText;

    public final TextView countText;

    public final TextView valueText;

    public final LinearLayout actionLayout;

    public final View dividerView;

    public final TextView labelText;

    public final ImageView arrowView;

    public final TextView subtitleText;

    public final TextView detailText;

    public final LinearLayout extraLayout;

    public final TextView footerText;

    public final View footerDivider;

    public final ConstraintLayout bottomLayout;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final ImageView moreIcon;

    public final View bottomDivider;

    public final TextView bottomText;

    public final View topDivider;

    public final TextView topText;

    public final ImageView checkIcon;

    public final TPSettingCheckBox settingCheckBox;

    public final SeekBar seekBar;

    public final TextView leftText;

    public final TextView rightText;

    public final VoiceMessageContentLayout voiceContent;

    public ContentLayoutBinding(ConstraintLayout rootLayout,
                                TextView titleText,
                                ImageView iconView,
                                TorbeTixCapturePreviewLayout previewLayout,
                                ImageView avatarView,
                                ScaledFrameLayout frameLayout,
                                ImageView badgeView,
                                TextView nameText,
                                TextView timeText,
                                TextView dateText,
                                TextView statusText,
                                TextView hintText,
                                TextView countText,
                                TextView valueText,
                                LinearLayout actionLayout,
                                View dividerView,
                                TextView labelText,
                                ImageView arrowView,
                                TextView subtitleText,
                                TextView detailText,
                                LinearLayout extraLayout,
                                TextView footerText,
                                View footerDivider,
                                ConstraintLayout bottomLayout,
                                ImageView leftIcon,
                                ImageView rightIcon,
                                ImageView moreIcon,
                                View bottomDivider,
                                TextView bottomText,
                                View topDivider,
                                TextView topText,
                                ImageView checkIcon,
                                TPSettingCheckBox settingCheckBox,
                                SeekBar seekBar,
                                TextView leftText,
                                TextView rightText,
                                VoiceMessageContentLayout voiceContent) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconView = iconView;
        this.previewLayout = previewLayout;
        this.avatarView = avatarView;
        this.frameLayout = frameLayout;
        this.badgeView = badgeView;
        this.nameText = nameText;
        this.timeText = timeText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.hintText = hintText;
        this.countText = countText;
        this.valueText = valueText;
        this.actionLayout = actionLayout;
        this.dividerView = dividerView;
        this.labelText = labelText;
        this.arrowView = arrowView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.extraLayout = extraLayout;
        this.footerText = footerText;
        this.footerDivider = footerDivider;
        this.bottomLayout = bottomLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.moreIcon = moreIcon;
        this.bottomDivider = bottomDivider;
        this.bottomText = bottomText;
        this.topDivider = topDivider;
        this.topText = topText;
        this.checkIcon = checkIcon;
        this.settingCheckBox = settingCheckBox;
        this.seekBar = seekBar;
        this.leftText = leftText;
        this.rightText = rightText;
        this.voiceContent = voiceContent;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(15054);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(15054);
        return layout;
    }

    public static ContentLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(14990);
        ContentLayoutBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(14990);
        return binding;
    }

    /**
     * Inflates without attaching and adds to parent afterwards, so parent must be non-null when
     * attachToParent is true.
     */
    public static ContentLayoutBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        MethodTrace.enter(14993);
        View root = inflater.inflate(LayoutIds.contentLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ContentLayoutBinding binding = bind(root);
        MethodTrace.exit(14993);
        return binding;
    }

    /**
     * Views looked up without a null check are optional and may be null in the binding; only those
     * followed by a check are required.
     */
    public static ContentLayoutBinding bind(View view) {
        MethodTrace.enter(15052);
        // The title text is optional, so its lookup does not update id.
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, ViewIds.contentTitleText);
        // id tracks only required lookups, so the exception names the required view that was
        // missing.
        int id = ViewIds.contentIconView;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            id = ViewIds.previewLayout;
            TorbeTixCapturePreviewLayout previewLayout = (TorbeTixCapturePreviewLayout) ViewBindings.findChildViewById(view, id);
            if (previewLayout != null) {
                // Avatar is optional and may be null.
                ImageView avatarView = (ImageView) ViewBindings.findChildViewById(view, ViewIds.avatarView);
                id = ViewIds.frameLayout;
                ScaledFrameLayout frameLayout = (ScaledFrameLayout) ViewBindings.findChildViewById(view, id);
                if (frameLayout != null) {
                    // Badge and name views are optional.
                    ImageView badgeView = (ImageView) ViewBindings.findChildViewById(view, ViewIds.badgeView);
                    TextView nameText = (TextView) ViewBindings.findChildViewById(view, ViewIds.nameText);
                    id = ViewIds.timeText;
                    TextView timeText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (timeText != null) {
                        // These views are all optional and may be null in the binding.
                        TextView dateText = (TextView) ViewBindings.findChildViewById(view, ViewIds.dateText);
                        TextView statusText = (TextView) ViewBindings.findChildViewById(view, ViewIds.statusText);
                        TextView hintText = (TextView) ViewBindings.findChildViewById(view, ViewIds.hintText);
                        TextView countText = (TextView) ViewBindings.findChildViewById(view, ViewIds.countText);
                        TextView valueText = (TextView) ViewBindings.findChildViewById(view, ViewIds.valueText);
                        LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.actionLayout);
                        View dividerView = ViewBindings.findChildViewById(view, ViewIds.dividerView);
                        TextView labelText = (TextView) ViewBindings.findChildViewById(view, ViewIds.labelText);
                        ImageView arrowView = (ImageView) ViewBindings.findChildViewById(view, ViewIds.arrowView);
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, ViewIds.subtitleText);
                        TextView detailText = (TextView) ViewBindings.findChildViewById(view, ViewIds.detailText);
                        LinearLayout extraLayout = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.extraLayout);
                        TextView footerText = (TextView) ViewBindings.findChildViewById(view, ViewIds.footerText);
                        id = ViewIds.footerDivider;
                        View footerDivider = ViewBindings.findChildViewById(view, id);
                        if (footerDivider != null) {
                            // The root itself is used as bottomLayout, so both fields refer to the
                            // same view; the root must be a ConstraintLayout.
                            ConstraintLayout bottomLayout = (ConstraintLayout) view;
                            // Side and more icons are optional.
                            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, ViewIds.leftIcon);
                            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, ViewIds.rightIcon);
                            ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(view, ViewIds.moreIcon);
                            id = ViewIds.bottomDivider;
                            View bottomDivider = ViewBindings.findChildViewById(view, id);
                            if (bottomDivider != null) {
                                id = ViewIds.bottomText;
                                TextView bottomText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (bottomText != null) {
                                    id = ViewIds.topDivider;
                                    View topDivider = ViewBindings.findChildViewById(view, id);
                                    if (topDivider != null) {
                                        id = ViewIds.topText;
                                        TextView topText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (topText != null) {
                                            // The check icon is optional.
                                            ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(view, ViewIds.checkIcon);
                                            id = ViewIds.settingCheckBox;
                                            TPSettingCheckBox settingCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, id);
                                            if (settingCheckBox != null) {
                                                id = ViewIds.seekBar;
                                                SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
                                                if (seekBar != null) {
                                                    id = ViewIds.leftText;
                                                    TextView leftText = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (leftText != null) {
                                                        // The right text is optional.
                                                        TextView rightText = (TextView) ViewBindings.findChildViewById(view, ViewIds.rightText);
                                                        id = ViewIds.voiceContent;
                                                        VoiceMessageContentLayout voiceContent = (VoiceMessageContentLayout) ViewBindings.findChildViewById(view, id);
                                                        if (voiceContent != null) {
                                                            // bottomLayout is passed as both the root and the
                                                            // bottom layout field.
                                                            ContentLayoutBinding bindingResult = new ContentLayoutBinding(bottomLayout, titleText, iconView, previewLayout, avatarView, frameLayout, badgeView, nameText, timeText, dateText, statusText, hintText, countText, valueText, actionLayout, dividerView, labelText, arrowView, subtitleText, detailText, extraLayout, footerText, footerDivider, bottomLayout, leftIcon, rightIcon, moreIcon, bottomDivider, bottomText, topDivider, topText, checkIcon, settingCheckBox, seekBar, leftText, rightText, voiceContent);
                                                            MethodTrace.exit(15052);
                                                            return bindingResult;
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
        // Throws NullPointerException naming the first missing required view rather than returning
        // a partial binding.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15052);
        throw exception;
    }
}
