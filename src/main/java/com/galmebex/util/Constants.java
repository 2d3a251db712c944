/*
 * Holds the server endpoint URLs. The two JsonUrl strings are static, but the rest are instance
 * fields, so callers need a Constants object. Fields ending in 1 and 2 are prefix and suffix
 * pieces. Each prefix ends at nativemenu/ and each suffix starts with /G?, the same shape as
 * ZeeMenu, where a {token} placeholder sits between them.
 */
package com.galmebex.util;

public class Constants {
	public static String JsonUrl2 = "http://m.moviesite.example/users/getCurrentMoviePage";
	public static String JsonUrl = "http://m.moviesite.example/users/getHomePageMovieData";

	public String ZeeQuiz1 = "http://m.moviesite.example/users/nativemenu/";
	public String ZeeQuiz2 = "/G?redirect_url=http://m.moviesite.example/users/quizPlay&backaction=yahoo";

	public String ZeePedia1 = "http://m.moviesite.example/users/nativemenu/";
	public String ZeePedia2 = "/G?redirect_url=http://m.moviesite.example/users/tdty&backaction=yahoo";

	public String ZeeMovieplex1 = "http://m.moviesite.example/users/nativemenu/";
	public String ZeeMovieplex2 = "/G?redirect_url=http://m.moviesite.example/users/moviesToday&backaction=yahoo";

	public String ZeeMoviedetail1 = "http://m.moviesite.example/users/nativemenu/";
	/**
	 * Ends at movieDetail/, so a value appended here is followed by ZeeMoviedetail3, like the {id}
	 * slot in ZeeChatRoom.
	 */
	public String ZeeMoviedetail2 = "/G?redirect_url=http://m.moviesite.example/users/movieDetail/";
	public String ZeeMoviedetail3 = "&backaction=yahoo";
	//get server date and time
	public String ZeeServerdatetime = "http://m.moviesite.example/users/getServerdate";
	/**
	 * %7b and %7d are the percent-encoded braces of {token}, which stays in the string literally.
	 */
	public String ZeeMenu = "http://m.moviesite.example/users/nativemenu/%7btoken%7d/G?redirect_url=http://m.moviesite.example/users/menu&backaction=yahoo";
	//save facebook details
	public String ZeeFbdetailsend = "http://m.moviesite.example/users/fbdetailssave";
	public String ZeeChatRoom = "http://m.moviesite.example/users/nativemenu/%7btoken%7d/G?redirect_url=http://m.moviesite.example/users/chatRoom/%7bid%7d&backaction=yahoo";
	public String ZeeQuizfb="http://m.moviesite.example/users/aboutJtyjn";
}
