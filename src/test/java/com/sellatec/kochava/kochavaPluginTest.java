package com.sellatec.kochava;

import static org.junit.Assert.assertEquals;

import com.prinotor.rummy.UnityHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class kochavaPluginTest
{
	@Before
	public void init()
	{
		UnityHost.launch();
		kochavaPlugin.Init("guid-1");
	}

	private static List<String> events()
	{
		return ShadowLog.getLogsForTag("Kochava").stream().map(item -> item.msg).toList();
	}

	@Test
	public void initConfiguresOnceAndSendMsgReachesTheTracker()
	{
		// Already configured, so guid-2 is ignored and events still carry guid-1.
		kochavaPlugin.Init("guid-2");
		kochavaPlugin.SendMsg("level", "3");
		assertEquals(List.of("event level: 3 app guid-1"), events());
	}

	@Test
	public void sendPriceMsgReachesTheTrackerAsAPurchase()
	{
		kochavaPlugin.SendPriceMsg("gold", 2.5f);
		// A price event is logged with type 6, then the name and price.
		assertEquals(List.of("event 6 gold: 2.5 app guid-1"), events());
	}
}
