/*
 * Binds the main screen: a LinearLayout root holding a status bar view, the fragment container,
 * and a tab bar with four tab layouts (device list, message, discover, mine), each with a label,
 * plus the message tab's badge. bind finds the root's children first and then each tab's own views
 * inside that tab's layout, because the four labels share one id. Any absent view stops binding
 * with an exception naming its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.BadgeView;

/** View binding for the activity_main layout. */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A plain View, so a view of any type under status_bar matches.
     */
    @NonNull
    public final View statusBar;

    @NonNull
    public final FrameLayout mainActivityFragmentContainer;

    @NonNull
    public final LinearLayout mainActivityTabLayout;

    @NonNull
    public final LinearLayout mainActivityTabDeviceListLayout;

    @NonNull
    public final LinearLayout mainActivityTabMessageLayout;

    @NonNull
    public final LinearLayout mainActivityTabDiscoverLayout;

    @NonNull
    public final LinearLayout mainActivityTabMineLayout;

    /** The message tab's label and unread badge, inside mainActivityTabMessageLayout. */
    @NonNull
    public final TextView tabTv;

    /** The other tabs' labels (BaseMainProducer labels each tab), inside their tab layouts. */
    @NonNull
    public final TextView deviceListTabTv;

    @NonNull
    public final TextView discoverTabTv;

    @NonNull
    public final TextView mineTabTv;

    /**
     * Looked up inside the message tab layout, like tabTv.
     */
    @NonNull
    public final BadgeView badgeView;

    /**
     * Arguments follow the lookup order, with badgeView right after tabTv rather than the field
     * order; the only caller is bind.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull View statusBar, @NonNull FrameLayout mainActivityFragmentContainer, @NonNull LinearLayout mainActivityTabLayout, @NonNull LinearLayout mainActivityTabDeviceListLayout, @NonNull LinearLayout mainActivityTabMessageLayout, @NonNull LinearLayout mainActivityTabDiscoverLayout, @NonNull LinearLayout mainActivityTabMineLayout, @NonNull TextView tabTv, @NonNull BadgeView badgeView, @NonNull TextView deviceListTabTv, @NonNull TextView discoverTabTv, @NonNull TextView mineTabTv) {
        this.rootView = rootView;
        this.statusBar = statusBar;
        this.mainActivityFragmentContainer = mainActivityFragmentContainer;
        this.mainActivityTabLayout = mainActivityTabLayout;
        this.mainActivityTabDeviceListLayout = mainActivityTabDeviceListLayout;
        this.mainActivityTabMessageLayout = mainActivityTabMessageLayout;
        this.mainActivityTabDiscoverLayout = mainActivityTabDiscoverLayout;
        this.mainActivityTabMineLayout = mainActivityTabMineLayout;
        this.tabTv = tabTv;
        this.badgeView = badgeView;
        this.deviceListTabTv = deviceListTabTv;
        this.discoverTabTv = discoverTabTv;
        this.mineTabTv = mineTabTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attached only through addView below, which needs a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its lookup, so a break carries the absent view's id to the error
        // path.
        missingId: {
            id = R.id.status_bar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.main_activity_fragment_container;
            FrameLayout mainActivityFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainActivityFragmentContainer == null) {
                break missingId;
            }

            id = R.id.main_activity_tab_layout;
            LinearLayout mainActivityTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainActivityTabLayout == null) {
                break missingId;
            }

            id = R.id.main_activity_tab_device_list_layout;
            LinearLayout mainActivityTabDeviceListLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainActivityTabDeviceListLayout == null) {
                break missingId;
            }

            id = R.id.main_activity_tab_message_layout;
            LinearLayout mainActivityTabMessageLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainActivityTabMessageLayout == null) {
                break missingId;
            }

            id = R.id.main_activity_tab_discover_layout;
            LinearLayout mainActivityTabDiscoverLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainActivityTabDiscoverLayout == null) {
                break missingId;
            }

            // All four tab layouts are found before any label, because the label lookups below
            // search inside them.
            id = R.id.main_activity_tab_mine_layout;
            LinearLayout mainActivityTabMineLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainActivityTabMineLayout == null) {
                break missingId;
            }

            // The four tab labels share the id tab_tv, so each is searched for inside its own tab
            // layout; a search from the root could return the same view for all four.
            id = R.id.tab_tv;
            TextView tabTv = ViewBindings.findChildViewById(mainActivityTabMessageLayout, id);
            if (tabTv == null) {
                break missingId;
            }

            // The badge is searched for only inside the message tab layout, so a badge placed
            // elsewhere counts as missing.
            id = R.id.badge_view;
            BadgeView badgeView = ViewBindings.findChildViewById(mainActivityTabMessageLayout, id);
            if (badgeView == null) {
                break missingId;
            }

            // Example: if the device list tab lacks its label, binding breaks here with id tab_tv,
            // and the message names tab_tv without saying which tab.
            id = R.id.tab_tv;
            TextView deviceListTabTv = ViewBindings.findChildViewById(mainActivityTabDeviceListLayout, id);
            if (deviceListTabTv == null) {
                break missingId;
            }

            // The same pattern holds for the discover and mine tabs: each label comes from its own
            // tab layout.
            id = R.id.tab_tv;
            TextView discoverTabTv = ViewBindings.findChildViewById(mainActivityTabDiscoverLayout, id);
            if (discoverTabTv == null) {
                break missingId;
            }

            id = R.id.tab_tv;
            TextView mineTabTv = ViewBindings.findChildViewById(mainActivityTabMineLayout, id);
            if (mineTabTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws.
            return new ActivityMainBinding((LinearLayout) rootView, statusBar, mainActivityFragmentContainer, mainActivityTabLayout, mainActivityTabDeviceListLayout, mainActivityTabMessageLayout, mainActivityTabDiscoverLayout, mainActivityTabMineLayout, tabTv, badgeView, deviceListTabTv, discoverTabTv, mineTabTv);
        }
        // Reached only through a break; getResourceName turns id into the name shown in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
