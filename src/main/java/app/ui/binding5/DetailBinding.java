/*
 * Holds typed references to the fifteen required child views of the detail layout plus its
 * ConstraintLayout root, so callers can reach them without doing their own lookups. inflate builds
 * the view tree from LayoutIds.detail and passes it to bind. bind looks up each child by its IdRes
 * ID in a fixed order. It either returns a fully populated instance or throws an exception naming
 * the first ID it could not find. getRoot returns the same root as getRootLayout, typed as a plain
 * View as ViewBinding requires. Every field is final and set once in the constructor, so an
 * instance keeps the same views after bind returns.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/** 详情页绑定类，持有布局中各视图的引用。 */
public final class DetailBinding implements ViewBinding {
    /**
     * Top view of the inflated layout. bind casts the view it receives to ConstraintLayout, so a
     * root of any other type fails there with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final TextView seventhText;

    @NonNull
    public final TextView eighthText;

    @NonNull
    public final TextView ninthText;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView tenthText;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView badgeImage;

    /**
     * Looked up last in bind, so it is checked only after every other child has been found.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Stores the given views as they are and does no null or type checks of its own. bind supplies
     * arguments that it has already found and cast.
     */
    public DetailBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView firstText,
            @NonNull TextView secondText,
            @NonNull TextView thirdText,
            @NonNull TextView fourthText,
            @NonNull TextView fifthText,
            @NonNull TextView sixthText,
            @NonNull TextView seventhText,
            @NonNull TextView eighthText,
            @NonNull TextView ninthText,
            @NonNull ImageView icon,
            @NonNull TextView tenthText,
            @NonNull Button actionButton,
            @NonNull TextView footerText,
            @NonNull ImageView badgeImage,
            @NonNull NestedScrollView scrollView) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.icon = icon;
        this.tenthText = tenthText;
        this.actionButton = actionButton;
        this.footerText = footerText;
        this.badgeImage = badgeImage;
        this.scrollView = scrollView;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type for callers that need
     * layout-specific methods. getRoot returns the same object.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Matching enter and exit trace calls with the same number wrap the body. Each method in
        // this class follows that pattern with its own number.
        MethodTrace.enter(28051);
        View root = getRootLayout();
        MethodTrace.exit(28051);
        return root;
    }

    @NonNull
    public static DetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(28000);
        // Inflates with attachToParent forced to false, so the parent, when one is given, only
        // supplies matching layout params for the root. Attaching is done separately below.
        View root = inflater.inflate(LayoutIds.detail, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly. addView runs before bind, so the view is already inside parent if bind then
        // throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // Delegates to bind, which throws if the inflated layout lacks any of the required IDs.
        DetailBinding binding = bind(root);
        MethodTrace.exit(28000);
        return binding;
    }

    @NonNull
    public static DetailBinding bind(@NonNull View root) {
        MethodTrace.enter(28050);
        // id is reassigned just before each lookup and is left unchanged when a lookup fails, so
        // on fall-through it holds the ID of the first missing view. For example, if the first two
        // texts are found but IdRes.detailThirdText is not, the exception names that third ID and
        // no later view is looked up.
        int id = IdRes.detailFirstText;
        // findChildViewById searches beneath root, not root itself. A null result means the ID is
        // absent, while a view of the wrong class fails at the cast with ClassCastException
        // instead of reaching the missing-view exception.
        TextView firstText = (TextView) ViewBindings.findChildViewById(root, id);
        if (firstText != null) {
            id = IdRes.detailSecondText;
            TextView secondText = (TextView) ViewBindings.findChildViewById(root, id);
            if (secondText != null) {
                id = IdRes.detailThirdText;
                TextView thirdText = (TextView) ViewBindings.findChildViewById(root, id);
                if (thirdText != null) {
                    id = IdRes.detailFourthText;
                    TextView fourthText = (TextView) ViewBindings.findChildViewById(root, id);
                    if (fourthText != null) {
                        id = IdRes.detailFifthText;
                        TextView fifthText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (fifthText != null) {
                            id = IdRes.detailSixthText;
                            TextView sixthText = (TextView) ViewBindings.findChildViewById(root, id);
                            if (sixthText != null) {
                                id = IdRes.detailSeventhText;
                                TextView seventhText = (TextView) ViewBindings.findChildViewById(root, id);
                                if (seventhText != null) {
                                    id = IdRes.detailEighthText;
                                    TextView eighthText = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (eighthText != null) {
                                        id = IdRes.detailNinthText;
                                        TextView ninthText = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (ninthText != null) {
                                            // The lookup order is fixed, and it decides which ID
                                            // is reported when several are missing. Here the icon
                                            // is checked between the ninth and tenth texts.
                                            id = IdRes.detailIcon;
                                            ImageView icon = (ImageView) ViewBindings.findChildViewById(root, id);
                                            if (icon != null) {
                                                id = IdRes.detailTenthText;
                                                TextView tenthText = (TextView) ViewBindings.findChildViewById(root, id);
                                                if (tenthText != null) {
                                                    id = IdRes.detailActionButton;
                                                    Button actionButton = (Button) ViewBindings.findChildViewById(root, id);
                                                    if (actionButton != null) {
                                                        id = IdRes.detailFooterText;
                                                        TextView footerText = (TextView) ViewBindings.findChildViewById(root, id);
                                                        if (footerText != null) {
                                                            id = IdRes.detailBadgeImage;
                                                            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(root, id);
                                                            if (badgeImage != null) {
                                                                id = IdRes.detailScrollView;
                                                                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(root, id);
                                                                if (scrollView != null) {
                                                                    // Reached only when all fifteen lookups succeed.
                                                                    // root is cast only at this point, so a root that is
                                                                    // not a ConstraintLayout is detected after every
                                                                    // child has already been found.
                                                                    DetailBinding binding = new DetailBinding(
                                                                            (ConstraintLayout) root,
                                                                            firstText,
                                                                            secondText,
                                                                            thirdText,
                                                                            fourthText,
                                                                            fifthText,
                                                                            sixthText,
                                                                            seventhText,
                                                                            eighthText,
                                                                            ninthText,
                                                                            icon,
                                                                            tenthText,
                                                                            actionButton,
                                                                            footerText,
                                                                            badgeImage,
                                                                            scrollView
                                                                    );
                                                                    // Exit is traced on this success path. The failure
                                                                    // path below traces it separately, so both ways out
                                                                    // of bind are matched with the enter call.
                                                                    MethodTrace.exit(28050);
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
        // getResourceName turns the numeric ID into its full package:type/entry resource name so
        // the message is readable. It requires that the ID exists in root's resources.
        String missingId0 = root.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name. For example, a missing
        // third text produces the prefix plus the name of IdRes.detailThirdText.
        NullPointerException ex = new NullPointerException("Missing required view with ID: ".concat(missingId0));
        // Exit is traced before the throw, because nothing after the throw would run.
        MethodTrace.exit(28050);
        throw ex;
    }
}
