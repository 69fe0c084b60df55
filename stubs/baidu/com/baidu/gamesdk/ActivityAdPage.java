// Stand-in for the Baidu game SDK: the ad page shown over the game's activity; it only follows
// the activity's lifecycle here, with no ad to show.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage
{
	public interface Listener
	{
		void onClose();
	}

	final Activity activity;
	final Listener listener;

	public ActivityAdPage(Activity activity, Listener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onStop()
	{
	}

	public void onDestroy()
	{
	}
}
