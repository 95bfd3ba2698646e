/*
 * Gives typed access to the views of the edit_form layout, so callers read fields instead of
 * searching by id. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required child in a fixed order and either builds the binding or throws, naming
 * the first id it could not find. Each traced method pairs MethodTrace.enter with an exit carrying
 * the same number on every return and throw path.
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

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class EditFormBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TPCommonEditTextCombine firstInput;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TPCommonEditTextCombine secondInput;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RelativeLayout panelA;

  /**
   * This view is not found by id: bind fills it with the root itself, so panelB and rootView hold
   * the same object.
   */
  @NonNull
  public final RelativeLayout panelB;

  /**
   * Stores the views exactly as given, with no checks; bind confirms that every view exists before
   * it calls this.
   */
  public EditFormBinding2(@NonNull RelativeLayout rootView,
      @NonNull TPCommonEditTextCombine firstInput, @NonNull TextView firstLabel,
      @NonNull TPCommonEditTextCombine secondInput, @NonNull TextView secondLabel,
      @NonNull LinearLayout container, @NonNull TitleBar titleBar, @NonNull TextView statusText,
      @NonNull RelativeLayout panelA, @NonNull RelativeLayout panelB) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.firstLabel = firstLabel;
    this.secondInput = secondInput;
    this.secondLabel = secondLabel;
    this.container = container;
    this.titleBar = titleBar;
    this.statusText = statusText;
    this.panelA = panelA;
    this.panelB = panelB;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Meets the ViewBinding contract by returning the same root as getRootView, typed as a plain
   * View.
   */
  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(23127);
    RelativeLayout root = getRootView();
    MethodTrace.exit(23127);
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(23096);
    EditFormBinding2 binding = inflate(inflater, null, false);
    MethodTrace.exit(23096);
    return binding;
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(23098);
    // Passing false lets the inflater still use parent, when one is given, to build layout params
    // for the root; attaching is then done only by the explicit addView below.
    View root = inflater.inflate(LayoutIds.edit_form, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    EditFormBinding2 binding = bind(root);
    MethodTrace.exit(23098);
    return binding;
  }

  @NonNull
  public static EditFormBinding2 bind(@NonNull View rootView) {
    MethodTrace.enter(23124);
    int id;
    // Each step sets id before it searches, so a break leaves id naming the view that was absent.
    // For example, if the first label is missing, id stays at edit_form_first_label and later
    // views are never searched.
    missingId: {
      id = IdRes.edit_form_first_input;
      TPCommonEditTextCombine firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = IdRes.edit_form_first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = IdRes.edit_form_second_input;
      TPCommonEditTextCombine secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = IdRes.edit_form_second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = IdRes.edit_form_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = IdRes.edit_form_title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = IdRes.edit_form_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = IdRes.edit_form_panel;
      RelativeLayout panelA = ViewBindings.findChildViewById(rootView, id);
      if (panelA == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a RelativeLayout therefore
      // fails with ClassCastException, not with the missing-view message.
      RelativeLayout panelB = (RelativeLayout) rootView;

      EditFormBinding2 binding = new EditFormBinding2((RelativeLayout) rootView, firstInput,
          firstLabel, secondInput, secondLabel, container, titleBar, statusText, panelA, panelB);
      MethodTrace.exit(23124);
      return binding;
    }
    // getResourceName gives the full package:type/entry name, which goes into the exception
    // message; exit runs before the throw so the trace pair stays balanced.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(23124);
    throw e;
  }
}
