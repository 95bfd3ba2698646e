/*
 * Binds the item detail layout: a ConstraintLayout root holding a header sub-layout, two images, a
 * content LinearLayout, title and subtitle texts, a bottom ConstraintLayout and a status text.
 * inflate supplies no parent and delegates to inflateWithParent, which inflates
 * LayoutIds.itemDetail and passes the tree to bind. bind resolves each child by ID in a fixed
 * order and wraps the header in its own CardBinding. If an ID is missing, bind throws an exception
 * naming the first one it could not find.
 */
package app.ui.binding5;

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

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/** 详情绑定类，持有布局中各视图的引用。 */
public final class ItemDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Holds a CardBinding built over the header view rather than the view itself, so the header's
     * own children are reached through this nested binding.
     */
    @NonNull
    public final CardBinding header;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView statusText;

    public ItemDetailBinding(
            @NonNull ConstraintLayout root,
            @NonNull CardBinding header,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull TextView statusText) {
        this.root = root;
        this.header = header;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bottomLayout = bottomLayout;
        this.statusText = statusText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The trace pair brackets the delegation to getRootLayout; both calls use the same number.
        MethodTrace.enter(26005);
        View root = getRootLayout();
        MethodTrace.exit(26005);
        return root;
    }

    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(25970);
        // Passing null and false means the root gets no parent-derived layout params and is not
        // attached. The caller must add getRoot to a container itself.
        ItemDetailBinding binding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(25970);
        return binding;
    }

    @NonNull
    public static ItemDetailBinding inflateWithParent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25974);
        // attachToParent is always false here, so parent only supplies layout params. The optional
        // attach is done in the next step.
        View root = inflater.inflate(LayoutIds.itemDetail, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        ItemDetailBinding binding = bind(root);
        MethodTrace.exit(25974);
        return binding;
    }

    @NonNull
    public static ItemDetailBinding bind(@NonNull View root) {
        MethodTrace.enter(26004);
        // id tracks the lookup in progress. When any check fails, control drops straight to the
        // throw with id still holding the ID of the first missing view.
        int id = IdRes.itemDetailHeader;
        View header = ViewBindings.findChildViewById(root, id);
        if (header != null) {
            // The header is bound as soon as it is found, before the remaining IDs are checked. So
            // CardBinding.bind runs even if a later lookup fails.
            CardBinding headerBinding = CardBinding.bind(header);
            id = IdRes.itemDetailFirstImage;
            // A view with this ID but of another class fails at the cast with ClassCastException,
            // not with the missing-view exception.
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (firstImage != null) {
                id = IdRes.itemDetailSecondImage;
                ImageView secondImage = (ImageView) ViewBindings.findChildViewById(root, id);
                if (secondImage != null) {
                    id = IdRes.itemDetailContent;
                    LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                    if (contentLayout != null) {
                        id = IdRes.itemDetailTitle;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (titleText != null) {
                            id = IdRes.itemDetailSubtitle;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
                            if (subtitleText != null) {
                                id = IdRes.itemDetailBottom;
                                ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                                if (bottomLayout != null) {
                                    id = IdRes.itemDetailStatus;
                                    TextView statusText = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (statusText != null) {
                                        // Built only once every child has been found. The root
                                        // cast here requires the inflated root to be a
                                        // ConstraintLayout.
                                        ItemDetailBinding binding = new ItemDetailBinding(
                                                (ConstraintLayout) root,
                                                headerBinding,
                                                firstImage,
                                                secondImage,
                                                contentLayout,
                                                titleText,
                                                subtitleText,
                                                bottomLayout,
                                                statusText
                                        );
                                        MethodTrace.exit(26004);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing ID to its resource name for the exception message.
        String missingId0 = root.getResources().getResourceName(id);
        NullPointerException ex = new NullPointerException("Missing required view with ID: ".concat(missingId0));
        // Exit is traced before throwing, so the enter call above is matched on this path too.
        MethodTrace.exit(26004);
        throw ex;
    }
}
