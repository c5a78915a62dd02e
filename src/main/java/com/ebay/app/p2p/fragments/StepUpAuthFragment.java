/*
 * Hosts the given URL in WebFragment's web view and installs a client that intercepts navigation.
 * A matching return link is relaunched as a view intent and the host activity is finished; every
 * other link loads in the page as usual.
 */
package com.ebay.app.p2p.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ebay.app.core.fragments.WebFragment;

/**
 * PayPal's step-up authentication page. When the page returns to the app (its link
 * "…/step-up-auth?result=…"), the link is handed on as the view intent that
 * P2pStepUpAuthLaunchActivity takes, and the web view closes.
 */
public class StepUpAuthFragment extends WebFragment {

    public static StepUpAuthFragment newInstance(String url) {
        StepUpAuthFragment fragment = new StepUpAuthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on WebFragment's view being a WebView; the new client replaces any client set
        // before.
        WebView webView = (WebView) super.onCreateView(inflater, container, savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads route to returnToApp, because newer Android versions call the request
            // form and older ones the string form.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return returnToApp(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return returnToApp(Uri.parse(url));
            }
        });
        return webView;
    }

    private boolean returnToApp(Uri uri) {
        // Needs "step-up-auth" as the last path segment and a result parameter that is present (an
        // empty value counts); returning false lets the WebView load the link itself.
        if (!"step-up-auth".equals(uri.getLastPathSegment()) || uri.getQueryParameter("result") == null) {
            return false;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        requireActivity().finish();
        return true;
    }
}
