/*
 * Binds an icon grid layout. inflate builds the tree from LayoutIds.iconGrid2, and bind looks up
 * six ImageViews and three RelativeLayouts by id under a root that must be a LinearLayout. Lookups
 * run in a fixed order, and the first one that finds nothing ends binding with a
 * NullPointerException naming that id, so every field of a returned instance is non-null. Only the
 * three-argument inflate exists here, so callers always pass a parent, possibly null, and an
 * attach flag.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class IconGridBinding2 implements ViewBinding {

    public final LinearLayout rootLayout;

    public final ImageView imageView1;

    public final RelativeLayout relativeLayout1;

    public final ImageView imageView2;

    public final ImageView imageView3;

    public final RelativeLayout relativeLayout2;

    public final ImageView imageView4;

    public final ImageView imageView5;

    public final RelativeLayout relativeLayout3;

    public final ImageView imageView6;

    public IconGridBinding2(LinearLayout rootLayout, ImageView imageView1, RelativeLayout relativeLayout1,
            ImageView imageView2, ImageView imageView3, RelativeLayout relativeLayout2,
            ImageView imageView4, ImageView imageView5, RelativeLayout relativeLayout3,
            ImageView imageView6) {
        this.rootLayout = rootLayout;
        this.imageView1 = imageView1;
        this.relativeLayout1 = relativeLayout1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.relativeLayout2 = relativeLayout2;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.relativeLayout3 = relativeLayout3;
        this.imageView6 = imageView6;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // getRoot meets the ViewBinding contract by returning the root LinearLayout through
        // getRootLayout, bracketed by MethodTrace calls that share one id.
        MethodTrace.enter(83765);
        LinearLayout localLinearLayout = getRootLayout();
        MethodTrace.exit(83765);
        return localLinearLayout;
    }

    public static IconGridBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(83753);
        // attachToRoot is false even when a parent is given, so the inflater returns the layout's
        // own root. The parent still supplies layout params.
        View root = inflater.inflate(LayoutIds.iconGrid2, parent, false);
        if (attachToParent) {
            // Adding the view here, after inflating, keeps bind's argument the layout root. A null
            // parent with attachToParent true throws a NullPointerException on this line.
            parent.addView(root);
        }
        IconGridBinding2 localIconGridBinding2 = bind(root);
        MethodTrace.exit(83753);
        return localIconGridBinding2;
    }

    public static IconGridBinding2 bind(View rootView) {
        MethodTrace.enter(83763);
        // i is overwritten before each lookup, so on failure it still holds the id that was not
        // found. For example, with imageView4 absent, i equals iconGrid2Image4 and the remaining
        // lookups are skipped.
        int i = ViewIds.iconGrid2Image1;
        // Only descendants of rootView are searched. A found view of the wrong class throws a
        // ClassCastException on this cast.
        ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView1 != null) {
            i = ViewIds.iconGrid2Layout1;
            RelativeLayout relativeLayout1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
            if (relativeLayout1 != null) {
                i = ViewIds.iconGrid2Image2;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (imageView2 != null) {
                    i = ViewIds.iconGrid2Image3;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (imageView3 != null) {
                        i = ViewIds.iconGrid2Layout2;
                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                        if (relativeLayout2 != null) {
                            i = ViewIds.iconGrid2Image4;
                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                            if (imageView4 != null) {
                                i = ViewIds.iconGrid2Image5;
                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                if (imageView5 != null) {
                                    i = ViewIds.iconGrid2Layout3;
                                    RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (relativeLayout3 != null) {
                                        i = ViewIds.iconGrid2Image6;
                                        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                        if (imageView6 != null) {
                                            // The root is cast to LinearLayout only here, after
                                            // all nine lookups succeed. A wrong root type
                                            // therefore shows up as a ClassCastException only once
                                            // every child exists.
                                            IconGridBinding2 localIconGridBinding2 = new IconGridBinding2(
                                                    (LinearLayout) rootView, imageView1, relativeLayout1,
                                                    imageView2, imageView3, relativeLayout2,
                                                    imageView4, imageView5, relativeLayout3, imageView6);
                                            MethodTrace.exit(83763);
                                            return localIconGridBinding2;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The id in i is resolved to its resource
        // name for the exception text.
        String resourceName = rootView.getResources().getResourceName(i);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The exit trace comes before the throw, so the trace sees a matching exit for the enter
        // above.
        MethodTrace.exit(83763);
        throw localNullPointerException;
    }
}
