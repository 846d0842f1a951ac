/*
 * Checks what a saved catch does beyond its own screen. This covers photo, video and audio capture
 * with their files on external storage, sharing the summary by email and SMS, the private flag,
 * and posting to Twitter against the server started once for the class. savedCatch gives each test
 * a Muskie catch saved once. Media rows and their files are matched through photo_id, which file
 * turns into a path.
 */
package com.dalleren;

import static com.dalleren.CatchTest.newCatchFromMenu;
import static com.dalleren.CatchTest.setSpecies;
import static com.dalleren.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleren.fishview.NewAudioActivity;
import com.dalleren.fishview.NewPhotoActivity;
import com.dalleren.fishview.NewVideoActivity;
import com.dalleren.fishview.PicturePreviewActivity;
import com.dalleren.fishview.TwitterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MediaShareTest {

	@BeforeClass
	public static void server() {
		startServer();
	}

	static ActivityController<FishViewActivity> savedCatch() {
		ActivityController<FishViewActivity> view = newCatchFromMenu();
		setSpecies(view, "Muskie");
		click(view.get(), R.id.btnSave);
		return view;
	}

	private static String firstRow(ListView list) {
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.toptitle)).getText().toString();
	}

	/**
	 * Builds the path from the photo_id of row 0 as dalleren/<id><ending> under external storage,
	 * so id 7 with ".jpg" gives dalleren/7.jpg. Only the first row is looked at.
	 */
	private static File file(ListView list, String ending) {
		int id = ((com.dalleren.adapter.PhotoVO) list.getAdapter().getItem(0)).photo_id;
		return new File(new File(Environment.getExternalStorageDirectory(), "dalleren"), id + ending);
	}

	@Test
	public void addPhotoVideoAndAudioThenDeleteOne() {
		// Storage is marked mounted first. The end of this test unmounts it to check the video
		// screen's refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<FishViewActivity> view = savedCatch();
		FishViewActivity v = view.get();

		// Each capture screen is opened from the intent its button started. Video and audio take
		// two btnRecord clicks before Save.
		v.btnAddPhoto.performClick();
		NewPhotoActivity camera = open(NewPhotoActivity.class, nextStarted());
		click(camera, R.id.btnSave);
		assertTrue(camera.isFinishing());
		v.btnAddVideo.performClick();
		NewVideoActivity video = open(NewVideoActivity.class, nextStarted());
		click(video, R.id.btnRecord);
		click(video, R.id.btnRecord);
		click(video, R.id.btnSave);
		v.btnAddAudio.performClick();
		NewAudioActivity audio = open(NewAudioActivity.class, nextStarted());
		click(audio, R.id.btnRecord);
		click(audio, R.id.btnRecord);
		assertEquals(android.view.View.INVISIBLE, audio.findViewById(R.id.btnRecord).getVisibility());
		click(audio, R.id.btnSave);
		// A second audio screen is left mid-recording with btnBack and then torn down through
		// pause, stop and destroy. Its private recorder field, read by reflection, must end up
		// released.
		ActivityController<NewAudioActivity> left = org.robolectric.Robolectric.buildActivity(NewAudioActivity.class, new Intent()).setup();
		click(left.get(), R.id.btnRecord);
		click(left.get(), R.id.btnBack);
		left.pause().stop().destroy();
		assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED,
				shadowOf((android.media.MediaRecorder) org.robolectric.util.ReflectionHelpers.getField(left.get(), "recorder")).getState());
		// After the catch screen is resumed, each of the three media lists is expected to show one
		// row.
		view.pause().resume();

		assertEquals("Photo -  1", firstRow(v.lsPhoto));
		assertEquals("Video -  1", firstRow(v.lsVideo));
		assertEquals("Audio -  1", firstRow(v.lsAudio));
		assertTrue(file(v.lsPhoto, ".jpg").exists() && file(v.lsVideo, ".mpeg").exists() && file(v.lsAudio, ".3gp").exists());

		// The preview intent carries only the file name in PATH, not the full path.
		v.lsPhoto.performItemClick(null, 0, 0);
		Intent preview = nextStarted();
		assertEquals(file(v.lsPhoto, ".jpg").getName(), preview.getStringExtra("PATH"));
		open(PicturePreviewActivity.class, preview);

		// ShadowMediaPlayer needs media info registered for the file's data source before it can
		// play it. Toasts are reset so that a null toast shows that tapping the audio row raised
		// none.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(v.lsAudio, ".3gp").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowToast.reset();
		v.lsAudio.performItemClick(null, 0, 0);
		assertNull(toast());

		File videoFile = file(v.lsVideo, ".mpeg");
		// The file is looked up before the delete because file() reads the row about to be
		// removed. Its file must then be gone, while the photo list keeps its row.
		deleteIt(v, 0, FishViewActivity.VIDEO);
		assertEquals(0, v.lsVideo.getAdapter().getCount());
		assertFalse(videoFile.exists());
		assertEquals(1, v.lsPhoto.getAdapter().getCount());

		// With storage unmounted, surfaceCreated is called by hand with the view's holder and must
		// answer with a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		NewVideoActivity unmounted = open(NewVideoActivity.class, new Intent());
		unmounted.surfaceCreated(((android.view.SurfaceView) unmounted.findViewById(R.id.surface)).getHolder());
		assertEquals("SD Card is not mounted.  It is unmounted.", toast());
	}

	@Test
	public void emailAndSmsCarryTheSummaryAndPrivateIsSaved() {
		// Email and SMS carry the same summary, which starts with the species line. SMS uses an
		// sms: URI and puts the text in sms_body.
		ActivityController<FishViewActivity> view = savedCatch();
		click(view.get(), R.id.btnEmail);
		Intent email = nextStarted();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("My catch: Muskie\n"));
		click(view.get(), R.id.btnSMS);
		Intent sms = nextStarted();
		assertEquals("sms:", sms.getDataString());
		assertEquals(email.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra("sms_body"));

		// Each btnPrivate click flips the flag, which is read back only after a save: Y after the
		// first save, N after the second.
		click(view.get(), R.id.btnPrivate);
		click(view.get(), R.id.btnSave);
		int id = view.get().getIntent().getIntExtra("catch_id", 0);
		assertEquals("Y", CatchTest.fish(id).is_private);
		click(view.get(), R.id.btnPrivate);
		click(view.get(), R.id.btnSave);
		assertEquals("N", CatchTest.fish(id).is_private);
	}

	/**
	 * Each call clicks the share button and opens a fresh Twitter screen for the same catch.
	 */
	private static TwitterActivity twitter(ActivityController<FishViewActivity> view) {
		click(view.get(), R.id.btnTwitter);
		return open(TwitterActivity.class, nextStarted());
	}

	@Test
	public void twitterNeedsTheRightPinThenPostsOnceEachText() throws Exception {
		ActivityController<FishViewActivity> view = savedCatch();
		TwitterActivity t = twitter(view);
		click(t, R.id.btnSubmit);
		assertEquals("Please enter Twitter PIN", toast());

		// The browser intent does not appear at once, so the test waits until a started intent
		// with an action is queued before taking it.
		click(t, R.id.btnPIN);
		waitUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction() != null);
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The PIN page is fetched directly. Scanner with the \A delimiter returns the whole page
		// as one token, and the (?s) regex keeps only the digits inside the code element with id
		// pin.
		InputStream page = new URL(browser.getDataString()).openStream();
		String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
		page.close();
		String pin = html.replaceAll("(?s).*<code id=\"pin\">(\\d+)</code>.*", "$1");

		// A wrong PIN must end in a toast containing 401 and leave no token in the dalleren
		// preferences.
		type(t, R.id.txtUserId, "0000000");
		click(t, R.id.btnSubmit);
		waitUntil(() -> toast().contains("401"));
		assertNull(pref("dalleren", "token"));

		// The right PIN stores a token. The server keeps statuses per token, so the first status
		// under it must be the catch summary.
		type(t, R.id.txtUserId, pin);
		click(t, R.id.btnSubmit);
		waitUntil(t::isFinishing);
		assertEquals("Successfully posted on twitter.com", toast());
		assertTrue(pref("dalleren", "token").length() > 0);
		assertTrue(server.Twitter.statuses.get(pref("dalleren", "token")).get(0).startsWith("My catch: Muskie"));

		// Opening the screen again for the same catch finishes on its own with a duplicate notice
		// instead of posting a second status.
		TwitterActivity again = twitter(view);
		waitUntil(again::isFinishing);
		assertEquals("You already posted this status on twitter", toast());
	}
}
