/*
 * Binds a page layout with a TitleBar and two TextViews, inflated from LayoutIds.title_page. The
 * one-argument inflate delegates to inflateWithParent with no parent; inflateWithParent inflates,
 * attaches if asked, and calls bind. bind finds footer text, title bar and title text in that
 * order and throws a NullPointerException naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TitleBar titleBar;

  /**
   * footerText comes before titleBar, and titleText is last. footerText and titleText share a
   * type, so swapping them compiles.
   */
  public TitleBarBinding(@NonNull LinearLayout rootView, @NonNull TextView footerText,
      @NonNull TitleBar titleBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.footerText = footerText;
    this.titleText = titleText;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(26025);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(26025);
    return linearLayout;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(26007);
    // With a null parent the inflater has nothing to derive layout params from, and passing false
    // keeps addView from being reached.
    TitleBarBinding binding = inflateWithParent(inflater, null, false);
    MethodTrace.exit(26007);
    return binding;
  }

  @NonNull
  public static TitleBarBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(26011);
    // Always inflates with attachToRoot false; a given parent only shapes the root's layout
    // params, and the addView below does the attaching.
    View root = inflater.inflate(LayoutIds.title_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    TitleBarBinding binding = bind(root);
    MethodTrace.exit(26011);
    return binding;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    MethodTrace.enter(26022);
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.title_page_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.title_page_title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.title_page_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast is made after all three lookups succeed.
      TitleBarBinding binding = new TitleBarBinding((LinearLayout) rootView, footerText, titleBar,
          titleText);
      MethodTrace.exit(26022);
      return binding;
    }
    // Example: if the footer text exists but the title bar does not, id is title_page_title_bar,
    // and the title text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(26022);
    throw nullPointerException;
  }
}
