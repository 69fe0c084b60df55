// Stand-in for the Baidu game SDK: usage statistics of the game's activity; this machine keeps
// none.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics
{
	final Activity activity;

	public ActivityAnalytics(Activity activity)
	{
		this.activity = activity;
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}
}
