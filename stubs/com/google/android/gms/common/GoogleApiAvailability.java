// Stand-in for Google Play services' availability check (sign-in is not rebuilt): the services
// count as available on this host.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class GoogleApiAvailability
{
	private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return sInstance;
	}

	public Task<Void> makeGooglePlayServicesAvailable(Activity activity)
	{
		return new Task<Void>(null, null);
	}
}
