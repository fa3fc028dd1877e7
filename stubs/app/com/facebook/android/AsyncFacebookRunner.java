/*
 * On a new thread, GETs Facebook.graphUrl plus the path with the token URL-encoded as access_token
 * (empty if null), then passes the body or the I/O failure to the listener, with state null.
 */
package com.facebook.android;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/** Stand-in for the Facebook Android SDK's async graph runner: GETs Facebook.graphUrl + path on a background thread. */
public class AsyncFacebookRunner {
	public interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					String token = facebook.getAccessToken();
					String url = Facebook.graphUrl + graphPath + "?access_token="
							+ URLEncoder.encode(token == null ? "" : token, "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1;) {
							body.write(buf, 0, n);
						}
						in.close();
						listener.onComplete(body.toString("UTF-8"), null);
					} finally {
						conn.disconnect();
					}
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, null);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				}
			}
		}.start();
	}
}
