package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteSetTest {
  private static SpriteSet sprites;

  @BeforeClass
  public static void loadSprites() throws Exception {
    Host.start();
    // Sprite 0: red jewel, 200 ms frames, frame 1 inset 1 px. Sprite 6: its explosion, 3 frames of
    // 100 ms inset 2, 3 and 4 px.
    sprites = new SpriteSet(new AssetLoader().loadSpriteData("jewels.lqa"));
  }

  // The inset of the frame drawn for a time: how many pixels of its diagonal stay empty.
  private static int inset(int sprite, long time, boolean loop) {
    Image image = Image.createImage(11, 11);
    image.getGraphics().fillRect(0, 0, 11, 11);
    sprites.draw(image.getGraphics(), sprite, time, 0, 0, loop);
    int[] pixel = new int[1];
    for (int i = 0; ; i++) {
      image.getRGB(pixel, 0, 1, i, i, 1, 1);
      if ((pixel[0] & 0xFFFFFF) != 0) {
        return i;
      }
    }
  }

  @Test
  public void loopingFramesCycleForAnyTime() {
    assertEquals(0, inset(0, 0, true));
    assertEquals(1, inset(0, 200, true));
    assertEquals(0, inset(0, 400, true));
    assertEquals(1, inset(0, -200, true));
  }

  @Test
  public void framesPlayedOnceHoldTheirEnds() {
    assertEquals(2, inset(6, -100, false));
    assertEquals(3, inset(6, 100, false));
    assertEquals(4, inset(6, 5000, false));
  }
}
