/*
 * Binds the settings list layout, whose RelativeLayout root holds a LinearLayout, four text views
 * and seven included rows. inflate builds the tree from LayoutIds.settingsList, attaches it if
 * asked, and hands it to bind. bind resolves each ID in order and wraps each of the seven row
 * views with HeaderBarBinding.bind as soon as it is found, so the instance stores nested bindings
 * rather than raw row views. Any missing ID ends the chain and raises an exception naming that ID.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/** 设置列表绑定类，持有布局中各视图的引用。 */
public final class SettingsListBinding implements ViewBinding {
    /**
     * Unlike the roots of the other bindings in this package, this root is a RelativeLayout,
     * matching the cast in bind.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * The first ID bind checks, so its absence is reported ahead of any other missing view.
     */
    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView summaryText;

    /**
     * Each of the itemOne to itemSeven fields is a HeaderBarBinding over one row view, found by
     * its own ID below root.
     */
    @NonNull
    public final HeaderBarBinding itemOne;

    @NonNull
    public final HeaderBarBinding itemTwo;

    @NonNull
    public final HeaderBarBinding itemThree;

    @NonNull
    public final HeaderBarBinding itemFour;

    @NonNull
    public final HeaderBarBinding itemFive;

    @NonNull
    public final HeaderBarBinding itemSix;

    @NonNull
    public final HeaderBarBinding itemSeven;

    /**
     * Takes the seven row bindings already built; it does not bind them itself.
     */
    public SettingsListBinding(
            @NonNull RelativeLayout root,
            @NonNull LinearLayout listLayout,
            @NonNull TextView headerText,
            @NonNull TextView titleText,
            @NonNull TextView valueText,
            @NonNull TextView summaryText,
            @NonNull HeaderBarBinding itemOne,
            @NonNull HeaderBarBinding itemTwo,
            @NonNull HeaderBarBinding itemThree,
            @NonNull HeaderBarBinding itemFour,
            @NonNull HeaderBarBinding itemFive,
            @NonNull HeaderBarBinding itemSix,
            @NonNull HeaderBarBinding itemSeven) {
        this.root = root;
        this.listLayout = listLayout;
        this.headerText = headerText;
        this.titleText = titleText;
        this.valueText = valueText;
        this.summaryText = summaryText;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
    }

    /**
     * Returns the root typed as RelativeLayout; getRoot returns the same object as a View.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // A matched pair of trace calls wraps the call to getRootLayout.
        MethodTrace.enter(30783);
        View root = getRootLayout();
        MethodTrace.exit(30783);
        return root;
    }

    @NonNull
    public static SettingsListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(30706);
        // attachToParent is false here, so parent only supplies layout params and the attach is
        // decided separately.
        View root = inflater.inflate(LayoutIds.settingsList, parent, false);
        // Requires parent to be non-null when attachToParent is true, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws, instead of returning, if any of the twelve required IDs is missing.
        SettingsListBinding binding = bind(root);
        MethodTrace.exit(30706);
        return binding;
    }

    @NonNull
    public static SettingsListBinding bind(@NonNull View root) {
        MethodTrace.enter(30782);
        // id follows the lookup chain. For example, if all four texts resolve but the third row's
        // view is missing, id is IdRes.settingsListItemThree when the chain falls through, and
        // rows one and two have already been bound.
        int id = IdRes.settingsListLayout;
        LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (listLayout != null) {
            id = IdRes.settingsListHeaderText;
            TextView headerText = (TextView) ViewBindings.findChildViewById(root, id);
            if (headerText != null) {
                id = IdRes.settingsListTitleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
                if (titleText != null) {
                    id = IdRes.settingsListValueText;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(root, id);
                    if (valueText != null) {
                        id = IdRes.settingsListSummaryText;
                        TextView summaryText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (summaryText != null) {
                            id = IdRes.settingsListItemOne;
                            // Row views are fetched as plain View because they are handed straight
                            // to HeaderBarBinding.bind, which works with their contents.
                            View headerItemOne = ViewBindings.findChildViewById(root, id);
                            if (headerItemOne != null) {
                                // Each row is bound as soon as it is found, before the next ID is
                                // looked up. So earlier rows are bound even when a later ID turns
                                // out to be missing.
                                HeaderBarBinding itemOne = HeaderBarBinding.bind(headerItemOne);
                                id = IdRes.settingsListItemTwo;
                                View headerItemTwo = ViewBindings.findChildViewById(root, id);
                                if (headerItemTwo != null) {
                                    HeaderBarBinding itemTwo = HeaderBarBinding.bind(headerItemTwo);
                                    id = IdRes.settingsListItemThree;
                                    View headerItemThree = ViewBindings.findChildViewById(root, id);
                                    if (headerItemThree != null) {
                                        HeaderBarBinding itemThree = HeaderBarBinding.bind(headerItemThree);
                                        id = IdRes.settingsListItemFour;
                                        View headerItemFour = ViewBindings.findChildViewById(root, id);
                                        if (headerItemFour != null) {
                                            HeaderBarBinding itemFour = HeaderBarBinding.bind(headerItemFour);
                                            id = IdRes.settingsListItemFive;
                                            View headerItemFive = ViewBindings.findChildViewById(root, id);
                                            if (headerItemFive != null) {
                                                HeaderBarBinding itemFive = HeaderBarBinding.bind(headerItemFive);
                                                id = IdRes.settingsListItemSix;
                                                View headerItemSix = ViewBindings.findChildViewById(root, id);
                                                if (headerItemSix != null) {
                                                    HeaderBarBinding itemSix = HeaderBarBinding.bind(headerItemSix);
                                                    id = IdRes.settingsListItemSeven;
                                                    View headerItemSeven = ViewBindings.findChildViewById(root, id);
                                                    if (headerItemSeven != null) {
                                                        HeaderBarBinding itemSeven = HeaderBarBinding.bind(headerItemSeven);
                                                        // Reached only when all twelve IDs resolve. The cast
                                                        // requires the root to be a RelativeLayout.
                                                        SettingsListBinding binding = new SettingsListBinding(
                                                                (RelativeLayout) root,
                                                                listLayout,
                                                                headerText,
                                                                titleText,
                                                                valueText,
                                                                summaryText,
                                                                itemOne,
                                                                itemTwo,
                                                                itemThree,
                                                                itemFour,
                                                                itemFive,
                                                                itemSix,
                                                                itemSeven
                                                        );
                                                        // Exit is traced on the success path. The failure
                                                        // path below has its own exit call.
                                                        MethodTrace.exit(30782);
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
        // Converts the ID that was being looked up when the chain stopped into its resource name.
        String missingId0 = root.getResources().getResourceName(id);
        NullPointerException ex = new NullPointerException("Missing required view with ID: ".concat(missingId0));
        // Exit is traced before throwing, so the enter call above is matched on this path too.
        MethodTrace.exit(30782);
        throw ex;
    }
}
