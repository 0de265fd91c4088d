package jp.ne.sk_mine.util.andr_applet;

/**
 * Breaks a text into lines no wider than a width: at spaces, or between characters where a word
 * alone is too wide (as in Japanese), and at each "\n".
 */
public final class TextWrapper {
    private TextWrapper() {}

    public static ObjectList wrap(String text, int width, Font font) {
        Graphics g = AppEnv.getGraphics();
        g.setFont(font);
        ObjectList lines = new ObjectList();
        for (String para : text.split("\n")) {
            String line = "";
            int i = 0;
            while (i < para.length()) {
                // The search starts at i+1 so each word after the first keeps its leading space:
                // "ab cd" yields "ab" and then " cd".
                int end = para.indexOf(' ', i + 1);
                String word = para.substring(i, end < 0 ? para.length() : end);
                if (g.stringWidth(line + word) <= width) {
                    line += word;
                    i += word.length();
                } else if (!line.isEmpty() && word.startsWith(" ")) {
                    lines.add(line);
                    line = "";
                    // Skips the space so the next line does not start with it.
                    i++;
                } else if (!line.isEmpty() && g.stringWidth(word) <= width) {
                    lines.add(line);
                    line = "";
                } else {
                    // Takes the longest prefix that fits after line, and at least one character,
                    // so the loop moves on even when one glyph is wider than width.
                    int n = 1;
                    while (n < word.length() && g.stringWidth(line + word.substring(0, n + 1)) <= width) n++;
                    // If line is not empty and not even one character fits after it, line is
                    // emitted alone and the word starts again on an empty line.
                    if (!line.isEmpty() && g.stringWidth(line + word.substring(0, n)) > width) n = 0;
                    lines.add(line + word.substring(0, n));
                    line = "";
                    i += n;
                }
            }
            // Emits the last line of each paragraph, which is empty for an empty paragraph.
            lines.add(line);
        }
        return lines;
    }
}
