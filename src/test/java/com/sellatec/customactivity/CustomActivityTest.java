/*
 * Checks how CustomActivity feeds MsgMgr and the app's manifest. In the first test, listeners on
 * the MsgMgr singleton record every message posted across launch, one activity result and destroy.
 * The second test checks the package name, the app_name resource and which activity the launcher
 * starts.
 */
package com.sellatec.customactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prinotor.rummy.UnityHost;
import com.prinotor.rummy.resources.R;
import com.sellatec.customactivity.MsgMgr.eActivityMsg;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest
{
	@Test
	public void launchResultAndDestroyReachMsgMgrListeners() throws Exception
	{
		// The reset makes Instance() build a new MsgMgr, so listeners from earlier tests do not
		// record here.
		UnityHost.reset();
		List<eActivityMsg> types = new ArrayList<eActivityMsg>();
		List<Object> datas = new ArrayList<Object>();
		// ArrayList.add returns true, so the && always runs both adds, and Handle returns true.
		for (eActivityMsg type : eActivityMsg.values())
			MsgMgr.Instance().RegistMessage(type, (msgType, data) -> types.add(msgType) && datas.add(data));

		ActivityController<CustomActivity> controller = UnityHost.launch();
		CustomActivity activity = controller.get();
		assertSame(activity, UnityPlayer.currentActivity);
		// setup() runs create, start and resume, yet only eCreate is posted.
		assertEquals(List.of(eActivityMsg.eCreate), types);

		Intent data = new Intent();
		shadowOf(activity).callOnActivityResult(300, Activity.RESULT_OK, data);
		// Index 1, because index 0 holds the data posted with eCreate.
		CustomActivity.ResultData result = (CustomActivity.ResultData) datas.get(1);
		assertEquals(300, result.requestCode);
		assertEquals(Activity.RESULT_OK, result.resultCode);
		// The intent is passed on as the same instance, not a copy.
		assertSame(data, result.data);

		// Destroy goes through pause and stop first; the eDestory it posts comes after the two
		// earlier messages.
		controller.pause().stop().destroy();
		assertEquals(List.of(eActivityMsg.eCreate, eActivityMsg.eOnActivityResult, eActivityMsg.eDestory), types);
	}

	@Test
	public void manifestLaunchesCustomActivityAndResourcesResolve()
	{
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("com.prinotor.rummy", app.getPackageName());
		assertEquals("Rummy", app.getString(R.string.app_name));
		assertEquals(CustomActivity.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage("com.prinotor.rummy").getComponent().getClassName());
	}
}
