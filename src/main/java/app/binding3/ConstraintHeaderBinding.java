/*
 * Binds a ConstraintLayout root that holds an included header section, a title bar and an included
 * progress footer. inflate inflates the layout resource and hands the root to bind. bind finds
 * each child by id, wraps the two includes in HeaderBinding and ConstraintProgressBinding, and
 * stores everything in final fields. Every method enters and exits MethodTrace with the same
 * number on each path, including the throw.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ids3.TextResIds;
import app.ui.binding.ConstraintProgressBinding;

import tracelog.MethodTrace;
import app.binding6.HeaderBinding;

/**
 * ConstraintLayout + 自定义组件的 Binding(带 root)
 */
public final class ConstraintHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final HeaderBinding headerBinding;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ConstraintProgressBinding footerBinding;

  public ConstraintHeaderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull HeaderBinding headerBinding, @NonNull TitleBar titleBar,
      @NonNull ConstraintProgressBinding footerBinding) {
    this.rootLayout = rootLayout;
    this.headerBinding = headerBinding;
    this.titleBar = titleBar;
    this.footerBinding = footerBinding;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(14151); ConstraintLayout layout = getRootLayout(); MethodTrace.exit(14151); return layout;
  }

  @NonNull
  public static ConstraintHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(14098); ConstraintHeaderBinding result = inflate(inflater, null, false); MethodTrace.exit(14098); return result;
  }

  @NonNull
  public static ConstraintHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14102);
    // The layout is inflated with attachToRoot false, so parent only contributes layout params.
    // The explicit addView requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.constraintHeaderLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ConstraintHeaderBinding result = bind(root);
    MethodTrace.exit(14102); return result;
  }

  @NonNull
  public static ConstraintHeaderBinding bind(@NonNull View rootView) {
    MethodTrace.enter(14148);
    int id;
    // Checks run header include, title bar, footer include. A break leaves id on the view that was
    // missing, and the code after the block uses that id for the message.
    missingId: {
      id = TextResIds.contentInclude;
      View bindingHeader = ViewBindings.findChildViewById(rootView, id);
      if (bindingHeader == null) {
        break missingId;
      }
      // The header include is looked up with the same contentInclude id that the body binding
      // uses, and its inner views are bound by HeaderBinding, which can throw on its own.
      HeaderBinding headerBinding = HeaderBinding.bind(bindingHeader);

      id = TextResIds.headerTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = TextResIds.footerInclude;
      View bindingFooter = ViewBindings.findChildViewById(rootView, id);
      if (bindingFooter == null) {
        break missingId;
      }
      // The footer include is bound only after the title bar has been found, so a missing title
      // bar is reported even if the footer is also absent.
      ConstraintProgressBinding footerBinding = ConstraintProgressBinding.bind(bindingFooter);

      // The argument order is header, title bar, footer, matching the constructor rather than the
      // lookup order of the body binding. Swapping the arguments would not compile because the
      // types differ.
      ConstraintHeaderBinding result = new ConstraintHeaderBinding((ConstraintLayout) rootView, headerBinding, titleBar,
          footerBinding);
      MethodTrace.exit(14148); return result;
    }
    // The only way to reach this line is a break from the block above, so id is never a view that
    // was found.
    String resourceName = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
    MethodTrace.exit(14148);
    throw e;
  }
}
