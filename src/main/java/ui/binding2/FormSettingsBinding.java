/*
 * Binds the form settings layout: a LinearLayout root with a header title, a content container, an
 * EditText, three subnet text views, a divider and eight SettingItemView rows. inflate creates the
 * tree and passes the root to bind. bind checks fifteen children in a fixed order, each lookup
 * nested inside the previous success, and builds the binding only after all are found. The first
 * missing child ends the chain with a NullPointerException naming its id. The instance exposes the
 * root through getRoot and otherwise only holds final view references.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * 表单设置列表项绑定 (Form Settings Binding)
 * 包含标签、输入框和设置项的表单界面。
 */
public final class FormSettingsBinding implements ViewBinding {

    /**
     * The view passed to bind, which is also what getRoot and getRootLayout return.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView headerTitle;

    /**
     * A LinearLayout found by id under the root, separate from rootLayout.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * First of the eight SettingItemView rows. bind finds it third, after the header title and the
     * content layout.
     */
    @NonNull
    public final SettingItemView itemHeader;

    @NonNull
    public final SettingItemView itemSubnet;

    /**
     * Typed as plain View, so bind applies no cast and any view class with this id is accepted.
     */
    @NonNull
    public final View dividerLayout;

    /**
     * The only EditText bound here; nothing in this class reads or sets its text.
     */
    @NonNull
    public final EditText input;

    @NonNull
    public final TextView subnetTitle;

    @NonNull
    public final TextView subnetMask;

    @NonNull
    public final TextView subnetDescription;

    /**
     * The SettingItemView rows from here down are checked in declaration order, after the three
     * subnet text views.
     */
    @NonNull
    public final SettingItemView itemRouters;

    @NonNull
    public final SettingItemView itemStatus;

    @NonNull
    public final SettingItemView itemTransmissionStatus;

    @NonNull
    public final SettingItemView itemIpAddress;

    @NonNull
    public final SettingItemView itemAutomatically;

    @NonNull
    public final SettingItemView itemManually;

    /**
     * Takes the root and fifteen children in the same order bind finds them. No argument is
     * checked here, so direct callers must supply non-null views themselves.
     */
    public FormSettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView headerTitle,
            @NonNull LinearLayout contentLayout,
            @NonNull SettingItemView itemHeader,
            @NonNull SettingItemView itemSubnet,
            @NonNull View dividerLayout,
            @NonNull EditText input,
            @NonNull TextView subnetTitle,
            @NonNull TextView subnetMask,
            @NonNull TextView subnetDescription,
            @NonNull SettingItemView itemRouters,
            @NonNull SettingItemView itemStatus,
            @NonNull SettingItemView itemTransmissionStatus,
            @NonNull SettingItemView itemIpAddress,
            @NonNull SettingItemView itemAutomatically,
            @NonNull SettingItemView itemManually) {
        this.rootLayout = rootView;
        this.headerTitle = headerTitle;
        this.contentLayout = contentLayout;
        this.itemHeader = itemHeader;
        this.itemSubnet = itemSubnet;
        this.dividerLayout = dividerLayout;
        this.input = input;
        this.subnetTitle = subnetTitle;
        this.subnetMask = subnetMask;
        this.subnetDescription = subnetDescription;
        this.itemRouters = itemRouters;
        this.itemStatus = itemStatus;
        this.itemTransmissionStatus = itemTransmissionStatus;
        this.itemIpAddress = itemIpAddress;
        this.itemAutomatically = itemAutomatically;
        this.itemManually = itemManually;
    }

    /**
     * Inflates the form settings layout with attach false, so parent only gives the root its
     * layout params. When attachToParent is true the root is then added to parent, which must be
     * non-null, before bind checks its children.
     */
    @NonNull
    public static FormSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(86122);
        View view = inflater.inflate(LayoutIds.form_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // If bind throws, a root attached above stays in parent.
        FormSettingsBinding bind = bind(view);
        MethodTrace.exit(86122);
        return bind;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Returns the LinearLayout root as a plain View to meet the ViewBinding contract.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(86135);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(86135);
        return rootLayout;
    }

    /**
     * view must be the form settings root, since it is cast to LinearLayout. Each child is cast to
     * its field type, so a view of a different class under a matching id fails with
     * ClassCastException instead of reaching the null check.
     */
    @NonNull
    public static FormSettingsBinding bind(@NonNull View view) {
        MethodTrace.enter(86133);
        // id is updated just before each lookup so the failure message names the first missing
        // view. For example, if form_input is absent, the chain stops at the sixth check with id
        // equal to form_input, and the views after it are never looked up.
        int id = ViewIds.form_header_title;
        TextView headerTextView = (TextView) ViewBindings.findChildViewById(view, id);
        if (headerTextView != null) {
            id = ViewIds.form_content_layout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = ViewIds.form_item_header;
                SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, id);
                if (settingItemView != null) {
                    id = ViewIds.form_item_subnet;
                    SettingItemView settingItemView2 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                    if (settingItemView2 != null) {
                        id = ViewIds.form_divider;
                        // The divider gets no cast because its field is a plain View.
                        View divider = ViewBindings.findChildViewById(view, id);
                        if (divider != null) {
                            id = ViewIds.form_input;
                            EditText editText = (EditText) ViewBindings.findChildViewById(view, id);
                            if (editText != null) {
                                id = ViewIds.form_subnet_title;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    id = ViewIds.form_subnet_mask;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        id = ViewIds.form_subnet_description;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView3 != null) {
                                            id = ViewIds.form_item_routers;
                                            SettingItemView settingItemView3 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                            if (settingItemView3 != null) {
                                                id = ViewIds.form_item_status;
                                                SettingItemView settingItemView4 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                if (settingItemView4 != null) {
                                                    id = ViewIds.form_item_transmission_status;
                                                    SettingItemView settingItemView5 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                    if (settingItemView5 != null) {
                                                        id = ViewIds.form_item_ip_address;
                                                        SettingItemView settingItemView6 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                        if (settingItemView6 != null) {
                                                            id = ViewIds.form_item_automatically;
                                                            SettingItemView settingItemView7 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                            if (settingItemView7 != null) {
                                                                id = ViewIds.form_item_manually;
                                                                SettingItemView settingItemView8 = (SettingItemView) ViewBindings.findChildViewById(view, id);
                                                                if (settingItemView8 != null) {
                                                                    // Reached only after all fifteen lookups succeeded.
                                                                    // Arguments must stay in constructor order, because
                                                                    // eight of them share the SettingItemView type and a
                                                                    // swap would still compile.
                                                                    FormSettingsBinding formSettingsBinding = new FormSettingsBinding((LinearLayout) view, headerTextView, linearLayout, settingItemView, settingItemView2, divider, editText, textView, textView2, textView3, settingItemView3, settingItemView4, settingItemView5, settingItemView6, settingItemView7, settingItemView8);
                                                                    MethodTrace.exit(86133);
                                                                    return formSettingsBinding;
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
        // getResourceName renders the failing id as package:type/name text. The message is built
        // before the trace exit.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Exiting before the throw keeps enter and exit paired on this path.
        MethodTrace.exit(86133);
        throw nullPointerException;
    }
}
