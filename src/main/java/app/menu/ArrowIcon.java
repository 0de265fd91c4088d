/*
 * Draws a filled arrow polygon that bobs slowly away from its start point, using the frame count
 * inherited from FrameCounter.
 */
package app.menu;

import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Graphics;

public class ArrowIcon extends FrameCounter {

	private int x, y;
	private int[][] shape;
	private Color color;
	private double angle;
	private boolean blinking;
	private boolean animated;
	private int baseY;
	private boolean leftward;

	public ArrowIcon(int pX,int pY,boolean pLeftward) {
		x = pX;
		leftward=pLeftward;
		// The start is shifted 10 px, down when leftward and up otherwise, and the bobbing then
		// moves the arrow back the other way.
		y=pY+(leftward?1:-1)*10;
		baseY = y;
		animated = true;
		// The first row holds the x coordinates and the second row the y coordinates of a
		// seven-point arrow.
		shape = new int[][]{{ 20, 0, 0, -20, -20, 0,  0 },
							{ 0, -20, -8, -8, 8, 8,  20 }};
		// The quarter-turn rotation is -π/2 when leftward and π/2 otherwise.
		angle=((leftward?-1:1)*Math.PI)/2;
		color = Color.ACCENT;
	}

	@Override
	public void increment() {
		super.increment();
		if (animated) {
			// The arrow moves one pixel every third frame; at count 60 it snaps back to baseY and
			// the cycle restarts.
			if (count % 3 == 0) {
				y += leftward?-1:1;
			}
			if (count == 60) {
				count = 0;
				y = baseY;
			}
		}
	}

	public void draw(Graphics g) {
		// 点滅させる
		if (blinking) {
			if (75 < count % 80) {
				return;
			}
		}
		g.setColor(color);
		g.pushMatrix();
		g.translate(x,y);
		if (angle!=0) {
			g.rotate(angle,0,0);
		}
		g.fillPolygon(shape);
		g.popMatrix();
	}
}
