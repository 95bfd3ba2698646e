/*
 * Holds typed references to the required children of the progress_list layout, whose root is a
 * ConstraintLayout. The one-argument inflate delegates to inflateAndAttach with no parent; that
 * method inflates the layout, adds it to a parent when asked, and passes the root to bind. bind
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. The static methods and getRoot record MethodTrace enter and exit calls
 * around their work.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.view.TitleBar;

import app.res2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class ProgressListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFileList;

  /**
   * Typed as plain View: bind applies no cast to it, so any view type carrying the top_line id is
   * accepted.
   */
  @NonNull
  public final View topLine;

  @NonNull
  public final ProgressButton viewProgress;

  @NonNull
  public final TextView viewProgressTitle;

  @NonNull
  public final LinearLayout viewList;

  @NonNull
  public final TitleBar viewTitle;

  public ProgressListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvFileList,
      @NonNull View topLine, @NonNull ProgressButton viewProgress,
      @NonNull TextView viewProgressTitle, @NonNull LinearLayout viewList,
      @NonNull TitleBar viewTitle) {
    this.rootView = rootView;
    this.rvFileList = rvFileList;
    this.topLine = topLine;
    this.viewProgress = viewProgress;
    this.viewProgressTitle = viewProgressTitle;
    this.viewList = viewList;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    MethodTrace.enter(6783);
    // Copied to a local so the trace exit call runs between reading the field and returning it.
    ConstraintLayout constraintLayout = rootView;
    MethodTrace.exit(6783);
    return constraintLayout;
  }

  @NonNull
  public static ProgressListBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(6763);
    // With a null parent the root is inflated without parent layout params and is left unattached.
    ProgressListBinding view = ProgressListBinding.inflateAndAttach(inflater, null, false);
    MethodTrace.exit(6763);
    return view;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is called on
   * it without a check.
   */
  @NonNull
  public static ProgressListBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(6766);
    // Passing false keeps inflate returning the layout root rather than the parent, so bind always
    // receives the view it expects; attaching happens afterwards.
    View root = inflater.inflate(R.layout.progress_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ProgressListBinding view = ProgressListBinding.bind(root);
    MethodTrace.exit(6766);
    return view;
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull View rootView) {
    MethodTrace.enter(6779);
    // id is updated before every lookup, so after a break it still holds the id that failed; if
    // both view_progress and view_title are absent, the message names view_progress because it is
    // checked first.
    int id;
    missingId: {
      id = R.id.rv_file_list;
      RecyclerView rvFileList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFileList == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.view_progress;
      ProgressButton viewProgress = (ProgressButton) ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.view_progress_title;
      TextView viewProgressTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewProgressTitle == null) {
        break missingId;
      }

      id = R.id.view_list;
      LinearLayout viewList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewList == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleBar viewTitle = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      MethodTrace.exit(6779);
      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException even
      // though every child was found.
      return new ProgressListBinding((ConstraintLayout) rootView, rvFileList, topLine,
          viewProgress, viewProgressTitle, viewList, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // The trace exit is logged before throwing so the failure path keeps enter and exit balanced.
    MethodTrace.exit(6779);
    throw e;
  }
}
