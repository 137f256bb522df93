package com.sellatec.customactivity;

import java.util.EnumMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries CustomActivity's events to the plug-ins registered for them. Unity's thread may register
 * while the UI thread posts, and a listener may unregister itself inside Handle.
 */
public class MsgMgr
{
	public enum eActivityMsg
	{
		eCreate, eOnActivityResult, eDestory
	}

	public interface IMsg
	{
		boolean Handle(eActivityMsg msgType, Object data);
	}

	private static MsgMgr mInstance_;

	public MsgMgr()
	{
		mListeners = new EnumMap<eActivityMsg, CopyOnWriteArrayList<IMsg>>(eActivityMsg.class);
		for (eActivityMsg msgType : eActivityMsg.values())
			mListeners.put(msgType, new CopyOnWriteArrayList<IMsg>());
	}

	public static synchronized MsgMgr Instance()
	{
		if (mInstance_ == null)
			mInstance_ = new MsgMgr();
		return mInstance_;
	}

	/**
	 * A listener registered again for the same message is still called once.
	 */
	public void RegistMessage(eActivityMsg msgType, IMsg msg)
	{
		mListeners.get(msgType).addIfAbsent(msg);
	}

	public void UnRegistMessage(eActivityMsg msgType, IMsg msg)
	{
		mListeners.get(msgType).remove(msg);
	}

	/**
	 * Hands data to each listener of msgType in the order they registered.
	 */
	public void PosMsg(eActivityMsg msgType, Object data)
	{
		for (IMsg msg : mListeners.get(msgType))
			msg.Handle(msgType, data);
	}

	private final EnumMap<eActivityMsg, CopyOnWriteArrayList<IMsg>> mListeners;
}
