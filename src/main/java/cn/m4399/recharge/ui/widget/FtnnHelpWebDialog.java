/*
 * DialogFragment whose view is a WebView loading the "url" argument. HelpWebViewClient is handed
 * this fragment, so it can reach the package-private progress dialog field.
 */
package cn.m4399.recharge.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import cn.m4399.common.ProgressDialog;

/**
 * A pay type's help page in a web view, with a progress dialog while it loads.
 */
public class FtnnHelpWebDialog extends DialogFragment {
    /**
     * Not assigned in this class; HelpWebViewClient is in the same package and is given this
     * fragment.
     */
    ProgressDialog mDialog;

    /**
     * The url is kept in the arguments so that the fragment can be recreated with it.
     */
    public static FtnnHelpWebDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        FtnnHelpWebDialog dialog = new FtnnHelpWebDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // JavaScript stays at the WebView default here (off), unlike the pay dialog.
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
