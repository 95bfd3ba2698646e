/*
 * Binds the edit-text layout: a LinearLayout root holding a TPCommonEditTextCombine input and a
 * TitleBar. inflate loads LayoutIds.editText and then calls bind on the resulting root. bind finds
 * the input first, then the title bar, and throws a NullPointerException naming whichever is
 * absent. MethodTrace.enter and exit bracket each method with one number per method.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ids3.TextResIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding for {@link LayoutIds#editText}. */
public final class EditTextBinding implements ViewBinding {
  /** The root view of this binding. */
  public final LinearLayout rootLayout;

  public final TPCommonEditTextCombine editText;

  public final TitleBar titleBar;

  public EditTextBinding(LinearLayout rootLayout,
      TPCommonEditTextCombine editText, TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.editText = editText;
    this.titleBar = titleBar;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(14517);
	    LinearLayout _result = getRootLayout();
	    MethodTrace.exit(14517);
    return _result;
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  public static EditTextBinding inflate(LayoutInflater inflater) {
    MethodTrace.enter(14505);
	    EditTextBinding _result = inflate(inflater, null, false);
	    MethodTrace.exit(14505);
    return _result;
  }

  /**
   * The parent only supplies layout params during inflation; attaching is done separately and
   * requires a non-null parent when attachToParent is true.
   */
  public static EditTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(14508);
	    View root = inflater.inflate(LayoutIds.editText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
	    EditTextBinding _result = bind(root);
	    MethodTrace.exit(14508);
    return _result;
  }

  public static EditTextBinding bind(View rootView) {
    MethodTrace.enter(14516);
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = TextResIds.editTextInput;
      TPCommonEditTextCombine editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = TextResIds.editTextTitleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

	      // The cast requires the root to be a LinearLayout; the two children have already been
	      // confirmed non-null at this point.
	      EditTextBinding _result = new EditTextBinding((LinearLayout) rootView, editText, titleBar);
	      MethodTrace.exit(14516);
          return _result;
    }
    // id is the lookup that failed, so a layout missing the title bar reports editTextTitleBar's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
	    NullPointerException _result = new NullPointerException("Missing required view with ID: "
        .concat(missingId));
	    MethodTrace.exit(14516);
        throw _result;
  }
}
