// Stand-in for the Baidu game SDK: told when the user confirms leaving the game.
package com.baidu.gamesdk;

public interface OnGameExitListener
{
	void onGameExit();
}
