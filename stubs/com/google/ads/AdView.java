// Stand-in for the ad service's banner view (com.google.ads), which is not rebuilt here: an empty view
// that layout inflation can build; loadAd shows no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void loadAd(AdRequest request)
	{
	}
}
