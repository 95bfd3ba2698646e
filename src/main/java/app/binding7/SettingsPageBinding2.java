/*
 * Binds a settings screen to typed fields: a title bar, title and subtitle texts, a container
 * layout, a list container and eight SettingItemView rows. inflate builds the tree from
 * LayoutIds.settingsPage and passes the root to bind. bind finds the thirteen children under the
 * root in a fixed order and either returns a filled binding or throws a NullPointerException
 * carrying the first missing ID's resource name. getRoot returns the ConstraintLayout root. All
 * rows are required, so adding or removing one in the layout means changing its field, the
 * constructor and bind together.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class SettingsPageBinding2 implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; getRoot and getRootLayout both return this
     * object.
     */
    public final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final ConstraintLayout containerLayout;

    public final TextView subtitleText;

    public final LinearLayout listContainer;

    /**
     * Rows are declared out of order here, but the constructor and bind handle them first through
     * eighth, so field order carries no meaning.
     */
    public final SettingItemView fifthItem;

    public final TitleBar titleBar;

    public final SettingItemView seventhItem;

    public final SettingItemView sixthItem;

    public final SettingItemView thirdItem;

    public final SettingItemView secondItem;

    public final SettingItemView fourthItem;

    public final SettingItemView firstItem;

    public final SettingItemView eighthItem;

    /**
     * Parameters follow bind's lookup order: the first item comes before the container and list,
     * and the other seven items come after them. Eight arguments share SettingItemView and two
     * share TextView, so a swapped pair would compile and attach rows or texts to the wrong
     * fields.
     */
    public SettingsPageBinding2(ConstraintLayout rootLayout, TextView titleText, TextView subtitleText, SettingItemView firstItem, ConstraintLayout containerLayout, LinearLayout listContainer, SettingItemView secondItem, SettingItemView thirdItem, SettingItemView fourthItem, SettingItemView fifthItem, SettingItemView sixthItem, SettingItemView seventhItem, SettingItemView eighthItem, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstItem = firstItem;
        this.containerLayout = containerLayout;
        this.listContainer = listContainer;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
        this.eighthItem = eighthItem;
        this.titleBar = titleBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        MethodTrace.enter(56465);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(56465);
        return root;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Shorthand with no parent and no attach; the caller must place getRoot in a container itself.
     */
    public static SettingsPageBinding2 inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(56436);
        SettingsPageBinding2 inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(56436);
        return inflate;
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, because addView is called on it
     * directly.
     */
    public static SettingsPageBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(56443);
        // attachToRoot is always false here. viewGroup, if given, only supplies layout params, and
        // attaching is done solely by the addView below.
        View view = layoutInflater.inflate(LayoutIds.settingsPage, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // bind runs after any attach, so a failed lookup throws with the view already in
        // viewGroup.
        SettingsPageBinding2 bind = bind(view);
        MethodTrace.exit(56443);
        return bind;
    }

    /**
     * view must be a ConstraintLayout, and its thirteen children are searched for beneath it. Each
     * lookup is nested in the previous one's null check, so the chain stops at the first absent
     * child and a binding is returned only when all are present.
     */
    public static SettingsPageBinding2 bind(View view) {
        String resourceName;
        MethodTrace.enter(56462);
        // id is set just before each lookup and kept after a failure, so it names the missing
        // view. For example, with the title, subtitle, first item, container and list found but
        // the second item absent, id is settingsPageSecondItem.
        int id = ViewIds.settingsPageTitleText;
        // A null result passes the cast and is caught by the check below, but a view of another
        // class at this ID throws ClassCastException instead.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds.settingsPageSubtitleText;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                id = ViewIds.settingsPageFirstItem;
                // The first item is looked up third, ahead of the container and list, unlike the
                // other seven items, which follow the list.
                SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, id);
                if (settingItemView != null) {
                    id = ViewIds.settingsPageContainerLayout;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout != null) {
                        id = ViewIds.settingsPageListContainer;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (linearLayout != null) {
                            id = ViewIds.settingsPageSecondItem;
                            SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                            if (settingItemView2 != null) {
                                id = ViewIds.settingsPageThirdItem;
                                SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                if (settingItemView3 != null) {
                                    id = ViewIds.settingsPageFourthItem;
                                    SettingItemView settingItemView4 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                    if (settingItemView4 != null) {
                                        id = ViewIds.settingsPageFifthItem;
                                        SettingItemView settingItemView5 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                        if (settingItemView5 != null) {
                                            id = ViewIds.settingsPageSixthItem;
                                            SettingItemView settingItemView6 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                            if (settingItemView6 != null) {
                                                id = ViewIds.settingsPageSeventhItem;
                                                SettingItemView settingItemView7 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                if (settingItemView7 != null) {
                                                    id = ViewIds.settingsPageEighthItem;
                                                    // Eighth row. Like every row, if it is missing the
                                                    // chain ends here and the error names it.
                                                    SettingItemView settingItemView8 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                    if (settingItemView8 != null) {
                                                        id = ViewIds.settingsPageTitleBar;
                                                        // Last lookup. The title bar must be of the custom
                                                        // TitleBar class, or a subclass, for the cast to
                                                        // succeed.
                                                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                        if (titleBar != null) {
                                                            // Reached only with all thirteen lookups non-null;
                                                            // arguments go in lookup order, and the root cast
                                                            // happens here.
                                                            SettingsPageBinding2 settingsPageBinding2 = new SettingsPageBinding2((ConstraintLayout) view, textView, textView2, settingItemView, constraintLayout, linearLayout, settingItemView2, settingItemView3, settingItemView4, settingItemView5, settingItemView6, settingItemView7, settingItemView8, titleBar);
                                                            MethodTrace.exit(56462);
                                                            return settingsPageBinding2;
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
        // Turns the id of the first missing view into its resource name for the message; the id
        // must exist in view's resources.
        resourceName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // exit is logged before the throw, so the failure path closes the enter made at the start
        // as well.
        MethodTrace.exit(56462);
        throw nullPointerException;
    }
}
