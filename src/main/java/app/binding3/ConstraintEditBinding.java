/*
 * Binds a ConstraintLayout-rooted edit screen made of two text views, a title bar and an edit-text
 * combine widget. inflate inflates the layout resource without attaching, optionally adds the root
 * to the parent, and then delegates to bind. bind resolves all four children by id in a fixed
 * order, fails on the first one missing, and otherwise stores them in final fields. getRoot
 * returns the stored ConstraintLayout. Each method pairs MethodTrace.enter and exit with one
 * number on every return or throw path.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * ConstraintLayout + 编辑组合控件
 */
public final class ConstraintEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TPCommonEditTextCombine editCombine;

  public ConstraintEditBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TitleBar titleBar,
      @NonNull TPCommonEditTextCombine editCombine) {
    this.rootLayout = rootLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.titleBar = titleBar;
    this.editCombine = editCombine;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(14058); ConstraintLayout layout = getRootLayout(); MethodTrace.exit(14058); return layout;
  }

  @NonNull
  public static ConstraintEditBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(14025); ConstraintEditBinding result = inflate(inflater, null, false); MethodTrace.exit(14025); return result;
  }

  @NonNull
  public static ConstraintEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14034);
    // Passing false keeps the return value as the inflated root. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.constraintEditLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ConstraintEditBinding result = bind(root);
    MethodTrace.exit(14034); return result;
  }

  @NonNull
  public static ConstraintEditBinding bind(@NonNull View rootView) {
    MethodTrace.enter(14055);
    int id;
    // id is reassigned before each lookup so that after a break it identifies the missing view.
    // The check order is first text, second text, title bar, edit combine, and only the first
    // missing view appears in the message.
    missingId: {
      id = TextResIds.editFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = TextResIds.editSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = TextResIds.editTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = TextResIds.editCombine;
      TPCommonEditTextCombine editCombine = ViewBindings.findChildViewById(rootView, id);
      if (editCombine == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root of another type fails here with ClassCastException
      // after all four children were found.
      ConstraintEditBinding result = new ConstraintEditBinding((ConstraintLayout) rootView, firstText,
          secondText, titleBar, editCombine);
      MethodTrace.exit(14055); return result;
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view instead of showing a raw integer.
    String resourceName = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
    MethodTrace.exit(14055);
    throw e;
  }
}
