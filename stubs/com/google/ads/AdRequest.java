// Stand-in for the AdMob banner SDK, which no package registry serves: only what this app calls.
package com.google.ads;

/** One request for an ad. */
public class AdRequest {

	/** Why a request brought no ad. */
	public enum ErrorCode {
		NO_FILL
	}
}
