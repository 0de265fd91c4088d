package app.scene;

import jp.ne.sk_mine.util.andr_applet.C_2;
import jp.ne.sk_mine.util.andr_applet.n_2;
import jp.ne.sk_mine.util.andr_applet.t_2;
import jp.ne.sk_mine.util.andr_applet.v_2;

public class MenuButton extends jp.ne.sk_mine.util.andr_applet.game.b_2
{
    public MenuButton(String label)
    {
        this(label, jp.ne.sk_mine.util.andr_applet.game.b_2.U);
    }

	public MenuButton(String label, t_2 font)
    {
        super(label);
		T(font);
        y(false);
        E = new n_2( 50, 50, 180);
        S = new n_2( 255, 160, 80);
        // T and H share one colour instance.
        T = H = new n_2( 220, 130, 50);
	}


    @Override
    protected void L(v_2 g)
    {
        g.H();
        g.P(2.0f);
        g.L((m) ? I : H);
        // The outline grows by x on each side and by y top and bottom, matching the fill rectangle
        // in d0().
        g.q(e - x, f - y, i + x * 2, j + y * 2, 12, 12);
        g.E();
    }

    @Override
    protected void d0(v_2 g)
    {
        n_2 s = S;
        n_2 t = T;
        // Both gradient ends go through b() when d is set or c is clear.
        if (d || !c)
        {
            s = s.b();
            t = t.b();
        }
        g.N(new C_2(e, f - y, s, e, f + j + y * 2, t));
        g.y(e - x, f - y, i + x * 2, j + y * 2, 12, 12);
        g.N(null);
        n_2 s1 = s.a();
        n_2 t1 = t.a();
        g.N(new C_2(e, f - y, s1, e, f + j + y, t1));
        // The second pass only covers the upper part, j / 2 + y - 4 high, using the a() variants
        // of the same colours.
        g.y(e - x, f - y, i + x * 2, j / 2 + y - 4, 12, 12);
        g.N(null);
    }


}// end of class
