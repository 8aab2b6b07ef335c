/*
 * Wraps the parent fragment's WebView in a SwipeRefreshLayout: pulling down reloads the page, and
 * the spinner stops once the page has finished loading.
 */
package com.brirator.mvc.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web fragment with pull-down to reload, through the support library's SwipeRefreshLayout
 * (SmartRefreshLayout, whose name this keeps, is not used).
 */
public class SmartRefreshWebFragment extends AgentWebFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The bundle should carry URL_KEY, because the parent reads the url from the arguments in
     * onCreateView.
     */
    public static SmartRefreshWebFragment getInstance(Bundle bundle) {
        SmartRefreshWebFragment fragment = new SmartRefreshWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds and configures the WebView and starts the load first; the layout here
        // only adds it as its one child.
        View webView = super.onCreateView(inflater, container, savedInstanceState);
        mSwipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        mSwipeRefreshLayout.addView(webView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });
        // Replaces the parent's default client; links still open inside this WebView, and each
        // finished load clears the refresh spinner.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        return mSwipeRefreshLayout;
    }
}
