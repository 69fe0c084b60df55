// Stand-in for the Baidu game SDK: usage statistics of the game's activity; it only keeps
// whether the activity is in front and how often it came to the front.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics
{
	final Activity activity;
	public boolean resumed;
	public int resumeCount;

	public ActivityAnalytics(Activity activity)
	{
		this.activity = activity;
	}

	public void onResume()
	{
		resumed = true;
		resumeCount++;
	}

	public void onPause()
	{
		resumed = false;
	}
}
