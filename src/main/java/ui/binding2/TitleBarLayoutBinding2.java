/*
 * Binds a layout rooted in a ConstraintLayout that combines a title bar with text, image, frame,
 * relative, linear and plain views: twenty-one children besides the root. Both inflate overloads
 * build the view tree detached, optionally add it to the parent, and pass it to bind. bind
 * resolves each child by id in declaration order. If all are found it builds the binding;
 * otherwise it stops at the first missing id and throws an exception with that id's resource name.
 * getRoot, both inflate overloads and bind are wrapped in MethodTrace enter and exit calls, each
 * method using its own number.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TitleBarLayoutBinding2 implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TextView textView1;

    public final ImageView imageView;

    public final ConstraintLayout constraintLayout;

    public final TextView textView2;

    public final RelativeLayout relativeLayout1;

    /**
     * A plain View field accepts whatever view sits at its id, so these lookups impose no narrower
     * type.
     */
    public final View view1;

    public final TextView textView3;

    public final View view2;

    public final RelativeLayout relativeLayout2;

    public final View view3;

    public final TextView textView4;

    public final View view4;

    public final FrameLayout frameLayout1;

    public final FrameLayout frameLayout2;

    public final RelativeLayout relativeLayout3;

    public final TitleBar titleBar;

    public final RelativeLayout relativeLayout4;

    public final View view5;

    public final TextView textView5;

    public final View view6;

    public final LinearLayout linearLayout;

    public TitleBarLayoutBinding2(ConstraintLayout rootView, TextView textView1,
            ImageView imageView, ConstraintLayout constraintLayout,
            TextView textView2, RelativeLayout relativeLayout1,
            View view1, TextView textView3, View view2,
            RelativeLayout relativeLayout2, View view3,
            TextView textView4, View view4, FrameLayout frameLayout1,
            FrameLayout frameLayout2, RelativeLayout relativeLayout3,
            TitleBar titleBar, RelativeLayout relativeLayout4,
            View view5, TextView textView5, View view6,
            LinearLayout linearLayout) {
        this.rootLayout = rootView;
        this.textView1 = textView1;
        this.imageView = imageView;
        this.constraintLayout = constraintLayout;
        this.textView2 = textView2;
        this.relativeLayout1 = relativeLayout1;
        this.view1 = view1;
        this.textView3 = textView3;
        this.view2 = view2;
        this.relativeLayout2 = relativeLayout2;
        this.view3 = view3;
        this.textView4 = textView4;
        this.view4 = view4;
        this.frameLayout1 = frameLayout1;
        this.frameLayout2 = frameLayout2;
        this.relativeLayout3 = relativeLayout3;
        this.titleBar = titleBar;
        this.relativeLayout4 = relativeLayout4;
        this.view5 = view5;
        this.textView5 = textView5;
        this.view6 = view6;
        this.linearLayout = linearLayout;
    }

    public ConstraintLayout getRootView() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(81922);
        ConstraintLayout constraintLayout = getRootView();
        MethodTrace.exit(81922);
        return constraintLayout;
    }

    /**
     * Delegates with a null parent and false, so the root gets no parent layout parameters and is
     * never attached.
     */
    public static TitleBarLayoutBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(81896);
        TitleBarLayoutBinding2 inflate = inflate(inflater, null, false);
        MethodTrace.exit(81896);
        return inflate;
    }

    public static TitleBarLayoutBinding2 inflate(LayoutInflater inflater,
                                       ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81898);
        // Detached inflation keeps the returned view as the layout root even when a parent is
        // given; addView below performs the attach.
        View root = inflater.inflate(LayoutIds.titleBarLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarLayoutBinding2 bind = bind(root);
        MethodTrace.exit(81898);
        return bind;
    }

    public static TitleBarLayoutBinding2 bind(View rootView) {
        MethodTrace.enter(81921);

        // Stays zero only on the success path, where it is never read.
        int viewId = 0;
        // Leaving this block early means a required child view is missing.
        missingId: {
            // The generic lookup's result is cast to the declared type here, so a view found under
            // the id but of another type fails with ClassCastException. A null result leads
            // instead to the missing-view exception.
            TextView textView1 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutText1);
            if (textView1 == null) {
                viewId = ViewIds.titleBarLayoutText1;
                break missingId;
            }

            ImageView imageView = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutImage);
            if (imageView == null) {
                viewId = ViewIds.titleBarLayoutImage;
                break missingId;
            }

            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutConstraintLayout);
            if (constraintLayout == null) {
                viewId = ViewIds.titleBarLayoutConstraintLayout;
                break missingId;
            }

            TextView textView2 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutText2);
            if (textView2 == null) {
                viewId = ViewIds.titleBarLayoutText2;
                break missingId;
            }

            RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutRelativeLayout1);
            if (relativeLayout1 == null) {
                viewId = ViewIds.titleBarLayoutRelativeLayout1;
                break missingId;
            }

            // The plain View lookups, view1 through view6, only require that some view exists at
            // the id.
            View view1 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutView1);
            if (view1 == null) {
                viewId = ViewIds.titleBarLayoutView1;
                break missingId;
            }

            TextView textView3 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutText3);
            if (textView3 == null) {
                viewId = ViewIds.titleBarLayoutText3;
                break missingId;
            }

            View view2 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutView2);
            if (view2 == null) {
                viewId = ViewIds.titleBarLayoutView2;
                break missingId;
            }

            RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutRelativeLayout2);
            if (relativeLayout2 == null) {
                viewId = ViewIds.titleBarLayoutRelativeLayout2;
                break missingId;
            }

            View view3 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutView3);
            if (view3 == null) {
                viewId = ViewIds.titleBarLayoutView3;
                break missingId;
            }

            TextView textView4 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutText4);
            if (textView4 == null) {
                viewId = ViewIds.titleBarLayoutText4;
                break missingId;
            }

            View view4 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutView4);
            if (view4 == null) {
                viewId = ViewIds.titleBarLayoutView4;
                break missingId;
            }

            FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutFrameLayout1);
            if (frameLayout1 == null) {
                viewId = ViewIds.titleBarLayoutFrameLayout1;
                break missingId;
            }

            FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutFrameLayout2);
            if (frameLayout2 == null) {
                viewId = ViewIds.titleBarLayoutFrameLayout2;
                break missingId;
            }

            RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutRelativeLayout3);
            if (relativeLayout3 == null) {
                viewId = ViewIds.titleBarLayoutRelativeLayout3;
                break missingId;
            }

            // TitleBar is a custom view, but it is required and looked up by id exactly like the
            // platform views.
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutTitleBar);
            if (titleBar == null) {
                viewId = ViewIds.titleBarLayoutTitleBar;
                break missingId;
            }

            RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutRelativeLayout4);
            if (relativeLayout4 == null) {
                viewId = ViewIds.titleBarLayoutRelativeLayout4;
                break missingId;
            }

            View view5 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutView5);
            if (view5 == null) {
                viewId = ViewIds.titleBarLayoutView5;
                break missingId;
            }

            TextView textView5 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutText5);
            if (textView5 == null) {
                viewId = ViewIds.titleBarLayoutText5;
                break missingId;
            }

            View view6 = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutView6);
            if (view6 == null) {
                viewId = ViewIds.titleBarLayoutView6;
                break missingId;
            }

            // Last check: reaching the constructor call means all twenty-one children were found.
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, ViewIds.titleBarLayoutLinearLayout);
            if (linearLayout == null) {
                viewId = ViewIds.titleBarLayoutLinearLayout;
                break missingId;
            }

            // Argument order must match the constructor's parameter order. Several neighbours
            // share a type, such as view1 through view6, so a swap would still compile and bind
            // the wrong views.
            TitleBarLayoutBinding2 titleBarLayoutBinding2 = new TitleBarLayoutBinding2((ConstraintLayout) rootView, textView1, imageView,
                    constraintLayout, textView2, relativeLayout1, view1, textView3, view2, relativeLayout2, view3, textView4,
                    view4, frameLayout1, frameLayout2, relativeLayout3, titleBar, relativeLayout4, view5, textView5, view6,
                    linearLayout);
            MethodTrace.exit(81921);
            return titleBarLayoutBinding2;
        }
        // Example: with every child present except relativeLayout3, the break at its check leaves
        // viewId equal to titleBarLayoutRelativeLayout3, and the message ends with that resource's
        // name.
        String resourceName = rootView.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // exit runs before throw so that each enter is matched.
        MethodTrace.exit(81921);
        throw exception;
    }
}
