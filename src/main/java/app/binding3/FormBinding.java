/*
 * Binds a form layout whose root is a LinearLayout holding an edit combine widget, several text
 * views, a divider, a nested ConstraintLayout, nested linear layouts and a title bar. inflate
 * inflates the layout resource and calls bind. bind resolves ten children by id in a fixed order
 * and reuses the root view itself as rightLayout, so the holder keeps twelve references that cover
 * eleven distinct objects. getRoot returns rootLayout. Each method pairs MethodTrace.enter and
 * exit with one number on every exit path.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

/**
 * LinearLayout + ConstraintLayout + 自定义组件的 Binding(表单类)
 */
public final class FormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TPCommonEditTextCombine editCombine;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * Typed as plain View, so the lookup places no widget type on the divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final ConstraintLayout constraintBlock;

  @NonNull
  public final LinearLayout leftLayout;

  /**
   * bind passes the root view here, so rightLayout and rootLayout are always the same LinearLayout
   * object. Changes made through one are visible through the other.
   */
  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TitleBar titleBar;

  public FormBinding(@NonNull LinearLayout rootLayout,
      @NonNull TPCommonEditTextCombine editCombine, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull View divider, @NonNull TextView textThree,
      @NonNull ConstraintLayout constraintBlock, @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout rightLayout, @NonNull TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.editCombine = editCombine;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.divider = divider;
    this.textThree = textThree;
    this.constraintBlock = constraintBlock;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(14280); LinearLayout layout = getRootLayout(); MethodTrace.exit(14280); return layout;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(14246); FormBinding result = inflate(inflater, null, false); MethodTrace.exit(14246); return result;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    MethodTrace.enter(14251);
    // attachToRoot is false, so the inflated root comes back and is added to parent manually. A
    // true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.formLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    FormBinding result = bind(root);
    MethodTrace.exit(14251); return result;
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    MethodTrace.enter(14278);
    int id;
    // Lookups run edit combine, first layout, second layout, text one, text two, divider, text
    // three, constraint block, left layout, title bar. The first null breaks out with id naming
    // that view.
    missingId: {
      id = TextResIds.formEditCombine;
      TPCommonEditTextCombine editCombine = ViewBindings.findChildViewById(rootView, id);
      if (editCombine == null) {
        break missingId;
      }

      id = TextResIds.formFirstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = TextResIds.formSecondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = TextResIds.formTextOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = TextResIds.formTextTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = TextResIds.formDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = TextResIds.formTextThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = TextResIds.formConstraintBlock;
      ConstraintLayout constraintBlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintBlock == null) {
        break missingId;
      }

      id = TextResIds.formLeftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      // No lookup is done for rightLayout because the root itself fills that role. The cast throws
      // ClassCastException if the root is not a LinearLayout. This cast happens before the title
      // bar check, so a wrong root type is reported ahead of a missing title bar.
      LinearLayout rightLayout = (LinearLayout) rootView;

      id = TextResIds.formTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rightLayout is passed twice, once as the root and once as the right layout, which is what
      // makes the two fields share one instance.
      FormBinding result = new FormBinding(rightLayout, editCombine, firstLayout,
          secondLayout, textOne, textTwo, divider, textThree, constraintBlock, leftLayout,
          rightLayout, titleBar);
      MethodTrace.exit(14278); return result;
    }
    // Built only after a break, from the id of the first missing child in the lookup order above.
    String resourceName = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
    MethodTrace.exit(14278);
    throw e;
  }
}
