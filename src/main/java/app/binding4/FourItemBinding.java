/*
 * Binds a LinearLayout row that holds four badge children, each wrapped in its own
 * BadgeLayoutBinding rather than exposed as a raw view. bind finds each child by id and binds it
 * immediately, before looking up the next. The nested bindings are therefore built strictly from
 * first to fourth. A missing child id ends the search and throws a NullPointerException naming
 * that id. Exceptions raised inside BadgeLayoutBinding.bind propagate out of this method
 * unchanged.
 */
package app.binding4;

import android.view.View;
import android.widget.LinearLayout;

import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class FourItemBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootView;

    /**
     * Each item field is a nested binding over one child view, not the view itself, so callers
     * reach the badge's own children through it.
     */
    public final BadgeLayoutBinding firstItem;

    public final BadgeLayoutBinding secondItem;

    public final BadgeLayoutBinding thirdItem;

    public final BadgeLayoutBinding fourthItem;

    public FourItemBinding(LinearLayout rootView,
        BadgeLayoutBinding firstItem, BadgeLayoutBinding secondItem,
        BadgeLayoutBinding thirdItem, BadgeLayoutBinding fourthItem) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(13256);
        LinearLayout layout = this.getRootLayout();
        MethodTrace.exit(13256);
        return layout;
    }

    /**
     * The cast of view to LinearLayout happens only when all four children are bound. A root of
     * another type therefore fails with ClassCastException only after the nested binds have run.
     */
    public static FourItemBinding bind(View view) {
        MethodTrace.enter(13253);
        int id = ViewIds2.fourItemFirst;
        // Children are kept as plain View because BadgeLayoutBinding.bind takes the child root.
        // For example, if the third child is absent, the first two nested bindings have already
        // been built but are dropped, and the message names fourItemThird.
        View firstView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (firstView != null) {
            BadgeLayoutBinding firstItem = BadgeLayoutBinding.bind(firstView);
            id = ViewIds2.fourItemSecond;
            View secondView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (secondView != null) {
                BadgeLayoutBinding secondItem = BadgeLayoutBinding.bind(secondView);
                id = ViewIds2.fourItemThird;
                View thirdView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (thirdView != null) {
                    BadgeLayoutBinding thirdItem = BadgeLayoutBinding.bind(thirdView);
                    id = ViewIds2.fourItemFourth;
                    View fourthView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (fourthView != null) {
                        BadgeLayoutBinding fourthItem = BadgeLayoutBinding.bind(fourthView);
                        FourItemBinding binding = new FourItemBinding((LinearLayout) view, firstItem, secondItem, thirdItem, fourthItem);
                        MethodTrace.exit(13253);
                        return binding;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(13253);
        throw e;
    }

}
