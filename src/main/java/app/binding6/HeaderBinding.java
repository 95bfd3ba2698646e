/*
 * Binds a layout with a ConstraintLayout root and five required children: three text views, a
 * TitleBar and an image view. inflate creates the tree and passes its root to bind. bind fetches
 * each child by id in a fixed order and builds the binding only when all five are present.
 * Otherwise it throws a NullPointerException naming the first id that was not found.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ids4.LayoutRes;
import account2.ViewIds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final ImageView iconView;

  public HeaderBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleView,
      @NonNull TitleBar titleBar, @NonNull TextView subtitleView, @NonNull TextView detailView,
      @NonNull ImageView iconView) {
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.titleBar = titleBar;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.iconView = iconView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root ConstraintLayout widened to View, matching getRootLayout.
    MethodTrace.enter(15423);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(15423);
    return constraintLayout;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(15387);
    // Delegates with a null parent and no attaching, so the attach branch in the three-argument
    // overload cannot run on a null parent.
    HeaderBinding binding = HeaderBinding.inflate(inflater, null, false);
    MethodTrace.exit(15387);
    return binding;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(15398);
    // The inflater is told not to attach but still receives parent so the root can get layout
    // params from it. The explicit addView below needs parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(LayoutRes.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    HeaderBinding binding = HeaderBinding.bind(root);
    MethodTrace.exit(15398);
    return binding;
  }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15420);
        // id is overwritten just before each lookup and not after, so the first null result leaves
        // its id behind. For example, if the title view exists but the title bar does not, the
        // message names header_title_bar.
        int id = ViewIds.header_title;
        TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = ViewIds.header_title_bar;
            TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                id = ViewIds.header_subtitle;
                TextView subtitleView = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (subtitleView != null) {
                    id = ViewIds.header_detail;
                    TextView detailView = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (detailView != null) {
                        id = ViewIds.header_icon;
                        ImageView iconView = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (iconView != null) {

                            // The root is cast rather than looked up, so a root that is not a
                            // ConstraintLayout fails here with a ClassCastException.
                            HeaderBinding binding = new HeaderBinding((ConstraintLayout)rootView, titleView, titleBar, subtitleView, detailView, iconView);
                            MethodTrace.exit(15420);
                            return binding;
                        }
                    }
                }
            }
        }

        // Reached only after a lookup returned null. The id is turned into its resource name for
        // the message, and exit is called before the throw so the trace stays paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception =new NullPointerException(("Missing required view with ID: " + missingId));
        MethodTrace.exit(15420);
        throw exception;
    }
}
