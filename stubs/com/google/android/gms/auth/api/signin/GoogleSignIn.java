// Stand-in for Google sign-in (sign-in is not rebuilt; its client needs Google Play services on a
// device): it reads the account from the sign-in screen's result and remembers it as signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn
{
	static GoogleSignInAccount sSignedIn;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
	{
		return new GoogleSignInClient(activity);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
	{
		if (data == null || data.getStringExtra("id") == null)
			return new Task<GoogleSignInAccount>(null, new ApiException(12501, "sign in cancelled"));
		sSignedIn = new GoogleSignInAccount(data);
		return new Task<GoogleSignInAccount>(sSignedIn, null);
	}
}
