package app.effect;

import jp.ne.sk_mine.util.andr_applet.E_2;
import jp.ne.sk_mine.util.andr_applet.S_2;
import jp.ne.sk_mine.util.andr_applet.n_2;
import jp.ne.sk_mine.util.andr_applet.v_2;

/**
 * Draws a ten-point outline five times, spread in a ring around the effect's position; the ring
 * widens and spins as d() runs.
 */
public class RingEffect extends H0.a_2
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
            points[0][i] = S_2.a(r * E_2.d(theta));
            points[1][i] = S_2.a(r * E_2.f(theta));
        }
    }

    @Override
    protected void d()
    {
        // The step is (20 - k) * 0.3 with k capped at 20, e.g. 6 at k 0, then 0 once k reaches 20,
        // so the phase stops growing.
        int phaseAdd = S_2.a((20 - (k >= 20 ? 20 : k)) * 0.3);
        time += 0.1;
        phase += phaseAdd;
        if (k == 25)
        {
            b();
        }
    }

    @Override
    protected void e(v_2 g)
    {
        g.L(new n_2( 255, 200, 0));
        double shift = Math.PI / 18.0;
        // Five copies start at 10 degrees and are 72 degrees apart, each pushed out by phase along
        // its own angle.
        for (int i = 0; i < 5; i++)
        {
            int x = this.i + S_2.a(phase * E_2.d(shift));
            int y = j + S_2.a(phase * E_2.f(shift));
            g.I();
            g.G(time, x, y);
            g.S(x, y);
            g.w(points);
            g.F();
            shift += Math.PI * 2 / 5.0;
        }
    }

}
