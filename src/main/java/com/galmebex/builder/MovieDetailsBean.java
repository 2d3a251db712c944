/*
 * Holds the featured movie's fields as strings; status and movie_name can be set but have no
 * getter here, so only the id, date, time and image URL are read back.
 */
package com.galmebex.builder;

/**
 * The featured movie as Builder reads it from the movie site.
 */
public class MovieDetailsBean {

	/**
	 * Every field is null until its setter runs.
	 */
	private String movie_id, status, systemDate, movie_name, movieTime,
			imageUrl;

	public String getMovie_id() {
		return movie_id;
	}

	public void setMovie_id(String movie_id) {
		this.movie_id = movie_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(String systemDate) {
		this.systemDate = systemDate;
	}

	public void setMovie_name(String movie_name) {
		this.movie_name = movie_name;
	}

	public String getmovieTime() {
		return movieTime;
	}

	public void setmovieTime(String movieTime) {
		this.movieTime = movieTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
