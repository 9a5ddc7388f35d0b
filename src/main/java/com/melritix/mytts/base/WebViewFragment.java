/*
 * Fragment that shows a JavaScript-enabled WebView and either loads a URL or POSTs a form built
 * from four values, depending on which newInstance created it. Each factory stores its values in
 * the argument bundle; onCreateView inflates the layout, configures the WebView, then readExtras
 * chooses a branch by which keys are present. The branch for the URL-with-flag factory and the
 * POST branch register the WebView with UserX.addSensitiveView before loading.
 */
package com.melritix.mytts.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pro.userx.UserX;

public class WebViewFragment extends Fragment {

    private static final String EXTRA_URL = "payment_url";
    private static final String EXTRA_HIDE_VIEW = "hide_view";
    private static final String EXTRA_ASC_URL = "asc_url";
    private static final String EXTRA_MD_ORDER = "md_order";
    private static final String EXTRA_PA_REQ = "pa_req";
    private static final String EXTRA_REDIRECT = "redirect";

    private WebView mWebView;

    /**
     * Set by the two URL branches only; stays null when the POST branch runs.
     */
    private String url;

    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragment newInstance(String url, boolean hideView) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putBoolean(EXTRA_HIDE_VIEW, hideView);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragment newInstance(String ascUrl, String mdOrder, String paReq, String redirect) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ASC_URL, ascUrl);
        args.putString(EXTRA_MD_ORDER, mdOrder);
        args.putString(EXTRA_PA_REQ, paReq);
        args.putString(EXTRA_REDIRECT, redirect);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_web_view, container, false);
        setupViews(view);
        try {
            readExtras();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only satisfies the checked exception declared by
            // URLEncoder.encode.
            e.printStackTrace();
        }
        return view;
    }

    private void setupViews(View view) {
        mWebView = view.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    private void readExtras() throws UnsupportedEncodingException {

        Bundle extras = getArguments();
        // Tested before the plain URL branch because both URL factories store EXTRA_URL; only the
        // presence of EXTRA_HIDE_VIEW is checked, not its value, so newInstance(url, false) also
        // takes this branch.
        if (extras != null && extras.containsKey(EXTRA_URL) && extras.containsKey(EXTRA_HIDE_VIEW)) {
            UserX.addSensitiveView(mWebView);
            url = extras.getString(EXTRA_URL);
            mWebView.loadUrl(url);
        } else if (extras != null && extras.containsKey(EXTRA_URL)) {
            url = extras.getString(EXTRA_URL);
            mWebView.loadUrl(url);
        } else if (extras != null && extras.containsKey(EXTRA_ASC_URL) && extras.containsKey(EXTRA_MD_ORDER) && extras.containsKey(EXTRA_PA_REQ) && extras.containsKey(EXTRA_REDIRECT)) {
            UserX.addSensitiveView(mWebView);
            // Each value is URL-encoded as UTF-8 and joined as a form body, e.g. an mdOrder of "a
            // b" becomes "MD=a+b".
            String params = "MD=" + URLEncoder.encode(extras.getString(EXTRA_MD_ORDER), "UTF-8")
                    + "&PaReq=" + URLEncoder.encode(extras.getString(EXTRA_PA_REQ), "UTF-8")
                    + "&TermUrl=" + URLEncoder.encode(extras.getString(EXTRA_REDIRECT), "UTF-8");
            // After URL encoding the body is plain ASCII, so the default-charset getBytes yields
            // the same bytes.
            mWebView.postUrl(extras.getString(EXTRA_ASC_URL), params.getBytes());
        } else {
            // Reached when there are no arguments or none of the three key sets is complete.
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
