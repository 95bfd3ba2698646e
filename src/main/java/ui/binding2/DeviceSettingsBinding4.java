/*
 * Holds typed references to the views of one settings screen so callers can reach them without
 * repeated lookups. inflate creates the layout from ResourceIds2.deviceSettings, optionally adds
 * it to a parent, and hands the new root to bind. bind finds each of 24 required children by its
 * ViewIds constant in a fixed order, and calls the constructor only when every lookup succeeds.
 * The first lookup that returns null stops the chain and raises a NullPointerException naming that
 * view's resource. All fields are final and set once, so the object is a fixed snapshot of the
 * view tree it was bound to, and getRoot and the static methods bracket their work with
 * MethodTrace begin and end calls.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Implements ViewBinding, so getRoot is the entry point for code that only knows that interface,
 * while the public final fields give direct typed access to each view.
 */
public final class DeviceSettingsBinding4 implements ViewBinding {
    /**
     * Top-level view of the layout; bind fills it by casting the root it was given, so it is that
     * same object rather than a looked-up child.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * First child that bind looks up; if it is absent, the error names it before any other view is
     * checked.
     */
    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final SettingItemView firstItem;

    @NonNull
    public final LinearLayout groupLayout;

    @NonNull
    public final SettingItemView secondItem;

    @NonNull
    public final SettingItemView thirdItem;

    @NonNull
    public final SettingItemView fourthItem;

    @NonNull
    public final SettingItemView fifthItem;

    @NonNull
    public final SettingItemView sixthItem;

    /**
     * Unlike its neighbours this is a nested binding, not a view: bind finds the included layout's
     * root as a plain View and wraps it with InfoGridBinding.bind.
     */
    @NonNull
    public final InfoGridBinding includedBar;

    @NonNull
    public final SettingItemView seventhItem;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final SettingItemView eighthItem;

    @NonNull
    public final SettingItemView ninthItem;

    @NonNull
    public final SettingItemView tenthItem;

    @NonNull
    public final SettingItemView eleventhItem;

    @NonNull
    public final SettingItemView twelfthItem;

    @NonNull
    public final SettingItemView thirteenthItem;

    @NonNull
    public final SettingItemView fourteenthItem;

    @NonNull
    public final SettingItemView fifteenthItem;

    @NonNull
    public final SettingItemView sixteenthItem;

    @NonNull
    public final LinearLayout extraLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final SettingItemView lastItem;

    public DeviceSettingsBinding4(@NonNull LinearLayout rootLayout,
                                  @NonNull LinearLayout sectionLayout,
                                  @NonNull SettingItemView firstItem,
                                  @NonNull LinearLayout groupLayout,
                                  @NonNull SettingItemView secondItem,
                                  @NonNull SettingItemView thirdItem,
                                  @NonNull SettingItemView fourthItem,
                                  @NonNull SettingItemView fifthItem,
                                  @NonNull SettingItemView sixthItem,
                                  @NonNull InfoGridBinding includedBar,
                                  @NonNull SettingItemView seventhItem,
                                  @NonNull LinearLayout footerLayout,
                                  @NonNull SettingItemView eighthItem,
                                  @NonNull SettingItemView ninthItem,
                                  @NonNull SettingItemView tenthItem,
                                  @NonNull SettingItemView eleventhItem,
                                  @NonNull SettingItemView twelfthItem,
                                  @NonNull SettingItemView thirteenthItem,
                                  @NonNull SettingItemView fourteenthItem,
                                  @NonNull SettingItemView fifteenthItem,
                                  @NonNull SettingItemView sixteenthItem,
                                  @NonNull LinearLayout extraLayout,
                                  @NonNull TextView titleText,
                                  @NonNull TextView summaryText,
                                  @NonNull SettingItemView lastItem) {
        this.rootLayout = rootLayout;
        this.sectionLayout = sectionLayout;
        this.firstItem = firstItem;
        this.groupLayout = groupLayout;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.includedBar = includedBar;
        this.seventhItem = seventhItem;
        this.footerLayout = footerLayout;
        this.eighthItem = eighthItem;
        this.ninthItem = ninthItem;
        this.tenthItem = tenthItem;
        this.eleventhItem = eleventhItem;
        this.twelfthItem = twelfthItem;
        this.thirteenthItem = thirteenthItem;
        this.fourteenthItem = fourteenthItem;
        this.fifteenthItem = fifteenthItem;
        this.sixteenthItem = sixteenthItem;
        this.extraLayout = extraLayout;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.lastItem = lastItem;
    }

