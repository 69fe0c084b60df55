// Stand-in for the Baidu game SDK: the settings handed to BDGameSDK.init.
package com.baidu.gamesdk;

public class BDGameSDKSetting
{
	public enum Domain { DEBUG, RELEASE }

	public enum Orientation { PORTRAIT, LANDSCAPE }

	int appId;
	String appKey;
	Domain domain = Domain.RELEASE;
	Orientation orientation = Orientation.LANDSCAPE;

	public void setAppID(int appId)
	{
		this.appId = appId;
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}

	public void setDomain(Domain domain)
	{
		this.domain = domain;
	}

	public void setOrientation(Orientation orientation)
	{
		this.orientation = orientation;
	}
}
