// Stand-in for the Baidu game SDK: the callback every SDK call answers through.
package com.baidu.gamesdk;

public interface IResponse
{
	void onResponse(int status, String message, Object data);
}
