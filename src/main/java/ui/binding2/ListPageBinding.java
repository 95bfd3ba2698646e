/*
 * Binds the list page layout: a ConstraintLayout root holding a title bar, a recycler view, a
 * message text, a divider, a content area and two included items, each wrapped in its own nested
 * binding. Both inflate overloads end in bind. bind finds seven children in a fixed order and
 * builds the binding, or throws naming the first ID not found. The single-argument inflate covers
 * the case with no parent.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ListPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the included text item, built in bind from the view found under
   * listPageTextItem.
   */
  @NonNull
  public final TextItemBinding textItem;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageTextBinding imageTextItem;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  public ListPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextItemBinding textItem,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerView,
      @NonNull ImageTextBinding imageTextItem, @NonNull TextView messageText,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.textItem = textItem;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.imageTextItem = imageTextItem;
    this.messageText = messageText;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(81482);
    ConstraintLayout layout = getRootView();
    MethodTrace.exit(81482);
    return layout;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(81465);
    // Passes a null parent with attach false, so addView is never reached and this path works
    // without a container.
    ListPageBinding bd = inflate(inflater, null, false);
    MethodTrace.exit(81465);
    return bd;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(81471);
    // Passing false keeps the inflated page root as the return value, which bind then casts to
    // ConstraintLayout. When attachToParent is true, addView is called, so parent must be
    // non-null.
    View root = inflater.inflate(LayoutIds.listPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ListPageBinding bd = bind(root);
    MethodTrace.exit(81471);
    return bd;
  }

  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    MethodTrace.enter(81479);
    int id;
    missingId: {
      id = ViewIds.listPageTextItem;
      // Looked up as a plain View because it is handed straight to TextItemBinding.bind, so that
      // nested binding is built before any later view is checked.
      View textItemView = ViewBindings.findChildViewById(rootView, id);
      if (textItemView == null) {
        break missingId;
      }
      TextItemBinding textItem = TextItemBinding.bind(textItemView);

      id = ViewIds.listPageContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.listPageDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.listPageImageTextItem;
      View imageTextView = ViewBindings.findChildViewById(rootView, id);
      if (imageTextView == null) {
        break missingId;
      }
      // As with the text item, the image text child is wrapped in its own binding before
      // messageText is looked up.
      ImageTextBinding imageTextItem = ImageTextBinding.bind(imageTextView);

      id = ViewIds.listPageMessageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.listPageRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.listPageTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast expects the bound root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      ListPageBinding bd = new ListPageBinding((ConstraintLayout) rootView, textItem, contentLayout,
          dividerView, imageTextItem, messageText, recyclerView, titleBar);
      MethodTrace.exit(81479);
      return bd;
    }
    // id still holds whichever lookup broke out, for example listPageDivider if the divider is
    // absent, and its resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(81479);
    throw e;
  }
}
