/*
 * Checks unityHelp on a freshly launched CustomActivity. Before each test, the singletons are
 * reset, the activity is launched, the helper is fetched and the main looper is idled. Each test
 * then drives one helper method and reads the outcome from Robolectric's shadows: vibrator,
 * package manager, started activities and toasts.
 */
package com.prinotor.rummytool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;

import com.prinotor.rummy.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class unityHelpTest
{
	private Activity mActivity;
	private unityHelp mHelp;
	/**
	 * getNextStartedActivity takes started intents off a queue in order, so each call consumes
	 * one, and null proves nothing more was started.
	 */
	private final ShadowApplication mApp = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void attach() throws Exception
	{
		// Without the reset, GetInstance could return a helper bound to an activity from an
		// earlier test.
		UnityHost.reset();
		mActivity = UnityHost.launch().get();
		mHelp = unityHelp.GetInstance("Help");
		UnityHost.idle();
	}

	@Test
	public void getInstanceAttachesOneHeadlessFragment()
	{
		assertSame(mHelp, mActivity.getFragmentManager().findFragmentByTag("shooter"));
		// A second call gives the existing helper, even with a different name.
		assertSame(mHelp, unityHelp.GetInstance("Other"));
	}

	@Test
	public void setVibratorPlaysThePattern()
	{
		// With repeat 1, after one pass the pattern restarts at index 1 (200 ms on), as Android's
		// Vibrator defines.
		mHelp.SetVibrator(new long[] { 0, 200, 100, 200 }, 1);
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 0, 200, 100, 200 }, shadowOf(vibrator).getPattern());
		assertEquals(1, shadowOf(vibrator).getRepeat());
	}

	@Test
	public void doActiveAppLaunchesAnInstalledAppOrOpensItsStorePageOnce()
	{
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(mActivity.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter makes the package manager's launch intent for the package resolve
		// to this activity.
		shadowOf(mActivity.getPackageManager()).addIntentFilterForActivity(game, launcher);

		mHelp.DoActiveApp("com.example.game");
		assertEquals(game, mApp.getNextStartedActivity().getComponent());

		mHelp.DoActiveApp("com.example.missing");
		Intent store = mApp.getNextStartedActivity();
		assertEquals("market://details?id=com.example.missing", store.getDataString());
		assertEquals("com.android.vending", store.getPackage());
		// Only one intent is started for a missing app.
		assertNull(mApp.getNextStartedActivity());
	}

	@Test
	public void launchAppDetailOpensNothingForNoPackageAndToastsWithoutAStore()
	{
		// An empty package name starts nothing.
		mHelp.launchAppDetail("");
		assertNull(mApp.getNextStartedActivity());

		// Makes startActivity throw ActivityNotFoundException when nothing resolves the intent.
		// The store page then fails, and the expected toast is the package name followed by "None
		// Google Play".
		mApp.checkActivities(true);
		mHelp.launchAppDetail("com.example.missing");
		assertEquals("com.example.missingNone Google Play", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pasteGivesBackWhatWasCopied()
	{
		// Pasting before any copy gives an empty string, not null.
		assertEquals("", mHelp.onPasteStr());
		mHelp.onCopyStr("table 7");
		assertEquals("table 7", mHelp.onPasteStr());
	}
}
