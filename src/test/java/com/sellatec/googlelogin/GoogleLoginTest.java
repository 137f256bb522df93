package com.sellatec.googlelogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinotor.rummy.UnityHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest
{
	private Activity mActivity;
	private final GoogleLogin mLogin = new GoogleLogin();
	/**
	 * No photoUrl extra, so the second field of the answer reads "null".
	 */
	private final Intent mAccount = new Intent().putExtra("id", "42").putExtra("displayName", "Ann")
			.putExtra("email", "ann@example.com").putExtra("idToken", "tok");

	@Before
	public void launch() throws Exception
	{
		UnityHost.reset();
		mActivity = UnityHost.launch().get();
	}

	private void signIn(int resultCode, Intent data)
	{
		mLogin.Login(0, "Player", "OnLogin", "|");
		assertEquals(100, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
		shadowOf(mActivity).callOnActivityResult(100, resultCode, data);
	}

	@Test
	public void signInScreenAnswersTheAccountOrTheCancel() throws Exception
	{
		signIn(Activity.RESULT_OK, mAccount);
		signIn(Activity.RESULT_CANCELED, null);
		// Fields in order: display name, photo URL, email, id token; the id is not sent.
		assertEquals(List.of("Player.OnLogin: Ann|null|ann@example.com|tok",
				"Player.OnLogin: 12501: sign in cancelled"), UnityHost.unity(2));
	}

	@Test
	public void silentLoginAnswersTheRememberedAccountUntilLoginOut() throws Exception
	{
		signIn(Activity.RESULT_OK, mAccount);
		mLogin.Login(1, "Player", "OnSilent", "|");
		mLogin.LoginOut();
		mLogin.Login(1, "Player", "OnSilent", "|");
		assertEquals(List.of("Player.OnSilent: Ann|null|ann@example.com|tok",
				"Player.OnSilent: 4: sign in required"), UnityHost.unity(3).subList(1, 3));
	}
}
