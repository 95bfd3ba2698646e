/*
 * Shows one service agreement or introduction page in a WebView, chosen by an integer index passed
 * in the launching Intent. onCreate first lets AppRecoveryUtils finish a recovered instance.
 * initUrls then builds the server-based URLs from account and security base addresses, and
 * initViews loads the page picked by getAgreementUrl. The WebViewClient hands tel: links to
 * dialNumber, and on a main-frame load error showErrorPage hides the WebView behind an error
 * layout; its reload view restores the WebView and loads the same URL again. Four static launch
 * helpers build the Intent from an Activity or a Fragment, optionally with the flow-card flag.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.cloudstorage.CloudServiceRepository;
import app.cloudstorage.CloudStorageServiceManagerImpl;
import app.cloudstorage.CloudAIServiceManagerImpl;
import app.cloudstorage.PaidShareServiceManagerImpl;

import app.cloudservice.CloudServiceHelper;
import res.Drawables;
import app.res.StringRes;
import app.res.ViewIds;

import app.binding7.WebViewBinding;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public class CloudServiceAgreementActivity extends CommonBaseActivity {
    public String aiServiceUrl;
    public String dalraNiaUrl;
    public String disclaimerUrl;
    public LinearLayout errorLayout;
    public String flowCardUrl;
    public String flowCardUrlV2;
    public String paidShareUrl;
    public String storageUrl;
    /**
     * Page selector read from the url_index extra and switched on in getAgreementUrl; it is 1 when
     * the extra is absent.
     */
    public int urlIndex;
    public WebView webView;
    /**
     * Chooses between the two storage introduction pages in initUrls; read from the Intent and
     * false when the extra is absent.
     */
    public boolean supportLifeFreeFlow = false;
    /**
     * Set in onCreate from recoverAndFinish and passed back to restoreActivity in onDestroy, so
     * both ends of the lifecycle agree on whether normal setup ran.
     */
    public boolean checkFailed;
    /**
     * Built in the constructor so it already exists when initViews attaches it to the WebView.
     */
    public final WebViewClient webViewClient;

    public CloudServiceAgreementActivity() {
        MethodTrace.enter(38076);
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                MethodTrace.enter(38057);
                String phoneUrl = String.valueOf(request.getUrl());
                // Dial links are not loaded as pages; returning true tells the WebView the URL has
                // been handled.
                if (phoneUrl.startsWith("tel:")) {
                    CloudServiceAgreementActivity.this.dialNumber(phoneUrl);
                    MethodTrace.exit(38057);
                    return true;
                }
                // Every other URL gets the default decision, so the WebView loads it itself.
                boolean shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, request);
                MethodTrace.exit(38057);
                return shouldOverrideUrlLoading;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                MethodTrace.enter(38047);
                super.onReceivedError(view, request, error);
                // Only a main-frame error switches the whole page to the error layout.
                if (request.isForMainFrame()) {
                    CloudServiceAgreementActivity.this.showErrorPage();
                }
                MethodTrace.exit(38047);
            }
        };
        MethodTrace.exit(38076);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(38087);
        // When recovery reports true, super.onCreate and all view setup are skipped, and the flag
        // is kept for onDestroy.
        boolean failed = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        this.checkFailed = failed;
        if (failed) {
            MethodTrace.exit(38087);
            return;
        }
        super.onCreate(savedInstanceState);
        // The URLs must exist before initViews, which loads the selected one straight away.
        initUrls();
        setContentView(((WebViewBinding) getBinding()).getRoot());
        initViews();
        MethodTrace.exit(38087);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(38228);
        // When restoreActivity handles the instance, super.onDestroy is not called from here.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.checkFailed)) {
            MethodTrace.exit(38228);
        } else {
            super.onDestroy();
            MethodTrace.exit(38228);
        }
    }

    public final void initUrls() {
        MethodTrace.enter(38118);
        this.urlIndex = getIntent().getIntExtra("url_index", 1);
        this.supportLifeFreeFlow = getIntent().getBooleanExtra("support_life_free_flow_cloud_storage", false);
        // Example: with supportLifeFreeFlow true, the account base address is followed by the
        // serviceforflow page path; otherwise it is followed by the plain service page path.
        this.storageUrl = CloudStorageServiceManagerImpl.INSTANCE.getAccountId() + (this.supportLifeFreeFlow ? "/pages/serviceforflow-introduce.html" : "/pages/service-introduce.html");
        this.paidShareUrl = PaidShareServiceManagerImpl.INSTANCE.getAccountId() + "/pages/paidshare-service-introduce.html";
        this.aiServiceUrl = CloudAIServiceManagerImpl.INSTANCE.getAccountId() + "/pages/ai-service-introduce.html";
        this.flowCardUrl = CloudServiceHelper.INSTANCE.getSecurityUrl() + "/pages/flowcard-service-introduce.html";
        this.flowCardUrlV2 = CloudServiceHelper.INSTANCE.getSecurityUrl() + "/pages/flowcard-service-introduce-v2.html";
        this.disclaimerUrl = "http://docs.example/thedisclaimerofinternetcard.html";
        this.dalraNiaUrl = CloudServiceRepository.INSTANCE.getCloudAccountId() + "/pages/dalrania-service-introduce.html";
        MethodTrace.exit(38118);
    }

    public final String getAgreementUrl() {
        MethodTrace.enter(38178);
        // Indices 1, 3, 5, 10, 13 and 14 map to fixed addresses, and 2, 4, 6, 7, 8, 9 and 11 use
        // the fields set in initUrls. Index 12 is built here from the security base address on
        // every call. Example: launch(activity, 4) puts 4 in url_index, so this returns
        // paidShareUrl.
        String url = switch (this.urlIndex) {
            case 1 -> "http://docs.example/storageagreement.html";
            case 2 -> this.storageUrl;
            case 3 -> "http://docs.example/vedioshareagreement.html";
            case 4 -> this.paidShareUrl;
            case 5 -> "http://docs.example/aiserviceagreement.html";
            case 6 -> this.aiServiceUrl;
            case 7 -> this.flowCardUrl;
            case 8 -> this.flowCardUrlV2;
            case 9 -> this.disclaimerUrl;
            case 10 -> "https://docs.example/cloudspaceagreement.html";
            case 11 -> this.dalraNiaUrl;
            case 12 -> CloudServiceHelper.INSTANCE.getSecurityUrl() + "/pages/reminder-service-introduce.html";
            case 13 -> "https://docs.example/alertagreement.html";
            case 14 -> "https://docs.example/aivideoanalyagreement.html";
            // Any index outside 1 to 14 yields an empty string, which is passed to loadUrl as is.
            default -> "";
        };
        MethodTrace.exit(38178);
        return url;
    }

    public final void initViews() {
        MethodTrace.enter(38139);
        TitleBar titleBar = (TitleBar) findViewById(ViewIds.agreement_title_bar);
        titleBar.updateLeftImage(Drawables.title_bar_back_icon, this);
        titleBar.updateDividerVisibility(View.GONE);
        WebView webView = (WebView) findViewById(ViewIds.agreement_web_view);
        this.webView = webView;
        webView.loadUrl(getAgreementUrl());
        this.webView.setWebViewClient(this.webViewClient);
        LinearLayout linearLayout = (LinearLayout) findViewById(ViewIds.agreement_error_layout);
        this.errorLayout = linearLayout;
        // The error layout starts hidden; only showErrorPage makes it visible.
        linearLayout.setVisibility(View.GONE);
        // This activity handles the reload click itself in onClick.
        findViewById(ViewIds.agreement_reload_view).setOnClickListener(this);
        MethodTrace.exit(38139);
    }

    public final void showErrorPage() {
        MethodTrace.enter(38184);
        // Loads the error-page URL into the hidden WebView, then swaps visibility.
        this.webView.loadUrl(getString(StringRes.error_page_url));
        this.webView.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        MethodTrace.exit(38184);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(38149);
        TrackProxy.INSTANCE.onViewClicked(view);
        int viewId = view.getId();
        // The title bar's left icon acts as back.
        if (viewId == ViewIds.title_bar_left_iv) {
            onBackPressed();
        } else if (viewId == ViewIds.agreement_reload_view) {
            this.errorLayout.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.loadUrl(getAgreementUrl());
        }
        MethodTrace.exit(38149);
    }

    /**
     * Starts the page for an agreement index without the flow flag, so index 2 shows the plain
     * storage introduction.
     */
    public static void launch(Activity activity, int agreementType) {
        MethodTrace.enter(38189);
        Intent intent = new Intent(activity, CloudServiceAgreementActivity.class);
        intent.putExtra("url_index", agreementType);
        activity.startActivity(intent);
        MethodTrace.exit(38189);
    }

    /**
     * Same as launch, but also passes the flag that makes index 2 show the flow-card storage
     * introduction.
     */
    public static void launchWithFlowCard(Activity activity, int agreementType, boolean supportLifeFreeFlow) {
        MethodTrace.enter(38201);
        Intent intent = new Intent(activity, CloudServiceAgreementActivity.class);
        intent.putExtra("url_index", agreementType);
        intent.putExtra("support_life_free_flow_cloud_storage", supportLifeFreeFlow);
        activity.startActivity(intent);
        MethodTrace.exit(38201);
    }

    /**
     * The fragment must be attached, since the Intent is built from its host activity; the start
     * itself goes through the fragment.
     */
    public static void launchFromFragment(Fragment fragment, int agreementType) {
        MethodTrace.enter(38207);
        Intent intent = new Intent(fragment.getActivity(), CloudServiceAgreementActivity.class);
        intent.putExtra("url_index", agreementType);
        fragment.startActivity(intent);
        MethodTrace.exit(38207);
    }

    public static void launchFromFragmentWithFlowCard(Fragment fragment, int agreementType, boolean supportLifeFreeFlow) {
        MethodTrace.enter(38214);
        Intent intent = new Intent(fragment.getActivity(), CloudServiceAgreementActivity.class);
        intent.putExtra("url_index", agreementType);
        intent.putExtra("support_life_free_flow_cloud_storage", supportLifeFreeFlow);
        fragment.startActivity(intent);
        MethodTrace.exit(38214);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(38218);
        WebViewBinding webViewBinding = inflateBinding();
        MethodTrace.exit(38218);
        return webViewBinding;
    }

    public WebViewBinding inflateBinding() {
        WebViewBinding webViewBinding;
        MethodTrace.enter(38080);
        webViewBinding = WebViewBinding.inflate(getLayoutInflater());
        MethodTrace.exit(38080);
        return webViewBinding;
    }
}
