/*
 * Runs a jewel-matching game as a state machine over the screen states below. The thread in run
 * advances a game clock, passes buffered keys to key and calls tick once per frame, all under the
 * canvas's lock, then asks for a repaint, which paint routes to one GameScreen method chosen by
 * screenState. Every state change goes through enter, which sets the soft-key icons and restarts
 * that state's timer. During play the board is a 56-cell array of 8 columns by 7 rows, and
 * boardState steps each move through swapping, matching, exploding, falling and swapping back. The
 * public fields expose that state, and GameScreen is given this canvas when it is built.
 */
package unnamed;

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game: its screens, menus and jewel board, run by its own thread and painted by GameScreen.
 */
public final class GameCanvas extends Canvas implements Runnable {
  /** Screen states; GameScreen fixes 13 (no moves) and 17 (paused). */
  static final int LOGO = 0, LOADING = 1, COVER = 2, MENU = 3, HELP = 4, ABOUT = 5, EXIT = 6, MODE = 7, INTRO = 8,
      LEVEL = 9, PLAY = 10, QUIT = 11, HIDDEN = 12, NO_MOVES = 13, LOSS = 14, WIN = 15, GAME_OVER = 16, PAUSED = 17;
  /** Keys as KeyBuffer gives them. */
  static final char KEY_LEFT_SOFT = 0, KEY_RIGHT_SOFT = 1, KEY_FIRE = 2, KEY_LEFT = 3, KEY_RIGHT = 4, KEY_UP = 5,
      KEY_DOWN = 6;
  // Icons2 columns of each screen's left soft key, centre and right soft key, by screen state.
  private static final byte[] LEFT_ICONS = {-1, -1, -1, 3, -1, -1, 3, -1, -1, -1, 2, 3, -1, -1, -1, -1, -1, 3};
  /**
   * Each icon table holds 18 entries, one per state from LOGO to PAUSED, so enter can index all
   * three by any state.
   */
  private static final byte[] CENTER_ICONS = {-1, -1, -1, 11, 10, 11, -1, 10, 9, 9, -1, -1, 9, -1, 11, 11, 9, -1};
  private static final byte[] RIGHT_ICONS = {-1, -1, -1, -1, 4, 4, 4, 4, -1, -1, -1, 4, -1, -1, -1, -1, -1, 4};
  // Asset types loaded by the loading screen; the logo screen loads 4 and 3.
  private static final int[] LOAD_ORDER = {0, 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
  /**
   * Levels run from index 0 to 4; once level 4 is completed, levelIndex equals LEVELS and the next
   * FIRE shows the win screen. EXPLOSION_TIME is how long exploding jewels stay, in ms of game
   * clock, before collapse.
   */
  private static final int LEVELS = 5, HELP_PAGES = 3, EXPLOSION_TIME = 300;

  public String[] texts;
  public String[] menuItems;
  public int menuItemCount;
  public String[] previewImageNames = {"mode0.png", "mode1.png", "mode2.png"};
  public String[] descriptions = new String[3];
  /**
   * Always set through enter, so the icons and stateTime change with it.
   */
  public int screenState;
  /**
   * Shared by the main menu (0-3), the mode list (0-2) and the help pages (0-2).
   */
  public int selectedIndex;
  /**
   * Characters the selected entry has scrolled: one per 300 ms since select, recomputed on every
   * tick.
   */
  public int marqueeOffset;
  public String titleText = "";
  public String infoText = "";
  public short[][] textLines = new short[0][];
  /**
   * The up and down keys keep it between 0 and maxScroll.
   */
  public int scrollPosition;
  public int maxScroll;
  public int leftIcon = -1;
  public int rightIcon = -1;
  public int centerIcon = -1;
  /** Game clock in ms; it stands still while the game is paused or hidden. */
  public long currentTime;
  /**
   * Cell (c, r) has index r * 8 + c and rests at pixel (12 + 13c, 10 + 13r).
   */
  public Jewel[] board = new Jewel[56];
  /**
   * The jewel picked with FIRE, or null when none is picked; otherJewel is its partner while a
   * swap is shown.
   */
  public Jewel activeJewel;
  public Jewel otherJewel;
  public long activeJewelTime;
  public long effectStartTime;
  /** 0 at rest, 1 a jewel selected, 2 swapping, 3 swapping back, 4 exploding, 5 falling. */
  public int boardState;
  /**
   * Cursor cell: column 0-7 and row 0-6.
   */
  public int cursorColumn;
  public int cursorRow;
  /**
   * Mode 0 has no time limit, and modes 1 and 2 are lost when levelTime runs out; mode 2 counts
   * jewels of one kind instead of points.
   */
  public int scoreMode;
  /**
   * What is left of the level's goal, and the level is won at 0: points still missing in modes 0
   * and 1, or jewels of kind statusSuffixIndex still to clear in mode 2.
   */
  public int statusValue;
  public int statusSuffixIndex;
  public int points;
  public int levelIndex;
  public boolean levelCompleted;
  /** When the level started, on the game clock. */
  long levelStart;

  private GameMIDlet midlet;
  private GameScreen screen;
  private KeyBuffer keys = new KeyBuffer();
  private Random random = new Random();
  private Thread thread;
  private String[] mainItems = new String[4];
  private String[] modeNames = new String[3];
  /**
   * Game-clock time of the last enter; tick measures state timeouts from it.
   */
  private long stateTime;
  private long marqueeTime;
  /**
   * Time allowed for the current level in ms: 90 s at level 0 and 10 s less per level, so 50 s at
   * level 4.
   */
  private long levelTime;
  private int loadIndex;
  /**
   * Mode whose asset 8 is loaded; it starts at 0, and the loading screen loads asset 8.
   */
  private int loadedMode;
  /**
   * Point total that ends the level in modes 0 and 1.
   */
  private int goal;
  /**
   * Points multiplier: 1 for runs made by a swap, and one more after each collapse of a cascade.
   */
  private int chain;

  /**
   * Creates the game and loads the texts, the logo and the fonts.
   *
   * @param midlet the MIDlet that ends when the player exits
   */
  public GameCanvas(GameMIDlet midlet) {
    this.midlet = midlet;
    setFullScreenMode(true);
    screen = new GameScreen(this);
    // The texts are indexed by line: 100-103 are the main menu entries, 106-108 the mode names and
    // 119-121 the mode descriptions.
    texts = screen.assets.loadTexts("texts.txt");
    for (int i = 0; i < 4; i++) {
      mainItems[i] = texts[100 + i];
    }
    for (int i = 0; i < 3; i++) {
      modeNames[i] = texts[106 + i];
      descriptions[i] = texts[119 + i];
    }
    // 15 equals the two assets loaded here plus the 13 in LOAD_ORDER.
    screen.startLoading(15);
    screen.loadAsset(4);
    screen.loadAsset(3);
  }

  /**
   * Starts the game thread.
   */
  public final void start() {
    thread = new Thread(this);
    thread.start();
  }

  /**
   * Ends the game thread.
   */
  public final void stop() {
    // run compares this field with its own thread every frame, so clearing it ends the loop after
    // the current frame; the thread is not interrupted.
    thread = null;
  }

  public final void run() {
    // Each frame adds the real time since the previous frame to currentTime, except in PAUSED,
    // QUIT and HIDDEN, so level timers and animations stop there.
    long last = System.currentTimeMillis();
    while (thread == Thread.currentThread()) {
      long now = System.currentTimeMillis();
      synchronized (this) {
        if (screenState != PAUSED && screenState != QUIT && screenState != HIDDEN) {
          currentTime += now - last;
        }
        // All buffered keys are drained this frame, but only those for which KeyBuffer reports
        // lastType 0 reach key.
        while (keys.hasKey) {
          char key = keys.poll();
          if (keys.lastType == 0) {
            key(key);
          }
        }
        tick();
      }
      last = now;
      // Each frame sleeps 50 ms after its tick, which gives at most about 20 frames a second.
      repaint();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        // next frame
      }
    }
  }

