/*
 * Binds the search input layout's root LinearLayout, a ClearEditText and a TextView into one
 * object, either by inflating the layout or by wrapping an existing view tree. inflate delegates
 * to bind, which checks both children before constructing anything and throws a
 * NullPointerException naming the first absent id. Only the three-argument inflate exists here, so
 * callers supply the parent and attach flag every time.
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

import com.jaltatia.uifoundation.edittext.ClearEditText;

import res.LayoutIds;
import app.res.ViewIds;

public final class SearchInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ClearEditText editText;

  @NonNull
  public final TextView textView;

  public SearchInputBinding(@NonNull LinearLayout rootView, @NonNull ClearEditText editText,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.editText = editText;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    tracelog.MethodTrace.enter(31491);
    LinearLayout layout = getRootLayout();
    tracelog.MethodTrace.exit(31491);
    return layout;
  }

  @NonNull
  public static SearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    tracelog.MethodTrace.enter(31469);
    // Inflating with attach false keeps the returned view equal to the layout root, which bind
    // needs; addView then attaches it, and a true flag requires a non-null parent.
    View root = inflater.inflate(LayoutIds.searchInput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SearchInputBinding viewBind = bind(root);
    tracelog.MethodTrace.exit(31469);
    return viewBind;
  }

  @NonNull
  public static SearchInputBinding bind(@NonNull View rootView) {
    tracelog.MethodTrace.enter(31488);
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.editText;
      ClearEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The textView field is filled from the searchInputTextView id, so field and id names
      // differ; renaming the field alone does not change which view is found.
      id = ViewIds.searchInputTextView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      SearchInputBinding viewBind = new SearchInputBinding((LinearLayout) rootView, editText, textView);
      tracelog.MethodTrace.exit(31488);
      return viewBind;
    }
    // Reached only by a break; if editText is found but the text view is not, the message ends
    // with the full resource name of the searchInputTextView id.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    tracelog.MethodTrace.exit(31488);
    throw exception;
  }
}
