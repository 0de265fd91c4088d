/*
 * Wraps an Android Canvas with one shared anti-aliased Paint, whose colour, font, shader and style
 * every draw call reuses. fill and stroke switch the Paint's style before each draw, so a style
 * set for one call never carries over to the next. Colour, font and line width make up the state
 * that saveState and restoreState copy. That state is kept apart from the Canvas save stack, which
 * save, pushMatrix and setClip share with their restores. Each of those calls must be paired with
 * its restore in nesting order.
 */
package jp.ne.sk_mine.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Drawing on a Canvas (the view's, or an Image's). Text y is the baseline.
 */
public class Graphics {
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Color color = Color.BLACK;
    private Font font = new Font(16);
    private float lineWidth = 1.0f;
    /**
     * A single-slot save for saveState: a second call overwrites the first, so these saves do not
     * nest.
     */
    private Color savedColor;
    private Font savedFont;
    private float savedLineWidth;

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
        // Pushes the default font and colour into the Paint, so measuring works before any setter
        // runs.
        setFont(font);
        setColor(color);
    }

    public Graphics(Image image) {
        // Draws into the image's bitmap, which Canvas requires to be mutable.
        this(new Canvas(image.bitmap));
    }

    public void setColor(Color c) {
        color = c;
        paint.setColor(c.argb);
    }

    public void setFont(Font f) {
        font = f;
        paint.setTextSize(f.size);
        paint.setTypeface(f.style == Font.BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setLineWidth(float w) {
        // Applies only to stroked round rects and polygons; drawBorderedString passes its own
        // width.
        lineWidth = w;
    }

    public void setGradient(Gradient gradient) {
        // The shader replaces the plain colour for every later fill and stroke until it is set
        // back to null.
        paint.setShader(gradient == null ? null : gradient.shader);
    }

    public void saveState() {
        savedColor = color;
        savedFont = font;
        savedLineWidth = lineWidth;
    }

    public void restoreState() {
        // Must follow a saveState call; before one, the saved colour and font are null.
        setColor(savedColor);
        setFont(savedFont);
        lineWidth = savedLineWidth;
    }

    public void save() {
        canvas.save();
    }

    public void restore() {
        canvas.restore();
    }

    public void pushMatrix() {
        save();
    }

    public void popMatrix() {
        restore();
    }

    public void rotate(double angle, int x, int y) {
        // Takes the angle in radians and converts it to the degrees Canvas expects, rotating
        // around (x, y).
        canvas.rotate((float) Math.toDegrees(angle), x, y);
    }

    public void translate(int x, int y) {
        canvas.translate(x, y);
    }

    public void scale(double s) {
        canvas.scale((float) s, (float) s);
    }

    public void setClip(int x, int y, int w, int h) {
        // Saves first, so the restore in clearClip drops this clip; it also undoes any translate
        // or rotate made in between.
        canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
    }

    public void clearClip() {
        canvas.restore();
    }

    private Paint fill() {
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Paint stroke(float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        return paint;
    }

    public void fillRect(int x, int y, int w, int h) {
        canvas.drawRect(x, y, x + w, y + h, fill());
    }

    public void fillRoundRect(int x, int y, int w, int h, int rw, int rh) {
        // The corner arguments are full arc sizes and are halved into radii, so rw 20 gives a 10
        // px corner radius.
        canvas.drawRoundRect(new RectF(x, y, x + w, y + h), rw / 2f, rh / 2f, fill());
    }

    public void drawRoundRect(int x, int y, int w, int h, int rw, int rh) {
        canvas.drawRoundRect(new RectF(x, y, x + w, y + h), rw / 2f, rh / 2f, stroke(lineWidth));
    }

    private static Path path(int[] xs, int[] ys) {
        Path p = new Path();
        // Needs at least one point; the path closes back to that first point.
        p.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            p.lineTo(xs[i], ys[i]);
        }
        p.close();
        return p;
    }

    public void fillPolygon(int[] xs, int[] ys) {
        canvas.drawPath(path(xs, ys), fill());
    }

    public void fillPolygon(int[][] points) {
        fillPolygon(points[0], points[1]);
    }

    public void drawPolygon(int[][] points) {
        canvas.drawPath(path(points[0], points[1]), stroke(lineWidth));
    }

    public void drawImage(Image img, int x, int y) {
        // Passes the shared Paint, so the current colour's alpha applies to the bitmap.
        canvas.drawBitmap(img.bitmap, x, y, fill());
    }

    public void drawCenteredImage(Image img, int x, int y) {
        drawImage(img, x - img.getWidth() / 2, y - img.getHeight() / 2);
    }

    public int stringWidth(String s) {
        // Rounded up, so the width never falls short of the drawn text.
        return (int) Math.ceil(paint.measureText(s));
    }

    public int getFontAscent() {
        // Paint.ascent is negative above the baseline, hence the sign flip.
        return (int) Math.ceil(-paint.ascent());
    }

    public int getFontDescent() {
        return (int) Math.ceil(paint.descent());
    }

    public int getFontHeight() {
        return getFontAscent() + getFontDescent();
    }

    public void drawString(String s, int x, int y) {
        canvas.drawText(s, x, y, fill());
    }

    public void drawCenteredString(String s, int x, int y) {
        drawString(s, x - stringWidth(s) / 2, y);
    }

    /**
     * Left-aligned text in fill with a border of the given width.
     */
    public void drawBorderedString(String s, int x, int y, Color fill, Color border, int width) {
        setColor(border);
        // The outline goes first and the fill is drawn over it, covering the inner half of the
        // stroke. The method ends with the colour set to fill and the lineWidth field unchanged.
        canvas.drawText(s, x, y, stroke(width));
        setColor(fill);
        drawString(s, x, y);
    }

    /**
     * Text centred on x, with a 2 px border.
     */
    public void drawBorderedString(String s, int x, int y, Color fill, Color border) {
        // Unlike the six-argument overload, which is left-aligned, this one centres on x.
        drawCenteredBorderedString(s, x, y, fill, border, 2);
    }

    public void drawCenteredBorderedString(String s, int x, int y, Color fill, Color border, int width) {
        drawBorderedString(s, x - stringWidth(s) / 2, y, fill, border, width);
    }

    public void drawCenteredOutlineString(String s, int x, int y, Color fill, Color border) {
        drawCenteredBorderedString(s, x, y, fill, border, 1);
    }

    /**
     * Text centred on x and y.
     */
    public void drawMiddleBorderedString(String s, int x, int y, Color fill, Color border, int width) {
        // Moves the baseline down by half of ascent minus descent: ascent 14 and descent 4 place
        // it 5 px below y.
        drawCenteredBorderedString(s, x, y + (getFontAscent() - getFontDescent()) / 2, fill, border, width);
    }
}
