/*
 * Runs as one JUnit test. It takes the script path from the play system property, starts the game
 * once, and executes each line in order through GameRun, printing every line first.
 */
package main;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play command: starts the game and replays the script named by -Dplay, one command a line
 * (wait MS, tap X Y, drag X1 Y1 X2 Y2, type TEXT, back, sdk invalid|switch, channel end|close,
 * publish SCRIPT YYYYMMDD, restart, shot NAME, # comment). Without a script it runs a few seconds
 * and saves target/play/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        String script = System.getProperty("play", "");
        // An empty property, or one still beginning with $, counts as no script, and the built-in
        // two-line script runs instead.
        List<String> lines = script.isEmpty() || script.startsWith("$")
                ? "wait 3000\nshot start".lines().toList()
                : Files.readAllLines(Paths.get(script));
        GameRun run = new GameRun().start();
        for (String line : lines) {
            // The first word picks the command and the rest is split into arguments; type takes
            // the rest unsplit, so its spaces survive. Blank lines, # comments and unknown words
            // fall to default and do nothing.
            String[] w = line.trim().split("\\s+", 2);
            String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
            System.out.println("[play] " + line.trim());
            switch (w[0]) {
                case "wait": run.waitMs(Long.parseLong(a[0])); break;
                case "tap": run.tap(Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
                case "drag": run.drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]),
                        Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
                case "type": run.type(w.length > 1 ? w[1] : ""); break;
                case "back": run.back(); break;
                // Tears the activity down and starts a new one, with reset client state, against
                // the same server.
                case "restart": run.controller.pause().stop().destroy();
                    run.start();
                    break;
                case "publish": try (java.io.InputStream in = Play.class.getResourceAsStream("/script/" + a[0])) {
                        // Stores the classpath resource /script/NAME on the server under that name
                        // with the given number.
                        GameRun.server().resources.put(a[0], Long.parseLong(a[1]), in.readAllBytes());
                    }
                    break;
                case "sdk": if (a[0].equals("invalid")) {
                        com.baidu.gamesdk.BDGameSDK.fireSessionInvalid();
                    } else {
                        // Any word other than invalid fires the account switch; likewise, for
                        // channel, anything other than end closes sign-in.
                        com.baidu.gamesdk.BDGameSDK.fireAccountSwitch();
                    }
                    break;
                case "channel": if (a[0].equals("end")) {
                        channelsdk.ChannelSdk.endSession();
                    } else {
                        channelsdk.ChannelSdk.closeSignIn();
                    }
                    break;
                case "shot": System.out.println("[play] saved " + run.shot(a[0]).getAbsolutePath()); break;
                default: break;
            }
        }
    }
}
