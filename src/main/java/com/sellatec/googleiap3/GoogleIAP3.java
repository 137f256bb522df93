/*
 * Bridges Unity to Google Play's in-app billing service, API version 3. Init stores the separator,
 * Unity object and buy callback, and starts GoogleThread. Connect binds the service, and
 * onServiceConnected fills mSer. GetGoods queries product details on the worker thread, while Buy,
 * Consume and CheckConsume call the service on the caller's thread. Results return through
 * UnitySendMessage: success payloads prefixed "0", service codes as bare numbers, exceptions
 * prefixed "Exce ". Buy registers this object with MsgMgr so Handle receives the purchase result
 * from CustomActivity.
 */
package com.sellatec.googleiap3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.sellatec.customactivity.CustomActivity;
import com.sellatec.customactivity.MsgMgr;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class GoogleIAP3 implements MsgMgr.IMsg
{
	/**
	 * Separator that splits incoming SKU lists and joins outgoing fields; String.split treats it
	 * as a regex, e.g. "," turns "a,b" into [a, b].
	 */
	private String mSplit;
	public String mUnityOb;

	private String mPackageName;

	/**
	 * Request code for the purchase screen, and Handle reads purchase extras only for results
	 * carrying it.
	 */
	public final int RESULTTAG = 200;

	/**
	 * Unity method that receives both Buy errors and the purchase outcome delivered in Handle.
	 */
	private String mBuyMethodName;

	private ServiceConnection mserviceConn;
	/**
	 * Null until onServiceConnected runs, and GetGoods, Consume and Connect check it.
	 */
	private IInAppBillingService mSer;
	public String mConnectCallBackMethod;

	public GoogleIAP3()
	{
		mSplit = "";
		mPackageName = "";
		mserviceConn = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				Log.d("unity", "iap server disconnect");
				UnityPlayer.UnitySendMessage(mUnityOb,
						mConnectCallBackMethod, "1"); // connectDisconned
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				Log.d("unity", "connect done");
				// The binder is stored only when a callback name is set, and Connect always sets
				// one before binding.
				if (mConnectCallBackMethod != null)
				{
					mSer = IInAppBillingService.Stub.asInterface(service);

					UnityPlayer.UnitySendMessage(mUnityOb,
							mConnectCallBackMethod, "0");
				}
			}
		};

		mSer = null;
	}

	/**
	 * Run this first: it sets mPackageName, used in every service call, and starts the worker
	 * thread that GetGoods queues onto.
	 */
	public void Init(String split, String unityObjName, String buyMethodName)
	{
		mSplit = split;
		mUnityOb = unityObjName;
		mBuyMethodName = buyMethodName;

		Log.d("unity", "get unity package name :"
				+ UnityPlayer.currentActivity.getPackageName());

		mPackageName = UnityPlayer.currentActivity.getPackageName();

		GoogleThread.Instance().start();
	}

	// 异步绑定，回调 0: 已连接, 1: connectDisconned
	public void Connect(String connectCallBackMethod)
	{
		if (connectCallBackMethod == null)
		{
			Log.d("unity", "connect methodname is null.....");
			return;
		}

		mConnectCallBackMethod = connectCallBackMethod;
		// Already bound, so success is reported at once without binding again.
		if (mSer != null)
		{
			UnityPlayer.UnitySendMessage(mUnityOb, mConnectCallBackMethod, "0");
		}
		else
		{
			Log.d("unity", "begin bind server!!!!");

			Intent serviceIntent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			UnityPlayer.currentActivity.bindService(serviceIntent,
					mserviceConn,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * content holds SKU ids joined by mSplit; e.g. with "," and "g1,g2" the reply is
	 * "0g1,$0.99,g2,$1.99,", or a bare response code or an "Exce " message.
	 */
	public void GetGoods(final String content, final String getGoodCallBackMethod)
	{
		if (content == null)
		{
			Log.e("Unity", "get goods content is null");
			return;
		}

		if (getGoodCallBackMethod == null)
		{
			Log.e("unity", "get goods methodName is null");
			return;
		}

		// Checked on the caller's thread before queuing, so nothing is queued without a service.
		if (mSer == null)
		{
			Log.e("unity", "server is null ,cann't get skus");
			return;
		}

		GoogleThread.Instance().RunOnThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d("unity", content + "::" + mSplit);
				String[] infos = content.split(mSplit);
				ArrayList<String> skuList = new ArrayList<String>(infos.length);
				for (int i = 0; i < infos.length; ++i)
				{
					skuList.add(infos[i]);
				}

				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", skuList);

				try
				{
					Bundle skuDetails = mSer.getSkuDetails(3, mPackageName, "inapp", query);

					int response = skuDetails.getInt("RESPONSE_CODE");

					Log.d("unity", "get goods response:" + response);

					if (response == 0)
					{
						String str = "";
						ArrayList<String> details = skuDetails.getStringArrayList("DETAILS_LIST");
						Log.d("unity", "get res Length " + details.size());
						for (String detailJsonStr : details)
						{
							JSONObject detail = new JSONObject(detailJsonStr);
							String idString = detail.getString("productId");
							String price = detail.getString("price");
							// Each product adds id and price, each followed by the separator, so
							// the string ends with a trailing separator.
							str = str + (idString + mSplit + price + mSplit);
						}

						UnityPlayer.UnitySendMessage(mUnityOb, getGoodCallBackMethod, WarpSuc(str));
					}
					else
					{
						UnityPlayer.UnitySendMessage(mUnityOb, getGoodCallBackMethod, "" + response);
					}
				}
				catch (Exception e)
				{
					UnityPlayer.UnitySendMessage(mUnityOb, getGoodCallBackMethod, WarpExcep(e.toString()));

					Log.e("unity", "get sku detail bug:" + e);
				}
			}
		});

	}

	/**
	 * accountID goes into getBuyIntent's developer payload argument.
	 */
	public void Buy(String accountID, final String id)
	{
		if (accountID == null)
		{
			Log.e("unity", "buy arg accountid is null");
			return;
		}

		if (id == null)
		{
			Log.d("unity", "buy arg id is null");
			return;
		}

		try
		{
			// Registered before the purchase screen opens so its result reaches Handle.
			MsgMgr.Instance().RegistMessage(MsgMgr.eActivityMsg.eOnActivityResult,
					this);
			Log.d("unity", "Want buy sku id :" + id);

			Bundle buyIntent = mSer.getBuyIntent(3, mPackageName, id, "inapp",
					accountID);
			int response = buyIntent.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				PendingIntent pend = buyIntent.getParcelable("BUY_INTENT");

				// Opens the Play purchase screen, and the outcome arrives later via
				// CustomActivity.onActivityResult, MsgMgr and Handle.
				UnityPlayer.currentActivity.startIntentSenderForResult(
						pend.getIntentSender(), RESULTTAG, new Intent(), 0, 0,
						0);
			}
			else
			{
				UnityPlayer.UnitySendMessage(mUnityOb, mBuyMethodName, "" + response);
			}
		}
		catch (Exception e)
		{
			UnityPlayer.UnitySendMessage(mUnityOb, mBuyMethodName, WarpExcep(e.toString()));
			Log.e("unity", "buy goods error:" + e);
		}
	}

	/**
	 * The response code is sent as a bare number, so a successful consume reports "0" without a
	 * payload.
	 */
	public void Consume(String purchaseToken, String consumeCallBackMethod)
	{
		if (mSer == null)
		{
			UnityPlayer.UnitySendMessage(mUnityOb, consumeCallBackMethod, "connectFail,no service");
			return;
		}

		try
		{
			int response = mSer.consumePurchase(3, mPackageName,
					purchaseToken);
			UnityPlayer.UnitySendMessage(mUnityOb, consumeCallBackMethod, ""
					+ response);
		}
		catch (Exception e)
		{
			UnityPlayer.UnitySendMessage(mUnityOb, consumeCallBackMethod, WarpExcep(e.toString()));
		}
	}

	/**
	 * Each owned in-app purchase gets its own callback "0" + data + separator + signature; a null
	 * continuation token asks only for the first page.
	 */
	public void CheckConsume(String checkConsumeCallBackMethod)
	{
		if (checkConsumeCallBackMethod == null)
		{
			Log.e("unity", "checkconsume method name is null");
			return;
		}

		try
		{
			Bundle ownedItems = mSer.getPurchases(3, mPackageName, "inapp",
					null);
			int response = ownedItems.getInt("RESPONSE_CODE");

			if (response == 0)
			{
				ArrayList<String> purchaseDataList = ownedItems
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> sigList = ownedItems
						.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

				// Data and signature lists are parallel, so index i pairs a purchase with its
				// signature.
				for (int i = 0; i < purchaseDataList.size(); ++i)
				{
					String purchaseData = purchaseDataList.get(i);
					String sig = sigList.get(i);
					Log.d("unity", "check :" + purchaseData);
					Log.d("unity", "check :" + sig);
					UnityPlayer.UnitySendMessage(mUnityOb, checkConsumeCallBackMethod, WarpSuc(purchaseData + mSplit + sig));
				}

			}
			else
			{
				UnityPlayer.UnitySendMessage(mUnityOb, checkConsumeCallBackMethod, "" + response);
				Log.e("unity", "checkconsume res :" + response);
			}

		}
		catch (Exception e)
		{
			UnityPlayer.UnitySendMessage(mUnityOb, checkConsumeCallBackMethod, WarpExcep(e.toString()));
			Log.e("unity", "checkconsume wrong!!");
		}
	}

	/**
	 * Returns false on every path.
	 */
	@Override
	public boolean Handle(MsgMgr.eActivityMsg msgType, Object data)
	{
		switch (msgType)
		{
		case eOnActivityResult:
			CustomActivity.ResultData resultData = (CustomActivity.ResultData) data;
			// A cancelled purchase gives a non-OK result code, logs "buy gold wrong" and falls
			// through to send "0" to the buy callback.
			if (resultData.resultCode == Activity.RESULT_OK)
			{
				if (resultData.requestCode == RESULTTAG)
				{
					int response = resultData.data.getExtras().getInt(
							"RESPONSE_CODE");

					Log.d("unity", "buy gold res :" + response);
					if (response == 0)
					{
						String content = resultData.data.getExtras().getString(
								"INAPP_PURCHASE_DATA");
						String sig = resultData.data.getExtras().getString(
								"INAPP_DATA_SIGNATURE");

						Log.d("unity", "buy gold json:" + content);
						Log.d("unity", "buy gold sig:" + sig);

						// Success sends "0" + purchase JSON + separator + signature and returns
						// early, skipping the fallback "0" below.
						UnityPlayer.UnitySendMessage(mUnityOb, mBuyMethodName, WarpSuc(content + mSplit + sig));
						return false;
					}
					Log.e("unity", "buy goods encount wrong:" + response);
				}
			}
			else
			{
				Log.d("unity", "buy gold wrong");
			}
			UnityPlayer.UnitySendMessage(mUnityOb, mBuyMethodName, "0");
			break;

		default:
			break;
		}

		return false;
	}

	/**
	 * Marks success with a leading "0"; e.g. "a,b" becomes "0a,b".
	 */
	private String WarpSuc(String str)
	{
		return "0" + str;
	}

	private String WarpExcep(String str)
	{
		return "Exce " + str;
	}
}