  protected void keyPressed(int keyCode) {
    keys.keyPressed(keyCode);
  }

  protected void keyReleased(int keyCode) {
    keys.keyReleased(keyCode);
  }

  protected void hideNotify() {
    // Only play is suspended by hiding; in HIDDEN the clock stands still until FIRE returns to
    // PLAY.
    if (screenState == PLAY) {
      enter(HIDDEN);
    }
  }

  protected void paint(Graphics graphics) {
    // MODE and PAUSED share the selection screen, QUIT and NO_MOVES share the message screen, and
    // GAME_OVER falls to the default.
    switch (screenState) {
      case LOGO: screen.paintLogo(graphics); break;
      case LOADING: screen.paintLoading(graphics); break;
      case COVER: screen.paintCover(graphics); break;
      case MENU: screen.paintMenu(graphics); break;
      case HELP: screen.paintHelp(graphics); break;
      case ABOUT: screen.paintAbout(graphics); break;
      case EXIT: screen.paintExitDialog(graphics); break;
      case MODE: case PAUSED: screen.paintSelect(graphics); break;
      case INTRO: screen.paintLevelIntro(graphics); break;
      case LEVEL: screen.paintResult(graphics); break;
      case PLAY: screen.paintGame(graphics); break;
      case QUIT: case NO_MOVES: screen.paintMessage(graphics); break;
      case HIDDEN: screen.paintPause(graphics); break;
      case LOSS: screen.paintLoss(graphics); break;
      case WIN: screen.paintWin(graphics); break;
      default: screen.paintGameOver(graphics);
    }
  }

