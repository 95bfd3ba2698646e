/*
 * Binds a title-bar layout rooted in a ConstraintLayout with seven children: three TextViews, an
 * ImageView, a LinearLayout, a nested ConstraintLayout and a TitleBar. inflate calls
 * inflateWithParent without a parent. That method inflates LayoutIds.titleBarLayout, optionally
 * attaches it, and passes it to bind. bind looks the seven ids up in a fixed order, builds the
 * binding if all are found, and otherwise throws a NullPointerException naming the first missing
 * id. MethodTrace begin/end pairs with matching numbers bracket each public static method and
 * getRoot.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class TitleBarLayoutBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; rlSelectDevice is a separate
     * ConstraintLayout found by id below it.
     */
    public final ConstraintLayout rootView;

    public final TextView tvTitle;

    public final TextView tvTitleSubtitle;

    public final ImageView ivTitleRight;

    public final LinearLayout layoutAddDevice;

    public final ConstraintLayout rlSelectDevice;

    public final TextView tvMute;

    public final TitleBar titleBar;

    /**
     * Plain assignment with no null checks; only bind ensures every field is set.
     */
    public TitleBarLayoutBinding(ConstraintLayout rootView, TextView tvTitle, TextView tvTitleSubtitle,
            ImageView ivTitleRight, LinearLayout layoutAddDevice, ConstraintLayout rlSelectDevice, TextView tvMute,
            TitleBar titleBar) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvTitleSubtitle = tvTitleSubtitle;
        this.ivTitleRight = ivTitleRight;
        this.layoutAddDevice = layoutAddDevice;
        this.rlSelectDevice = rlSelectDevice;
        this.tvMute = tvMute;
        this.titleBar = titleBar;
    }

    /**
     * Lookups search the subtrees of view's children and never view itself. A child found under an
     * id but of another class throws ClassCastException at its cast instead of being reported
     * missing.
     */
    public static TitleBarLayoutBinding bind(View view) {
        MethodTrace.begin(23044);
        // i holds the id of the lookup in progress, so on the first null it identifies the missing
        // view. If tvMute and titleBar are both absent, only tvMute is named, because the search
        // stops there.
        int i = IdRes.tvTitle;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = IdRes.tvTitleSubtitle;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = IdRes.ivTitleRight;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = IdRes.layoutAddDevice;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = IdRes.rlSelectDevice;
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                        if (constraintLayout != null) {
                            i = IdRes.tvMute;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                i = IdRes.titleBar;
                                // The TitleBar is looked up under IdRes.titleBar and must be of
                                // that class or the cast throws.
                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, i);
                                if (titleBar != null) {
                                    // Reached only when all seven lookups succeed. The three
                                    // TextViews must keep their constructor positions, since
                                    // swapping them still compiles.
                                    TitleBarLayoutBinding titleBarLayoutBinding = new TitleBarLayoutBinding((ConstraintLayout) view, textView, textView2, imageView, linearLayout, constraintLayout, textView3, titleBar);
                                    MethodTrace.end(23044);
                                    return titleBarLayoutBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A required child view is missing; i holds its id
        String resourceName = view.getResources().getResourceName(i);
        // The resource name converts the numeric id in i into readable package:type/entry form for
        // the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // Ending the trace before the throw pairs the begin in bind on the failure path.
        MethodTrace.end(23044);
        throw nullPointerException;
    }

    /**
     * Shorthand for inflateWithParent with a null parent and z false, yielding a root with no
     * parent.
     */
    public static TitleBarLayoutBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(23009);
        TitleBarLayoutBinding titleBarLayoutBindingInflateWithParent = inflateWithParent(layoutInflater, null, false);
        MethodTrace.end(23009);
        return titleBarLayoutBindingInflateWithParent;
    }

    public static TitleBarLayoutBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(23015);
        // attachToRoot false makes inflate return the layout's own root for bind, and a non-null
        // viewGroup only supplies layout parameters.
        View viewInflate = layoutInflater.inflate(LayoutIds.titleBarLayout, viewGroup, false);
        // With z true, viewGroup must be non-null because addView is called on it.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        TitleBarLayoutBinding titleBarLayoutBindingBind = bind(viewInflate);
        MethodTrace.end(23015);
        return titleBarLayoutBindingBind;
    }

    @Override
    public View getRoot() {
        // Returns getRootLayout's ConstraintLayout, widened to View for the ViewBinding interface.
        MethodTrace.begin(23048);
        ConstraintLayout root = getRootLayout();
        MethodTrace.end(23048);
        return root;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
