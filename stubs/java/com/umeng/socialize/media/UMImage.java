// Stand-in for the Umeng social SDK's share image: the drawable resource a share carries.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}
