/*
 * Collects typed references to the nine child views of the main_page layout: images, nested
 * layouts, text, a RecyclerView and a ViewPager. Either inflate form produces the root view and
 * passes it to bind. bind resolves each ID in a fixed order and builds the binding only when all
 * nine are found. Otherwise it throws a NullPointerException naming the first ID that came back
 * null. Every method pairs a MethodTrace.enter and exit with the same number, the throwing path
 * included.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.viewpager.ViewPager;

public final class MainPageBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView logoImage;
    /**
     * Found under its own ID, main_content_layout, so this is a view beneath rootView rather than
     * the root itself.
     */
    public final ConstraintLayout contentLayout;
    public final FrameLayout frameContainer;
    public final TextView nameText;
    public final ImageView avatarImage;
    /**
     * The list_view and info_text IDs used for listView and statusText are also read by
     * ListPageBinding2. Lookups only search beneath the given root, so the bindings stay separate.
     */
    public final RecyclerView listView;
    public final ImageView arrowImage;
    public final TextView statusText;
    /**
     * This ViewPager is the class from the imported viewpager package, not the androidx ViewPager
     * that RecyclerPagerBinding uses.
     */
    public final ViewPager pager;

    public MainPageBinding(ConstraintLayout rootView,
                        ImageView logoImage,
                        ConstraintLayout contentLayout,
                        FrameLayout frameContainer,
                        TextView nameText,
                        ImageView avatarImage,
                        RecyclerView listView,
                        ImageView arrowImage,
                        TextView statusText,
                        ViewPager pager) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.listView = listView;
        this.arrowImage = arrowImage;
        this.statusText = statusText;
        this.pager = pager;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(66097);
        View root = getRootLayout();
        MethodTrace.exit(66097);
        return root;
    }

    public static MainPageBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(66056);
        // Forwards a null parent and no attach, so the root's XML layout parameters have no parent
        // to resolve against.
        MainPageBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(66056);
        return binding;
    }

    public static MainPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(66065);
        // Inflating detached keeps the returned view as the layout's root, which bind casts to
        // ConstraintLayout. Attaching happens below only on request, and parent must then be
        // non-null.
        View root = inflater.inflate(LayoutIds.main_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        MainPageBinding binding = bind(root);
        MethodTrace.exit(66065);
        return binding;
    }

    public static MainPageBinding bind(View rootView) {
        MethodTrace.enter(66093);
        // id is reassigned just before each lookup, so the nested checks exit with id naming the
        // first view found missing. For example, if main_avatar is absent, the four earlier views
        // have been found and the list, arrow, info_text and pager lookups never run.
        int id = ResourceIds.main_logo;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage != null) {
            id = ResourceIds.main_content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds.main_frame_container;
                FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                if (frameContainer != null) {
                    id = ResourceIds.main_name;
                    TextView nameText = ViewBindings.findChildViewById(rootView, id);
                    if (nameText != null) {
                        id = ResourceIds.main_avatar;
                        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                        if (avatarImage != null) {
                            id = ResourceIds.list_view;
                            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                            if (listView != null) {
                                id = ResourceIds.main_arrow;
                                ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
                                if (arrowImage != null) {
                                    id = ResourceIds.info_text;
                                    TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                    if (statusText != null) {
                                        id = ResourceIds.main_view_pager;
                                        ViewPager pager = ViewBindings.findChildViewById(rootView, id);
                                        if (pager != null) {
                                            // Reached only after all nine lookups succeed. The
                                            // cast of rootView throws ClassCastException if the
                                            // root is not a ConstraintLayout.
                                            MainPageBinding binding = new MainPageBinding(
                                                    (ConstraintLayout) rootView,
                                                    logoImage,
                                                    contentLayout,
                                                    frameContainer,
                                                    nameText,
                                                    avatarImage,
                                                    listView,
                                                    arrowImage,
                                                    statusText,
                                                    pager);
                                            MethodTrace.exit(66093);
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
        // getResourceName gives the message a readable ID. The trace exit is recorded before the
        // throw so enter and exit stay paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(66093);
        throw exception;
    }
}
