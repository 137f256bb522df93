// Stand-in for Google sign-in's account (sign-in is not rebuilt): read from the extras of the
// sign-in screen's result (id, displayName, email, photoUrl, idToken); a missing one reads null.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount
{
	private final Intent mData;

	GoogleSignInAccount(Intent data)
	{
		mData = data;
	}

	public String getId()
	{
		return mData.getStringExtra("id");
	}

	public String getDisplayName()
	{
		return mData.getStringExtra("displayName");
	}

	public String getEmail()
	{
		return mData.getStringExtra("email");
	}

	public Uri getPhotoUrl()
	{
		String photoUrl = mData.getStringExtra("photoUrl");
		return photoUrl == null ? null : Uri.parse(photoUrl);
	}

	public String getIdToken()
	{
		return mData.getStringExtra("idToken");
	}
}
