/*
 * Checks BitmapFont's wrapping and anchor placement against the font resource described below.
 * Each test draws into a black off-screen image and reads pixel rows back as text, so every
 * expected layout can be worked out by hand from the glyph widths.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest {
  private static BitmapFont font;

  @BeforeClass
  public static void loadFont() throws Exception {
    Host.start();
    // 7 px glyphs, 2 px spacing; a letter is a 4 px box and a 1 px gap, a space 3 px.
    font = new BitmapFont(new AssetLoader().loadFontData("fontText.ssf"));
  }

  // One character for each pixel: # glyph, . background.
  private static String row(Image image, int x, int y, int width) {
    int[] pixels = new int[width];
    image.getRGB(pixels, 0, width, x, y, width, 1);
    String row = "";
    for (int i = 0; i < width; i++) {
      // Only white pixels count as glyph; any other colour is background.
      row += (pixels[i] & 0xFFFFFF) == 0xFFFFFF ? '#' : '.';
    }
    return row;
  }

  private static Image blank() {
    Image image = Image.createImage(64, 64);
    // A new Graphics draws in black, so this paints the whole image black.
    image.getGraphics().fillRect(0, 0, 64, 64);
    return image;
  }

  @Test
  public void wrapBreaksAtTheLastSpaceThatFitsOrInsideALongWord() {
    // aaaa takes 20 px, the space 23, bbbb 43 and the next space 46; the first c would reach 51 >
    // 50, so the line ends at the space at 9 and the next starts after it.
    assertArrayEquals(new short[][] {{0, 9}, {10, 14}}, font.wrap("aaaa bbbb cccc".toCharArray(), 50));
    // Ten 5 px letters fill exactly 50, and with no space the word is cut there.
    assertArrayEquals(new short[][] {{0, 10}, {10, 12}}, font.wrap("aaaaaaaaaaaa".toCharArray(), 50));
    // A glyph wider than the line still gets a line of its own, so wrapping always advances.
    assertArrayEquals(new short[][] {{0, 1}, {1, 2}}, font.wrap("ab".toCharArray(), 3));
  }

  @Test
  public void anchorsPlaceTextInItsLineOrBox() {
    Image image = blank();
    Graphics graphics = image.getGraphics();
    // One line is 7 px high, so y = (20 - 7) / 2 = 6 and x = 40 / 2 - 10 / 2 = 15, and rows 6-12
    // carry glyphs.
    font.drawTextBox(graphics, "ab".toCharArray(), 0, 0, 40, 20, Graphics.HCENTER | Graphics.VCENTER);
    assertEquals("..####.####..", row(image, 13, 6, 13));
    assertEquals(".............", row(image, 13, 5, 13));
    assertEquals("..####.####..", row(image, 13, 12, 13));
    assertEquals(".............", row(image, 13, 13, 13));
    // The right edge at 60 puts the text at x = 50, and VCENTER lifts it 7 / 2 = 3 px to row 37.
    font.drawText(graphics, "ab".toCharArray(), 60, 40, Graphics.RIGHT | Graphics.VCENTER);
    assertEquals("..####.####.", row(image, 48, 37, 12));
    assertEquals("............", row(image, 48, 36, 12));
  }

  @Test
  public void scrolledTextDrawsTheLinesFromTheScrollPosition() {
    Image image = blank();
    char[] text = "aaaa bbbb cc aaaa bbbb".toCharArray();
    font.drawScrolledText(image.getGraphics(), text, font.wrap(text, 50), 0, 10, 50, Graphics.LEFT, 1, 1);
    assertEquals("####.####....####.####.####.####....", row(image, 0, 10, 36));
    assertEquals("....................................", row(image, 0, 19, 36));
  }
}
