/*
 * Inflates the view in onCreateView and does all setup in onViewCreated: a WebViewClient that
 * shows the progress bar from each page start to its finish, then the choice of url from the
 * arguments. onDestroyView destroys the WebView and drops the reference, so no code may use
 * webView after it.
 */
package com.evberen.ott.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Params;

/**
 * A web page inside the app: the url given under NavigationConstants.WEB_URL, or the url of a
 * menu entry's "Params". A menu entry whose target type is "externalbrowser" opens in the
 * device's browser instead. Links the page follows stay in the page.
 */
public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";

    private WebView webView;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.web_view_progress);
        // JavaScript and DOM storage are turned on before anything loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        Bundle arguments = getArguments();
        if (arguments == null) {
            // Without arguments the page stays blank.
            return;
        }
        String url = arguments.getString(NavigationConstants.WEB_URL);
        Params params = arguments.getParcelable("Params");
        // WEB_URL wins; the Params url, and with it the externalbrowser case, is looked at only
        // when WEB_URL is absent.
        if (url == null && params != null) {
            url = params.getUrl();
            // The target type is compared ignoring case, so "ExternalBrowser" matches too; the
            // page then stays empty unless no browser can be started.
            if ("externalbrowser".equalsIgnoreCase(params.getTargetType()) && url != null) {
                openInBrowser(url);
                return;
            }
        }
        // A missing or blank url loads nothing; one with spaces around it is trimmed first.
        if (url != null && url.trim().length() > 0) {
            webView.loadUrl(url.trim());
        }
    }

    private void openInBrowser(String url) {
        try {
            // When no activity handles the intent, the url is loaded in the WebView instead,
            // untrimmed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            CustomLog.e(TAG, "no browser for " + url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // Null when the view was never set up or was already destroyed; nulling it makes a second
        // call do nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
