/*
 * Binds an inflated layout whose root is a ScrollView to typed final fields, so callers reach its
 * children without their own lookups. inflate builds the view tree and hands the root to bind.
 * bind looks up five required children by id in a fixed order and passes them, with the root, to
 * the constructor. If any child is absent, bind throws a NullPointerException naming the first
 * missing id. Each traced method pairs a MethodTrace enter with an exit of the same number.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.ids4.LayoutRes;
import account2.ViewIds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.tpaccountimplmodule.ui.AccountVerifyCodeView;
import tracelog.MethodTrace;

public final class AccountVerifyBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final AccountVerifyCodeView codeInput;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final TextView actionView;

  public AccountVerifyBinding(@NonNull ScrollView rootScrollView,
      @NonNull AccountVerifyCodeView codeInput, @NonNull TextView titleView,
      @NonNull TextView descriptionView, @NonNull TextView phoneView, @NonNull TextView actionView) {
    this.rootScrollView = rootScrollView;
    this.codeInput = codeInput;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
    this.phoneView = phoneView;
    this.actionView = actionView;
  }

  @NonNull
  public ScrollView getRootScrollView() {
    return rootScrollView;
  }

  /**
   * Meets the ViewBinding contract by returning the same ScrollView that getRootScrollView gives,
   * widened to View.
   */
  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(16703);
    ScrollView scrollView = getRootScrollView();
    MethodTrace.exit(16703);
    return scrollView;
  }

  @NonNull
  public static AccountVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(16681);
    // attachToRoot is false here, yet parent is still passed so the inflater can give the root
    // layout params from it. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(LayoutRes.account_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    AccountVerifyBinding binding = AccountVerifyBinding.bind(root);
    MethodTrace.exit(16681);
    return binding;
  }

    @NonNull
    public static AccountVerifyBinding bind(@NonNull View rootView) {
        MethodTrace.enter(16699);
        // id is reassigned before each lookup, so when a lookup returns null it still holds that
        // failing id after the nested ifs fall through. For example, with the title found but the
        // description absent, the error names verify_description.
        int id = ViewIds.verify_code_input;
        AccountVerifyCodeView codeInput = (AccountVerifyCodeView)ViewBindings.findChildViewById(rootView, id);
        if (codeInput != null) {
            id = ViewIds.verify_title;
            TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = ViewIds.verify_description;
                TextView descriptionView = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (descriptionView != null) {
                    id = ViewIds.verify_phone;
                    TextView phoneView = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (phoneView != null) {
                        id = ViewIds.verify_action;
                        TextView actionView = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (actionView != null) {

                            // The root is cast, not looked up, so a root that is not a ScrollView
                            // fails here with a ClassCastException instead of the missing-view
                            // message.
                            AccountVerifyBinding binding = new AccountVerifyBinding((ScrollView)rootView, codeInput, titleView, descriptionView, phoneView, actionView);
                            MethodTrace.exit(16699);
                            return binding;
                        }
                    }
                }
            }
        }

        // Reached only after some lookup returned null. getResourceName turns the numeric id back
        // into its resource name, and exit runs before the throw so the trace stays paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception =new NullPointerException(("Missing required view with ID: " + missingId));
        MethodTrace.exit(16699);
        throw exception;
    }
}
