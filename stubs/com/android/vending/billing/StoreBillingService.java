// Stand-in for the Play Store's billing service (billing is not rebuilt): it sells the products
// of a catalogue that its caller fills and signs purchase data with a key of its own. It answers
// unpaid: nothing is owned until a test's own call to markOwned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class StoreBillingService extends IInAppBillingService.Stub
{
	private final Context mContext;
	private final Map<String, String> mCatalogue = new LinkedHashMap<String, String>();
	// purchase token to SKU
	private final Map<String, String> mOwned = new LinkedHashMap<String, String>();
	private final KeyPair mKey;

	public StoreBillingService(Context context)
	{
		mContext = context;
		try
		{
			mKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public synchronized void addProduct(String sku, String price)
	{
		mCatalogue.put(sku, price);
	}

	/**
	 * For tests only: marks sku owned as if it were paid, and returns the purchase token.
	 */
	public synchronized String markOwned(String sku)
	{
		String token = UUID.randomUUID().toString();
		mOwned.put(token, sku);
		return token;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type,
			Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			if (mCatalogue.containsKey(sku))
				details.add(json("productId", sku, "price", mCatalogue.get(sku)));
		}
		Bundle result = response(0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku,
			String type, String developerPayload)
	{
		if (!mCatalogue.containsKey(sku))
			return response(4);
		if (mOwned.containsValue(sku))
			return response(7);
		Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
				.setPackage("com.android.vending").putExtra("sku", sku);
		Bundle result = response(0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchase,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return result;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken)
	{
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		// All owned items come back in one page: the continuation token is ignored, and unlike the
		// Play Store no INAPP_PURCHASE_ITEM_LIST or INAPP_CONTINUATION_TOKEN is returned.
		for (Map.Entry<String, String> owned : mOwned.entrySet())
		{
			// Purchase data holds only the package, product and token, without the order id,
			// purchase time and state the Play Store includes.
			String purchase = json("packageName", mContext.getPackageName(),
					"productId", owned.getValue(), "purchaseToken", owned.getKey());
			data.add(purchase);
			signatures.add(sign(purchase));
		}
		Bundle result = response(0);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName,
			String purchaseToken)
	{
		return mOwned.remove(purchaseToken) != null ? 0 : 8;
	}

	private static Bundle response(int code)
	{
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", code);
		return result;
	}

	private static String json(String... pairs)
	{
		try
		{
			JSONObject object = new JSONObject();
			for (int i = 0; i < pairs.length; i += 2)
				object.put(pairs[i], pairs[i + 1]);
			return object.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private String sign(String data)
	{
		try
		{
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(mKey.getPrivate());
			signature.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
