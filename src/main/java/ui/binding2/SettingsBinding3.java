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

/**
 * Binding for the settings layout. All thirty-three fields are non-null once it has been built
 * through bind(), which throws on the first view it cannot find.
 */
public final class SettingsBinding3 implements ViewBinding {

    public final LinearLayout headerLayout;

    public final NestedScrollView scrollView;

    public final SettingItemView settingItemTwo;

    public final LinearLayout listLayout;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final TextView titleText;

    public final VolumeSeekBar volumeSeekBar;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final TextView labelText;

    public final VolumeSeekBar volumeSeekBarTwo;

    public final Button actionButton;

    public final LinearLayout bottomLayout;

    public final SettingItemView settingItemThree;

    public final SettingItemView settingItemFour;

    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final LinearLayout sectionLayout;

    public final SettingItemView settingItemFive;

    public final RelativeLayout relativeLayout;

    public final TextView descriptionText;

    public final SettingItemView settingItemSix;

    public final SettingItemView settingItemSeven;

    public final LinearLayout contentLayout;

    public final TextView noteText;

    public final TextView footerText;

    public final LinearLayout footerLayout;

    public final SmartRefreshLayout refreshLayout;

    public final TitleBar titleBar;

    public final SettingItemView settingItemEight;

    public final SettingItemView settingItemNine;
    /**
     * The parameter order must match the order of the fields and the argument list in bind(). Many
     * parameters share a type, such as SettingItemView, ImageView and TextView, so a swap still
     * compiles but binds views to the wrong fields.
     */
    public SettingsBinding3(LinearLayout rootLayout, LinearLayout headerLayout, NestedScrollView scrollView, SettingItemView settingItemTwo, LinearLayout listLayout, ImageView iconOne, ImageView iconTwo, TextView titleText, VolumeSeekBar volumeSeekBar, ImageView leftIcon,
                            ImageView rightIcon, TextView labelText, VolumeSeekBar volumeSeekBarTwo, Button actionButton, LinearLayout bottomLayout, SettingItemView settingItemThree, SettingItemView settingItemFour,
                            ImageView imageOne, ImageView imageTwo, LinearLayout sectionLayout, SettingItemView settingItemFive, RelativeLayout relativeLayout, TextView descriptionText,
                            SettingItemView settingItemSix, SettingItemView settingItemSeven, LinearLayout contentLayout, TextView noteText, TextView footerText,
                            LinearLayout footerLayout, SmartRefreshLayout refreshLayout, TitleBar titleBar, SettingItemView settingItemEight, SettingItemView settingItemNine) {
        // The root field is declared at the end of the class and assigned first here. Java allows
        // that, because final fields only need to be assigned once in the constructor.
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.scrollView = scrollView;
        this.settingItemTwo = settingItemTwo;
        this.listLayout = listLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.titleText = titleText;
        this.volumeSeekBar = volumeSeekBar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.labelText = labelText;
        this.volumeSeekBarTwo = volumeSeekBarTwo;
        this.actionButton = actionButton;
        this.bottomLayout = bottomLayout;
        this.settingItemThree = settingItemThree;
        this.settingItemFour = settingItemFour;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.sectionLayout = sectionLayout;
        this.settingItemFive = settingItemFive;
        this.relativeLayout = relativeLayout;
        this.descriptionText = descriptionText;
        this.settingItemSix = settingItemSix;
        this.settingItemSeven = settingItemSeven;
        this.contentLayout = contentLayout;
        this.noteText = noteText;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.settingItemEight = settingItemEight;
        this.settingItemNine = settingItemNine;
    }

