/*
 * Drives the menu screens through Host's emulator: each test starts a fresh game MIDlet at the
 * main menu, sends key codes with press, which handles and paints each key before the next, then
 * checks the canvas fields. Selection indexes are counted from the main menu's item 0, so UP from
 * there wraps to the last item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
  @Test
  public void startReachesTheMenuWhoseSelectionWrapsAndScrollsALongName() throws Exception {
    GameCanvas game = start();
    // start() already pressed FIRE on the cover screen, so the canvas must be at the menu by now.
    assertEquals(GameCanvas.MENU, game.screenState);
    assertTrue(game.currentTime >= 2000);
    assertEquals(4, game.menuItemCount);
    // With 4 items, UP from item 0 wraps to 3.
    press(game, UP);
    assertEquals(3, game.selectedIndex);
    // DOWN wraps 3 back to 0, and the digit key '8' is expected to move down once more, to 1.
    press(game, DOWN, '8');
    assertEquals(1, game.selectedIndex);
    // Item 1's name is expected to have scrolled at least 2 pixels after 700 ms.
    Thread.sleep(700);
    assertTrue(game.marqueeOffset >= 2);
  }

  @Test
  public void instructionsTurnPagesWithinTheirCount() throws Exception {
    GameCanvas game = start();
    press(game, DOWN, FIRE);
    assertEquals(GameCanvas.HELP, game.screenState);
    assertEquals(game.texts[101], game.titleText);
    // Three RIGHT presses from page 0 stop at page 2.
    press(game, RIGHT, RIGHT, RIGHT);
    assertEquals(2, game.selectedIndex);
    // LEFT goes back a page, then the right soft key returns to the menu, where the selection is
    // expected to be 1 again.
    press(game, LEFT, RIGHT_SOFT);
    assertEquals(GameCanvas.MENU, game.screenState);
    assertEquals(1, game.selectedIndex);
  }

  @Test
  public void aboutScrollsBetweenBothEnds() throws Exception {
    GameCanvas game = start();
    // Two UPs from item 0 give 3, then 2; the last UP at the top must leave the scroll at 0.
    press(game, UP, UP, FIRE, UP);
    assertEquals(GameCanvas.ABOUT, game.screenState);
    assertEquals(0, game.scrollPosition);
    assertTrue(game.maxScroll > 0);
    // Presses DOWN maxScroll + 1 times, one more than needed, so the position must stop at
    // maxScroll.
    for (int i = 0; i <= game.maxScroll; i++) {
      press(game, DOWN);
    }
    assertEquals(game.maxScroll, game.scrollPosition);
    press(game, RIGHT_SOFT);
    assertEquals(GameCanvas.MENU, game.screenState);
  }

  @Test
  public void exitAsksThenEndsTheMIDlet() throws Exception {
    GameCanvas game = start();
    // Item 3 opens the exit prompt; the right soft key cancels it and keeps item 3 selected, so
    // the next FIRE reopens it.
    press(game, UP, FIRE, RIGHT_SOFT);
    assertEquals(GameCanvas.MENU, game.screenState);
    press(game, FIRE);
    assertEquals(GameCanvas.EXIT, game.screenState);
    press(game, LEFT_SOFT);
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
  }

  @Test
  public void modeChoiceReloadsThePreviewAndTheIntroStartsAGame() throws Exception {
    GameCanvas game = start();
    // Backs out of the mode screen and reopens it before LEFT, which is expected to land on mode
    // 2.
    press(game, FIRE, RIGHT_SOFT, FIRE, LEFT);
    assertEquals(GameCanvas.MODE, game.screenState);
    assertEquals(2, game.selectedIndex);
    assertEquals(game.texts[118], game.infoText);
    press(game, FIRE);
    assertEquals(GameCanvas.INTRO, game.screenState);
    int[] pixel = new int[1];
    // Reads one pixel of a freshly painted 128 by 116 frame, masking off alpha before comparing
    // the colour.
    paint(game).getRGB(pixel, 0, 1, 64, 80, 1, 1);
    assertEquals(0xA06040, pixel[0] & 0xFFFFFF);
    press(game, FIRE);
    assertEquals(GameCanvas.LEVEL, game.screenState);
    assertEquals(2, game.scoreMode);
    assertFalse(game.levelCompleted);
  }
}
