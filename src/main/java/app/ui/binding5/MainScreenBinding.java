/*
 * Binds the inflated main screen layout, a root LinearLayout holding twenty-nine required
 * children: icons, texts, scroll views, layouts, a TitleBar, two Buttons and three included
 * sub-layouts. inflate delegates to inflateWithParent, which inflates the layout and passes the
 * root to bind. bind finds each child by id in one long chain of null checks. The three included
 * sub-layouts are not stored as views: bind wraps each in its own binding object, TwoTextBinding2
 * for layout_info and layout_footer and InfoItemBinding for layout_card. A complete chain yields a
 * binding; any missing id ends in NullPointerException naming that id.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class MainScreenBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * A ConstraintLayout child found under id cl_content; it is not the root, which is the
     * LinearLayout in rootLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    public final TitleBar titleBar;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView arrowIcon;

    /**
     * Built by TwoTextBinding2.bind from the view with id layout_info. footerBinding is a separate
     * instance of the same type, built from layout_footer, so the two refer to different view
     * trees.
     */
    @NonNull
    public final TwoTextBinding2 infoBinding;

    @NonNull
    public final ScrollView bottomScroll;

    /**
     * Built by InfoItemBinding.bind from the view with id layout_card; the layout_card view itself
     * is not kept as a field.
     */
    @NonNull
    public final InfoItemBinding cardBinding;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final ImageView trailingIcon;

    @NonNull
    public final ImageView cardIcon;

    @NonNull
    public final ImageView statusIcon;

    /**
     * Found under id ll_secondary, a LinearLayout inside the root rather than the root itself.
     */
    @NonNull
    public final LinearLayout secondaryLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView detailText;

    /**
     * Found under sv_content; bottomScroll is a separate ScrollView found under sv_bottom.
     */
    @NonNull
    public final ScrollView scrollContent;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TwoTextBinding2 footerBinding;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView footerTextFour;

    @NonNull
    public final TextView footerTextThree;

    @NonNull
    public final TextView footerTextTwo;

    @NonNull
    public final TextView footerTextOne;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondButton;

    /**
     * Thirty parameters, root first, then every child in the order bind finds them. The three
     * binding parameters take objects already built from the included layouts, not raw views. Long
     * runs of same-typed parameters, such as the four footer TextViews, mean a reordering still
     * compiles but stores the wrong views.
     */
    public MainScreenBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView leftIcon,
                             @NonNull ConstraintLayout contentLayout, @NonNull ImageView topIcon,
                             @NonNull TextView titleText, @NonNull TextView subtitleText,
                             @NonNull ImageView badgeIcon, @NonNull LinearLayout secondaryLayout,
                             @NonNull ScrollView scrollContent, @NonNull TextView labelText,
                             @NonNull ImageView arrowIcon, @NonNull TextView valueText,
                             @NonNull TwoTextBinding2 infoBinding, @NonNull ImageView cardIcon, @NonNull TextView detailText,
                             @NonNull ImageView statusIcon, @NonNull TextView statusText,
                             @NonNull ScrollView bottomScroll, @NonNull TextView footerTextOne,
                             @NonNull TextView footerTextTwo, @NonNull TextView footerTextThree,
                             @NonNull TextView footerTextFour, @NonNull InfoItemBinding cardBinding,
                             @NonNull TwoTextBinding2 footerBinding, @NonNull TextView noteText,
                             @NonNull TextView hintText, @NonNull ImageView trailingIcon,
                             @NonNull TitleBar titleBar, @NonNull Button primaryButton,
                             @NonNull Button secondButton) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.contentLayout = contentLayout;
        this.topIcon = topIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.badgeIcon = badgeIcon;
        this.secondaryLayout = secondaryLayout;
        this.scrollContent = scrollContent;
        this.labelText = labelText;
        this.arrowIcon = arrowIcon;
        this.valueText = valueText;
        this.infoBinding = infoBinding;
        this.cardIcon = cardIcon;
        this.detailText = detailText;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.bottomScroll = bottomScroll;
        this.footerTextOne = footerTextOne;
        this.footerTextTwo = footerTextTwo;
        this.footerTextThree = footerTextThree;
        this.footerTextFour = footerTextFour;
        this.cardBinding = cardBinding;
        this.footerBinding = footerBinding;
        this.noteText = noteText;
        this.hintText = hintText;
        this.trailingIcon = trailingIcon;
        this.titleBar = titleBar;
        this.primaryButton = primaryButton;
        this.secondButton = secondButton;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getRootLayout, so ViewBinding callers and typed callers get the same
        // LinearLayout.
        MethodTrace.begin(23322);
        LinearLayout l = getRootLayout();
        MethodTrace.end(23322);
        return l;
    }

    /**
     * Shortcut for inflateWithParent with no parent and attachToParent false, so the addView
     * branch is never taken from here.
     */
    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(23210);
        MainScreenBinding bind = inflateWithParent(inflater, null, false);
        MethodTrace.end(23210);
        return bind;
    }

    @NonNull
    public static MainScreenBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        MethodTrace.begin(23220);
        // attachToRoot is false so inflate returns the screen's own root, which bind needs. parent
        // is only added to on request, and must then be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(LayoutIds.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        MainScreenBinding bind = bind(root);
        MethodTrace.end(23220);
        return bind;
    }

    /**
     * Every lookup runs only when all earlier ones returned non-null, so at most one missing view
     * is reported per call, and lookups after it are never made. The order of the chain decides
     * which id appears in the message when several are missing.
     */
    @NonNull
    public static MainScreenBinding bind(@NonNull View rootView) {
        MethodTrace.begin(23321);
        // id always holds the id of the latest lookup. Example: iv_left_icon is found but
        // cl_content is not, so control falls through all closing braces with id equal to
        // cl_content, and the message names that resource.
        int id = IdRes.iv_left_icon;
        ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
        if (leftIcon != null) {
            id = IdRes.cl_content;
            // Assigned as a ConstraintLayout. A view with this id of another type throws
            // ClassCastException rather than taking the null path.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = IdRes.iv_top_icon;
                ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
                if (topIcon != null) {
                    id = IdRes.tv_title_text;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = IdRes.tv_subtitle_text;
                        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = IdRes.iv_badge_icon;
                            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
                            if (badgeIcon != null) {
                                id = IdRes.ll_secondary;
                                LinearLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
                                if (secondaryLayout != null) {
                                    id = IdRes.sv_content;
                                    ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
                                    if (scrollContent != null) {
                                        id = IdRes.tv_label;
                                        TextView labelText = ViewBindings.findChildViewById(rootView, id);
                                        if (labelText != null) {
                                            id = IdRes.iv_arrow_icon;
                                            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
                                            if (arrowIcon != null) {
                                                id = IdRes.tv_value;
                                                TextView valueText = ViewBindings.findChildViewById(rootView, id);
                                                if (valueText != null) {
                                                    id = IdRes.layout_info;
                                                    // Found as a plain View because only its children
                                                    // are bound. It is passed straight to
                                                    // TwoTextBinding2.bind, whose result is stored in
                                                    // place of the view.
                                                    View infoView = ViewBindings.findChildViewById(rootView, id);
                                                    if (infoView != null) {
                                                        TwoTextBinding2 infoBinding = TwoTextBinding2.bind(infoView);
                                                        // id is moved on only after the nested bind returns,
                                                        // so the failure message below can only name ids
                                                        // looked up directly in this method.
                                                        id = IdRes.iv_card_icon;
                                                        ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
                                                        if (cardIcon != null) {
                                                            id = IdRes.tv_detail;
                                                            TextView detailText = ViewBindings.findChildViewById(rootView, id);
                                                            if (detailText != null) {
                                                                id = IdRes.iv_status_icon;
                                                                ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
                                                                if (statusIcon != null) {
                                                                    id = IdRes.tv_status;
                                                                    TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (statusText != null) {
                                                                        // sv_bottom is the second ScrollView, distinct from
                                                                        // sv_content found earlier.
                                                                        id = IdRes.sv_bottom;
                                                                        ScrollView bottomScroll = ViewBindings.findChildViewById(rootView, id);
                                                                        if (bottomScroll != null) {
                                                                            // The four footer texts are looked up one to four,
                                                                            // the same order they take in the constructor,
                                                                            // although the fields are declared four to one.
                                                                            id = IdRes.tv_footer_one;
                                                                            TextView footerTextOne = ViewBindings.findChildViewById(rootView, id);
                                                                            if (footerTextOne != null) {
                                                                                id = IdRes.tv_footer_two;
                                                                                TextView footerTextTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                if (footerTextTwo != null) {
                                                                                    id = IdRes.tv_footer_three;
                                                                                    TextView footerTextThree = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (footerTextThree != null) {
                                                                                        id = IdRes.tv_footer_four;
                                                                                        TextView footerTextFour = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (footerTextFour != null) {
                                                                                            id = IdRes.layout_card;
                                                                                            // The card sub-layout is found as a plain View and
                                                                                            // wrapped by InfoItemBinding.bind, so cardBinding
                                                                                            // rather than the view is stored.
                                                                                            View cardView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (cardView != null) {
                                                                                            InfoItemBinding cardBinding = InfoItemBinding.bind(cardView);
                                                                                            id = IdRes.layout_footer;
                                                                                            // The footer sub-layout is wrapped with the same
                                                                                            // binding class as layout_info. Each call to
                                                                                            // TwoTextBinding2.bind makes its own instance for
                                                                                            // its own view tree.
                                                                                            View footerView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (footerView != null) {
                                                                                            TwoTextBinding2 footerBinding = TwoTextBinding2.bind(footerView);
                                                                                            id = IdRes.tv_note;
                                                                                            TextView noteText = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (noteText != null) {
                                                                                            id = IdRes.tv_hint;
                                                                                            TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (hintText != null) {
                                                                                            id = IdRes.iv_trailing_icon;
                                                                                            ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (trailingIcon != null) {
                                                                                            // Assigned as a TitleBar. A view with id
                                                                                            // title_bar_main of another type throws
                                                                                            // ClassCastException rather than being reported
                                                                                            // missing.
                                                                                            id = IdRes.title_bar_main;
                                                                                            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (titleBar != null) {
                                                                                            id = IdRes.btn_primary;
                                                                                            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (primaryButton != null) {
                                                                                            id = IdRes.btn_second;
                                                                                            // This is the last of the twenty-nine lookups.
                                                                                            // Construction below is reached only when every one
                                                                                            // of them returned a view.
                                                                                            Button secondButton = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (secondButton != null) {
                                                                                            // The root is cast to LinearLayout only here, after
                                                                                            // all children are found, so a root of another type
                                                                                            // fails with ClassCastException at this point.
                                                                                            MainScreenBinding mainScreenBinding =
                                                                                                    new MainScreenBinding(
                                                                                                            (LinearLayout) rootView,
                                                                                                            leftIcon,
                                                                                                            contentLayout,
                                                                                                            topIcon,
                                                                                                            titleText,
                                                                                                            subtitleText,
                                                                                                            badgeIcon,
                                                                                                            secondaryLayout,
                                                                                                            scrollContent,
                                                                                                            labelText,
                                                                                                            arrowIcon,
                                                                                                            valueText,
                                                                                                            infoBinding,
                                                                                                            cardIcon,
                                                                                                            detailText,
                                                                                                            statusIcon,
                                                                                                            statusText,
                                                                                                            bottomScroll,
                                                                                                            footerTextOne,
                                                                                                            footerTextTwo,
                                                                                                            footerTextThree,
                                                                                                            footerTextFour,
                                                                                                            cardBinding,
                                                                                                            footerBinding,
                                                                                                            noteText,
                                                                                                            hintText,
                                                                                                            trailingIcon,
                                                                                                            titleBar,
                                                                                                            primaryButton,
                                                                                                            secondButton);
                                                                                            MethodTrace.end(23321);
                                                                                            return mainScreenBinding;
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
        // Reached from whichever null check failed first. Example: everything through
        // tv_footer_four is found but layout_card is not, so id is layout_card and the message
        // names it. end is called before the throw so this call's trace is closed on failure too.
        NullPointerException e =
                new NullPointerException(
                        "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.end(23321);
        throw e;
    }
}
