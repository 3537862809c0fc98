/*
 * Builds a WebView for the current learning page in code, with JavaScript on. It loads the page
 * with two request headers taken straight from PrefsManager. The learner id header carries the
 * value as stored, which the login screens write through CryptoUtils.encrypt.
 */
package com.quabenix.mobile.ui.lmswebview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsManager;
import app.util.SessionManager;

/**
 * The Learn tab: the portal's learning pages in a WebView. It opens the link that HomeTabFragment
 * stored in SessionManager, or the learner's own learning page when none is set. The portal knows
 * the learner by the encrypted ids the app keeps, sent as request headers.
 */
public class LMSWebViewFragment extends Fragment {
    public WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PrefsManager prefs = PrefsManager.getInstance();
        String link = SessionManager.getInstance().getLearningLink();
        webView = new WebView(requireContext());
        // The portal's learning pages run scripts, so JavaScript is enabled before the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        // The headers go with this first request only; pages reached by later navigation are
        // fetched without them.
        Map<String, String> headers = new HashMap<>();
        headers.put("learnerid", prefs.getString("learnerid"));
        headers.put("clientid", prefs.getString("clientid"));
        // A null or empty stored link falls back to the learner's learning page built from the
        // stored base URL.
        webView.loadUrl(link == null || link.isEmpty() ? prefs.getString("baseurl") + "/lr/my_learning.jsp" : link, headers);
        return webView;
    }
}
