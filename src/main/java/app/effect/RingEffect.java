package app.effect;

import jp.ne.sk_mine.util.andr_applet.MathUtil;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Graphics;

/**
 * Draws a ten-point outline five times, spread in a ring around the effect's position; the ring
 * widens and spins as move() runs.
 */
public class RingEffect extends H0.Effect
{
    private double time;
    private int[][] points;
    private int phase;

    public RingEffect(double x, double y)
    {
        super(x, y);
        // Row 0 holds x offsets and row 1 y offsets, 36 degrees apart. Even points sit at radius
        // 10 and odd points at 20.
        points = new int[2][10];
        for (int i = 0; i < 10; i++)
        {
            int r = (i % 2 == 0) ? 10 : 20;
            double theta = i * (2 * Math.PI / 10);
            points[0][i] = MathUtil.toInt(r * MathUtil.cos(theta));
            points[1][i] = MathUtil.toInt(r * MathUtil.sin(theta));
        }
    }

    @Override
    protected void move()
    {
        // The step is (20 - count) * 0.3 with count capped at 20, e.g. 6 at count 0, then 0 once count
        // reaches 20, so the phase stops growing.
        int phaseAdd = MathUtil.toInt((20 - (count >= 20 ? 20 : count)) * 0.3);
        time += 0.1;
        phase += phaseAdd;
        if (count == 25)
        {
            end();
        }
    }

    @Override
    protected void paint(Graphics g)
    {
        g.setColor(new Color( 255, 200, 0));
        double shift = Math.PI / 18.0;
        // Five copies start at 10 degrees and are 72 degrees apart, each pushed out by phase along
        // its own angle.
        for (int i = 0; i < 5; i++)
        {
            int x = this.x + MathUtil.toInt(phase * MathUtil.cos(shift));
            int y = this.y + MathUtil.toInt(phase * MathUtil.sin(shift));
            g.save();
            g.rotate(time, x, y);
            g.translate(x, y);
            g.drawPolygon(points);
            g.restore();
            shift += Math.PI * 2 / 5.0;
        }
    }

}
