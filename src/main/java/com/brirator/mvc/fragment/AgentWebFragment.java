package com.brirator.mvc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirator.R;

/**
 * Web page fragment: the platform's WebView loads the "url_key" argument. (The AgentWeb library,
 * whose name this keeps, is not used.)
 */
public class AgentWebFragment extends Fragment {

    public static final String URL_KEY = "url_key";
    protected WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = (WebView) inflater.inflate(R.layout.fragment_agentweb, container, false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open in this WebView, so they go into its history.
        mWebView.setWebViewClient(new WebViewClient());
        // Read here, not at creation: the caller puts the url into the arguments after getInstance.
        mWebView.loadUrl(getArguments().getString(URL_KEY));
        return mWebView;
    }

    /**
     * @return true when the key went back in the page's history.
     */
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
