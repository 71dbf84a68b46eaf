package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator in this process and plays it with the handset's key codes. */
final class Host {
  static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20, LEFT_SOFT = -21, RIGHT_SOFT = -22;
  /** A board with no run and no move. */
  static final String NO_MOVE = "01230123230123010123012323012301012301232301230101230123";
  /** A board whose only swap of (2, 6) and (3, 6) makes a run of kind 4 and then a cascade of kind 5. */
  static final String CASCADE = "01230123230123010123012323012301012301232551230144540123";
  /** A board whose swap of (2, 6) and (1, 6) makes a run of kind 4 in column 1. */
  static final String COLUMN = "01230123230123010123012323012301042301232401230101430123";

  /** Ends a running game MIDlet, starts a new one and returns its canvas at the main menu. */
  static GameCanvas start() throws Exception {
    System.setProperty("java.awt.headless", "true");
    MIDlet running = MIDletBridge.getCurrentMIDlet();
    if (running instanceof GameMIDlet) {
      ((GameMIDlet) running).exit();
    }
    Headless.main(new String[] {"--appclassloader", "system", "--device", "handset/device.xml", GameMIDlet.class.getName()});
    GameCanvas[] game = new GameCanvas[1];
    await(() -> {
      MIDlet midlet = MIDletBridge.getCurrentMIDlet();
      Object current = midlet == running || midlet == null ? null : Display.getDisplay(midlet).getCurrent();
      return (game[0] = current instanceof GameCanvas ? (GameCanvas) current : null) != null;
    });
    await(() -> game[0].screenState == GameCanvas.COVER);
    press(game[0], FIRE);
    return game[0];
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** Presses and releases keys one after another, each handled and its screen painted. */
  static void press(GameCanvas game, int... keyCodes) throws InterruptedException {
    for (int keyCode : keyCodes) {
      game.keyPressed(keyCode);
      game.keyReleased(keyCode);
      Thread.sleep(120);
      paint(game);
    }
  }

  static Image paint(GameCanvas game) {
    Image image = Image.createImage(128, 116);
    game.paint(image.getGraphics());
    return image;
  }

  /** From the main menu, starts a game of a mode and plays its first level on a board of kinds. */
  static GameCanvas play(int mode, String kinds) throws Exception {
    GameCanvas game = start();
    press(game, FIRE);
    for (int i = 0; i < mode; i++) {
      press(game, RIGHT);
    }
    press(game, FIRE, FIRE, FIRE);
    await(() -> game.screenState == GameCanvas.PLAY);
    synchronized (game) {
      for (int i = 0; i < 56; i++) {
        game.board[i].setKind(kinds.charAt(i) - '0');
      }
      game.cursorColumn = 2;
      game.cursorRow = 6;
    }
    return game;
  }
}
