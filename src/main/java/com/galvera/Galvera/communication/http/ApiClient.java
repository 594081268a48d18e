/*
 * Reads baseUrl plus the path off the main thread and gives the UTF-8 reply, or null on any I/O
 * failure, to the optional handler on the main thread.
 */
package com.galvera.Galvera.communication.http;

import android.os.AsyncTask;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.net.*;

public class ApiClient {
	public static String baseUrl;

	public static void request(final HttpMethod method, final String relativeUrl, final HttpEntity body, final ResponseHandler handler) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					URLConnection connection = new URL(baseUrl + relativeUrl).openConnection();
					// Only POST casts to HttpURLConnection, so GET also works on a non-HTTP URL
					// such as file:.
					if (method == HttpMethod.POST) {
						((HttpURLConnection) connection).setRequestMethod("POST");
					}
					return new String(connection.getInputStream().readAllBytes(), "UTF-8");
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String response) {
				if (handler != null) {
					handler.onResponse(response);
				}
			}
		}.execute();
	}
}
