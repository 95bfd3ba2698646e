/*
 * Holds typed references to every required view of the settings layout, whose root is a
 * LinearLayout. Both inflate overloads inflate that layout and hand the tree to bind. bind
 * resolves thirty-two child views by id in a fixed nested order, where each lookup runs only after
 * all earlier ones succeeded. It builds the binding only when every view is found; otherwise it
 * throws a NullPointerException whose message names the first missing id. MethodTrace enter and
 * exit bracket each traced method with one number per method, and exit runs before both the return
 * and the throw.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingsBinding3 implements ViewBinding {

    /**
     * Bound from ViewIds.settingsHeaderLayout. It is the first id checked in bind, so if it is
     * missing it is reported ahead of every other view.
     */
    public final LinearLayout headerLayout;

    /**
     * Bound from ViewIds.settingsScrollView and cast to NestedScrollView.
     */
    public final NestedScrollView scrollView;

    /**
     * Bound from ViewIds.passwordItem.
     */
    public final SettingItemView passwordItem;

    /**
     * Bound from ViewIds.settingsListLayout.
     */
    public final LinearLayout micVolumeLayout;

    /**
     * Bound from ViewIds.settingsIconOne.
     */
    public final ImageView iconOne;

    /**
     * Bound from ViewIds.settingsIconTwo.
     */
    public final ImageView iconTwo;

    /**
     * Bound from ViewIds.settingsTitleText.
     */
    public final TextView micVolumeText;

    /**
     * Bound from ViewIds.settingsVolumeSeekBar.
     */
    public final VolumeSeekBar micVolumeSeekBar;

    /**
     * Bound from ViewIds.settingsLeftIcon.
     */
    public final ImageView leftIcon;

    /**
     * Bound from ViewIds.settingsRightIcon.
     */
    public final ImageView rightIcon;

    /**
     * Bound from ViewIds.settingsLabelText.
     */
    public final TextView speakerVolumeText;

    /**
     * Bound from ViewIds.settingsVolumeSeekBarTwo.
     */
    public final VolumeSeekBar speakerVolumeSeekBar;

    /**
     * Bound from ViewIds.settingsActionButton and cast to Button.
     */
    public final Button deleteChannelButton;

    /**
     * Bound from ViewIds.settingsBottomLayout.
     */
    public final LinearLayout bottomItemLayout;

    /**
     * Bound from ViewIds.linkChn2DevSwitch.
     */
    public final SettingItemView linkChn2DevItem;

    /**
     * Bound from ViewIds.addChannelItem.
     */
    public final SettingItemView onvifItem;

    /**
     * Bound from ViewIds.settingsImageOne.
     */
    public final ImageView channelNameArrow;

    /**
     * Bound from ViewIds.settingsImageTwo.
     */
    public final ImageView coverImage;

    /**
     * Bound from ViewIds.settingsSectionLayout.
     */
    public final LinearLayout speakerVolumeLayout;

    /**
     * Bound from ViewIds.singleLineItem.
     */
    public final SettingItemView singleLineItem;

    /**
     * Bound from ViewIds.settingsRelativeLayout and cast to RelativeLayout.
     */
    public final RelativeLayout channelNameLayout;

    /**
     * Bound from ViewIds.settingsDescriptionText.
     */
    public final TextView channelNameText;

    /**
     * Bound from ViewIds.osdItem.
     */
    public final SettingItemView osdItem;

    /**
     * Bound from ViewIds.nightVisionItem.
     */
    public final SettingItemView nightVisionItem;

    /**
     * Bound from ViewIds.settingsContentLayout.
     */
    public final LinearLayout passwordDivider;

    /**
     * Bound from ViewIds.settingsNoteText.
     */
    public final TextView statusTipView;

    /**
     * Bound from ViewIds.settingsFooterText.
     */
    public final TextView bottomItemTitle;

    /**
     * Bound from ViewIds.settingsFooterLayout.
     */
    public final LinearLayout footerLayout;

    /**
     * Bound from ViewIds.settingsRefreshLayout and cast to SmartRefreshLayout.
     */
    public final SmartRefreshLayout refreshLayout;

    /**
     * Bound from ViewIds.settingsTitleBar.
     */
    public final TitleBar titleBar;

    /**
     * Bound from ViewIds.multiSensorItem.
     */
    public final SettingItemView multiSensorItem;

    /**
     * Bound from ViewIds.wideDynamicItem. It is the last id checked, so it is looked up only after
     * every other view was found.
     */
    public final SettingItemView wideDynamicItem;
    /**
     * Only stores its arguments and does no null or type checks. The first parameter becomes
     * rootLayout and the rest map to the fields of the same names. Going through bind is what
     * guarantees every argument is a view that was actually found.
     */
    public SettingsBinding3(LinearLayout rootLayout, LinearLayout headerLayout, NestedScrollView scrollView, SettingItemView passwordItem, LinearLayout micVolumeLayout, ImageView iconOne, ImageView iconTwo, TextView micVolumeText, VolumeSeekBar micVolumeSeekBar, ImageView leftIcon,
                            ImageView rightIcon, TextView speakerVolumeText, VolumeSeekBar speakerVolumeSeekBar, Button deleteChannelButton, LinearLayout bottomItemLayout, SettingItemView linkChn2DevItem, SettingItemView onvifItem,
                            ImageView channelNameArrow, ImageView coverImage, LinearLayout speakerVolumeLayout, SettingItemView singleLineItem, RelativeLayout channelNameLayout, TextView channelNameText,
                            SettingItemView osdItem, SettingItemView nightVisionItem, LinearLayout passwordDivider, TextView statusTipView, TextView bottomItemTitle,
                            LinearLayout footerLayout, SmartRefreshLayout refreshLayout, TitleBar titleBar, SettingItemView multiSensorItem, SettingItemView wideDynamicItem) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.scrollView = scrollView;
        this.passwordItem = passwordItem;
        this.micVolumeLayout = micVolumeLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.micVolumeText = micVolumeText;
        this.micVolumeSeekBar = micVolumeSeekBar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.speakerVolumeText = speakerVolumeText;
        this.speakerVolumeSeekBar = speakerVolumeSeekBar;
        this.deleteChannelButton = deleteChannelButton;
        this.bottomItemLayout = bottomItemLayout;
        this.linkChn2DevItem = linkChn2DevItem;
        this.onvifItem = onvifItem;
        this.channelNameArrow = channelNameArrow;
        this.coverImage = coverImage;
        this.speakerVolumeLayout = speakerVolumeLayout;
        this.singleLineItem = singleLineItem;
        this.channelNameLayout = channelNameLayout;
        this.channelNameText = channelNameText;
        this.osdItem = osdItem;
        this.nightVisionItem = nightVisionItem;
        this.passwordDivider = passwordDivider;
        this.statusTipView = statusTipView;
        this.bottomItemTitle = bottomItemTitle;
        this.footerLayout = footerLayout;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.multiSensorItem = multiSensorItem;
        this.wideDynamicItem = wideDynamicItem;
    }

    /**
     * view must be the root of an inflated tree that holds all these ids. Each id is searched
     * among view's descendants with ViewBindings.findChildViewById, so a lookup yields null when
     * no view has that id.
     */
    public static SettingsBinding3 bind(View view) {
        MethodTrace.enter(81986);
        // id is reassigned just before each lookup and read only on the failure path. After
        // control falls out of the nest, it names the lookup that returned null.
        int id = ViewIds.settingsHeaderLayout;
        // Each result is cast to its field's type. A view of a different class under the right id
        // throws ClassCastException rather than being reported as missing.
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        // Each further lookup sits inside the previous null check. A single null therefore skips
        // every deeper block and drops straight to the throw after the nest.
        if (headerLayout != null) {
            id = ViewIds.settingsScrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
            if (scrollView != null) {
                id = ViewIds.passwordItem;
                SettingItemView passwordItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                if (passwordItem != null) {
                    id = ViewIds.settingsListLayout;
                    LinearLayout micVolumeLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (micVolumeLayout != null) {
                        id = ViewIds.settingsIconOne;
                        ImageView iconOne = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (iconOne != null) {
                            id = ViewIds.settingsIconTwo;
                            ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (iconTwo != null) {
                                id = ViewIds.settingsTitleText;
                                TextView micVolumeText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (micVolumeText != null) {
                                    id = ViewIds.settingsVolumeSeekBar;
                                    // There are two VolumeSeekBar lookups with distinct ids. This
                                    // first result goes into micVolumeSeekBar and the later one into
                                    // speakerVolumeSeekBar.
                                    VolumeSeekBar micVolumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(view, id);
                                    if (micVolumeSeekBar != null) {
                                        id = ViewIds.settingsLeftIcon;
                                        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (leftIcon != null) {
                                            id = ViewIds.settingsRightIcon;
                                            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (rightIcon != null) {
                                                id = ViewIds.settingsLabelText;
                                                TextView speakerVolumeText = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (speakerVolumeText != null) {
                                                    id = ViewIds.settingsVolumeSeekBarTwo;
                                                    VolumeSeekBar speakerVolumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(view, id);
                                                    if (speakerVolumeSeekBar != null) {
                                                        id = ViewIds.settingsActionButton;
                                                        Button deleteChannelButton = (Button) ViewBindings.findChildViewById(view, id);
                                                        if (deleteChannelButton != null) {
                                                            id = ViewIds.settingsBottomLayout;
                                                            LinearLayout bottomItemLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            if (bottomItemLayout != null) {
                                                                id = ViewIds.linkChn2DevSwitch;
                                                                SettingItemView linkChn2DevItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                if (linkChn2DevItem != null) {
                                                                    id = ViewIds.addChannelItem;
                                                                    SettingItemView onvifItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                    if (onvifItem != null) {
                                                                        id = ViewIds.settingsImageOne;
                                                                        ImageView channelNameArrow = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                        if (channelNameArrow != null) {
                                                                            id = ViewIds.settingsImageTwo;
                                                                            ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                            if (coverImage != null) {
                                                                                id = ViewIds.settingsSectionLayout;
                                                                                LinearLayout speakerVolumeLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                if (speakerVolumeLayout != null) {
                                                                                    id = ViewIds.singleLineItem;
                                                                                    SettingItemView singleLineItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                    if (singleLineItem != null) {
                                                                                        id = ViewIds.settingsRelativeLayout;
                                                                                        RelativeLayout channelNameLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                        if (channelNameLayout != null) {
                                                                                            id = ViewIds.settingsDescriptionText;
                                                                                            TextView channelNameText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (channelNameText != null) {
                                                                                                id = ViewIds.osdItem;
                                                                                                SettingItemView osdItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                                if (osdItem != null) {
                                                                                                    id = ViewIds.nightVisionItem;
                                                                                                    SettingItemView nightVisionItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (nightVisionItem != null) {
                                                                                                        id = ViewIds.settingsContentLayout;
                                                                                                        LinearLayout passwordDivider = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                        if (passwordDivider != null) {
                                                                                                            id = ViewIds.settingsNoteText;
                                                                                                            TextView statusTipView = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (statusTipView != null) {
                                                                                                                id = ViewIds.settingsFooterText;
                                                                                                                TextView bottomItemTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (bottomItemTitle != null) {
                                                                                                                    id = ViewIds.settingsFooterLayout;
                                                                                                                    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (footerLayout != null) {
                                                                                                                        id = ViewIds.settingsRefreshLayout;
                                                                                                                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (refreshLayout != null) {
                                                                                                                            id = ViewIds.settingsTitleBar;
                                                                                                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (titleBar != null) {
                                                                                                                                id = ViewIds.multiSensorItem;
                                                                                                                                SettingItemView multiSensorItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (multiSensorItem != null) {
                                                                                                                                    id = ViewIds.wideDynamicItem;
                                                                                                                                    SettingItemView wideDynamicItem = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    // This is the final check, so the constructor below
                                                                                                                                    // runs only when every lookup above returned
                                                                                                                                    // non-null.
                                                                                                                                    if (wideDynamicItem != null) {
                                                                                                                                        // The root itself is cast to LinearLayout here. A
                                                                                                                                        // tree with another root class therefore fails with
                                                                                                                                        // ClassCastException, but only after all children
                                                                                                                                        // were found.
                                                                                                                                        SettingsBinding3 settingsBinding3 = new SettingsBinding3((LinearLayout) view, headerLayout, scrollView, passwordItem, micVolumeLayout, iconOne, iconTwo, micVolumeText, micVolumeSeekBar, leftIcon, rightIcon, speakerVolumeText, speakerVolumeSeekBar, deleteChannelButton, bottomItemLayout, linkChn2DevItem, onvifItem, channelNameArrow, coverImage, speakerVolumeLayout, singleLineItem, channelNameLayout, channelNameText, osdItem, nightVisionItem, passwordDivider, statusTipView, bottomItemTitle, footerLayout, refreshLayout, titleBar, multiSensorItem, wideDynamicItem);
                                                                                                                                        // Exit is traced before returning so it matches the
                                                                                                                                        // enter at the top.
                                                                                                                                        MethodTrace.exit(81986);
                                                                                                                                        return settingsBinding3;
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if every view through
        // micVolumeText is found but ViewIds.settingsVolumeSeekBar is absent, id still equals that
        // id. No deeper block runs, none of the later views are looked up, and the message ends
        // with that id's resource name.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Exit is traced before the throw so enter and exit stay paired on failure too.
        MethodTrace.exit(81986);
        throw nullPointerException;
    }

    /**
     * Inflates with no parent and without attaching. The returned root gets no parent-derived
     * layout params and is left detached for the caller to place.
     */
    public static SettingsBinding3 inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(81966);
        SettingsBinding3 inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(81966);
        return inflate;
    }

    public static SettingsBinding3 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(81969);
        // attachToRoot is false so the inflater returns the layout's own root rather than the
        // parent. viewGroup is still passed so layout params can be derived from it.
        View inflate = layoutInflater.inflate(LayoutIds.settings, viewGroup, false);
        // Attaching is done here by hand, so viewGroup must be non-null whenever attachToParent is
        // true.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs on every inflated tree, so a layout missing any required id fails right after
        // inflation.
        SettingsBinding3 bindView = bind(inflate);
        MethodTrace.exit(81969);
        return bindView;
    }

    /**
     * Satisfies the ViewBinding contract by returning the LinearLayout root as a plain View, with
     * tracing around the untraced getter.
     */
    @Override // ViewBinding
    public View getRoot() {
        MethodTrace.enter(81988);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(81988);
        return rootLayout;
    }

    /**
     * Declared after the methods but assigned first in the constructor. It holds the view that
     * bind received, cast to LinearLayout.
     */
    public final LinearLayout rootLayout;

    /**
     * Typed accessor with no tracing; getRoot delegates to it.
     */
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
