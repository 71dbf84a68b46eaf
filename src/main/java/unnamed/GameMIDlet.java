package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the game canvas and runs it.
 */
public final class GameMIDlet extends MIDlet {
  private GameCanvas canvas;

  protected void startApp() {
    if (canvas == null) {
      canvas = new GameCanvas(this);
      Display.getDisplay(this).setCurrent(canvas);
      canvas.start();
    }
  }

  protected void pauseApp() {
    canvas.hideNotify();
  }

  protected void destroyApp(boolean unconditional) {
    canvas.stop();
  }

  /**
   * Ends the MIDlet.
   */
  public final void exit() {
    destroyApp(true);
    notifyDestroyed();
  }
}
