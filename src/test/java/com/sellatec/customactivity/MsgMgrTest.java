/*
 * Tests MsgMgr on its own, with a new instance per test rather than the singleton. Each listener
 * appends "name type data" to mCalls, so a single list comparison checks both which listeners ran
 * and their order.
 */
package com.sellatec.customactivity;

import static org.junit.Assert.assertEquals;

import com.sellatec.customactivity.MsgMgr.eActivityMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MsgMgrTest
{
	private final MsgMgr mMgr = new MsgMgr();
	private final List<String> mCalls = new ArrayList<String>();

	private MsgMgr.IMsg listener(String name)
	{
		return (msgType, data) -> mCalls.add(name + " " + msgType + " " + data);
	}

	@Test
	public void listenerRegisteredTwiceIsCalledOnceAndOtherTypesGetNothing()
	{
		MsgMgr.IMsg buyer = listener("buyer");
		mMgr.RegistMessage(eActivityMsg.eOnActivityResult, buyer);
		// addIfAbsent ignores the second registration.
		mMgr.RegistMessage(eActivityMsg.eOnActivityResult, buyer);
		mMgr.RegistMessage(eActivityMsg.eDestory, listener("closer"));

		mMgr.PosMsg(eActivityMsg.eOnActivityResult, "paid");
		// eCreate has no listeners, so posting it adds nothing.
		mMgr.PosMsg(eActivityMsg.eCreate, null);

		assertEquals(List.of("buyer eOnActivityResult paid"), mCalls);
	}

	@Test
	public void listenerUnregisteringInsideHandleLeavesTheOthersTheirMessages()
	{
		MsgMgr.IMsg once = new MsgMgr.IMsg()
		{
			@Override
			public boolean Handle(eActivityMsg msgType, Object data)
			{
				// PosMsg iterates a copy-on-write snapshot, so removing during Handle still lets
				// "always" receive message 1. Message 2 reaches only "always".
				mMgr.UnRegistMessage(msgType, this);
				return mCalls.add("once " + data);
			}
		};
		mMgr.RegistMessage(eActivityMsg.eOnActivityResult, once);
		mMgr.RegistMessage(eActivityMsg.eOnActivityResult, listener("always"));

		mMgr.PosMsg(eActivityMsg.eOnActivityResult, 1);
		mMgr.PosMsg(eActivityMsg.eOnActivityResult, 2);

		assertEquals(List.of("once 1", "always eOnActivityResult 1", "always eOnActivityResult 2"), mCalls);
	}
}
