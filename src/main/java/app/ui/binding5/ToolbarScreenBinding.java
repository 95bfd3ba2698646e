/*
 * Binds a toolbar-style screen rooted in a LinearLayout that holds three ImageViews, six TextViews
 * and a TitleBar. inflate delegates to inflateWithParent with no parent. That method inflates
 * LayoutIds.toolbarScreen, optionally adds it to a parent, and passes it to bind. bind resolves
 * ten ids in a fixed order, either returning a binding with every field non-null or throwing a
 * NullPointerException that names the first missing id. Each public static method and getRoot sits
 * inside a MethodTrace begin/end pair with a shared number, closed before both the return and the
 * throw.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ToolbarScreenBinding implements ViewBinding {
    /**
     * The exact view handed to bind, cast to LinearLayout; a root of another class fails that cast
     * only after all ten lookups succeed.
     */
    public final LinearLayout rootView;

    public final ImageView ivChange;

    public final TextView tvDeviceName;

    public final ImageView ivUpgrade;

    public final ImageView ivScan;

    public final TextView tvDeviceSN;

    /**
     * Filled from IdRes.deviceTitleBar, not from an id called titleBar, so the field name and the
     * layout id differ.
     */
    public final TitleBar titleBar;

    public final TextView tvDeviceStatus;

    public final TextView tvFwVersion;

    public final TextView tvSummary;

    public final TextView tvFooter;

    /**
     * Stores the references without checking them; only instances from bind are known to have
     * non-null fields.
     */
    public ToolbarScreenBinding(LinearLayout rootView, ImageView ivChange, TextView tvDeviceName,
            ImageView ivUpgrade, ImageView ivScan, TextView tvDeviceSN,
            TitleBar titleBar, TextView tvDeviceStatus, TextView tvFwVersion,
            TextView tvSummary, TextView tvFooter) {
        this.rootView = rootView;
        this.ivChange = ivChange;
        this.tvDeviceName = tvDeviceName;
        this.ivUpgrade = ivUpgrade;
        this.ivScan = ivScan;
        this.tvDeviceSN = tvDeviceSN;
        this.titleBar = titleBar;
        this.tvDeviceStatus = tvDeviceStatus;
        this.tvFwVersion = tvFwVersion;
        this.tvSummary = tvSummary;
        this.tvFooter = tvFooter;
    }

    /**
     * findChildViewById looks beneath view's children and never matches view itself, so a
     * non-ViewGroup argument fails at once on ivChange. A child under an id but of the wrong class
     * throws ClassCastException at its cast instead.
     */
    public static ToolbarScreenBinding bind(View view) {
        MethodTrace.begin(24601);
        // i is reassigned before each lookup so it names the failing id once a lookup returns
        // null. With tvDeviceSN and tvFooter both missing, the search stops at tvDeviceSN and only
        // that id is reported.
        int i = IdRes.ivChange;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = IdRes.tvDeviceName;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = IdRes.ivUpgrade;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = IdRes.ivScan;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView3 != null) {
                        i = IdRes.tvDeviceSN;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            // The one id whose name differs from its field; a missing TitleBar is
                            // therefore reported under the deviceTitleBar resource name.
                            i = IdRes.deviceTitleBar;
                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, i);
                            if (titleBar != null) {
                                i = IdRes.tvDeviceStatus;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView3 != null) {
                                    i = IdRes.tvFwVersion;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView4 != null) {
                                        i = IdRes.tvSummary;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView5 != null) {
                                            i = IdRes.tvFooter;
                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView6 != null) {
                                                // Reached only after all ten lookups succeed. Six
                                                // TextViews and three ImageViews are passed
                                                // positionally, so a swapped pair compiles and binds
                                                // the wrong view.
                                                ToolbarScreenBinding toolbarScreenBinding = new ToolbarScreenBinding((LinearLayout) view, imageView, textView, imageView2, imageView3, textView2, titleBar, textView3, textView4, textView5, textView6);
                                                MethodTrace.end(24601);
                                                return toolbarScreenBinding;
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
        // A required child view is missing; i holds its id
        String resourceName = view.getResources().getResourceName(i);
        // getResourceName turns the numeric id left in i into its package:type/entry name, giving
        // a readable message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is closed before the throw so the begin at the top of bind is paired on the
        // failure path.
        MethodTrace.end(24601);
        throw nullPointerException;
    }

    /**
     * Equivalent to inflateWithParent with a null parent and z false; the returned root is
     * unattached.
     */
    public static ToolbarScreenBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.begin(24575);
        ToolbarScreenBinding toolbarScreenBindingInflateWithParent = inflateWithParent(layoutInflater, null, false);
        MethodTrace.end(24575);
        return toolbarScreenBindingInflateWithParent;
    }

    public static ToolbarScreenBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(24581);
        // attachToRoot false returns the inflated layout root, which bind needs, and uses
        // viewGroup only for layout parameters.
        View viewInflate = layoutInflater.inflate(LayoutIds.toolbarScreen, viewGroup, false);
        // z true requires a non-null viewGroup, since addView is called on it directly.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        // A missing id makes bind throw here, possibly after the root was already added to
        // viewGroup.
        ToolbarScreenBinding toolbarScreenBindingBind = bind(viewInflate);
        MethodTrace.end(24581);
        return toolbarScreenBindingBind;
    }

    @Override
    public View getRoot() {
        // Returns the LinearLayout from getRootLayout, widened to View for the ViewBinding
        // interface.
        MethodTrace.begin(24632);
        LinearLayout root = getRootLayout();
        MethodTrace.end(24632);
        return root;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }
}