  /**
   * Returns the points as the score bar shows them.
   *
   * @return the points
   */
  public final String getScoreText() {
    return String.valueOf(points);
  }

  /**
   * Returns a width scaled by the time left over the level's time.
   *
   * @param width the full width
   * @return the part of it left
   */
  public final int getTimeBarWidth(int width) {
    // With width 100, levelTime 90000 and 45000 ms played, the bar is 100 * 45000 / 90000 = 50,
    // and past the limit it stays 0. levelTime is set by level, so a level must have been set up
    // first.
    return (int) (width * Math.max(0, levelTime - (currentTime - levelStart)) / levelTime);
  }

  /**
   * Restarting stateTime makes each of tick's timeouts count from the moment its state was
   * entered.
   */
  private void enter(int state) {
    leftIcon = LEFT_ICONS[state];
    centerIcon = CENTER_ICONS[state];
    rightIcon = RIGHT_ICONS[state];
    stateTime = currentTime;
    screenState = state;
  }

  /**
   * Restarting marqueeTime makes the new entry's marquee start from its first character.
   */
  private void select(int index) {
    selectedIndex = index;
    marqueeTime = currentTime;
  }

  private void menu(int index) {
    menuItems = mainItems;
    menuItemCount = 4;
    select(index);
    enter(MENU);
  }

  // Shows texts[text] on a screen that scrolls it.
  private void scrolled(int text, int state) {
    textLines = screen.fontText.wrap(texts[text].toCharArray(), 124);
    // Scrolling restarts at the top of the newly wrapped text.
    scrollPosition = 0;
    maxScroll = 0;
    enter(state);
  }

  private String goalText() {
    // In mode 2 the goal also names a jewel kind: statusSuffixIndex lies in 0-5, the same range as
    // jewel kinds, so for example index 3 appends texts[128].
    return texts[122 + scoreMode] + " " + statusValue + (scoreMode == 2 ? " x " + texts[125 + statusSuffixIndex] : "");
  }

  // Shows the level screen before level levelIndex.
  private void level() {
    levelCompleted = false;
    // For example, level 2 started with 500 points gives a goal of 900, so modes 0 and 1 show 400
    // points to go, while mode 2 asks for 10 + 5 * 2 = 20 jewels.
    goal = points + 200 + 100 * levelIndex;
    statusSuffixIndex = random.nextInt(6);
    statusValue = scoreMode == 2 ? 10 + 5 * levelIndex : goal - points;
    levelTime = 90000 - 10000 * levelIndex;
    infoText = goalText();
    enter(LEVEL);
  }

  private void tick() {
    // How long the current state has lasted on the game clock.
    long time = currentTime - stateTime;
    marqueeOffset = (int) ((currentTime - marqueeTime) / 300);
    switch (screenState) {
      case LOGO:
        // After two seconds of logo, asset 4 is released and loading begins.
        if (time >= 2000) {
          enter(LOADING);
          screen.unloadAsset(4);
        }
        break;
      case LOADING:
        if (loadIndex < LOAD_ORDER.length) {
          // Loads one asset per tick, so a repaint comes between loads.
          screen.loadAsset(LOAD_ORDER[loadIndex++]);
        } else {
          enter(COVER);
        }
        break;
      case COVER:
        // Blinks: shown for 500 ms, then hidden for 500 ms.
        screen.showInfo = time / 500 % 2 == 0;
        break;
      case PLAY:
        play();
        break;
      case NO_MOVES:
        // After two seconds the stuck board is replaced; any key does it sooner.
        if (time >= 2000) {
          newBoard();
        }
        break;
    }
  }

