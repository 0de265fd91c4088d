/*
 * Moves an answer image along y in three speed phases, lets it be launched at a color block,
 * bounces it inside that block until it reaches the block's x, then scores or fails and shrinks
 * away. In state 0 move switches phase at minBound and maxBound; setActive toggles states 0 and 1;
 * launch sets state 2 and a velocity; hitting the target sets state 3, and reaching the target's x
 * sets state 4. onStateChanged on state 4 compares answerIndex with the block's index to add score
 * or restart the challenge. Passing maxBound with its top edge also restarts the challenge and
 * removes the sprite.
 */
package app.sprite;

import app.effect.RingEffect;

import game.swipewipe.stage.StageScene;

import jp.ne.sk_mine.util.andr_applet.AppletContext;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.Platform;
import jp.ne.sk_mine.util.andr_applet.Randomizer;
import jp.ne.sk_mine.util.andr_applet.game.Sprite;

public class AnswerSprite extends Sprite {
    private Image image;
    /**
     * Compared with the target block's index when the sprite settles in state 4.
     */
    private int answerIndex;
    // 0: 最小値に達するまで移動中、1: 減速中、2: 加速後
    private int phase;
    // 0: 回転なし、1: ランダムな角度に傾ける、2: 回転し続ける
    private int motionType;
    private double angle;
    private double angularSpeed;
    /**
     * Set by setBounds; until then both are 0.
     */
    private int minBound, maxBound;
    private ColorBlockSprite target;
    private boolean answered;

    public AnswerSprite(int x, int y, double speed, Image image, int answerIndex, int motionType) {
        // y starts at 0 and is set below once the height is known.
        super(x, 0.0, 0);
        // Starts at eight times the given speed; phase 1 divides by 8 and phase 2 multiplies back,
        // e.g. 0.5 becomes 4, then 0.5, then 4.
        setSpeedY(speed * 8.0);
        this.image = image.getScaledCopy(image.getWidth(), image.getHeight());
        this.answerIndex = answerIndex;
        this.motionType = motionType;

        if (motionType != 0) {
            Randomizer rand = AppletContext.getRandom();
            // Random whole-degree angle converted to radians; with motionType 1 it stays fixed
            // because angularSpeed remains 0.
            angle = rand.nextInt(360) * (Math.PI / 180.0);
            if (motionType == 2) {
                // Spins 0.05 rad per frame in a random direction.
                angularSpeed = (rand.nextInt(2) == 0 ? 1 : -1) * 0.05;
            }
        }

        width = baseWidth = image.getWidth();
        height = baseHeight = image.getHeight();
        // Centers the sprite vertically on the given y.
        setY(y - height / 2);
    }

    @Override
    protected void move() {
        if (state == 0) {
            // 上下に移動する
            if (phase == 0) {
                // 最小値を超えるまで移動
                if (minBound < y) {
                    setSpeedY(speedY / 8.0);
                    phase = 1;
                }
            } else if (phase == 1) {
                // 最大値を超えるまで移動
                if (maxBound < y + height / 2) {
                    setSpeedY(speedY * 8.0);
                    phase = 2;
                }
            }
            // The angle only advances while in state 0.
            angle += angularSpeed;
        } else if (state == 2) {
            // 発射後
            if (isHit(target)) {
                // 当たった場合は跳ね返る
                setState(3);
            }
        } else if (state == 3) {
            // 跳ね返り中
            if (speedX < 0.0) {
                if (x <= target.getX()) {
                    // 目的地に到達した場合
                    setState(4);
                }
            } else if (0.0 < speedX) {
                if (target.getX() <= x) {
                    // 目的地に到達した場合
                    setState(4);
                }
            }
            // ブロックの範囲内で上下に跳ね返る
            if (speedY < 0.0) {
                // y is the sprite's center, so edges are compared at y minus or plus half the
                // height.
                int blockY = target.getY() - target.getHeight() / 2;
                if (y - height / 2 < blockY) {
                    // ブロックの上端を越えた場合、下方向に跳ね返る
                    setY(blockY + height / 2 + 1);
                    speedY *= -1.0;
                }
            } else if (0.0 < speedY) {
                int blockY = target.getY() + target.getHeight() / 2;
                if (blockY < y + height / 2) {
                    // ブロックの下端を越えた場合、上方向に跳ね返る
                    setY(blockY - (height / 2 + 1));
                    speedY *= -1.0;
                }
            }
        } else if (state == 4) {
            // 終了待ち状態
            if (! answered) {
                // 正解でない場合、左右に振るえる
                if (count < 30) {
                    // Sign flips every 2 frames and amplitude falls with count, e.g. count 0 gives
                    // +15 px and count 2 gives -14 px.
                    int sign = (count % 4) < 2 ? 1 : -1;
                    int shake = sign * (30 - count) / 2;
                    setX(target.getX() + shake);
                }
            }
            // 隠す
            if (30 < count) {
                // Shrinks 8 px per frame after frame 30; a 64 px image is resized 7 times and
                // removed on the eighth shrinking frame.
                int size = image.getWidth() - 8;

                if (size <= 0) {
                    // 画像の大きさが0以下になったら消去
                    die();
                } else {
                    // 画像サイズをだんだん小さく
                    image.resize(size, size);
                }
            }
        }

        // 画面の端に達したら
        if (maxBound < y - height / 2) {
            StageScene game = (StageScene)AppletContext.getApplet();
            game.startChallenge();
            die();
        }
    }

    @Override
    protected void paint(Graphics g) {
        if (motionType != 0) {
            g.save();
            // Rotation is around the draw center, and save/restore keeps it from affecting later
            // drawing.
            g.rotate(angle, drawX, drawY);
        }
        g.drawCenteredImage(image, drawX, drawY);
        if (motionType != 0) {
            g.restore();
        }
    }

    @Override
    protected void onStateChanged(int state) {
        if (state == 4) {
            // 待ち状態に遷移したときはブロック上に
            setX(target.getX());
            setSpeed(0.0, 0.0);
            StageScene game = (StageScene)AppletContext.getApplet();
            String sound;
            // A correct answer scores 1 and spawns a ring effect at the sprite's position.
            if (target.getIndex() == answerIndex) {
                answered = true;
                game.addScore(1);
                sound = "correct";

                // エフェクトを発生
                RingEffect effect = new RingEffect(x, y);
                game.addEffect(effect);
            } else {
                game.startChallenge();
                sound = "miss";
            }
            game.playSound(sound);
        }
    }

    public boolean isWaiting() {
        // True during the slowed phase of state 0.
        return (state == 0 && phase == 1);
    }

    public void setActive(boolean active) {
        // Only switches between states 0 and 1; in any other state the call has no effect.
        if (state == 0 && active) {
            setState(1);
        } else if (state == 1 && ! active) {
            setState(0);
        }
    }

    public boolean hitTest(double x, double y) {
        if (! alive) return false;

        int hw = width;
        int hh = height;
        if (Platform.useSmallHitArea()) {
            hw /= 2;
            hh /= 2;
        }
        // Uses the full width and height as half-extents around the exact center, so the box is
        // twice the sprite's size unless the platform asks for a small hit area.
        return (exactX - hw <= x && x <= exactX + hw && exactY - hh <= y && y <= exactY + hh);
    }

    public void setTarget(ColorBlockSprite target) {
        this.target = target;
    }

    public void setBounds(int minBound, int maxBound) {
        this.minBound = minBound;
        this.maxBound = maxBound;
    }

    public void launch(double x, double y) {
        setState(2);
        setSpeed(x, y);
    }
}
