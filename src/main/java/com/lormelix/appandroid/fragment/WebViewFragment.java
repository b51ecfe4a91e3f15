/*
 * Shows a web page full-screen under a title bar. The name and url come from the constructor, and
 * the page loads once, when the view is first built. On later calls the same view, with its page
 * already loaded, is taken off its old parent and returned again.
 */
package com.lormelix.appandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormelix.appandroid.activity.MainActivity;

import messenger.social.app.R;

/**
 * A web app that needs no install: a top bar with its name and a back button, and the site.
 */
public class WebViewFragment extends BaseFragment {

	private MainActivity activity;

	/**
	 * Kept in fields, not in an arguments bundle, so they are set only when the fragment is built
	 * with this constructor.
	 */
	private String name, url;

	public WebViewFragment(String name, String url) {
		this.name = name;
		this.url = url;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			this.inflater = inflater;
			activity = (MainActivity) getActivity();
			view = inflater.inflate(R.layout.webview_layout, null);
			((TextView) view.findViewById(R.id.webview_txt_title)).setText(name);
			view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Goes through the activity's own back handling, the same path as the system
					// back key.
					activity.onBackPressed();
				}
			});
			WebView webView = view.findViewById(R.id.webview_web);
			// JavaScript is on for these sites, and a plain WebViewClient keeps link navigation
			// inside this WebView instead of handing it to another app.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
		} else {
			try {
				((ViewGroup) view.getParent()).removeView(view);
			} catch (Exception e) {
			}
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
