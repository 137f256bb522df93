// Stand-in for Google sign-in's options (sign-in is not rebuilt): the builder's requests are
// taken, and the stand-in account carries every field the sign-in screen gave.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions
{
	public static class Builder
	{
		public Builder requestProfile()
		{
			return this;
		}

		public Builder requestEmail()
		{
			return this;
		}

		public Builder requestIdToken(String serverClientId)
		{
			return this;
		}

		public GoogleSignInOptions build()
		{
			return new GoogleSignInOptions();
		}
	}
}
