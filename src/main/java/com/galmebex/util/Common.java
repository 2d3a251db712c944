/*
 * Performs blocking HTTP fetches: POST requests whose body is read as text and parsed into a JSON
 * object or array, and GET downloads decoded into a Bitmap. Both JSON methods follow the same
 * three steps, each in its own try block: run the request and keep the response stream, read it
 * line by line into a string, then parse that string. The stream, text and parsed result live in
 * static fields shared by every instance, and each call resets them first. Most errors are logged
 * or printed rather than thrown, so a failed call yields null.
 */
package com.galmebex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common {

	/**
	 * Static, so shared by all Common instances; it carries the response stream from the fetch
	 * step to the read step.
	 */
	static InputStream is = null;
	static JSONObject jObj = null;
	URL imgUrl;
	Bitmap bitmap;
	/**
	 * Gets a fresh client on each getJSONFromUrl call; getJSONArrFromUrl uses its own local client
	 * instead.
	 */
	public static DefaultHttpClient httpClient;
	static JSONArray jObjArr = null;
	static String json = "";

	public JSONObject getJSONFromUrl(HttpPost url) {
		LoggerZC.info("Entering gteJson From URl" + url);
		// A failed fetch must not hand back the previous call's JSON.
		is = null;
		json = "";
		jObj = null;

		try {
			httpClient = new DefaultHttpClient();
			LoggerZC.info("getting httpclient......" + httpClient);
			HttpResponse httpResponse = httpClient.execute(url);
			LoggerZC.info("getting httpresponse......" + httpResponse);
			HttpEntity httpEntity = httpResponse.getEntity();
			LoggerZC.info("getting httpentity......" + httpEntity);
			is = httpEntity.getContent();
			LoggerZC.info("got is .....");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException c) {
			c.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Decodes the bytes as ISO-8859-1 with an 8-char buffer. If the fetch failed, is is
			// null and the reader constructor throws, so json stays "". That empty string then
			// fails to parse, and the method returns null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			LoggerZC.info("After Bufferer Reader");
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {

				// Each line gets a trailing newline, so a two-line body "{" and "}" becomes
				// "{\n}\n"; the JSON parser ignores that whitespace.
				sb.append(line + "\n");
				LoggerZC.info("getting sb");
			}

			is.close();
			json = sb.toString();
			LoggerZC.info("Json is....." + json);
		} catch (Exception e) {
			LoggerZC.info("Error converting result getJson form url "
					+ e.toString());
		}
		try {
			// A body that is not a JSON object, such as a top-level array, lands in the catch and
			// leaves jObj null.
			jObj = new JSONObject(json);
		} catch (JSONException e) {

			LoggerZC.info("Error parsing data getJson form url " + e.toString());
		}

		return jObj;

	}

	public JSONArray getJSONArrFromUrl(HttpPost url) {
		// A failed fetch must not hand back the previous call's array.
		is = null;
		json = "";
		jObjArr = null;
		// Unlike getJSONFromUrl, only these three exception types are caught here, so any other
		// runtime failure during the request propagates to the caller.
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(url);
			LoggerZC.info("HttpResponse is ......." + httpResponse);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			LoggerZC.info("Reading Input Stream Again" + is);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			LoggerZC.info("Readin Reader.......");
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {

				sb.append(line + "\n");
				LoggerZC.info("Getting Sb from getJSon Response");
			}

			is.close();
			json = sb.toString();
		} catch (Exception e) {
			LoggerZC.info("Error converting result  getJSon Response"
					+ e.toString());
		}

		// try parse the string to a JSON array
		try {
			// Expects a top-level array; an object body fails here and the method returns null.
			jObjArr = new JSONArray(json);
		} catch (JSONException e) {

			LoggerZC.info("Error parsing data  getJSon Response" + e.toString());
		}

		return jObjArr;

	}

	public Bitmap getBitmap(String imageUrl) {
		// Reset first so that a failed download does not return the previous image.
		bitmap = null;
		try {
			imgUrl = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			LoggerZC.info("BITMAP OBTAINED IS :::::::" + bitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
