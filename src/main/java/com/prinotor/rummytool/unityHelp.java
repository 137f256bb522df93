/*
 * Gives Unity a fragment-based helper on the current Unity activity for vibration, opening another
 * app or its Play Store page, and clipboard copy and paste. GetInstance creates one shared
 * instance and adds it to the activity's fragment manager under TAG. Every method except
 * SetVibrator goes through getActivity(), so it works only once the fragment is attached, which
 * happens after the asynchronous commit runs.
 */
package com.prinotor.rummytool;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class unityHelp extends Fragment
{
	/**
	 * Shared instance, set on the first GetInstance call and never cleared here.
	 */
	private static unityHelp Instance;

	private String gameObjectName;
	private static final String TAG = "shooter";

	/**
	 * pName is stored only when the instance is first created, and later names are ignored.
	 */
	public static unityHelp GetInstance(String pName)
	{
		if (Instance == null)
		{
			Instance = new unityHelp();

			Instance.gameObjectName = pName;
			UnityPlayer.currentActivity.getFragmentManager().beginTransaction()
					.add(Instance, TAG).commit();
		}
		return Instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A retained fragment keeps this same object across activity recreation, so the static
		// Instance keeps pointing at the attached fragment.
		setRetainInstance(true);
	}

	Vibrator vibrator;

	/**
	 * pattern alternates off and on durations in milliseconds, starting with off, and repeat is
	 * the index to loop from or -1 to play once; e.g. {0, 200, 100, 200} with -1 buzzes 200 ms,
	 * pauses 100 ms, buzzes 200 ms.
	 */
	public void SetVibrator(long[] pattern, int repeat)
	{
		vibrator = (Vibrator) UnityPlayer.currentActivity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, repeat);
	}

	/**
	 * Installed packages are started through their launch intent, and any other name goes to the
	 * store page.
	 */
	public void DoActiveApp(String packname) 
	{
		PackageManager pm = getActivity().getPackageManager();
		if (checkAppExist(packname))
		{
			Intent LaunchIntent = pm.getLaunchIntentForPackage(packname);
			getActivity().startActivity(LaunchIntent);
		}
		else
		{
			launchAppDetail(packname);

		}
	}

	/**
	 * A package counts as installed whenever getPackageInfo returns instead of throwing
	 * NameNotFoundException.
	 */
	private boolean checkAppExist(String packname)
	{
		PackageInfo info = null;
		try
		{
			info = getActivity().getPackageManager().getPackageInfo(packname, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		if (info == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public void launchAppDetail(String appPkg)
	{
		Context context = getActivity().getApplicationContext();
		try
		{
			// TextUtils.isEmpty also covers null, so no store page is opened for a missing name.
			if (TextUtils.isEmpty(appPkg))
			{
				return;
			}
			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Pinning the intent to the Play Store package makes startActivity throw when that app
			// is absent, which lands in the toast below.
			intent.setPackage("com.android.vending");
			// NEW_TASK is needed because the activity is started from the application context
			// rather than an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), appPkg + "None Google Play",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onCopyStr(String strCopyContent)
	{
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("Label", strCopyContent);
		clipboard.setPrimaryClip(clipData);
	}

	/**
	 * Returns the first clip item as text, or "" when there is no clip, it has no items, or
	 * reading throws.
	 */
	public String onPasteStr()
	{
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = clipboard.getPrimaryClip();

		try
		{
			if (clipData == null || clipData.getItemCount() > 0)
				return clipData.getItemAt(0).coerceToText(getActivity().getApplicationContext()).toString();
		}
		catch (Exception e)
		{
		}

		return "";
	}
}
