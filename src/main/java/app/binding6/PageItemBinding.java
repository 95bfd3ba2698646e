/*
 * Binds a layout with a LinearLayout root and four required children: a title, an icon, a subtitle
 * and a footer. Both inflate overloads end in bind, which checks the children by id in that order.
 * It returns a binding only when all four are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ids4.LayoutRes;
import account2.ViewIds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class PageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView footerView;

  public PageItemBinding(@NonNull LinearLayout rootLayout, @NonNull TextView titleView,
      @NonNull ImageView iconView, @NonNull TextView subtitleView, @NonNull TextView footerView) {
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root LinearLayout widened to View, the same object getRootLayout returns.
    MethodTrace.enter(15155);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(15155);
    return linearLayout;
  }

  @NonNull
  public static PageItemBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(15127);
    // Passes a null parent and false, so the root gets no parent layout params and nothing is
    // attached.
    PageItemBinding binding = PageItemBinding.inflate(inflater, null, false);
    MethodTrace.exit(15127);
    return binding;
  }

  @NonNull
  public static PageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(15139);
    // attachToRoot is false, but parent is still passed for layout params. Attaching happens via
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    PageItemBinding binding = PageItemBinding.bind(root);
    MethodTrace.exit(15139);
    return binding;
  }

    @NonNull
    public static PageItemBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15154);
        // id carries the id of the current lookup, so after a null it still names that view. For
        // example, title and icon present but subtitle absent gives a message naming
        // page_item_subtitle.
        int id = ViewIds.page_item_title;
        TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = ViewIds.page_item_icon;
            ImageView iconView = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = ViewIds.page_item_subtitle;
                TextView subtitleView = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (subtitleView != null) {
                    id = ViewIds.page_item_footer;
                    TextView footerView = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (footerView != null) {

                        // The root is cast to LinearLayout, so a root of another type throws
                        // ClassCastException here instead of the missing-view message.
                        PageItemBinding binding = new PageItemBinding((LinearLayout)rootView, titleView, iconView, subtitleView, footerView);
                        MethodTrace.exit(15154);
                        return binding;
                    }
                }
            }
        }

        // Reached once any lookup returns null. getResourceName converts the remaining id to its
        // name, and exit precedes the throw to keep the trace paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception =new NullPointerException(("Missing required view with ID: " + missingId));
        MethodTrace.exit(15154);
        throw exception;
    }
}