    /**
     * Returns the root with its concrete LinearLayout type for callers that need layout-specific
     * methods; getRoot returns the same object typed as View.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // begin and end use the same number, and end runs before the return, so the traced span
        // covers only the getRootLayout call.
        MethodTrace.begin(84982);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.end(84982);
        return rootLayout;
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * called on it directly; when attachToParent is false, parent may be null.
     */
    @NonNull
    public static DeviceSettingsBinding4 inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        MethodTrace.begin(84979);
        // attachToRoot is always false here: LayoutInflater then returns the inflated layout
        // itself rather than parent, which is what bind needs, and still uses a non-null parent to
        // build the root's layout parameters.
        View root = inflater.inflate(ResourceIds2.deviceSettings, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflating keeps the returned value equal to the new root;
            // with attachToParent true the root is added as the parent's last child before
            // binding.
            parent.addView(root);
        }
        // If bind throws because a required id is missing, the root has already been added to
        // parent when attachToParent was true.
        DeviceSettingsBinding4 binding = bind(root);
        MethodTrace.end(84979);
        return binding;
    }

    /**
     * Works on any view whose subtree holds the expected ids, not only one created by inflate.
     * Each lookup is nested inside the previous success, so lookups run strictly in field order
     * and stop at the first miss.
     */
    @NonNull
    public static DeviceSettingsBinding4 bind(@NonNull View root) {
        MethodTrace.begin(84980);
        // id is reassigned before every lookup and read only after the chain fails, so at that
        // point it holds the id of the view that was missing.
        int id = ViewIds.deviceSettingsSection;
        // findChildViewById searches the children of root and their subtrees, not root itself; the
        // cast throws ClassCastException if the view under that id has a different type.
        LinearLayout sectionLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (sectionLayout != null) {
            id = ViewIds.deviceSettingsFirstItem;
            SettingItemView firstItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
            if (firstItem != null) {
                id = ViewIds.deviceSettingsGroup;
                LinearLayout groupLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                if (groupLayout != null) {
                    id = ViewIds.deviceSettingsSecondItem;
                    SettingItemView secondItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                    if (secondItem != null) {
                        id = ViewIds.deviceSettingsThirdItem;
                        SettingItemView thirdItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                        if (thirdItem != null) {
                            id = ViewIds.deviceSettingsFourthItem;
                            SettingItemView fourthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                            if (fourthItem != null) {
                                id = ViewIds.deviceSettingsFifthItem;
                                SettingItemView fifthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                if (fifthItem != null) {
                                    id = ViewIds.deviceSettingsSixthItem;
                                    SettingItemView sixthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                    if (sixthItem != null) {
                                        id = ViewIds.deviceSettingsIncludedBar;
                                        // Kept as a plain View because only its presence is
                                        // checked here; the typed wrapper is built on the next
                                        // line.
                                        View includedBar = ViewBindings.findChildViewById(root, id);
                                        if (includedBar != null) {
                                            // Wrapping happens before the remaining lookups, so
                                            // any failure inside InfoGridBinding.bind surfaces
                                            // before seventhItem is checked.
                                            InfoGridBinding includedBarBinding = InfoGridBinding.bind(includedBar);
                                            id = ViewIds.deviceSettingsSeventhItem;
                                            SettingItemView seventhItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                            if (seventhItem != null) {
                                                id = ViewIds.deviceSettingsFooter;
                                                LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                if (footerLayout != null) {
                                                    id = ViewIds.deviceSettingsEighthItem;
                                                    SettingItemView eighthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                    if (eighthItem != null) {
                                                        id = ViewIds.deviceSettingsNinthItem;
                                                        SettingItemView ninthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                        if (ninthItem != null) {
                                                            id = ViewIds.deviceSettingsTenthItem;
                                                            SettingItemView tenthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                            if (tenthItem != null) {
                                                                id = ViewIds.deviceSettingsEleventhItem;
                                                                SettingItemView eleventhItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                                if (eleventhItem != null) {
                                                                    id = ViewIds.deviceSettingsTwelfthItem;
                                                                    SettingItemView twelfthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                                    if (twelfthItem != null) {
                                                                        id = ViewIds.deviceSettingsThirteenthItem;
                                                                        SettingItemView thirteenthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                                        if (thirteenthItem != null) {
                                                                            id = ViewIds.deviceSettingsFourteenthItem;
                                                                            SettingItemView fourteenthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                                            if (fourteenthItem != null) {
                                                                                id = ViewIds.deviceSettingsFifteenthItem;
                                                                                SettingItemView fifteenthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                                                if (fifteenthItem != null) {
                                                                                    id = ViewIds.deviceSettingsSixteenthItem;
                                                                                    SettingItemView sixteenthItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                                                    if (sixteenthItem != null) {
                                                                                        id = ViewIds.deviceSettingsExtra;
                                                                                        LinearLayout extraLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                        if (extraLayout != null) {
                                                                                            id = ViewIds.deviceSettingsTitleText;
                                                                                            TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                            if (titleText != null) {
                                                                                                id = ViewIds.deviceSettingsSummaryText;
                                                                                                TextView summaryText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                if (summaryText != null) {
                                                                                                    id = ViewIds.deviceSettingsLastItem;
                                                                                                    SettingItemView lastItem = (SettingItemView) ViewBindings.findChildViewById(root, id);
                                                                                                    if (lastItem != null) {
                                                                                                        // Root is cast to LinearLayout only here, after
                                                                                                        // every child is found, so a root of another type
                                                                                                        // gets a ClassCastException rather than the
                                                                                                        // missing-view message.
                                                                                                        DeviceSettingsBinding4 binding = new DeviceSettingsBinding4((LinearLayout) root, sectionLayout, firstItem, groupLayout, secondItem, thirdItem, fourthItem, fifthItem, sixthItem, includedBarBinding, seventhItem, footerLayout, eighthItem, ninthItem, tenthItem, eleventhItem, twelfthItem, thirteenthItem, fourteenthItem, fifteenthItem, sixteenthItem, extraLayout, titleText, summaryText, lastItem);
                                                                                                        // On the success path end runs just before the
                                                                                                        // return; the failure path below does the same
                                                                                                        // before its throw.
                                                                                                        MethodTrace.end(84980);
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
        // Reached only when some lookup returned null. getResourceName turns the saved id into its
        // full resource name; for example, a missing summary text yields the name for
        // ViewIds.deviceSettingsSummaryText, because every earlier lookup had succeeded.
        String resourceName = root.getResources().getResourceName(id);
        // A NullPointerException reports the absent required view, with a message made of the
        // fixed prefix followed by that name.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is closed before throwing, so the begin at the top of bind is matched even on
        // failure.
        MethodTrace.end(84980);
        throw exception;
    }
}
