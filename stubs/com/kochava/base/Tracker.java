// Stand-in for Kochava's tracker (attribution is not rebuilt): it keeps the configuration and
// logs each event, with the configured app GUID, under the tag Kochava.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker
{
	private static Configuration sConfiguration;

	public static boolean isConfigured()
	{
		return sConfiguration != null;
	}

	public static void configure(Configuration configuration)
	{
		sConfiguration = configuration;
	}

	public static void sendEvent(String type, String data)
	{
		Log.i("Kochava", "event " + type + ": " + data + " app " + sConfiguration.mAppGuid);
	}

	public static void sendEvent(Event event)
	{
		Log.i("Kochava", "event " + event.mType + " " + event.mName + ": " + event.mPrice
				+ " app " + sConfiguration.mAppGuid);
	}

	public static class Configuration
	{
		private String mAppGuid;

		public Configuration(Context context)
		{
		}

		public Configuration setAppGuid(String appGuid)
		{
			mAppGuid = appGuid;
			return this;
		}

		// The stand-in logs every event, whatever the level.
		public Configuration setLogLevel(int logLevel)
		{
			return this;
		}
	}

	public static class Event
	{
		private final int mType;
		private String mName;
		private double mPrice;

		public Event(int type)
		{
			mType = type;
		}

		public Event setName(String name)
		{
			mName = name;
			return this;
		}

		public Event setPrice(double price)
		{
			mPrice = price;
			return this;
		}
	}
}
