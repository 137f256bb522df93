// Stand-in for Google Play services' ApiException (sign-in is not rebuilt).
package com.google.android.gms.common.api;

public class ApiException extends Exception
{
	public ApiException(int statusCode, String message)
	{
		super(statusCode + ": " + message);
	}
}
