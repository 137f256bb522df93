/*
 * Runs queued Runnables one at a time on a single background thread, in the order they were added.
 * RunOnThread appends to a list that also serves as the lock, and run loops forever, taking at
 * most one task per pass and then sleeping 30 ms. Task exceptions are logged and the loop
 * continues.
 */
package com.sellatec.googleiap3;

import android.util.Log;

import java.util.LinkedList;

public class GoogleThread implements Runnable
{
	private static GoogleThread mInstance_;

	public GoogleThread()
	{
		mThread_ = null;
		mRunable = new LinkedList<Runnable>();
	}

	public static GoogleThread Instance()
	{
		if (mInstance_ == null)
			mInstance_ = new GoogleThread();
		return mInstance_;
	}

	/**
	 * A null task is ignored.
	 */
	public void RunOnThread(Runnable run)
	{
		if (run == null)
			return;

		synchronized (mRunable)
		{
			mRunable.add(run);
		}
	}

	@Override
	public void run()
	{
		while (true)
		{
			Runnable run = null;
			synchronized (mRunable)
			{
				// The task is removed under the lock but runs outside it, so callers can keep
				// enqueuing while it executes.
				if (mRunable.size() != 0)
				{
					run = mRunable.getFirst();
					mRunable.removeFirst();
				}
			}

			if (run != null)
			{
				try
				{
					run.run();
				}
				catch (Exception e)
				{
					Log.e("Unity", e.toString());
				}
			}
			try
			{
				// Sleeps after every pass, even when a task ran, so at most about 33 tasks run per
				// second.
				Thread.sleep(30);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Creates and starts the thread only once, and later calls do nothing.
	 */
	public void start()
	{
		if (mThread_ == null)
		{
			mThread_ = new Thread(this, "google_thread");
			mThread_.start();
		}
	}

	private Thread mThread_;

	private volatile LinkedList<Runnable> mRunable;

}