    /**
     * Walks the required child ids in a fixed order and gives up at the first missing one. The
     * given view must be the layout's LinearLayout root, or the cast at construction throws
     * ClassCastException.
     */
    public static SettingsBinding3 bind(View view) {
        MethodTrace.enter(81986);
        // The id variable is overwritten before each lookup. On failure it still holds the missing
        // id, which the exception message reports.
        int id = ViewIds.settingsHeaderLayout;
        // Each lookup casts to a concrete type. A view found under the right id but of another
        // class throws ClassCastException, not the NullPointerException below.
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (headerLayout != null) {
            id = ViewIds.settingsScrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
            if (scrollView != null) {
                id = ViewIds.settingsItemTwo;
                // The numbered setting items are looked up by separate ids. Their order here is
                // the constructor order, not necessarily their order on screen.
                SettingItemView settingItemTwo = (SettingItemView) ViewBindings.findChildViewById(view, id);
                if (settingItemTwo != null) {
                    id = ViewIds.settingsListLayout;
                    LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (listLayout != null) {
                        id = ViewIds.settingsIconOne;
                        ImageView iconOne = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (iconOne != null) {
                            id = ViewIds.settingsIconTwo;
                            ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (iconTwo != null) {
                                id = ViewIds.settingsTitleText;
                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (titleText != null) {
                                    id = ViewIds.settingsVolumeSeekBar;
                                    // There are two VolumeSeekBar lookups with distinct ids. This
                                    // first result goes into volumeSeekBar and the later one into
                                    // volumeSeekBarTwo.
                                    VolumeSeekBar volumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(view, id);
                                    if (volumeSeekBar != null) {
                                        id = ViewIds.settingsLeftIcon;
                                        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (leftIcon != null) {
                                            id = ViewIds.settingsRightIcon;
                                            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (rightIcon != null) {
                                                id = ViewIds.settingsLabelText;
                                                TextView labelText = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (labelText != null) {
                                                    id = ViewIds.settingsVolumeSeekBarTwo;
                                                    VolumeSeekBar volumeSeekBarTwo = (VolumeSeekBar) ViewBindings.findChildViewById(view, id);
                                                    if (volumeSeekBarTwo != null) {
                                                        id = ViewIds.settingsActionButton;
                                                        Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
                                                        if (actionButton != null) {
                                                            id = ViewIds.settingsBottomLayout;
                                                            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            if (bottomLayout != null) {
                                                                id = ViewIds.settingsItemThree;
                                                                SettingItemView settingItemThree = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                if (settingItemThree != null) {
                                                                    id = ViewIds.settingsItemFour;
                                                                    SettingItemView settingItemFour = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                    if (settingItemFour != null) {
                                                                        id = ViewIds.settingsImageOne;
                                                                        ImageView imageOne = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                        if (imageOne != null) {
                                                                            id = ViewIds.settingsImageTwo;
                                                                            ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                            if (imageTwo != null) {
                                                                                id = ViewIds.settingsSectionLayout;
                                                                                LinearLayout sectionLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                if (sectionLayout != null) {
                                                                                    id = ViewIds.settingsItemFive;
                                                                                    SettingItemView settingItemFive = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                    if (settingItemFive != null) {
                                                                                        id = ViewIds.settingsRelativeLayout;
                                                                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                        if (relativeLayout != null) {
                                                                                            id = ViewIds.settingsDescriptionText;
                                                                                            TextView descriptionText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (descriptionText != null) {
                                                                                                id = ViewIds.settingsItemSix;
                                                                                                SettingItemView settingItemSix = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                                if (settingItemSix != null) {
                                                                                                    id = ViewIds.settingsItemSeven;
                                                                                                    SettingItemView settingItemSeven = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (settingItemSeven != null) {
                                                                                                        id = ViewIds.settingsContentLayout;
                                                                                                        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                        if (contentLayout != null) {
                                                                                                            id = ViewIds.settingsNoteText;
                                                                                                            TextView noteText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (noteText != null) {
                                                                                                                id = ViewIds.settingsFooterText;
                                                                                                                TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (footerText != null) {
                                                                                                                    id = ViewIds.settingsFooterLayout;
                                                                                                                    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (footerLayout != null) {
                                                                                                                        id = ViewIds.settingsRefreshLayout;
                                                                                                                        // The refresh and title bar widgets come from
                                                                                                                        // libraries, but they are found the same way as the
                                                                                                                        // platform views. A layout that renames or drops
                                                                                                                        // them fails the bind.
                                                                                                                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (refreshLayout != null) {
                                                                                                                            id = ViewIds.settingsTitleBar;
                                                                                                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (titleBar != null) {
                                                                                                                                id = ViewIds.settingsItemEight;
                                                                                                                                SettingItemView settingItemEight = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (settingItemEight != null) {
                                                                                                                                    id = ViewIds.settingsItemNine;
                                                                                                                                    SettingItemView settingItemNine = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (settingItemNine != null) {
                                                                                                                                        // This is reached only when every one of the
                                                                                                                                        // thirty-two lookups succeeded. The root is the
                                                                                                                                        // argument itself, cast to LinearLayout.
                                                                                                                                        SettingsBinding3 settingsBinding3 = new SettingsBinding3((LinearLayout) view, headerLayout, scrollView, settingItemTwo, listLayout, iconOne, iconTwo, titleText, volumeSeekBar, leftIcon, rightIcon, labelText, volumeSeekBarTwo, actionButton, bottomLayout, settingItemThree, settingItemFour, imageOne, imageTwo, sectionLayout, settingItemFive, relativeLayout, descriptionText, settingItemSix, settingItemSeven, contentLayout, noteText, footerText, footerLayout, refreshLayout, titleBar, settingItemEight, settingItemNine);
                                                                                                                                        // Trace exit comes before the return, keeping enter
                                                                                                                                        // and exit paired for the success path.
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
        // Turns the remaining id into its resource name for the message. For example, a missing
        // item nine reports the name of settingsItemNine.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Exit is traced before throwing, so a failed bind does not leave an open trace entry.
        MethodTrace.exit(81986);
        throw nullPointerException;
    }

    /**
     * Convenience overload with no parent and no attaching. The layout root params are then
     * resolved without a parent.
     */
    public static SettingsBinding3 inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(81966);
        SettingsBinding3 inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(81966);
        return inflate;
    }

    /**
     * Always inflates detached and then adds the view itself. That way bind() gets the layout root
     * rather than the parent, while the parent still supplies the layout params.
     */
    public static SettingsBinding3 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(81969);
        View inflate = layoutInflater.inflate(LayoutIds.settings, viewGroup, false);
        // When attachToParent is true, a null viewGroup makes addView throw NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding runs after adding, so a missing view throws while the root stays attached to the
        // parent.
        SettingsBinding3 bindView = bind(inflate);
        MethodTrace.exit(81969);
        return bindView;
    }

    /**
     * Exposes the root passed to bind(). A caller can attach or remove it, but getRoot always
     * returns the same object.
     */
    @Override // ViewBinding
    public View getRoot() {
        MethodTrace.enter(81988);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(81988);
        return rootLayout;
    }

    public final LinearLayout rootLayout;

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }
}
