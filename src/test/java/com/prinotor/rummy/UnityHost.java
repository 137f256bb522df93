package com.prinotor.rummy;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.prinotor.rummytool.unityHelp;
import com.sellatec.customactivity.CustomActivity;
import com.sellatec.customactivity.MsgMgr;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Android's and Unity's part for the tests and the example: it launches the activity, gives
 * the device the billing stand-in and reads what the project's code sent to Unity.
 */
public class UnityHost
{
	/**
	 * Clears the process-wide singletons a test before left behind: each test is a new process.
	 */
	public static void reset() throws Exception
	{
		clear(unityHelp.class, "Instance");
		clear(MsgMgr.class, "mInstance_");
	}

	private static void clear(Class<?> owner, String name) throws Exception
	{
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Launches CustomActivity as the launcher would, with a deep link.
	 */
	public static ActivityController<CustomActivity> launch()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rummy://table/7"));
		return Robolectric.buildActivity(CustomActivity.class, intent).setup();
	}

	/**
	 * Binds a billing stand-in that sells gold and gems to GoogleIAP3's bind intent.
	 */
	public static StoreBillingService store(Context context)
	{
		StoreBillingService store = new StoreBillingService(context);
		store.addProduct("gold", "$0.99");
		store.addProduct("gems", "$4.99");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
		return store;
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * What was sent to Unity so far, as "gameObject.method: message", waiting up to five seconds
	 * for at least count messages.
	 */
	public static List<String> unity(int count) throws InterruptedException
	{
		List<String> sent = new ArrayList<String>();
		for (int wait = 0; wait < 100; ++wait)
		{
			sent.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage"))
				sent.add(item.msg);
			if (sent.size() >= count)
				break;
			Thread.sleep(50);
		}
		return sent;
	}
}
