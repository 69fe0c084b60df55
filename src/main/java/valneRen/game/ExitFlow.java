/*
 * Leaving the game goes straight to the channel flow's exit request, whatever mode is passed.
 */
package valneRen.game;

import valneRen.game.channel.ChannelFlow;

/**
 * Leaving the game: the SDK's exit dialog, whose confirm ends the activity.
 */
public class ExitFlow {

    public static void begin(int mode) {
        ChannelFlow.requestExit();
    }
}
