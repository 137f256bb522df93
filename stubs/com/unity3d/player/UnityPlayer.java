// Stand-in for the Unity engine's player (the engine itself is not rebuilt): it keeps the
// current activity and logs each message sent to Unity under the tag UnitySendMessage.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("UnitySendMessage", gameObject + "." + method + ": " + message);
	}
}
