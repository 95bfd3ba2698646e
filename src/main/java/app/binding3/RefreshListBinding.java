/*
 * Inflates the shared-devices layout and binds its list, refresh container and state layout under
 * a LinearLayout root. Child IDs come from ShareIds while the layout comes from the app's R class;
 * bind stops at the first missing view and throws with its resource name.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import shareres.ShareIds;

/** The my shared devices tab: its pull refresh list and its state view. LinearLayout + SwipeRefreshLayout + RecyclerView + ConstraintLayout */
public final class RefreshListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView sharedDeviceList;

  @NonNull
  public final SwipeRefreshLayout sharedDeviceRefreshLayout;

  @NonNull
  public final ConstraintLayout sharedDeviceStateLayout;

  /**
   * Parameter order is list, refresh layout, state layout, matching the lookup order in bind.
   */
  private RefreshListBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView sharedDeviceList, @NonNull SwipeRefreshLayout sharedDeviceRefreshLayout, @NonNull ConstraintLayout sharedDeviceStateLayout) {
    this.rootLayout = rootLayout;
    this.sharedDeviceList = sharedDeviceList;
    this.sharedDeviceRefreshLayout = sharedDeviceRefreshLayout;
    this.sharedDeviceStateLayout = sharedDeviceStateLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attach, so the root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is consulted only for layout params here; attaching, when asked, happens in the
    // next step.
    View root = inflater.inflate(com.jaltatia.ipc.R.layout.fragment_my_share_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this ID is absent from the inflated layout, the lookup yields null and the two later
      // lookups never run.
      id = ShareIds.shared_device_list;
      RecyclerView sharedDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (sharedDeviceList == null) {
        break missingId;
      }

      id = ShareIds.shared_device_refresh_layout;
      SwipeRefreshLayout sharedDeviceRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharedDeviceRefreshLayout == null) {
        break missingId;
      }

      id = ShareIds.shared_device_state_layout;
      ConstraintLayout sharedDeviceStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharedDeviceStateLayout == null) {
        break missingId;
      }

      // All three views are non-null at this point; the cast requires the inflated root to be a
      // LinearLayout.
      return new RefreshListBinding((LinearLayout) rootView, sharedDeviceList, sharedDeviceRefreshLayout, sharedDeviceStateLayout);
    }
    // Throws Resources.NotFoundException instead if id itself is not a known resource; otherwise
    // it yields a name of the form package:id/entry for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
