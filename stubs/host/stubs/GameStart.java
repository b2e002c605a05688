package stubs;

import com.ralbetix.sjy2.m4399.MainActivity;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (host part, not a test: the name does not match *Test): runs MainActivity under Robolectric, prints the
 *  screen (and the newest toast) and reads commands, one a line: tap TEXT [#n] | type TEXT | frames N | back | allow | deny
 *  (answer the permission request) | screen | quit.
 *  Commands come from the file given by -Dgame.input (Surefire's forked JVM does not get Maven's standard input),
 *  else from standard input. The stand-in server is started so that network calls have somewhere to go. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("game.input");
        BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in, "UTF-8") : new FileReader(file, java.nio.charset.StandardCharsets.UTF_8));
        // the game prints stack traces for the JSON keys it tries and misses: they go to a file, the screen stays readable
        System.setErr(new java.io.PrintStream(new java.io.FileOutputStream("target/game-start.err"), true, "UTF-8"));
        StandIn.start();
        GameHost host = new GameHost(MainActivity.class, System.out::println);
        print(host);
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            System.out.println("> " + line);
            try {
                if (line.equals("quit")) break;
                else if (line.startsWith("tap ")) {
                    String t = line.substring(4).trim();
                    int n = 0, k = t.lastIndexOf(" #");
                    if (k > 0 && t.substring(k + 2).matches("\\d+")) { n = Integer.parseInt(t.substring(k + 2)); t = t.substring(0, k); }
                    host.tap(t, n);
                } else if (line.startsWith("type ")) host.type(line.substring(5));
                else if (line.startsWith("frames ")) host.frames(Integer.parseInt(line.substring(7).trim()));
                else if (line.equals("back")) host.back();
                else if (line.equals("allow") || line.equals("deny")) host.answerPermissions(line.equals("allow"));
                else if (!line.equals("screen") && !line.isEmpty()) { System.out.println("commands: tap TEXT [#n] | type TEXT | frames N | back | allow | deny | screen | quit"); continue; }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            print(host);
        }
    }

    static int toasts;

    static void print(GameHost host) {
        int n = org.robolectric.shadows.ShadowToast.shownToastCount();
        if (n > toasts) System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + (n - toasts > 1 ? "  (the newest of " + (n - toasts) + ")" : ""));
        toasts = n;
        System.out.println("---- " + (host.front != null ? host.front.getClass().getSimpleName() : "game") + " ----");
        for (String s : host.screen()) System.out.println("  " + s.replace("\n", "\n  "));
    }
}
