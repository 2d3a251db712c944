/*
 * Fetches a movie record by POSTing to a URL through Common, then copies the JSON fields into a
 * MovieDetailsBean. The "date" field is read first; the other fields are read only when "status"
 * equals "1" ignoring case, so callers should check the bean's status before using the movie
 * fields.
 */
package com.galmebex.builder;

import android.util.Log;

import com.galmebex.util.Common;
import com.galmebex.util.LoggerZC;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class Builder {
	/**
	 * Replaced with a new bean on every init call, so it holds only the latest result.
	 */
	public MovieDetailsBean bean;
	private static final String TAG_MOVIEID = "movie_id";
	private static final String TAG_STATUS = "status";
	private static final String TAG_MOVIENAME = "movie_name";
	private static final String TAG_START_TIME = "start_time";
	private static final String TAG_DATE = "date";
	private static final String TAG_IMAGEURL = "image_url";

	Common common = new Common();

	public MovieDetailsBean init(String url) {
		HttpPost postMethod = new HttpPost(url);

		// getting JSON string from URL
		JSONObject json = common.getJSONFromUrl(postMethod);
		Log.v("", "fkjkldj" + json);
		String movie_name, status, movie_start_time, sys_date, movieid, imgurl;

		bean = new MovieDetailsBean();

		try {
			sys_date = json.getString(TAG_DATE);
			status = json.getString(TAG_STATUS);
			// Any other status, such as "0", leaves every field except the system date unset.
			if (status.equalsIgnoreCase("1")) {

				movie_name = json.getString(TAG_MOVIENAME);
				movie_start_time = json.getString(TAG_START_TIME);
				movieid = json.getString(TAG_MOVIEID);
				imgurl = json.getString(TAG_IMAGEURL);

				LoggerZC.info("Response details are " + status);
				LoggerZC.info("Response details are " + sys_date);
				LoggerZC.info("Response details are " + movie_name);
				LoggerZC.info("Response details are " + movie_start_time);
				LoggerZC.info("Response details are " + imgurl);
				LoggerZC.info("Response details are " + movieid);
				bean.setMovie_id(movieid);
				bean.setStatus(status);
				bean.setSystemDate(sys_date);
				LoggerZC.info("Bean response is  " + bean.getSystemDate());
				bean.setMovie_name(movie_name);
				bean.setmovieTime(movie_start_time);
				bean.setImageUrl(imgurl);

			} else {
				bean.setSystemDate(sys_date);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
