/*
 * Binds a layout whose LinearLayout root holds one RecyclerView found under id rv_v70_list;
 * inflate builds the tree from LayoutIds.v70_rv_list_v70, and bind either returns this object or
 * throws a NullPointerException naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerListBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerListBinding2(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    MethodTrace.enter(30877);
    LinearLayout layout = rootView;
    MethodTrace.exit(30877);
    return layout;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(30853);
    // attachToRoot is false so the inflater returns the root itself; attaching is done by hand
    // next, which needs a non-null parent when attachToParent is true, and happens before bind, so
    // a failed bind leaves the root attached.
    View root = inflater.inflate(LayoutIds.v70_rv_list_v70, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    RecyclerListBinding2 binding = bind(root);
    MethodTrace.exit(30853);
    return binding;
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    MethodTrace.enter(30875);
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = ViewIds.rv_v70_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class throws ClassCastException
      // even when the list is found.
      RecyclerListBinding2 binding = new RecyclerListBinding2((LinearLayout) rootView, recyclerView);
      MethodTrace.exit(30875);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception =
        new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(30875);
    throw exception;
  }
}
