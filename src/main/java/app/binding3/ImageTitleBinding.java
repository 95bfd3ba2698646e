/*
 * Inflates the share layout and binds its title bar, import text, limit tip row, the tip's close
 * view and the friend container into final fields. bind looks the five children up in a fixed
 * order and stops at the first one that is absent, so the thrown message names only that one; the
 * root is cast to LinearLayout.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids3.TextResIds;
import com.jaltatia.uifoundation.view.TitleBar;

/** The share to friends page: its title bar, the import entry, the share limit tip and the friends list container. LinearLayout + TitleBar + TextView + FrameLayout */
public final class ImageTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TitleBar shareToFriendsTitleBar;

  @NonNull
  public final TextView importTplinkIdText;

  @NonNull
  public final LinearLayout sharerLimitTipLayout;

  @NonNull
  public final View sharerLimitTipClose;

  @NonNull
  public final FrameLayout selectFriendContainer;

  private ImageTitleBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBar shareToFriendsTitleBar, @NonNull TextView importTplinkIdText, @NonNull LinearLayout sharerLimitTipLayout, @NonNull View sharerLimitTipClose, @NonNull FrameLayout selectFriendContainer) {
    this.rootLayout = rootLayout;
    this.shareToFriendsTitleBar = shareToFriendsTitleBar;
    this.importTplinkIdText = importTplinkIdText;
    this.sharerLimitTipLayout = sharerLimitTipLayout;
    this.sharerLimitTipClose = sharerLimitTipClose;
    this.selectFriendContainer = selectFriendContainer;
  }

  /**
   * Returns the same object as getRoot, but typed as LinearLayout so callers avoid a cast.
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
  public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(com.jaltatia.ipc.R.layout.activity_share_for_tplinkid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTitleBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, and that is what the error path reports when the
    // block is left early.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the
    // throw; a normal finish returns from inside it.
    missingId: {
      id = TextResIds.shareToFriendsTitleBar;
      // findChildViewById searches the root's children and their subtrees, and returns null when
      // the ID is absent; the root's own ID is not matched.
      TitleBar shareToFriendsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (shareToFriendsTitleBar == null) {
        break missingId;
      }

      id = TextResIds.importTplinkIdText;
      TextView importTplinkIdText = ViewBindings.findChildViewById(rootView, id);
      if (importTplinkIdText == null) {
        break missingId;
      }

      id = TextResIds.sharerLimitTipLayout;
      LinearLayout sharerLimitTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharerLimitTipLayout == null) {
        break missingId;
      }

      id = TextResIds.sharerLimitTipClose;
      View sharerLimitTipClose = ViewBindings.findChildViewById(rootView, id);
      if (sharerLimitTipClose == null) {
        break missingId;
      }

      id = TextResIds.selectFriendContainer;
      FrameLayout selectFriendContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectFriendContainer == null) {
        break missingId;
      }

      return new ImageTitleBinding((LinearLayout) rootView, shareToFriendsTitleBar, importTplinkIdText, sharerLimitTipLayout, sharerLimitTipClose, selectFriendContainer);
    }
    // Example: if the close view is missing, id still equals TextResIds.sharerLimitTipClose, and
    // getResourceName turns it into a package:type/entry string that is appended to the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
