/*
 * Binds a large form layout with a ConstraintLayout root to eighteen typed final fields: layouts,
 * a checkbox, text labels, an auto-complete input, a list, an edit-text combination, a scroll
 * view, a TitleBar and an icon. Both inflate overloads funnel into bind, which checks sixteen
 * children by id in a fixed nesting order. The root itself fills two fields. Construction succeeds
 * only when every looked-up child exists; otherwise bind throws a NullPointerException naming the
 * first id in lookup order that was not found. Each traced method brackets its work with a
 * MethodTrace enter and exit of the same number.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.AutoCompleteView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class FormScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CheckBox rememberCheckBox;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AutoCompleteView accountAutoComplete;

  @NonNull
  public final ConstraintLayout inputLayout;

  /**
   * Holds the same ConstraintLayout instance as rootLayout, because bind passes the root for both
   * parameters; a change made through either field affects the one view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TPCommonEditTextCombine editCombine;

  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final ImageView iconView;

  /**
   * Stores each reference as given. bind, the only caller shown, passes views it has already
   * checked for null, plus the root for both rootLayout and containerLayout.
   */
  public FormScreenBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout contentLayout, @NonNull CheckBox rememberCheckBox,
      @NonNull TextView hintView, @NonNull AutoCompleteView accountAutoComplete,
      @NonNull ConstraintLayout inputLayout, @NonNull ConstraintLayout containerLayout,
      @NonNull ListView listView, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull TextView thirdLabel, @NonNull TPCommonEditTextCombine editCombine,
      @NonNull TextView valueLabel, @NonNull NestedScrollView scrollView,
      @NonNull TitleBar titleBar, @NonNull TextView statusLabel, @NonNull ImageView iconView) {
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.rememberCheckBox = rememberCheckBox;
    this.hintView = hintView;
    this.accountAutoComplete = accountAutoComplete;
    this.inputLayout = inputLayout;
    this.containerLayout = containerLayout;
    this.listView = listView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.editCombine = editCombine;
    this.valueLabel = valueLabel;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.statusLabel = statusLabel;
    this.iconView = iconView;
  }

  /**
   * Typed accessor for the root; getRoot delegates here, so the two always return the same object.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root ConstraintLayout widened to View, as ViewBinding requires.
    MethodTrace.enter(15250);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(15250);
    return constraintLayout;
  }

  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(15199);
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // and the addView branch cannot run against a null parent.
    FormScreenBinding binding = FormScreenBinding.inflate(inflater, null, false);
    MethodTrace.exit(15199);
    return binding;
  }

  @NonNull
  public static FormScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(15206);
    // attachToRoot is false, yet parent is still passed so the inflater can build layout params
    // for the root from it. Attaching is done separately below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.form_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    FormScreenBinding binding = FormScreenBinding.bind(root);
    MethodTrace.exit(15206);
    return binding;
  }

    @NonNull
    public static FormScreenBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15247);
        // Every lookup first stores its id in id. A null result skips all deeper ifs, leaving that
        // id in place for the error at the end. For example, if the hint view is found but the
        // account input is not, the message names form_account_input.
        int id = ViewIds.form_header_layout;
        LinearLayout headerLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            // This id is also looked up by SettingsFormBinding, where the result is stored as
            // topLayout rather than contentLayout.
            id = ViewIds.content_layout;
            LinearLayout contentLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.form_remember_check_box;
                CheckBox rememberCheckBox = (CheckBox)ViewBindings.findChildViewById(rootView, id);
                if (rememberCheckBox != null) {
                    id = ViewIds.form_hint;
                    TextView hintView = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (hintView != null) {
                        id = ViewIds.form_account_input;
                        AutoCompleteView accountAutoComplete = (AutoCompleteView)ViewBindings.findChildViewById(rootView, id);
                        if (accountAutoComplete != null) {
                            id = ViewIds.form_input_layout;
                            ConstraintLayout inputLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                            if (inputLayout != null) {
                                // the root view also serves as the container layout
                                ConstraintLayout containerLayout = (ConstraintLayout)rootView;
                                // The cast just above leaves id unchanged. A root that is not a
                                // ConstraintLayout therefore throws ClassCastException there,
                                // before this and later lookups run, rather than producing the
                                // missing-view message.
                                id = ViewIds.list_view;
                                ListView listView = (ListView)ViewBindings.findChildViewById(rootView, id);
                                if (listView != null) {
                                    id = ViewIds.form_first_label;
                                    TextView firstLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (firstLabel != null) {
                                        id = ViewIds.form_second_label;
                                        TextView secondLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (secondLabel != null) {
                                            id = ViewIds.form_third_label;
                                            TextView thirdLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (thirdLabel != null) {
                                                id = ViewIds.form_edit_combine;
                                                TPCommonEditTextCombine editCombine = (TPCommonEditTextCombine)ViewBindings.findChildViewById(rootView, id);
                                                if (editCombine != null) {
                                                    id = ViewIds.form_value_label;
                                                    TextView valueLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                    if (valueLabel != null) {
                                                        id = ViewIds.form_scroll_view;
                                                        NestedScrollView scrollView = (NestedScrollView)ViewBindings.findChildViewById(rootView, id);
                                                        if (scrollView != null) {
                                                            // title_bar, list_view and icon_view are unprefixed
                                                            // ids also looked up by SettingsFormBinding, so
                                                            // renaming one affects both layouts' bindings.
                                                            id = ViewIds.title_bar;
                                                            TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, id);
                                                            if (titleBar != null) {
                                                                id = ViewIds.form_status_label;
                                                                TextView statusLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                if (statusLabel != null) {
                                                                    id = ViewIds.icon_view;
                                                                    ImageView iconView = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                    if (iconView != null) {

                                                                        // Only reached when all sixteen lookups succeeded.
                                                                        // The root appears both as the first argument and as
                                                                        // containerLayout, so both fields point to one view.
                                                                        FormScreenBinding binding = new FormScreenBinding((ConstraintLayout)rootView, headerLayout, contentLayout, rememberCheckBox, hintView, accountAutoComplete, inputLayout, containerLayout, listView, firstLabel, secondLabel, thirdLabel, editCombine, valueLabel, scrollView, titleBar, statusLabel, iconView);
                                                                        MethodTrace.exit(15247);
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

        // Reached when any lookup returned null. getResourceName turns the id left in id into its
        // resource name for the message, and exit runs before the throw so the enter and exit stay
        // paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception =new NullPointerException(("Missing required view with ID: " + missingId));
        MethodTrace.exit(15247);
        throw exception;
    }
}
