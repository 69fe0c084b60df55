// Stand-in for the Baidu game SDK: the ad page shown over the game's activity; it only follows
// the activity's lifecycle here.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage
{
	public interface Listener
	{
		void onClose();
	}

	/** "created", "resumed", "paused", "stopped" or "destroyed". */
	public String state = "created";
	final Activity activity;
	final Listener listener;

	public ActivityAdPage(Activity activity, Listener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}

	public void onResume()
	{
		state = "resumed";
	}

	public void onPause()
	{
		state = "paused";
	}

	public void onStop()
	{
		state = "stopped";
	}

	public void onDestroy()
	{
		state = "destroyed";
	}
}
