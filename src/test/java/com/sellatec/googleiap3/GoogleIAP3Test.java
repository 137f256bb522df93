package com.sellatec.googleiap3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.StoreBillingService;
import com.prinotor.rummy.UnityHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleIAP3Test
{
	private Activity mActivity;
	private StoreBillingService mStore;
	private final GoogleIAP3 mIap = new GoogleIAP3();

	@Before
	public void init() throws Exception
	{
		UnityHost.reset();
		mActivity = UnityHost.launch().get();
		mStore = UnityHost.store(mActivity);
		mIap.Init(";", "Shop", "OnBuy");
	}

	private void connect()
	{
		mIap.Connect("OnConnect");
		// Idling delivers onServiceConnected on the main looper, which is what sends "OnConnect:
		// 0".
		UnityHost.idle();
	}

	@Test
	public void connectAnswersConnectedThenLost() throws Exception
	{
		// With a null callback, nothing is bound.
		mIap.Connect(null);
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

		connect();
		// Simulates the store going away on the one bound connection, which should answer 1.
		shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0)
				.onServiceDisconnected(new ComponentName("com.android.vending", "InAppBillingService"));
		assertEquals(List.of("Shop.OnConnect: 0", "Shop.OnConnect: 1"), UnityHost.unity(2));
	}

	@Test
	public void getGoodsAnswersPricesOnceConnected() throws Exception
	{
		mIap.GetGoods("gold;gems", "OnGoods");
		// Gives any stray answer time to arrive before checking that none came; unity(0) returns
		// at once.
		Thread.sleep(300);
		assertEquals(List.of(), UnityHost.unity(0));

		connect();
		mIap.GetGoods("gold;gems", "OnGoods");
		// The answer starts with response code 0, then id and price pairs in request order, each
		// followed by ";".
		assertEquals(List.of("Shop.OnConnect: 0", "Shop.OnGoods: 0gold;$0.99;gems;$4.99;"), UnityHost.unity(2));
	}

	@Test
	public void buyAnswersTheStoreOrThePurchaseScreensResult() throws Exception
	{
		mIap.Buy("player", "gold");
		// Buying before connecting reports the exception text to OnBuy.
		assertTrue(UnityHost.unity(1).get(0).startsWith("Shop.OnBuy: Exce java.lang.NullPointerException"));

		connect();
		// silver is not in the catalogue, so the store answers 4, which is passed on.
		mIap.Buy("player", "silver");
		mIap.Buy("player", "gold");
		// Buying gold starts the purchase screen with request code 200.
		assertEquals(200, shadowOf(mActivity).getLastIntentSenderRequest().requestCode);
		shadowOf(mActivity).callOnActivityResult(200, Activity.RESULT_CANCELED, null);

		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gold\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2ln");
		shadowOf(mActivity).callOnActivityResult(200, Activity.RESULT_OK, paid);
		// subList(1, 5) drops the first message, the NullPointerException answer from the
		// unconnected Buy. The paid answer is code 0, then the purchase data, ";" and its
		// signature.
		assertEquals(List.of("Shop.OnConnect: 0", "Shop.OnBuy: 4", "Shop.OnBuy: 0",
				"Shop.OnBuy: 0{\"productId\":\"gold\"};c2ln"), UnityHost.unity(5).subList(1, 5));
	}

	@Test
	public void consumeAnswersTheResponseCodeOrNoService() throws Exception
	{
		mIap.Consume("token", "OnConsume");
		connect();
		// markOwned returns a real token, so this consume answers 0, and the unknown token answers
		// 8.
		mIap.Consume(mStore.markOwned("gold"), "OnConsume");
		mIap.Consume("unknown", "OnConsume");
		assertEquals(List.of("Shop.OnConsume: connectFail,no service", "Shop.OnConnect: 0",
				"Shop.OnConsume: 0", "Shop.OnConsume: 8"), UnityHost.unity(4));
	}

	@Test
	public void checkConsumeSendsEachOwnedPurchase() throws Exception
	{
		connect();
		// With nothing owned yet, this call sends nothing; only the second call, after gems is
		// owned, answers.
		mIap.CheckConsume("OnCheck");
		mStore.markOwned("gems");
		mIap.CheckConsume("OnCheck");

		// The token is a random UUID and the key is made per store, so the expected text is read
		// back from the store. SHA1withRSA gives the same signature for the same data.
		Bundle owned = mStore.getPurchases(3, "com.prinotor.rummy", "inapp", null);
		assertEquals(List.of("Shop.OnConnect: 0", "Shop.OnCheck: 0"
				+ owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0) + ";"
				+ owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(0)), UnityHost.unity(2));
	}
}
