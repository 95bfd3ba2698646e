/*
 * Binds a layout whose LinearLayout root holds a single RecyclerView; inflate creates the view and
 * bind resolves its one child.
 */
package ui.binding2;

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

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(84635);
    LinearLayout layout = getRootView();
    MethodTrace.exit(84635);
    return layout;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(84630);
    // Attach is left false so bind receives the LinearLayout root. When attachToParent is true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.recyclerListLinear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    RecyclerListBinding bd = bind(root);
    MethodTrace.exit(84630);
    return bd;
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    MethodTrace.enter(84632);
    int id;
    // Only one lookup guards this block. If recyclerListView is absent, id holds that ID, and the
    // code after the block records the exit trace, then throws a NullPointerException carrying the
    // ID's resource name.
    missingId: {
      id = ViewIds.recyclerListView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayout.
      RecyclerListBinding bd = new RecyclerListBinding((LinearLayout) rootView, recyclerView);
      MethodTrace.exit(84632);
      return bd;
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(84632);
    throw e;
  }
}
