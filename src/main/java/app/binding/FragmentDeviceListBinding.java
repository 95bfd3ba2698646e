package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.devmanager.ui.devicelist.InterceptViewPager;
import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.ui.binding.LinearBinding;
import tracelog.MethodTrace;

/**
 * Holds the device list views plus a nested binding for the header. After bind() every field is
 * non-null, and each enter trace is matched by an exit with the same number on every path.
 */
public final class FragmentDeviceListBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final View divider;

    public final ImageView leftImage;

    public final ImageView rightImage;

    public final RecyclerView recyclerView;

    public final LinearBinding headerBinding;

    public final TextView titleText;

    public final TitleBar titleBar;

    public final InterceptViewPager viewPager;

    public FragmentDeviceListBinding(ConstraintLayout rootLayout, View divider,
            ImageView leftImage, ImageView rightImage, RecyclerView recyclerView,
            LinearBinding headerBinding, TextView titleText,
            TitleBar titleBar, InterceptViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.recyclerView = recyclerView;
        this.headerBinding = headerBinding;
        this.titleText = titleText;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(4559);
        ConstraintLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(4559);
        return rootLayout2;
    }

    /**
     * The root is inflated unattached and added afterwards only on request. Parent must be
     * non-null when attachToParent is true.
     */
    public static FragmentDeviceListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4543);
        View root = inflater.inflate(LayoutRes.fragmentDeviceList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        FragmentDeviceListBinding bind = bind(root);
        MethodTrace.exit(4543);
        return bind;
    }

    /**
     * Checks divider, both images, recycler, header, title text, title bar and view pager in that
     * order. The first one missing leaves its ID in id for the exception. The root must be a
     * ConstraintLayout or the cast fails.
     */
    public static FragmentDeviceListBinding bind(View view) {
        MethodTrace.enter(4557);
        int id = IdRes.deviceListDivider;
        // The divider is kept as a plain View, so any view type with this ID passes.
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = IdRes.deviceListLeftImage;
            ImageView leftImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (leftImage != null) {
                id = IdRes.deviceListRightImage;
                ImageView rightImage = (ImageView) ViewBindings.findChildViewById(view, id);
                if (rightImage != null) {
                    id = IdRes.deviceListRecycler;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (recyclerView != null) {
                        id = IdRes.deviceListHeader;
                        // The header is only checked for presence here; its own children are bound
                        // by LinearBinding.bind before the remaining lookups run.
                        View headerView = ViewBindings.findChildViewById(view, id);
                        if (headerView != null) {
                            LinearBinding headerBinding = LinearBinding.bind(headerView);
                            id = IdRes.deviceListTitleText;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (titleText != null) {
                                id = IdRes.deviceListTitleBar;
                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                if (titleBar != null) {
                                    id = IdRes.deviceListViewPager;
                                    InterceptViewPager viewPager = (InterceptViewPager) ViewBindings.findChildViewById(view, id);
                                    if (viewPager != null) {
                                        FragmentDeviceListBinding binding = new FragmentDeviceListBinding(
                                                (ConstraintLayout) view, divider, leftImage, rightImage, recyclerView,
                                                headerBinding, titleText, titleBar, viewPager);
                                        MethodTrace.exit(4557);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace exits before the throw so enter and exit stay paired.
        MethodTrace.exit(4557);
        throw exception;
    }
}
