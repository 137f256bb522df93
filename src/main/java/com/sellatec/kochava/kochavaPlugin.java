/*
 * Static wrappers that let Unity drive the Kochava tracker. Init configures it once with the app
 * GUID and the current Unity activity, and skips if it is already configured. The send methods
 * post a typed custom event or a named event with a price.
 */
package com.sellatec.kochava;

import android.util.Log;

import com.kochava.base.Tracker;
import com.unity3d.player.UnityPlayer;

public class kochavaPlugin
{
    public static void Init(String APPGUID) {
        if(!Tracker.isConfigured()) {
            final Tracker.Configuration trackerConfiguration = new Tracker.Configuration(UnityPlayer.currentActivity)
                    .setAppGuid(APPGUID)
                    .setLogLevel(5);

            // Initialize the SDK with the configuration
            Tracker.configure(trackerConfiguration);
            Log.d("unity", "kochava init.....");
        }
    }


    public static void SendMsg(String type, String data) {
        Tracker.sendEvent(type, data);
    }

    public static void SendPriceMsg(String name, float price) {
        Tracker.sendEvent(new Tracker.Event(6)
                .setName(name).setPrice(price));

    }

}
