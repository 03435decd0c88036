/*
 * Downloads an HTML page on a background thread, reports the outcome to a listener, and later
 * shows the stored page full screen in a WebView dialog. loadCampaign must succeed before
 * hasPromotion or show are used.
 */
package com.mivazo.screw.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class Promotion {
	public interface Listener {
		void onPromotionLoaded(Promotion promotion);
		void onPromotionFailedToLoad(Promotion promotion, int errorCode);
	}

	private final Activity	activity;
	private Listener		listener;
	private String			url;
	private volatile String	page;

	public Promotion(Activity activity) {
		this.activity = activity;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Set the listener first: both callbacks run on the new thread, not the caller's.
	 */
	public void loadCampaign(final String url) {
		this.url = url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays -1 if the connection fails before a status arrives; an error status such
				// as 404 makes getInputStream throw, so the failure callback gets 404.
				int status = -1;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					status = connection.getResponseCode();
					// The \A delimiter matches only at input start, so next() returns the whole
					// body as one token; an empty body yields "".
					Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					page = scanner.hasNext() ? scanner.next() : "";
					listener.onPromotionLoaded(Promotion.this);
				} catch (IOException e) {
					listener.onPromotionFailedToLoad(Promotion.this, status);
				}
			}
		}).start();
	}

	public boolean isLoaded() {
		return page != null;
	}

	/**
	 * Needs a loaded page; a body of only whitespace counts as no promotion.
	 */
	public boolean hasPromotion() {
		return !page.trim().isEmpty();
	}

	public void show() {
		WebView view = new WebView(activity);
		// The campaign URL is the base, so relative links in the page resolve against it.
		view.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		dialog.show();
	}
}
