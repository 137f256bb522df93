// Stand-in for Google sign-in's client (sign-in is not rebuilt): the sign-in screen is an intent
// for Google Play services, and silent sign-in gives the remembered account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
	private final Activity mActivity;

	GoogleSignInClient(Activity activity)
	{
		mActivity = activity;
	}

	public Intent getSignInIntent()
	{
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
				.setPackage("com.google.android.gms")
				.putExtra("packageName", mActivity.getPackageName());
	}

	public Task<GoogleSignInAccount> silentSignIn()
	{
		if (GoogleSignIn.sSignedIn == null)
			return new Task<GoogleSignInAccount>(null, new ApiException(4, "sign in required"));
		return new Task<GoogleSignInAccount>(GoogleSignIn.sSignedIn, null);
	}

	public Task<Void> signOut()
	{
		GoogleSignIn.sSignedIn = null;
		return new Task<Void>(null, null);
	}
}
