package com.prinotor.rummy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinotor.rummytool.unityHelp;
import com.sellatec.googleiap3.GoogleIAP3;
import com.sellatec.googlelogin.GoogleLogin;
import com.sellatec.kochava.kochavaPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on the Robolectric host and calls each plug-in once, as the Unity scripts do.
 * What reaches Unity shows as "I/UnitySendMessage" lines. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void playTheUnityScripts() throws Exception
	{
		// Routes Robolectric's log to standard output, so each UnitySendMessage line prints as it
		// is sent.
		ShadowLog.stream = System.out;
		Activity activity = UnityHost.launch().get();
		UnityHost.store(activity);

		unityHelp help = unityHelp.GetInstance("Help");
		// Runs the main-thread work that GetInstance queued, so the helper is attached before it
		// is used.
		UnityHost.idle();
		help.onCopyStr("table 7");
		System.out.println("onPasteStr returns: " + help.onPasteStr());
		// Android's vibrator pattern: wait 0 ms, then buzz 200 ms; repeat -1 plays it once.
		help.SetVibrator(new long[] { 0, 200 }, -1);
		// The package is not installed, so per unityHelpTest this opens its market details page.
		help.DoActiveApp("com.example.missing");
		System.out.println("DoActiveApp opened: "
				+ shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		GoogleIAP3 iap = new GoogleIAP3();
		// ";" separates answer fields, "Shop" is the receiving game object and "OnBuy" the method
		// for purchase answers.
		iap.Init(";", "Shop", "OnBuy");
		iap.Connect("OnConnect");
		// GetGoods sends nothing until the bind has connected, so the bind is delivered first.
		UnityHost.idle();
		iap.GetGoods("gold;gems", "OnGoods");
		// Waits for the connect and goods answers to be logged before buying.
		UnityHost.unity(2);
		iap.Buy("player", "gold");
		shadowOf(activity).callOnActivityResult(iap.RESULTTAG, Activity.RESULT_CANCELED, null);
		iap.CheckConsume("OnCheck");
		iap.Consume("unknown-token", "OnConsume");

		GoogleLogin login = new GoogleLogin();
		login.Login(0, "Player", "OnLogin", "|");
		shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, new Intent()
				.putExtra("id", "42").putExtra("displayName", "Ann").putExtra("email", "ann@example.com")
				.putExtra("photoUrl", "https://example.com/ann.png").putExtra("idToken", "token-42"));
		// Mode 1 is silent: it answers with the account remembered just above.
		login.Login(1, "Player", "OnSilentLogin", "|");
		login.LoginOut();

		kochavaPlugin.Init("example-app-guid");
		kochavaPlugin.SendMsg("level_up", "7");
		kochavaPlugin.SendPriceMsg("gold", 0.99f);
	}
}
