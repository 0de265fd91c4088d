/*
 * Animates small colored quads that fall, sway around a base x and spin, then respawn above the
 * top of the screen. createBatch makes particles with base x in [min, max); update advances each
 * one per frame and draw renders it once it has entered the screen. Fall speed varies with a sine
 * of the same angle that drives the sway.
 */
package app.sprite;

import jp.ne.sk_mine.util.andr_applet.AppletContext;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.MathUtil;
import jp.ne.sk_mine.util.andr_applet.Randomizer;
import jp.ne.sk_mine.util.andr_applet.Trig;

public class Particle {
    private int baseX, y, angle;
    private double phase;
    private Color color;

    public Particle(int baseX) {
        this.baseX = baseX;
        Randomizer rand = AppletContext.getRandom();
        // Starts up to 600 px above the top so particles enter at different times; draw skips them
        // while y is negative.
        y = -rand.nextInt(600);
        angle = rand.nextInt(360);
        phase = rand.nextInt(360) * Math.PI / 180.0;
        // 赤を基本に緑と青をランダムに加える
        int argb = (rand.nextInt(2) == 0) ? 0x00 : 0xff00;
        argb |= 0xffff0000;
        argb |= (rand.nextInt(2) != 0 ? 0xff : 0x00);
        color = new Color(argb);
    }

    public static Particle[] createBatch(int min, int max, int count) {
        Particle[] particles = new Particle[count];
        int diff = max - min;

        Randomizer rand = AppletContext.getRandom();

        for (int i = 0; i < particles.length; i++) {
            // The base x around which the particle sways.
            int baseX = rand.nextInt(diff) + min;

            particles[i] = new Particle(baseX);
        }

        return particles;
    }

    public void draw(Graphics g) {
        if (y < 0) return;

        g.setColor(color);

        // An 8 px wide, 12 px tall quad whose top edge is centered on the sway position.
        int[][] dst = new int[][] {
                {-4, +4, +4, -4},
                {0, 0, 12, 12}
        };

        int swing = 50;

        // Sways up to 50 px either side of baseX.
        int rx = MathUtil.toInt(swing * Trig.sin(angle * Math.PI / 180));
        rx += baseX;

        for (int i = dst[0].length - 1; 0 <= i; i--) {
            dst[0][i] += rx;
            dst[1][i] += y;
        }

        g.save();
        g.rotate(phase, rx, y);
        g.fillPolygon(dst);
        g.restore();
    }

    public void update() {
        angle += 1;
        phase += 0.1;

        // 1 + sin ranges from 0 to 2, so each frame falls at least 2 px plus that amount after
        // conversion.
        double varY = 1.0 + Trig.sin(angle * Math.PI / 180);
        y += MathUtil.toInt(varY) + 2;

        if (AppletContext.getApplet().getDrawHeight() < y) {
            // Respawns up to 200 px above the top once below the draw height.
            y = -AppletContext.getRandom().nextInt(200);
        }
    }
}
