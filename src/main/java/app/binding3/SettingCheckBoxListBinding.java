/*
 * Inflates the start-menu layout and binds its title bar, two row containers and two check boxes
 * under a LinearLayout root. It reads child IDs straight from R.id rather than from a separate ID
 * class. bind checks the five children in order and throws NullPointerException with the resource
 * name of the first one that is absent.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;

/** The start sharing page: the friends and the LTE rows with their check boxes. LinearLayout + TitleBar + ConstraintLayout + TPSettingCheckBox */
public final class SettingCheckBoxListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TitleBar feedbackTitlebar;

  /**
   * Row container for the friends option; friendsCheckBox is bound separately and may be found
   * anywhere under the root, not only inside this row.
   */
  @NonNull
  public final ConstraintLayout rlFriends;

  @NonNull
  public final ConstraintLayout rlLte;

  @NonNull
  public final TPSettingCheckBox friendsCheckBox;

  @NonNull
  public final TPSettingCheckBox lteCheckBox;

  private SettingCheckBoxListBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBar feedbackTitlebar, @NonNull ConstraintLayout rlFriends, @NonNull ConstraintLayout rlLte, @NonNull TPSettingCheckBox friendsCheckBox, @NonNull TPSettingCheckBox lteCheckBox) {
    this.rootLayout = rootLayout;
    this.feedbackTitlebar = feedbackTitlebar;
    this.rlFriends = rlFriends;
    this.rlLte = rlLte;
    this.friendsCheckBox = friendsCheckBox;
    this.lteCheckBox = lteCheckBox;
  }

  /**
   * Same object as getRoot, typed for callers that need LinearLayout methods.
   */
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
  public static SettingCheckBoxListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingCheckBoxListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching; the addView below attaches only when asked, and then parent must
    // not be null.
    View root = inflater.inflate(com.jaltatia.ipc.R.layout.activity_share_start_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingCheckBoxListBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the failure path after the block can report it.
    int id;
    missingId: {
      id = R.id.feedback_titlebar;
      TitleBar feedbackTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitlebar == null) {
        break missingId;
      }

      id = R.id.rl_friends;
      ConstraintLayout rlFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlFriends == null) {
        break missingId;
      }

      id = R.id.rl_lte;
      ConstraintLayout rlLte = ViewBindings.findChildViewById(rootView, id);
      if (rlLte == null) {
        break missingId;
      }

      // The check boxes are looked up after both rows, so a missing row is reported even when a
      // check box is also missing.
      id = R.id.friends_check_box;
      TPSettingCheckBox friendsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (friendsCheckBox == null) {
        break missingId;
      }

      id = R.id.lte_check_box;
      TPSettingCheckBox lteCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (lteCheckBox == null) {
        break missingId;
      }

      // This return inside the labeled block is the only success exit; falling out of the block
      // always leads to the throw.
      return new SettingCheckBoxListBinding((LinearLayout) rootView, feedbackTitlebar, rlFriends, rlLte, friendsCheckBox, lteCheckBox);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
