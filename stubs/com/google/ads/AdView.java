// Stand-in for the AdMob banner SDK, which no package registry serves: only what this app calls.
// There is no ad server here, so every request is answered, after the caller's turn, with
// onFailedToReceiveAd and NO_FILL.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** The banner: a view that layouts inflate. */
public class AdView extends View implements Ad {

	private AdListener mListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "ad requested");
		post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	public void destroy() {
		mListener = null;
	}
}
