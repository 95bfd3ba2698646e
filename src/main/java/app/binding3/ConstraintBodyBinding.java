/*
 * Binds a layout whose root is a ConstraintLayout holding a title bar and two included
 * sub-layouts, and wraps each included sub-layout in its own nested binding. The inflate overloads
 * inflate the layout resource and pass the root to bind. bind looks up each child by id, binds the
 * included views with BodyBinding and ConstraintProgressBinding, and builds the holder with final
 * fields. Every method sits inside a MethodTrace enter/exit pair that uses the same number, and
 * exit is called before each return or throw.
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

/**
 * ConstraintLayout + 自定义组件的 Binding(带 root)
 */
public final class ConstraintBodyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final BodyBinding bodyBinding;

  @NonNull
  public final ConstraintProgressBinding footerBinding;

  @NonNull
  public final TitleBar titleBar;

  public ConstraintBodyBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull BodyBinding bodyBinding, @NonNull ConstraintProgressBinding footerBinding,
      @NonNull TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.bodyBinding = bodyBinding;
    this.footerBinding = footerBinding;
    this.titleBar = titleBar;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // getRoot goes through getRootLayout, so the interface method and the typed accessor always
    // return the same ConstraintLayout instance.
    MethodTrace.enter(14229); ConstraintLayout layout = getRootLayout(); MethodTrace.exit(14229); return layout;
  }

  @NonNull
  public static ConstraintBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the root's
    // layout_* attributes are not applied until it is added somewhere.
    MethodTrace.enter(14207); ConstraintBodyBinding result = inflate(inflater, null, false); MethodTrace.exit(14207); return result;
  }

  @NonNull
  public static ConstraintBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14211);
    // attachToRoot is false, so a non-null parent only supplies layout params and inflate returns
    // the inflated root rather than the parent. That keeps bind working on the right view. When
    // attachToParent is true, parent must be non-null, otherwise addView throws.
    View root = inflater.inflate(LayoutIds.constraintBodyLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ConstraintBodyBinding result = bind(root);
    MethodTrace.exit(14211); return result;
  }

  @NonNull
  public static ConstraintBodyBinding bind(@NonNull View rootView) {
    MethodTrace.enter(14227);
    int id;
    // The labeled block is left early at the first missing view. id still holds that view's id, so
    // the message after the block names it. Lookups run in the order content, footer, title bar,
    // so if several views are missing only the first one is reported.
    missingId: {
      id = TextResIds.contentInclude;
      View bindingBody = ViewBindings.findChildViewById(rootView, id);
      if (bindingBody == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups and may throw for its own missing children
      // before footer or title bar are checked.
      BodyBinding bodyBinding = BodyBinding.bind(bindingBody);

      id = TextResIds.footerInclude;
      View bindingFooter = ViewBindings.findChildViewById(rootView, id);
      if (bindingFooter == null) {
        break missingId;
      }
      ConstraintProgressBinding footerBinding = ConstraintProgressBinding.bind(bindingFooter);

      id = TextResIds.bodyTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed a view from a different layout.
      ConstraintBodyBinding result = new ConstraintBodyBinding((ConstraintLayout) rootView, bodyBinding, footerBinding,
          titleBar);
      MethodTrace.exit(14227); return result;
    }
    // Reached only through a break, with id set to the first lookup that returned null.
    String resourceName = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
    MethodTrace.exit(14227);
    throw e;
  }
}
