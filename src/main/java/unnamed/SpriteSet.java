package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Animated sprites cut from one sheet: sprite s, frame f is the cell in row s, column f.
 * <p>
 * Data: frame width, frame height and sprite count (a byte each), then for each sprite its
 * frame count (a byte) and frame time in ms (two bytes, high first), then the sheet as PNG.
 */
public final class SpriteSet {
  private int frameWidth;
  private int frameHeight;
  private byte[] frameCounts;
  private short[] frameTimes;
  private Image sheet;

  /**
   * Reads a sprite set.
   *
   * @param data the sprite file's bytes
   */
  public SpriteSet(byte[] data) {
    frameWidth = data[0];
    frameHeight = data[1];
    int count = data[2];
    frameCounts = new byte[count];
    frameTimes = new short[count];
    for (int i = 0; i < count; i++) {
      frameCounts[i] = data[3 + 3 * i];
      frameTimes[i] = (short) (((data[4 + 3 * i] & 0xFF) << 8) | (data[5 + 3 * i] & 0xFF));
    }
    int png = 3 + 3 * count;
    sheet = Image.createImage(data, png, data.length - png);
  }

  /**
   * Returns the frame that a sprite shows at a time: looping, it cycles for any time, a negative
   * one included; played once, it holds frame 0 before the start and the last frame after the end.
   *
   * @param sprite sprite index
   * @param time   ms since the animation started
   * @param loop   whether the animation repeats
   * @return the frame index
   */
  private int frameAt(int sprite, long time, boolean loop) {
    int count = frameCounts[sprite];
    long frame = time / frameTimes[sprite];
    if (loop) {
      frame %= count;
      return (int) (frame < 0 ? frame + count : frame);
    }
    return (int) (time < 0 ? 0 : Math.min(frame, count - 1));
  }

  /**
   * Draws a sprite's frame for the given time with its top-left corner at (x, y).
   *
   * @param graphics graphics context
   * @param sprite   sprite index
   * @param time     ms since the animation started
   * @param x        left edge
   * @param y        top edge
   * @param loop     whether the animation repeats
   */
  public final void draw(Graphics graphics, int sprite, long time, int x, int y, boolean loop) {
    graphics.drawRegion(sheet, frameAt(sprite, time, loop) * frameWidth, sprite * frameHeight, frameWidth, frameHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws like draw. The anchor is not a MIDP anchor: the callers' insets already place the
   * frame's top-left corner, so it does not move the frame.
   *
   * @param graphics graphics context
   * @param sprite   sprite index
   * @param time     ms since the animation started
   * @param x        left edge
   * @param y        top edge
   * @param anchor   the callers' anchor value
   * @param loop     whether the animation repeats
   */
  public final void drawAnchored(Graphics graphics, int sprite, long time, int x, int y, int anchor, boolean loop) {
    draw(graphics, sprite, time, x, y, loop);
  }
}
