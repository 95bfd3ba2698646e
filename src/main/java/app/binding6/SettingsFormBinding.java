/*
 * Binds a large settings layout with a ConstraintLayout root to twenty typed final fields: linear
 * layouts, a checkbox, text views, an auto-complete view, a list with its container, a TitleBar,
 * an icon and a footer. Both inflate overloads end in bind, which checks eighteen children by id
 * in one fixed nested order. The root fills two of the fields. A binding is built only when every
 * lookup succeeds. Otherwise bind throws a NullPointerException naming the first id, in lookup
 * order, that returned null.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.res.ids4.LayoutRes;
import account2.ViewIds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.view.AutoCompleteView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class SettingsFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Filled from the content_layout id, the same id FormScreenBinding stores as contentLayout.
   */
  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CheckBox checkBox;

  /**
   * The same ConstraintLayout object as rootLayout, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final AutoCompleteView autoCompleteView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerText;

  /**
   * Keeps each reference as passed. bind, the only caller shown, supplies views already checked
   * for null, and the root twice.
   */
  public SettingsFormBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout topLayout, @NonNull LinearLayout bottomLayout,
      @NonNull CheckBox checkBox, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView detailView,
      @NonNull AutoCompleteView autoCompleteView, @NonNull LinearLayout listContainer,
      @NonNull ListView listView, @NonNull TextView emptyView, @NonNull TitleBar titleBar,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull ImageView iconView, @NonNull LinearLayout footerLayout, @NonNull TextView footerText) {
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.checkBox = checkBox;
    this.containerLayout = containerLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.autoCompleteView = autoCompleteView;
    this.listContainer = listContainer;
    this.listView = listView;
    this.emptyView = emptyView;
    this.titleBar = titleBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.iconView = iconView;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
  }

  /**
   * Typed root accessor; getRoot delegates here, so both return the same view.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Satisfies ViewBinding by returning the root ConstraintLayout widened to View.
    MethodTrace.enter(15342);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(15342);
    return constraintLayout;
  }

  @NonNull
  public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(15279);
    // Delegates with a null parent and no attaching, which keeps the addView branch from running
    // against null.
    SettingsFormBinding binding = SettingsFormBinding.inflate(inflater, null, false);
    MethodTrace.exit(15279);
    return binding;
  }

  @NonNull
  public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(15285);
    // attachToRoot is false, yet parent is still handed over so the inflater can derive layout
    // params for the root. The manual addView below requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(LayoutRes.settings_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingsFormBinding binding = SettingsFormBinding.bind(root);
    MethodTrace.exit(15285);
    return binding;
  }

    @NonNull
    public static SettingsFormBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15341);
        // Each step sets id before its lookup, so a null result leaves that view's id in id as
        // control drops out of the nesting. For example, with the header, top and bottom layouts
        // found but the checkbox missing, the message names settings_check_box.
        int id = ViewIds.settings_header_layout;
        LinearLayout headerLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            id = ViewIds.content_layout;
            LinearLayout topLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (topLayout != null) {
                id = ViewIds.settings_bottom_layout;
                LinearLayout bottomLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                if (bottomLayout != null) {
                    id = ViewIds.settings_check_box;
                    CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(rootView, id);
                    if (checkBox != null) {
                        // the root view also serves as the container layout
                        ConstraintLayout containerLayout = (ConstraintLayout)rootView;
                        // The cast just above does not update id. A root that is not a
                        // ConstraintLayout throws ClassCastException there, before this and every
                        // later lookup, not the missing-view error.
                        id = ViewIds.settings_title;
                        TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            id = ViewIds.settings_subtitle;
                            TextView subtitleView = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (subtitleView != null) {
                                id = ViewIds.settings_detail;
                                TextView detailView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (detailView != null) {
                                    id = ViewIds.settings_auto_complete;
                                    AutoCompleteView autoCompleteView = (AutoCompleteView)ViewBindings.findChildViewById(rootView, id);
                                    if (autoCompleteView != null) {
                                        id = ViewIds.settings_list_container;
                                        LinearLayout listContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                        if (listContainer != null) {
                                            // list_view, title_bar and icon_view are unprefixed
                                            // ids also read by FormScreenBinding, so changing one
                                            // in a layout affects both bindings.
                                            id = ViewIds.list_view;
                                            ListView listView = (ListView)ViewBindings.findChildViewById(rootView, id);
                                            if (listView != null) {
                                                id = ViewIds.settings_empty;
                                                TextView emptyView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (emptyView != null) {
                                                    id = ViewIds.title_bar;
                                                    TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, id);
                                                    if (titleBar != null) {
                                                        id = ViewIds.settings_label_one;
                                                        TextView labelOne = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                        if (labelOne != null) {
                                                            id = ViewIds.settings_label_two;
                                                            TextView labelTwo = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                            if (labelTwo != null) {
                                                                id = ViewIds.settings_label_three;
                                                                TextView labelThree = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                if (labelThree != null) {
                                                                    id = ViewIds.icon_view;
                                                                    ImageView iconView = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                    if (iconView != null) {
                                                                        id = ViewIds.settings_footer_layout;
                                                                        LinearLayout footerLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                        if (footerLayout != null) {
                                                                            id = ViewIds.settings_footer_text;
                                                                            TextView footerText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                            if (footerText != null) {

                                                                                // Reached only when all eighteen lookups succeeded.
                                                                                // The root is passed both first and as
                                                                                // containerLayout, so those two fields share one
                                                                                // view.
                                                                                SettingsFormBinding binding = new SettingsFormBinding((ConstraintLayout)rootView, headerLayout, topLayout, bottomLayout, checkBox, containerLayout, titleView, subtitleView, detailView, autoCompleteView, listContainer, listView, emptyView, titleBar, labelOne, labelTwo, labelThree, iconView, footerLayout, footerText);
                                                                                MethodTrace.exit(15341);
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

        // Reached after any null lookup. getResourceName maps the id held in id to its resource
        // name for the message, and exit runs before the throw to keep the enter and exit paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception =new NullPointerException(("Missing required view with ID: " + missingId));
        MethodTrace.exit(15341);
        throw exception;
    }
}
