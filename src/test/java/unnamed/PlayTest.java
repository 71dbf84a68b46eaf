/*
 * Plays whole levels: Host.play picks a mode, writes a 56-character board of kinds and puts the
 * cursor at column 2, row 6. Tests press keys, then poll boardState or screenState with
 * Host.await, since the game changes them on its own thread. Fields that thread reads are written
 * inside synchronized (game).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class PlayTest {
  /**
   * Board kinds as digits in index order, index = row * 8 + column, matching the board strings so
   * they compare directly.
   */
  private static String kinds(GameCanvas game) {
    StringBuffer kinds = new StringBuffer();
    for (int i = 0; i < 56; i++) {
      kinds.append(game.board[i].kind);
    }
    return kinds.toString();
  }

  @Test
  public void swapMakesARunThatExplodesRefillsAndCascades() throws Exception {
    GameCanvas game = play(0, CASCADE);
    // Index 51 is column 3, row 6, the cell FIRE then RIGHT swaps with the cursor's (2, 6).
    Jewel moved = game.board[51];
    press(game, FIRE, RIGHT);
    await(() -> game.boardState == 4);
    assertEquals(1, moved.state);
    await(() -> game.boardState == 0);
    assertTrue(game.points >= 30 + 60);
    // statusValue is 200 minus points, floored at 0; 90 points leave 110.
    assertEquals(Math.max(0, 200 - game.points), game.statusValue);
    // Every cell must hold a settled jewel at its own column and row, and the swapped jewel must
    // be gone from the board.
    for (int i = 0; i < 56; i++) {
      Jewel jewel = game.board[i];
      assertTrue(jewel != moved && jewel.state == 0 && jewel.getColumn() == i % 8 && jewel.getRow() == i / 8);
    }
  }

  @Test
  public void cursorStaysInTheGridAndASwapWithoutARunSlidesBack() throws Exception {
    GameCanvas game = play(0, CASCADE);
    // DOWN is ignored on row 6, the bottom row; the third LEFT is ignored at column 0; UP leaves
    // row 5.
    press(game, DOWN, LEFT, LEFT, LEFT, UP);
    assertTrue(game.cursorColumn == 0 && game.cursorRow == 5);
    press(game, FIRE);
    // Index 40 is column 0, row 5.
    assertEquals(game.board[40], game.activeJewel);
    press(game, RIGHT);
    await(() -> game.boardState == 3);
    await(() -> game.boardState == 0);
    // The failed swap must put every kind back and score nothing.
    assertEquals(CASCADE, kinds(game));
    assertEquals(0, game.points);
  }

  @Test
  public void collectingTheKindOfModeTwoCompletesTheLevel() throws Exception {
    GameCanvas game = play(2, COLUMN);
    // Sets the status fields so the column run made by swapping (2, 6) with (1, 6) is expected to
    // drop statusValue from 3 to 0.
    synchronized (game) {
      game.statusSuffixIndex = 4;
      game.statusValue = 3;
    }
    press(game, FIRE, LEFT);
    await(() -> game.screenState == GameCanvas.LEVEL);
    assertTrue(game.levelCompleted && game.levelIndex == 1 && game.statusValue == 0);
    press(game, FIRE);
    assertFalse(game.levelCompleted);
    assertEquals(15, game.statusValue);
    press(game, FIRE);
    assertEquals(GameCanvas.PLAY, game.screenState);
  }

  @Test
  public void completingTheLastLevelWins() throws Exception {
    GameCanvas game = play(0, CASCADE);
    synchronized (game) {
      // With 190 points, the cascade's 90 or more pass 200 and complete level 4, which is expected
      // to lead to the win screen.
      game.levelIndex = 4;
      game.points = 190;
    }
    press(game, FIRE, RIGHT);
    await(() -> game.screenState == GameCanvas.LEVEL);
    press(game, FIRE);
    assertEquals(GameCanvas.WIN, game.screenState);
    press(game, FIRE, FIRE);
    assertEquals(GameCanvas.MENU, game.screenState);
  }

  @Test
  public void timeRunningOutLosesAndEndsTheGame() throws Exception {
    GameCanvas game = play(1, CASCADE);
    // The time bar is nearly full at the start of a timed level.
    assertTrue(game.getTimeBarWidth(102) > 100);
    synchronized (game) {
      // Moving the level's start back 90 seconds runs the clock out without waiting.
      game.levelStart -= 90000;
    }
    await(() -> game.screenState == GameCanvas.LOSS);
    assertTrue(game.textLines.length > 0);
    press(game, FIRE);
    assertEquals(GameCanvas.GAME_OVER, game.screenState);
    press(game, FIRE);
    assertEquals(GameCanvas.MENU, game.screenState);
  }

  @Test
  public void aBoardWithNoMoveIsReplaced() throws Exception {
    GameCanvas game = play(0, NO_MOVE);
    // Any swap on this board fails, and the game is expected to report there are no moves; FIRE
    // must then deal a new board.
    press(game, FIRE, RIGHT);
    await(() -> game.screenState == GameCanvas.NO_MOVES);
    press(game, FIRE);
    assertEquals(GameCanvas.PLAY, game.screenState);
    assertNotEquals(NO_MOVE, kinds(game));
  }

  @Test
  public void pauseStopsTheClockAndQuitReturnsToTheMenu() throws Exception {
    GameCanvas game = play(1, CASCADE);
    press(game, LEFT_SOFT);
    assertEquals(GameCanvas.PAUSED, game.screenState);
    long time = game.currentTime;
    // Right soft key presses while paused must not advance the clock.
    press(game, RIGHT_SOFT, RIGHT_SOFT);
    assertEquals(time, game.currentTime);
    press(game, LEFT_SOFT);
    assertTrue(game.screenState == GameCanvas.PLAY && game.currentTime > time);
    press(game, LEFT_SOFT, RIGHT_SOFT);
    assertEquals(GameCanvas.QUIT, game.screenState);
    press(game, LEFT_SOFT);
    assertEquals(GameCanvas.MENU, game.screenState);
  }

  @Test
  public void hidingTheGameStopsTheClockUntilFire() throws Exception {
    GameCanvas game = play(1, CASCADE);
    Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    // Showing another screen hides the canvas, which is expected to stop the clock until FIRE.
    display.setCurrent(new Form(""));
    await(() -> game.screenState == GameCanvas.HIDDEN);
    long time;
    synchronized (game) {
      time = game.currentTime;
    }
    Thread.sleep(200);
    assertEquals(time, game.currentTime);
    display.setCurrent(game);
    press(game, FIRE);
    assertEquals(GameCanvas.PLAY, game.screenState);
  }
}
