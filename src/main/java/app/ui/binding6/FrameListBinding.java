/*
 * Binds the children of a FrameLayout-rooted list layout into one object. inflate inflates the
 * layout detached, optionally adds the root to the parent, and hands it to bind, which looks up a
 * list, an included block and a text view in that order. The included block is wrapped by
 * ConstraintProgressBinding.bind, so its own children are checked as well. A missing child ends
 * bind with a NullPointerException naming its id.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ConstraintProgressBinding;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class FrameListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final RecyclerView eventFileRv;

  /**
   * A binding over an included layout, not a plain view; its inner views are reached through it.
   */
  public final ConstraintProgressBinding layoutEmptyEvent;

  public final TextView tvEmptyEvent;

  public FrameListBinding(FrameLayout rootView, RecyclerView eventFileRv,
      ConstraintProgressBinding layoutEmptyEvent, TextView tvEmptyEvent) {
    this.rootView = rootView;
    this.eventFileRv = eventFileRv;
    this.layoutEmptyEvent = layoutEmptyEvent;
    this.tvEmptyEvent = tvEmptyEvent;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(71791);
    FrameLayout frameLayout = getRootLayout();
    MethodTrace.exit(71791);
    return frameLayout;
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FrameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    FrameListBinding binding;
    MethodTrace.enter(71777);
    // Attaching is always done by hand below; attachToParent true with a null parent throws in
    // addView.
    View root = inflater.inflate(LayoutRes.frame_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    binding = bind(root);
    MethodTrace.exit(71777);
    return binding;
  }

  @NonNull
  public static FrameListBinding bind(@NonNull View rootView) {
    FrameListBinding binding;
    MethodTrace.enter(71790);
    binding = null;
    int id;
    // Leaves at the first missing view; id then holds its resource id.
    newId: {
      // The id searched is file_list_rv although the field is eventFileRv; renaming one does not
      // rename the other.
      id = IdRes.file_list_rv;
      RecyclerView eventFileRv = ViewBindings.findChildViewById(rootView, id);
      if (eventFileRv == null) {
        break newId;
      }

      id = IdRes.layout_empty_event;
      View layoutEmptyEvent = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyEvent == null) {
        break newId;
      }
      // Called only after the null check; any exception from this nested bind propagates from
      // here, not from the missing-id branch below.
      ConstraintProgressBinding binding_layoutEmptyEvent = ConstraintProgressBinding.bind(layoutEmptyEvent);

      id = IdRes.tv_empty_event;
      TextView tvEmptyEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyEvent == null) {
        break newId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      binding = new FrameListBinding((FrameLayout) rootView, eventFileRv, binding_layoutEmptyEvent, tvEmptyEvent);
      MethodTrace.exit(71790);
    }

    if(binding == null){
      // id still holds the last id tried, which is the missing one, because each assignment comes
      // before its lookup.
      String missingId = rootView.getResources().getResourceName(id);
      NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
      MethodTrace.exit(71790);
      throw npe;
    }
    return binding;
  }
}
