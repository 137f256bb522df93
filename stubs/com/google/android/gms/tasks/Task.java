// Stand-in for Google Play services' Task (sign-in is not rebuilt): every task is complete when
// it is made, with a result or an exception, and a listener added to it is called at once.
package com.google.android.gms.tasks;

public class Task<TResult>
{
	private final TResult mResult;
	private final Exception mException;

	public Task(TResult result, Exception exception)
	{
		mResult = result;
		mException = exception;
	}

	public boolean isComplete()
	{
		return true;
	}

	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X
	{
		if (mException == null)
			return mResult;
		if (exceptionType.isInstance(mException))
			throw exceptionType.cast(mException);
		throw new IllegalStateException(mException);
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
	{
		listener.onComplete(this);
		return this;
	}
}
