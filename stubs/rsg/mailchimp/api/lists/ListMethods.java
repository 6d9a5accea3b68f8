/*
 * Stand-in for the MailChimp API client's list methods, which no registry serves. listSubscribe sends
 * MailChimp API 1.3's listSubscribe over HTTP to the API of the key's data centre (the part after
 * '-'), or to the address in the system property mailchimp.url where that is set.
 */
package rsg.mailchimp.api.lists;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import rsg.mailchimp.api.MailChimpApiException;

public class ListMethods {
	private final String apiKey;

	public ListMethods(String apiKey) {
		this.apiKey = apiKey;
	}

	public boolean listSubscribe(String listId, String emailAddress) throws MailChimpApiException {
		String reply = call("listSubscribe", "id=" + encode(listId) + "&email_address=" + encode(emailAddress)).trim();
		if (reply.equals("true") || reply.equals("false")) {
			return Boolean.parseBoolean(reply);
		}
		try {
			JSONObject error = new JSONObject(reply);
			throw new MailChimpApiException(error.getString("error") + " (code " + error.optInt("code") + ")");
		} catch (JSONException e) {
			throw new MailChimpApiException("Unexpected reply: " + reply);
		}
	}

	private String call(String method, String parameters) throws MailChimpApiException {
		String url = System.getProperty("mailchimp.url");
		if (url == null) {
			url = "https://" + apiKey.substring(apiKey.lastIndexOf('-') + 1) + ".api.mailchimp.com/1.3/";
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "?method=" + method + "&output=json").openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("apikey=" + encode(apiKey) + "&" + parameters).getBytes("UTF-8"));
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new MailChimpApiException("MailChimp cannot be reached: " + e.getMessage());
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