  private void key(char key) {
    // The keypad digits 2, 4, 6, 8 and 5 act as up, left, right, down and fire.
    int keypad = "24685".indexOf(key);
    if (keypad >= 0) {
      key = new char[] {KEY_UP, KEY_LEFT, KEY_RIGHT, KEY_DOWN, KEY_FIRE}[keypad];
    }
    switch (screenState) {
      case COVER:
        menu(0);
        screen.showInfo = false;
        screen.unloadAsset(5);
        break;
      case MENU:
        if (key == KEY_UP || key == KEY_DOWN) {
          // Adding 3 mod 4 steps back one entry with wrap-around: up from 0 gives 3, and down from
          // 3 gives 0.
          select((selectedIndex + (key == KEY_UP ? 3 : 1)) % 4);
        } else if (key == KEY_FIRE || key == KEY_LEFT_SOFT) {
          choose();
        }
        break;
      case HELP:
        if (key == KEY_LEFT && selectedIndex > 0) {
          selectedIndex--;
        } else if (key == KEY_RIGHT && selectedIndex < HELP_PAGES - 1) {
          selectedIndex++;
        } else if (key == KEY_RIGHT_SOFT) {
          // Returns to the menu with the entry that opened this screen selected: 1 here, 2 for
          // about and 3 for exit.
          menu(1);
        }
        break;
      case ABOUT:
      case LOSS:
      case WIN:
        // The about, loss and win texts share scrolling, but only loss and win go on to GAME_OVER
        // with FIRE.
        if (key == KEY_UP && scrollPosition > 0) {
          scrollPosition--;
        } else if (key == KEY_DOWN && scrollPosition < maxScroll) {
          scrollPosition++;
        } else if (key == KEY_RIGHT_SOFT && screenState == ABOUT) {
          menu(2);
        } else if (key == KEY_FIRE && screenState != ABOUT) {
          enter(GAME_OVER);
        }
        break;
      case EXIT:
        if (key == KEY_LEFT_SOFT) {
          midlet.exit();
        } else if (key == KEY_RIGHT_SOFT) {
          menu(3);
        }
        break;
      case MODE:
        if (key == KEY_LEFT || key == KEY_RIGHT) {
          // Adding 2 mod 3 steps left among the three modes with wrap-around.
          select((selectedIndex + (key == KEY_LEFT ? 2 : 1)) % 3);
          infoText = texts[116 + selectedIndex];
        } else if (key == KEY_RIGHT_SOFT) {
          menu(0);
        } else if (key == KEY_FIRE) {
          // Asset 8 is reloaded only when the chosen mode differs from the loaded one.
          if (selectedIndex != loadedMode) {
            screen.unloadAsset(8);
            screen.loadAsset(8);
            loadedMode = selectedIndex;
          }
          scoreMode = selectedIndex;
          enter(INTRO);
        }
        break;
      case INTRO:
        if (key == KEY_FIRE) {
          // A new game starts at level 0 with no points.
          levelIndex = 0;
          points = 0;
          level();
        }
        break;
      case LEVEL:
        // The level screen comes both before a level, where FIRE starts it, and after one, where
        // FIRE shows the win screen after the last level or sets up the next.
        if (key != KEY_FIRE) {
          break;
        } else if (!levelCompleted) {
          screen.showCursor = true;
          // The progress display is on only in the timed modes.
          screen.showProgress = scoreMode != 0;
          // The time limit counts from here.
          levelStart = currentTime;
          newBoard();
        } else if (levelIndex == LEVELS) {
          scrolled(110, WIN);
        } else {
          level();
        }
        break;
      case PLAY:
        playKey(key);
        break;
      case PAUSED:
        if (key == KEY_LEFT_SOFT) {
          enter(PLAY);
        } else if (key == KEY_RIGHT_SOFT) {
          enter(QUIT);
        }
        break;
      case QUIT:
        if (key == KEY_LEFT_SOFT) {
          menu(0);
        } else if (key == KEY_RIGHT_SOFT) {
          enter(PAUSED);
        }
        break;
      case NO_MOVES:
        // Any key skips the two-second wait.
        newBoard();
        break;
      case HIDDEN:
        if (key == KEY_FIRE) {
          enter(PLAY);
        }
        break;
      case GAME_OVER:
        if (key == KEY_FIRE) {
          menu(0);
        }
        break;
    }
  }

