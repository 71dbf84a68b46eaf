package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Proportional bitmap font cut from one sheet row. Anchors are MIDP's, taken within a line or box.
 * <p>
 * Data: glyph height, line spacing, first character and glyph count (a byte each), the width of
 * each glyph (a byte each, glyphs side by side in the sheet), then the sheet as PNG.
 */
public final class BitmapFont {
  /** Glyph height in pixels. */
  public int height;
  /** Pixels between two lines. */
  public int spacing;

  private int firstChar;
  private byte[] widths;
  private short[] offsets;
  private Image sheet;

  /**
   * Reads a font.
   *
   * @param data the font file's bytes
   */
  public BitmapFont(byte[] data) {
    height = data[0];
    spacing = data[1];
    firstChar = data[2] & 0xFF;
    int count = data[3] & 0xFF;
    widths = new byte[count];
    offsets = new short[count];
    for (int i = 0, x = 0; i < count; x += widths[i++]) {
      widths[i] = data[4 + i];
      offsets[i] = (short) x;
    }
    sheet = Image.createImage(data, 4 + count, data.length - 4 - count);
  }

  private int charWidth(char c) {
    int i = c - firstChar;
    return i >= 0 && i < widths.length ? widths[i] : 0;
  }

  private int measure(char[] text, int start, int end) {
    int width = 0;
    for (int i = start; i < end; i++) {
      width += charWidth(text[i]);
    }
    return width;
  }

  /**
   * Breaks a text into lines no wider than a width, at spaces where it can.
   *
   * @param text  the characters
   * @param width line width in pixels
   * @return each line's start and end index in the text
   */
  public final short[][] wrap(char[] text, int width) {
    Vector lines = new Vector();
    for (int start = 0, end; start < text.length; start = end < text.length && text[end] == ' ' ? end + 1 : end) {
      int cut = 0;
      int x = 0;
      for (end = start; end < text.length && (x += charWidth(text[end])) <= width; end++) {
        if (text[end] == ' ') {
          cut = end;
        }
      }
      if (end < text.length && cut > start) {
        end = cut;
      } else if (end == start) {
        end++;
      }
      lines.addElement(new short[] {(short) start, (short) end});
    }
    short[][] result = new short[lines.size()][];
    lines.copyInto(result);
    return result;
  }

  // Draws text[start..end) with the anchor taken at (x, y). Each glyph sets its own clip, as icons do.
  private void drawLine(Graphics graphics, char[] text, int start, int end, int x, int y, int anchor) {
    if ((anchor & Graphics.HCENTER) != 0) {
      x -= measure(text, start, end) / 2;
    } else if ((anchor & Graphics.RIGHT) != 0) {
      x -= measure(text, start, end);
    }
    if ((anchor & Graphics.VCENTER) != 0) {
      y -= height / 2;
    } else if ((anchor & Graphics.BOTTOM) != 0) {
      y -= height;
    }
    for (int i = start; i < end; i++) {
      int glyph = text[i] - firstChar;
      if (glyph >= 0 && glyph < widths.length) {
        graphics.setClip(x, y, widths[glyph], height);
        graphics.drawImage(sheet, x - offsets[glyph], y, Graphics.TOP | Graphics.LEFT);
        x += widths[glyph];
      }
    }
  }

  /**
   * Draws a one-line text.
   *
   * @param graphics graphics context
   * @param text     the characters
   * @param x        anchor x
   * @param y        anchor y
   * @param anchor   MIDP anchor
   */
  public final void drawText(Graphics graphics, char[] text, int x, int y, int anchor) {
    drawLine(graphics, text, 0, text.length, x, y, anchor);
  }

  /**
   * Draws a text wrapped to a box, its lines aligned in the box by the anchor.
   *
   * @param graphics graphics context
   * @param text     the characters
   * @param x        box left
   * @param y        box top
   * @param width    box width
   * @param height   box height
   * @param anchor   MIDP anchor
   * @return the lines drawn, as wrap gives them
   */
  public final short[][] drawTextBox(Graphics graphics, char[] text, int x, int y, int width, int height, int anchor) {
    short[][] lines = wrap(text, width);
    int textHeight = lines.length * (this.height + spacing) - spacing;
    if ((anchor & Graphics.VCENTER) != 0) {
      y += (height - textHeight) / 2;
    } else if ((anchor & Graphics.BOTTOM) != 0) {
      y += height - textHeight;
    }
    drawScrolledText(graphics, text, lines, x, y, width, anchor, 0, lines.length);
    return lines;
  }

  /**
   * Draws the lines of a wrapped text from a first line on.
   *
   * @param graphics graphics context
   * @param text     the characters
   * @param lines    the lines, as wrap gives them
   * @param x        box left
   * @param y        top of the first line shown
   * @param width    box width
   * @param anchor   MIDP anchor, horizontal part used
   * @param first    first line shown
   * @param count    number of lines shown
   */
  public final void drawScrolledText(Graphics graphics, char[] text, short[][] lines, int x, int y, int width, int anchor, int first, int count) {
    x = (anchor & Graphics.HCENTER) != 0 ? x + width / 2 : (anchor & Graphics.RIGHT) != 0 ? x + width : x;
    for (int i = 0; i < count && first + i < lines.length; i++) {
      drawLine(graphics, text, lines[first + i][0], lines[first + i][1], x, y + i * (height + spacing), anchor & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT) | Graphics.TOP);
    }
  }

  /**
   * Draws a text; one longer than a number of characters shows only that many, scrolled by an
   * offset through the text and a gap of spaces.
   *
   * @param graphics graphics context
   * @param text     the characters
   * @param x        anchor x
   * @param y        anchor y
   * @param offset   characters scrolled
   * @param visible  characters shown
   * @param gap      spaces between the end of the text and its start again
   * @param anchor   MIDP anchor
   */
  public final void drawMarquee(Graphics graphics, char[] text, int x, int y, int offset, int visible, int gap, int anchor) {
    if (text.length > visible) {
      char[] window = new char[visible];
      for (int i = 0; i < visible; i++) {
        int at = (offset + i) % (text.length + gap);
        window[i] = at < text.length ? text[at] : ' ';
      }
      text = window;
    }
    drawText(graphics, text, x, y, anchor);
  }
}
