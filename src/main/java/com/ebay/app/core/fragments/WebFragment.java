package com.ebay.app.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.networking.ApiUrlProvider;

import okhttp3.HttpUrl;

/**
 * A web page in the app. A URL without a host (the site's own pages, e.g. "/help") is on the
 * site's server.
 */
public class WebFragment extends BaseFragment {
    protected static final String ARG_URL = "WebFragment.url";
    private WebView mWebView;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    protected String getUrl() {
        return getArguments() != null ? getArguments().getString(ARG_URL) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(requireContext());
        mWebView.setId(R.id.web_view);
        mWebView.setWebViewClient(new WebViewClient());
        String url = resolveSiteUrl(getUrl());
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    /** The URL of a page: a path without a host (the site's own pages) is on the site's server. */
    public static String resolveSiteUrl(String url) {
        HttpUrl resolved = url == null || url.isEmpty() ? null : new ApiUrlProvider().getBaseUrl().resolve(url);
        return resolved != null ? resolved.toString() : url;
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }
}
