/*
 * Unity player activity that forwards its create, activity-result and destroy events to MsgMgr so
 * other components can react. onActivityResult packs the request code, result code and intent into
 * a ResultData, which listeners such as the billing bridge cast back. onCreate also logs any
 * deep-link URI the activity was launched with.
 */
package com.sellatec.customactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.MessagingUnityPlayerActivity;

public class CustomActivity extends MessagingUnityPlayerActivity
{
	/***
	 * unity activity事件监听，包括oncreate，onactivityresult，ondestory
	 */

	public CustomActivity()
	{
		super();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		MsgMgr.Instance().PosMsg(MsgMgr.eActivityMsg.eCreate, null);
		Log.d("unity", "custom activity is create......");

		Uri data = null;
		Intent intent = getIntent();
		if (intent != null)
			data = intent.getData();

		// Launching without a data URI logs the text "null".
		String url = data == null ? "null" : data.toString();
		Log.d("Unity", "deep link:" + url);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Log.d("unity", "custom activity onresult......");
		ResultData result = new ResultData();
		result.requestCode = requestCode;
		result.resultCode = resultCode;
		result.data = data;
		// The payload is a ResultData, which GoogleIAP3.Handle casts back.
		MsgMgr.Instance().PosMsg(MsgMgr.eActivityMsg.eOnActivityResult, result);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		MsgMgr.Instance().PosMsg(MsgMgr.eActivityMsg.eDestory, null);
	}

	/**
	 * Non-static inner class, so each instance is created by this activity, as in
	 * onActivityResult.
	 */
	public class ResultData
	{
		public int requestCode;
		public int resultCode;
		public Intent data;
	}

}
