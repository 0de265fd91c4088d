/*
 * Random ints from 0 up to bound (exclusive), all from one java.util.Random.
 */
package jp.ne.sk_mine.util.andr_applet;

import java.util.Random;

public class Randomizer {
    private final Random random = new Random();

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