  // The main menu's entries: play, instructions, about, exit.
  private void choose() {
    // The entry's name becomes the title of the screen it opens.
    titleText = menuItems[selectedIndex];
    switch (selectedIndex) {
      case 0:
        menuItems = modeNames;
        select(scoreMode);
        infoText = texts[116 + scoreMode];
        enter(MODE);
        break;
      case 1:
        selectedIndex = 0;
        enter(HELP);
        break;
      case 2:
        // selectedIndex is 2 here, so this shows texts[51].
        scrolled(49 + selectedIndex, ABOUT);
        break;
      default:
        enter(EXIT);
    }
  }

  private void playKey(char key) {
    if (key == KEY_LEFT_SOFT) {
      infoText = goalText();
      enter(PAUSED);
      return;
    }
    int index = cursorRow * 8 + cursorColumn;
    // Keys other than pause are ignored while a swap, an explosion or a fall is under way
    // (boardState 2-5).
    if (boardState > 1) {
      return;
    } else if (key == KEY_FIRE) {
      // FIRE picks the jewel under the cursor, or drops the pick if a jewel is already held.
      if (activeJewel == null) {
        activeJewel = board[index];
        activeJewelTime = currentTime;
        boardState = 1;
        screen.redrawGrid();
      } else {
        rest();
      }
      return;
    }
    // Arrow keys give a neighbour cell; other keys leave column and row at the cursor.
    int column = cursorColumn + (key == KEY_LEFT ? -1 : key == KEY_RIGHT ? 1 : 0);
    int row = cursorRow + (key == KEY_UP ? -1 : key == KEY_DOWN ? 1 : 0);
    // Moves off the 8 x 7 board do nothing.
    if (column < 0 || column > 7 || row < 0 || row > 6) {
      return;
    } else if (activeJewel == null) {
      cursorColumn = column;
      cursorRow = row;
    } else if (row * 8 + column != index) {
      otherJewel = board[row * 8 + column];
      swap(index, row * 8 + column);
      chain = 1;
      boardState = 2;
    }
  }

  // One frame of the board: moves, then explodes runs, swaps back, or comes to rest.
  private void play() {
    // Modes 1 and 2 are lost as soon as the level's time runs out, even during an animation.
    if (scoreMode != 0 && currentTime - levelStart >= levelTime) {
      scrolled(109, LOSS);
    } else if (boardState < 2 || slide()) {
      return;
    } else if (boardState == 4) {
      if (currentTime - effectStartTime >= EXPLOSION_TIME) {
        collapse();
        chain++;
        boardState = 5;
      }
    } else if (boardState != 3 && markRuns()) {
      boardState = 4;
    } else if (boardState == 2) {
      swap(activeJewel.getRow() * 8 + activeJewel.getColumn(), otherJewel.getRow() * 8 + otherJewel.getColumn());
      boardState = 3;
    } else {
      rest();
      // The level is won once the goal count reaches 0; this is checked only when the board has
      // come to rest.
      if (statusValue == 0) {
        levelIndex++;
        levelCompleted = true;
        infoText = texts[104];
        enter(LEVEL);
      } else if (!hasMove()) {
        enter(NO_MOVES);
      }
    }
  }

  private void rest() {
    activeJewel = null;
    otherJewel = null;
    boardState = 0;
    screen.redrawJewels();
  }

  // Lays out a board with no run and at least one move, and plays it.
  private void newBoard() {
    do {
      // Each jewel gets a random kind 0-5 and is created at its own cell, so nothing slides.
      for (int i = 0; i < 56; i++) {
        board[i] = new Jewel(12 + 13 * (i % 8), 10 + 13 * (i / 8), random.nextInt(6));
      }
      // Re-rolls each jewel until it is in no run. A run created by changing one jewel includes
      // that jewel, and the while loop ends only when it is in none, so after the pass the board
      // holds no run.
      for (int i = 0; i < 56; i++) {
        while (runAt(i)) {
          board[i].setKind(random.nextInt(6));
        }
      }
    } while (!hasMove());
    screen.renderBuffer();
    rest();
    enter(PLAY);
  }

  private void swap(int i, int j) {
    Jewel jewel = board[i];
    board[i] = board[j];
    board[j] = jewel;
  }

