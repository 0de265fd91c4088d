package jp.ne.sk_mine.android.game.swipe_and_wipe;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the game under Robolectric from a script (-Dscript=FILE) of lines
 * "wait N", "tap X Y", "drag X1 Y1 X2 Y2", "shot NAME" in base coordinates; shots go to
 * -Dshots=DIR (target/shots) as PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w500dp-h800dp-mdpi")
public class Launcher {
    @Test
    public void run() throws Exception {
        File dir = new File(System.getProperty("shots", "target/shots"));
        dir.mkdirs();
        GameDriver d = new GameDriver();
        System.out.println("started: phase " + d.phase());
        for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("wait")) {
                d.frames(Integer.parseInt(w[1]));
            } else if (w[0].equals("tap")) {
                d.tap(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            } else if (w[0].equals("drag")) {
                d.drag(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            } else if (w[0].equals("shot")) {
                d.shot(new File(dir, w[1] + ".png").getPath());
            } else {
                continue;
            }
            System.out.println(line.trim() + " -> phase " + d.phase());
        }
    }
}
