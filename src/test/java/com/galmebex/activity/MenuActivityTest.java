/*
 * Robolectric tests of MenuActivity against a local MovieSite whose weekly data file each test can
 * rewrite. setUp features movie 42 at 07:15 PM and points Constants.JsonUrl at the server;
 * tearDown stops it. The tests cover the featured, date-only and unreachable cases, the
 * small-screen image, reloading on return, GCM registration and the tile URLs. waitFor, loaded and
 * assertOpens are shared with the other activity tests.
 */
package com.galmebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.galmebex.persistence.AppPreferences;
import com.galmebex.util.Constants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import moviesite.MovieSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * Uses the same pattern and locale as MovieSite's date, so the menu's date text compares as
	 * equal.
	 */
	static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	MovieSite site;
	Path week;
	AppPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Static fields survive between tests in one JVM, so the flag is reset to 0 before each
		// test.
		GCMIntentService.flagGotRegId = 0;
		prefs = AppPreferences.getAppPreferences(RuntimeEnvironment.getApplication());
		// A stored id keeps MenuActivity from registering with GCM in tests that don't exercise
		// registration.
		prefs.putString("regId", "stored-id");
		week = folder.getRoot().toPath().resolve("week.tsv");
		// MovieSite serves images from the data file's folder, so the poster is copied next to the
		// temporary week.tsv.
		Files.copy(MovieSite.WEEK.resolveSibling("poster.png"), week.resolveSibling("poster.png"));
		feature("07:15 PM");
		site = new MovieSite(week, 0);
		Constants.JsonUrl = site.movieDataUrl();
	}

	@After
	public void tearDown() {
		site.stop();
	}

	/** Features movie 42 at the given time on every day of the week, or none for null. */
	void feature(String time) throws Exception {
		StringBuilder lines = new StringBuilder();
		// Each line holds the day, name, time, id 42 and poster, tab-separated, as MovieSite reads
		// them; all seven DayOfWeek names are written, so today always matches.
		for (int day = 1; time != null && day <= 7; day++) {
			lines.append(java.time.DayOfWeek.of(day)).append("\tTest Movie\t").append(time).append("\t42\tposter.png\n");
		}
		Files.writeString(week, lines);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times 20 ms, about 10 s, idling the main looper each time so posted work
		// runs; the final assert fails the test if the condition never held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Sets the activity up and waits until its progress dialog closes, which marks the end of the
	 * load.
	 */
	static MenuActivity loaded(ActivityController<MenuActivity> controller) throws InterruptedException {
		MenuActivity menu = controller.setup().get();
		waitFor(() -> !menu.dialog.isShowing());
		return menu;
	}

	static Bitmap image(MenuActivity menu) {
		BitmapDrawable drawable = (BitmapDrawable) menu.movieImg.getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	@Test
	public void showsTheFeaturedMovieOrTheDateAloneOrLeavesTheLayout() throws Exception {
		MenuActivity menu = loaded(Robolectric.buildActivity(MenuActivity.class));
		assertEquals(TODAY, menu.date.getText().toString());
		assertEquals("07:15 PM", menu.movietime.getText().toString());
		assertEquals(Color.WHITE, menu.date.getCurrentTextColor());
		assertEquals(Color.WHITE, menu.movietime.getCurrentTextColor());
		assertSame(menu.tf, menu.date.getTypeface());
		// At the default screen the image is 198x220, twice the 99x110 expected on the small
		// screen.
		assertEquals(198, image(menu).getWidth());
		assertEquals(220, image(menu).getHeight());

		// With no movie for today, the site answers status 0, so the date still shows while the
		// time stays empty and there is no image.
		feature(null);
		menu = loaded(Robolectric.buildActivity(MenuActivity.class));
		assertEquals(TODAY, menu.date.getText().toString());
		assertEquals("", menu.movietime.getText().toString());
		assertNull(image(menu));

		// Port 1 on localhost refuses the connection, so the menu is expected to leave its layout
		// untouched: no date, no white text and no image.
		Constants.JsonUrl = "http://localhost:1/users/getHomePageMovieData";
		menu = loaded(Robolectric.buildActivity(MenuActivity.class));
		assertEquals("", menu.date.getText().toString());
		assertFalse(menu.date.getCurrentTextColor() == Color.WHITE);
		assertNull(image(menu));
	}

	@Test
	@Config(qualifiers = "w240dp-h320dp-mdpi")
	public void smallScreenShowsA99By110Copy() throws Exception {
		MenuActivity menu = loaded(Robolectric.buildActivity(MenuActivity.class));
		assertEquals(99, image(menu).getWidth());
		assertEquals(110, image(menu).getHeight());
	}

	@Test
	public void comingBackToTheMenuReloadsWithoutADialog() throws Exception {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class);
		MenuActivity menu = loaded(controller);
		int dialogs = ShadowDialog.getShownDialogs().size();
		feature("11:45 PM");
		// Coming back through restart and resume must fetch again and pick up 11:45 PM, without
		// showing another dialog.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> menu.movietime.getText().toString().equals("11:45 PM"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void registersWithGcmOnlyWhileNoIdIsStored() throws Exception {
		loaded(Robolectric.buildActivity(MenuActivity.class));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// With the id cleared, the menu starts GCMIntentService with a registration reply and
		// shows a dialog; delivering the reply stores its id.
		prefs.putString("regId", null);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Intent reply = shadowOf(menu).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), reply.getComponent().getClassName());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		PushTest.deliver(reply);
		waitFor(() -> !ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()));
		assertEquals(reply.getStringExtra("registration_id"), prefs.getString("regId", null));

		// Already registered with GCM, as after a restart, so no reply comes: the id is stored all the same.
		prefs.putString("regId", null);
		// The static flag and Splash.regId are reset as after a process restart, which leaves only
		// the id GCMRegistrar kept in its own preferences.
		GCMIntentService.flagGotRegId = 0;
		Splash.regId = null;
		Robolectric.buildActivity(MenuActivity.class).setup();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		waitFor(() -> !ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()));
		assertEquals(reply.getStringExtra("registration_id"), prefs.getString("regId", null));
	}

	@Test
	public void tilesOpenTheSitePagesWithTheStoredId() throws Exception {
		MenuActivity menu = loaded(Robolectric.buildActivity(MenuActivity.class));
		Constants c = new Constants();
		// The date layout opens the same Movieplex page as the Movieplex tile.
		String movieplex = c.ZeeMovieplex1 + "stored-id" + c.ZeeMovieplex2;
		assertOpens(menu, R.id.filmpedia, c.ZeePedia1 + "stored-id" + c.ZeePedia2);
		assertOpens(menu, R.id.Movieplex, movieplex);
		assertOpens(menu, R.id.dateLayout, movieplex);
		// The movie-detail URL also places the featured movie id 42 between its second and third
		// parts.
		assertOpens(menu, R.id.trivlayout, c.ZeeMoviedetail1 + "stored-id" + c.ZeeMoviedetail2 + "42" + c.ZeeMoviedetail3);
		assertOpens(menu, R.id.jtyjn, c.ZeeQuiz1 + "stored-id" + c.ZeeQuiz2);
	}

	/**
	 * Clicks a tile and expects MainActivity to be started with the given URL in its "filmpedia"
	 * extra.
	 */
	static void assertOpens(MenuActivity menu, int tile, String url) {
		menu.findViewById(tile).performClick();
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getStringExtra("filmpedia"));
	}
}