  // Whether the jewel at index i is in a run of three or more of its kind in its row or column.
  private boolean runAt(int i) {
    // Counts the unbroken same-kind neighbours on each side: in a row with kinds 2 2 2 5, the
    // third jewel gets across = 3. State is not read, so marked jewels still count.
    int kind = board[i].kind;
    int column = i % 8;
    int row = i / 8;
    int across = 1;
    int down = 1;
    for (int c = column - 1; c >= 0 && board[row * 8 + c].kind == kind; c--) {
      across++;
    }
    for (int c = column + 1; c < 8 && board[row * 8 + c].kind == kind; c++) {
      across++;
    }
    for (int r = row - 1; r >= 0 && board[r * 8 + column].kind == kind; r--) {
      down++;
    }
    for (int r = row + 1; r < 7 && board[r * 8 + column].kind == kind; r++) {
      down++;
    }
    return across >= 3 || down >= 3;
  }

  // Whether swapping any jewel with its right or lower neighbour makes a run.
  private boolean hasMove() {
    for (int i = 0; i < 56; i++) {
      // j takes i + 1, the right neighbour, then i + 8, the one below; the right one is skipped in
      // the last column and the lower one past the last row.
      for (int j = i + 1; j <= i + 8; j += 7) {
        if (j < 56 && (j == i + 8 || i % 8 < 7)) {
          // Each trial swap is undone before the result is used, so the board ends unchanged.
          swap(i, j);
          boolean run = runAt(i) || runAt(j);
          swap(i, j);
          if (run) {
            return true;
          }
        }
      }
    }
    return false;
  }

  // Moves each jewel toward its cell: sideways and up 4 px a frame, falling ever faster.
  private boolean slide() {
    boolean moving = false;
    for (int i = 0; i < 56; i++) {
      Jewel jewel = board[i];
      int x = 12 + 13 * (i % 8);
      int y = 10 + 13 * (i / 8);
      if (jewel.pixelX != x || jewel.pixelY != y) {
        moving = true;
        // Sideways moves are capped at 4 px a frame and stop exactly at the cell.
        jewel.setPixelX(jewel.pixelX + Math.max(-4, Math.min(4, x - jewel.pixelX)));
        // Falling speed grows by 1 each frame but never beyond the distance left, so the speed
        // cannot overshoot the cell; rising, as for a jewel swapped upward, is capped at 4 px.
        jewel.speed = jewel.pixelY < y ? Math.min(jewel.speed + 1, y - jewel.pixelY) : Math.max(-4, y - jewel.pixelY);
        jewel.advance();
        if (jewel.pixelY == y) {
          // Reset on landing so the next fall starts slowly.
          jewel.speed = 0;
        }
      }
    }
    return moving;
  }

  // Sets the jewels of every run exploding and scores them; false when there is none.
  private boolean markRuns() {
    int count = 0;
    for (int i = 0; i < 56; i++) {
      // All runs are marked in one pass before anything is removed; a jewel lying in two crossing
      // runs is counted once.
      if (runAt(i)) {
        board[i].setState(1);
        count++;
        // Mode 2 counts down only jewels of the goal kind, and never below 0.
        if (scoreMode == 2 && board[i].kind == statusSuffixIndex && statusValue > 0) {
          statusValue--;
        }
      }
    }
    if (count == 0) {
      return false;
    }
    // For example, 4 jewels in the second step of a cascade score 10 * 4 * 2 = 80.
    points += 10 * count * chain;
    if (scoreMode != 2) {
      // In modes 0 and 1 the status shows the points still missing, floored at 0.
      statusValue = Math.max(0, goal - points);
    }
    effectStartTime = currentTime;
    // With the pick cleared, play will not undo a swap that scored.
    activeJewel = null;
    otherJewel = null;
    screen.drawScoreBar();
    return true;
  }

  // Drops the jewels above the exploded ones and new ones from above the board into the gaps.
  private void collapse() {
    // Per column, from bottom to top, each unexploded jewel is copied down to the lowest free row.
    // free never goes above row, so no unread cell is overwritten, and exploded jewels drop out.
    for (int column = 0; column < 8; column++) {
      int free = 6;
      for (int row = 6; row >= 0; row--) {
        if (board[row * 8 + column].state == 0) {
          board[free-- * 8 + column] = board[row * 8 + column];
        }
      }
      // Rows left above free get new random jewels stacked above the board's top: with two removed
      // (free = 1), row 1 starts at y = 10 - 13 = -3 and row 0 at -16, and then they fall in.
      for (int row = free; row >= 0; row--) {
        board[row * 8 + column] = new Jewel(12 + 13 * column, 10 + 13 * (row - free - 1), random.nextInt(6));
      }
    }
  }
}
