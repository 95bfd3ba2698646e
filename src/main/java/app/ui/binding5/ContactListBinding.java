/*
 * Binds the contact-list layout, whose root is a LinearLayout, to typed fields for ten required
 * children, among them a check box, a RecyclerView and a TitleBar. inflate delegates to
 * inflateInto with no parent, inflateInto inflates the layout and optionally attaches it, and both
 * end in bind. bind resolves every child in a fixed order. A successful bind yields an instance
 * whose fields are all non-null, while the first child it cannot find aborts it with a
 * NullPointerException carrying that view's resource name. Each static method and getRoot pairs a
 * MethodTrace enter with an exit that uses one number.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class ContactListBinding implements ViewBinding {
    /**
     * After bind, every field refers to a view inside rootLayout's hierarchy and none is null; the
     * constructor itself accepts whatever it is passed.
     */
    public final LinearLayout rootLayout;
    public final CheckBox checkBox;
    public final LinearLayout headerLayout;
    public final ConstraintLayout contentLayout;
    public final AppCompatTextView titleText;
    public final TextView subtitleText;
    public final RecyclerView recyclerList;
    public final TextView emptyText;
    public final TextView countText;
    public final LinearLayout footerLayout;
    public final TitleBar titleBar;

    public ContactListBinding(LinearLayout rootLayout, CheckBox checkBox, LinearLayout headerLayout, ConstraintLayout contentLayout,
                              AppCompatTextView titleText, TextView subtitleText, RecyclerView recyclerList, TextView emptyText, TextView countText,
                              LinearLayout footerLayout, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
        this.countText = countText;
        this.footerLayout = footerLayout;
        this.titleBar = titleBar;
    }

    /**
     * Plain accessor with no trace calls; getRoot returns this same LinearLayout.
     */
    public LinearLayout getLayout() {
        return rootLayout;
    }

    @Override
    public android.view.View getRoot() {
        MethodTrace.enter(25569);
        LinearLayout layout = getLayout();
        MethodTrace.exit(25569);
        return layout;
    }

    public static ContactListBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(25361);
        // A null parent with false means the root gets no layout parameters from a parent and is
        // not attached, so the caller must place it, for example through setContentView.
        ContactListBinding binding = inflateInto(inflater, null, false);
        MethodTrace.exit(25361);
        return binding;
    }

    public static ContactListBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(25369);
        // The inflater is never asked to attach; a true attachToRoot is honoured by the addView
        // below, which requires a non-null parent.
        android.view.View root = inflater.inflate(LayoutIds.contactList, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        // Binding after the optional addView means a failing bind leaves the new view already
        // inside parent.
        ContactListBinding binding = bind(root);
        MethodTrace.exit(25369);
        return binding;
    }

    public static ContactListBinding bind(android.view.View root) {
        MethodTrace.enter(25567);
        // id is reassigned before each lookup so the failure path can report it. For example, if
        // the check box and header layout are found but the content layout is not, the loop of
        // nested ifs exits with id equal to contactListContentLayout, and the exception message
        // ends with that resource's name.
        int id = IdRes.contactListCheckBox;
        CheckBox checkBox = ViewBindings.findChildViewById(root, id);
        if (checkBox != null) {
            id = IdRes.contactListHeaderLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(root, id);
            if (headerLayout != null) {
                id = IdRes.contactListContentLayout;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, id);
                if (contentLayout != null) {
                    id = IdRes.contactListTitleText;
                    AppCompatTextView titleText = ViewBindings.findChildViewById(root, id);
                    if (titleText != null) {
                        id = IdRes.contactListSubtitleText;
                        TextView subtitleText = ViewBindings.findChildViewById(root, id);
                        if (subtitleText != null) {
                            id = IdRes.contactListRecyclerList;
                            RecyclerView recyclerList = ViewBindings.findChildViewById(root, id);
                            if (recyclerList != null) {
                                id = IdRes.contactListEmptyText;
                                TextView emptyText = ViewBindings.findChildViewById(root, id);
                                if (emptyText != null) {
                                    id = IdRes.contactListCountText;
                                    TextView countText = ViewBindings.findChildViewById(root, id);
                                    if (countText != null) {
                                        id = IdRes.contactListFooterLayout;
                                        LinearLayout footerLayout = ViewBindings.findChildViewById(root, id);
                                        if (footerLayout != null) {
                                            // The title bar is looked up with listTitleBar, the
                                            // same id ListScreenBinding5 uses for its title bar,
                                            // so both layouts must give their bar that id.
                                            id = IdRes.listTitleBar;
                                            TitleBar titleBar = ViewBindings.findChildViewById(root, id);
                                            if (titleBar != null) {
                                                // Constructed only when all ten lookups succeeded;
                                                // the cast fails with ClassCastException if root is
                                                // not a LinearLayout.
                                                ContactListBinding binding = new ContactListBinding((LinearLayout) root, checkBox, headerLayout, contentLayout, titleText, subtitleText, recyclerList, emptyText, countText, footerLayout, titleBar);
                                                MethodTrace.exit(25567);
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
        // Resolving the name can itself throw Resources.NotFoundException if id has no entry, in
        // which case the trace exit below is skipped.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(25567);
        throw exception;
    }

}
