/*
 * Step 1 of the bind flow asks the user for a new email or mobile number. onCreateView reads the
 * arguments into public fields and then sets the title, hint, entry text and next button for email
 * or phone. Tapping next runs submit. submit validates the entry, has accountApi ask the cloud to
 * send a code, and on success records the entry in contact and passes it with the country code to
 * listener. On a failed check or a request error the user only sees a toast and stays on this
 * step.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import accountmodule.AccountApi;
import accountmodule.ApiProvider;
import account2.ResourceIds;
import account2.ViewIds;
import app.async.ResponseCallback;
import app.binding6.AccountRegisterBinding;
import app.res.StringRes;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

/**
 * Step 1 of AccountBindActivity: the user types the new email (verify type 2) or mobile (types 1
 * and 3); a valid entry has the cloud send its code (the same requests step 2 resends with), and
 * on success the activity moves on to step 2. The account register step's layout holds the title,
 * the entry and the next button.
 */
public class AccountBindInputBindingFragment extends CommonBaseFragment<AccountRegisterBinding> implements View.OnClickListener {
    public static final String TAG = AccountBindInputBindingFragment.class.getSimpleName();

    /**
     * Fields are filled from the arguments in onCreateView; until then they hold Java defaults.
     */
    public String accountId;
    public int verifyType;
    /**
     * Comes from the "account_veri_code" argument and is sent with every code request.
     */
    public String identityCode;
    public String contact;
    public String countryCode;
    /**
     * Read without a default, so it is null when absent; only the phone request sends it.
     */
    public String token;

    public TPCommonEditTextCombine editText;
    /**
     * When null, a successful request only updates contact.
     */
    public InputListener listener;
    /**
     * Defaults to the shared ApiProvider; the field is public so another AccountApi can be put in
     * its place.
     */
    public AccountApi accountApi = ApiProvider.INSTANCE;

    public interface InputListener {
        void onInputSubmitted(String contact, String countryCode);
    }

    public static AccountBindInputBindingFragment newInstance(String accountId, int verifyType, String mobile,
                                                              String contact, String countryCode, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("account_id", accountId);
        bundle.putInt("account_verify_type", verifyType);
        // The mobile parameter is stored under "account_veri_code" and read back as identityCode.
        bundle.putString("account_veri_code", mobile);
        bundle.putString("account_contact", contact);
        bundle.putString("account_area_code", countryCode);
        bundle.putString("account_token", token);
        AccountBindInputBindingFragment fragment = new AccountBindInputBindingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public AccountRegisterBinding initVB(LayoutInflater inflater, ViewGroup container) {
        return AccountRegisterBinding.inflate(inflater, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments, every field gets its default: verifyType -1 selects the phone path
        // and the strings are empty, except token.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        accountId = args.getString("account_id", "");
        verifyType = args.getInt("account_verify_type", -1);
        identityCode = args.getString("account_veri_code", "");
        contact = args.getString("account_contact", "");
        countryCode = args.getString("account_area_code", "");
        token = args.getString("account_token");
        // The widgets are set up only when the base class produced a view.
        if (view != null) {
            TextView title = view.findViewById(ViewIds.register_title_tv);
            title.setText(getString(isEmail() ? ResourceIds.emailTitle : ResourceIds.phoneTitle));
            editText = view.findViewById(ViewIds.register_account_edit);
            editText.getClearEditText().setHint(getString(isEmail() ? ResourceIds.emailHint : ResourceIds.phoneHint));
            editText.getClearEditText().setText(contact);
            TextView next = view.findViewById(ViewIds.register_next_tv);
            next.setText(getString(StringRes.common_next));
            next.setOnClickListener(this);
        }
        return view;
    }

    public final boolean isEmail() {
        // Only type 2 counts as email; 1, 3, the default -1 and any other value take the phone
        // path.
        return verifyType == 2;
    }

    public final SanityCheckResult checkInput(String value) {
        if (isEmail()) {
            SanityCheckResult result = SanityCheckUtilImpl.INSTANCE.sanityCheckEmailOrPhone(value);
            return result.errorCode < 0 || Patterns.EMAIL_ADDRESS.matcher(value).matches() ? result
                    : new SanityCheckResult(-1, getString(ResourceIds.email_format_error));
        }
        // Phone numbers are checked by the rules of the current countryCode.
        return SanityCheckUtilImpl.INSTANCE.sanityCheckPhoneByAreaCode(value, countryCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.register_next_tv) {
            submit(editText.getText());
        }
    }

    /** A valid entry gets its code sent; the step is left once the cloud has sent it. */
    public final void submit(String value) {
        SanityCheckResult result = checkInput(value);
        // A negative errorCode stops the step here: no request is sent and errorMsg is shown as a
        // toast.
        if (result.errorCode < 0) {
            showToast(result.errorMsg);
            return;
        }
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                // The loading indicator shown here is dismissed in callback, whatever the outcome.
                showLoading("");
            }

            @Override
            public void callback(int error, String data, String message) {
                dismissLoading();
                // Error 0 means the cloud sent the code; contact then keeps the last entry the
                // cloud accepted.
                if (error == 0) {
                    contact = value;
                    if (listener != null) {
                        listener.onInputSubmitted(value, countryCode);
                    }
                } else {
                    showToast(message);
                }
            }
        };
        // The email request sends no country code, scope or token; the phone request runs in the
        // fragment's main scope and carries countryCode and token.
        if (isEmail()) {
            accountApi.sendBindVerifyCode(accountId, identityCode, value, callback);
        } else {
            accountApi.sendBindVerifyCodeWithAreaCode(getMainScope(), accountId, identityCode, value, countryCode, callback, token);
        }
    }
}
