package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renderer for the Jewel-swap game.
 * <p>
 * Handles all drawing operations including asset loading, background/overlay painting,
 * score and progress bars, grid rendering, jewel sprites, menu and text screens,
 * status icons, and the loading screen.
 */
public final class GameScreen {
  private GameCanvas game;

  /** When true, the cursor sprite is drawn on the grid. */
  public boolean showCursor;
  /** When true, the time bar is drawn at the bottom. */
  public boolean showProgress;

  private Image backgroundImage = null;
  private Image menuTopImage = null;
  private Image logoImage = null;
  private Image coverImage = null;
  private Image iconsImage = null;
  private Image icons2Image = null;
  private Image previewImage = null;
  private Image alphaImage = null;
  private Image tileImage = null;
  private Image bufferImage = null;
  private Image sandImage = null;

  private Graphics bufferGraphics = null;

  private SpriteSet jewelSprites = null;

  /** Font used for menu text rendering, null when unloaded. */
  public BitmapFont fontMenu = null;
  /** Font used for score and status text, null when unloaded. */
  public BitmapFont fontScore = null;
  /** Font used for body and dialog text, null when unloaded. */
  public BitmapFont fontText = null;

  private int loadStep = 0;
  private int loadTotal = 0;

  /** When true, the info text is shown on the cover screen. */
  public boolean showInfo = false;

  /** Asset loader responsible for reading images, fonts, and sprite data. */
  public AssetLoader assets;

  /**
   * Constructs a new GameScreen with a reference to the game instance and creates asset loader.
   *
   * @param game the main game instance
   */
  public GameScreen(GameCanvas game) {
    this.game = game;
    assets = new AssetLoader();
  }

  /**
   * Prepares the loading step counter for a new loading sequence.
   *
   * @param total total number of assets to load
   */
  public final void startLoading(int total) {
    loadTotal = total;
    loadStep = 0;
  }

  /**
   * Loads a specific asset by type identifier and triggers a progress repaint.
   * <p>
   * Asset types include: 0=bg image, 1=buffer image, 2=scoreFont, 3=menu/text fonts,
   * 4=logo, 5=cover, 6=icons, 7=camera (loaded but not kept), 8=preview, 9=icons2,
   * 10=alpha, 11=jewels, 12=tile, 13=sand, 14=menuTop.
   *
   * @param type the asset type identifier
   */
  public final void loadAsset(int type) {
    switch (type) {
      case 0:
        backgroundImage = assets.loadImage("bg0.png");
        break;

      case 1:
        // This is the same 128x116 size as the full-screen clip, so one blit covers the screen.
        bufferImage = Image.createImage(128, 116);
        bufferGraphics = bufferImage.getGraphics();
        break;

      case 2:
        fontScore = new BitmapFont(assets.loadFontData("fontScore.ssf"));
        break;

      case 3:
        fontMenu = new BitmapFont(assets.loadFontData("fontMenu.ssf"));
        fontText = new BitmapFont(assets.loadFontData("fontText.ssf"));
        break;

      case 4:
        logoImage = assets.loadImage("logo.png");
        break;

      case 5:
        coverImage = assets.loadImage("cover.png");
        break;

      case 6:
        iconsImage = assets.loadImage("icons.png");
        break;

      case 7:
        // The returned image is not stored; the step still counts toward the loading progress.
        assets.loadImage("camera.png");
        break;

      case 8:
        // This reads game.selectedIndex at load time, so the selection must be set before step 8
        // runs.
        previewImage = assets.loadImage(game.previewImageNames[game.selectedIndex]);
        break;

      case 9:
        icons2Image = assets.loadImage("icons2.png");
        break;

      case 10:
        alphaImage = assets.loadImage("alpha.png");
        break;

      case 11:
        jewelSprites = new SpriteSet(assets.loadSpriteData("jewels.lqa"));
        break;

      case 12:
        tileImage = assets.loadImage("tile.png");
        break;

      case 13:
        sandImage = assets.loadImage("sand.png");
        break;

      case 14:
        menuTopImage = assets.loadImage("menuTop.png");
        break;
    }

    // The step counts even for a type with no case. repaint followed by serviceRepaints paints the
    // loading gauge before the next load starts.
    loadStep++;
    game.repaint();
    game.serviceRepaints();
  }

  /**
   * Unloads a specific asset by type identifier, setting its reference to null.
   *
   * @param type the asset type identifier
   */
  public final void unloadAsset(int type) {
    switch (type) {
      case 0:
        backgroundImage = null;
        break;

      case 1:
        bufferImage = null;
        bufferGraphics = null;
        break;

      case 2:
        fontScore = null;
        break;

      case 3:
        fontMenu = null;
        fontText = null;
        break;

      case 4:
        logoImage = null;
        break;

      case 5:
        coverImage = null;
        break;

      case 6:
        iconsImage = null;
        break;

      case 8:
        previewImage = null;
        break;

      case 9:
        icons2Image = null;
        break;

      case 10:
        alphaImage = null;
        break;

      case 11:
        jewelSprites = null;
        break;

      case 12:
        tileImage = null;
        break;

      case 13:
        sandImage = null;
        break;

      case 14:
        menuTopImage = null;
        break;
    }

    // References are dropped before gc so the released asset can be collected. Types with no case
    // still trigger gc and a repaint.
    System.gc();
    game.repaint();
    game.serviceRepaints();
  }

  /**
   * Draws the cover (title) screen with the cover image and optional info text.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintCover(Graphics graphics) {
    // When showInfo is set, fontMenu must already be loaded.
    graphics.drawImage(coverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    if (showInfo) {
      fontMenu.drawText(graphics, game.texts[0].toCharArray(), 64, 87, Graphics.TOP | Graphics.HCENTER);
    }
  }

  /**
   * Clears the off-screen buffer and renders the score bar and the
   * 8x7 grid tiles onto it.
   */
  public final void renderBuffer() {
    bufferGraphics.setColor(0);
    // Clearing the whole buffer also removes jewels drawn in by redrawJewels. Only the score bar
    // and grid are redrawn afterwards.
    bufferGraphics.fillRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
    drawScoreBar();
    drawGrid(bufferGraphics);
  }

  /**
   * Redraws the static grid tile backgrounds into the buffer.
   */
  public final void redrawGrid() {
    drawGrid(bufferGraphics);
  }

  /**
   * Redraws all jewels into the buffer.
   */
  public final void redrawJewels() {
    drawJewels(bufferGraphics);
  }

  /**
   * Paints the main game screen to the given graphics context.
   * <p>
   * Draws the pre-rendered buffer image, then the jewels (when the board state is
   * non-zero), the cursor (if showCursor is true), the time bar (if showProgress
   * is true), and status icons.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintGame(Graphics graphics) {
    // Icon and time bar drawing leave a narrow clip on this context. It is reset before the
    // full-screen blit.
    resetClip(graphics);
    graphics.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    // Jewels are drawn every frame only while boardState is non-zero; otherwise the screen shows
    // only what the buffer holds.
    if (game.boardState != 0) {
      drawJewels(graphics);
    }

    if (showCursor) {
      drawCursor(graphics, game.cursorColumn, game.cursorRow);
    }

    if (showProgress) {
      paintProgressBar(graphics);
    }

    drawStatusIcons(graphics);
  }

  /**
   * Draws the time bar at the bottom of the screen over the sand image; its
   * filled width is supplied by the game.
   *
   * @param graphics graphics context to draw on
   */
  private void paintProgressBar(Graphics graphics) {
    resetClip(graphics);

    // sand layer
    graphics.setColor(0);
    // The height overshoots the screen; the 128x116 clip set above limits it to y 102..115.
    graphics.fillRect(0, 102, 128, 198);
    graphics.drawImage(sandImage, 2, 103, Graphics.TOP | Graphics.LEFT);

    // progress gauge border
    graphics.setColor(0xDDC500);
    // drawRect covers width+1 by height+1 pixels, so the border spans x 12..113 and y 104..110.
    graphics.drawRect(12, 104, 101, 6);

    // The clip width shows only part of the fill. The fill starts at x=14, so widths of 2 or less
    // show nothing; the full 102 reaches x=113, covering the fill through x=111.
    graphics.setClip(12, 104, game.getTimeBarWidth(102), 7);
    graphics.setColor(0x9D0C15);
    graphics.fillRect(14, 106, 98, 3);
    graphics.setColor(0xFF0000);
    graphics.drawLine(14, 107, 111, 107);
  }

  /**
   * Draws the score bar at the top of the buffer showing the score text and the status value.
   */
  public final void drawScoreBar() {
    resetClip(bufferGraphics);

    // score bar background
    bufferGraphics.setColor(0);
    bufferGraphics.fillRect(0, 0, 128, 10);
    fontScore.drawTextBox(bufferGraphics, game.getScoreText().toCharArray(), 12, 0, 128, 10, Graphics.VCENTER | Graphics.LEFT);

    // status value, with a suffix text in score mode 2 and above
    if (game.scoreMode >= 2) {
      // Text index 125 + statusSuffixIndex picks the suffix.
      fontScore.drawText(bufferGraphics, (game.statusValue + " x " + game.texts[125 + game.statusSuffixIndex]).toCharArray(), 116, 5, Graphics.VCENTER | Graphics.RIGHT);
    } else {
      fontScore.drawText(bufferGraphics, String.valueOf(game.statusValue).toCharArray(), 116, 5, Graphics.VCENTER | Graphics.RIGHT);
    }
  }

  /**
   * Draws the cursor sprite at the specified grid column and row.
   *
   * @param graphics graphics context
   * @param col      grid column
   * @param row      grid row
   */
  private void drawCursor(Graphics graphics, int col, int row) {
    // The cell origin is 12 + col*13 and 10 + row*13, plus a 2 px inset: column 3, row 2 draws at
    // (53, 38).
    jewelSprites.draw(graphics, 13, game.currentTime, 12 + col * 13 + 2, 10 + row * 13 + 2, true);
  }

  /**
   * Draws all jewels on the 8x7 grid, then the two jewels that are tracked separately
   * so they appear on top.
   *
   * @param graphics graphics context
   */
  private void drawJewels(Graphics graphics) {
    for (int row = 0; row < 7; row++) {
      for (int col = 0; col < 8; col++) {
        // The board is row-major with 8 per row: row 2, column 3 is index 19.
        Jewel jewel = game.board[row * 8 + col];
        // The active and other jewels are skipped here and drawn after the loop, so they stay on
        // top of the grid.
        if (jewel != game.activeJewel && jewel != game.otherJewel) {
          drawJewel(graphics, jewel);
        }
      }
    }

    if (game.activeJewel != null) {
      drawJewel(graphics, game.activeJewel);
    }

    if (game.otherJewel != null) {
      drawJewel(graphics, game.otherJewel);
    }
  }

  /**
   * Draws the static grid tile backgrounds onto the given graphics context.
   * <p>
   * Tiles are drawn at x positions 12..12+7*13 and y positions 10..10+6*13,
   * with the tile image placed inside. Draws a bottom border line below the grid.
   *
   * @param graphics graphics context to draw on
   */
  private void drawGrid(Graphics graphics) {
    int posY = 10;
    resetClip(graphics);

    // grid tiles
    for (int row = 0; row < 7; row++) {
      int posX = 12;
      for (int col = 0; col < 8; col++) {
        graphics.drawImage(tileImage, posX, posY, Graphics.TOP | Graphics.LEFT);
        posX += 13;
      }
      posY += 13;
    }

    resetClip(graphics);
    graphics.setColor(0x2B2E68);
    // After the loop posY is 10 + 7*13 = 101, so the line sits just under the last row and runs to
    // x = 12 + 8*13 = 116.
    graphics.drawLine(12, posY, 116, posY);
  }

  /**
   * Draws a single jewel at its current pixel position, selecting the sprite
   * from the jewel's kind and state. Only states 0 and 1 are drawn.
   *
   * @param graphics graphics context
   * @param jewel    jewel to render
   */
  private void drawJewel(Graphics graphics, Jewel jewel) {
    long animTime = 0;
    if (jewel == game.activeJewel) {
      // Only the active jewel gets a non-zero time: activeJewelTime minus currentTime, which
      // shrinks as currentTime grows. Every other jewel uses 0.
      animTime = game.activeJewelTime - game.currentTime;
    }

    // States other than 0 and 1 draw nothing. State 1 sprites start at index 6, so a kind of 6 or
    // more in state 0 reaches into that range.
    switch (jewel.state) {
      case 0:
        // The sprite is inset 2 px from the jewel's pixel position, the same inset the cursor uses
        // from its cell origin.
        jewelSprites.drawAnchored(graphics, jewel.kind, animTime, jewel.pixelX + 2, jewel.pixelY + 2, 10, true);
        return;

      case 1:
        jewelSprites.drawAnchored(graphics, 6 + jewel.kind, game.currentTime - game.effectStartTime, jewel.pixelX + 2, jewel.pixelY + 2, 10, false);
        return;
    }
  }

  /**
   * Paints 32x32 alpha tiles on a 4x5 grid to fill the background.
   *
   * @param graphics graphics context
   */
  private void paintBackgroundTiles(Graphics graphics) {
    // Four rows of five 32 px tiles cover 160x128, which is more than the 128x116 screen.
    for (int row = 0; row <= 3; row++) {
      for (int col = 0; col <= 4; col++) {
        graphics.drawImage(alphaImage, col * 32, row * 32, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * Resets the graphics clip rectangle to the full game screen size (128x116).
   *
   * @param graphics graphics context
   */
  private static void resetClip(Graphics graphics) {
    graphics.setClip(0, 0, 128, 116);
  }

  /**
   * Draws the startup logo screen on a white background.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintLogo(Graphics graphics) {
    graphics.setColor(0xFFFFFF);
    graphics.fillRect(0, 0, 128, 116);
    graphics.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws the decorative menu panel with background, top bar, and horizontal divider lines.
   * <p>
   * Draws the background image, a black band at the top (y=0..18) with the menu top
   * decoration, a black band from y=101 downwards, and red horizontal lines at y=18 and y=101.
   *
   * @param graphics graphics context to draw on
   */
  private void drawPanel(Graphics graphics) {
    resetClip(graphics);
    graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    // top bar
    graphics.setColor(0);
    graphics.fillRect(0, 0, 128, 18);
    graphics.drawImage(menuTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    // bottom bar
    graphics.fillRect(0, 101, 128, 101);

    // red divider lines
    graphics.setColor(0xFF0000);
    graphics.drawLine(0, 18, 128, 18);
    graphics.drawLine(0, 101, 128, 101);
  }

  /**
   * Paints the panel with the menu list.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintMenu(Graphics graphics) {
    drawPanel(graphics);
    drawMenuList(graphics);
  }

  /**
   * Paints the panel with the selected item's name (or a fixed text in screen
   * state 17) as a scrolling title, and the info text below it.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintSelect(Graphics graphics) {
    drawPanel(graphics);

    // title
    String title;
    // Screen state 17 shows the fixed text 113 instead of an item name.
    if (game.screenState == GameCanvas.PAUSED) {
      title = game.texts[113];
    } else {
      title = game.menuItems[game.selectedIndex];
    }

    fontMenu.drawMarquee(graphics, title.toCharArray(), 64, 33, game.marqueeOffset, 10, 3, Graphics.BOTTOM | Graphics.HCENTER);

    // info text
    int textY = 33 + (fontMenu.height + fontMenu.spacing);
    // This is the height left below the title, minus a 20 px bottom band. With 12 px lines textY
    // is 45 and the box is 51 px high.
    int boxHeight = 116 - textY - 20;
    fontText.drawTextBox(graphics, game.infoText.toCharArray(), 2, textY, 124, boxHeight, Graphics.TOP | Graphics.HCENTER);
  }

  /**
   * Draws the menu entries, each with its icon, centered vertically in the panel.
   *
   * @param graphics graphics context
   */
  private void drawMenuList(Graphics graphics) {
    int posX = 14;
    // Entries are 17 px apart (16 px icon plus 1) and centered in the 83 px between the dividers
    // at y=18 and y=101. Three entries start at (83-51)/2+18 = 34. Five or more need at least 85
    // px, so the list starts above the top divider.
    int posY = (83 - 17 * game.menuItemCount) / 2 + 18;

    for (int i = 0; i < game.menuItemCount; i++) {
      graphics.setClip(posX, posY, 16, 16);
      // The icon sheet holds one 16 px column per entry; the 16x16 clip and the 16*i shift show
      // column i only.
      graphics.drawImage(iconsImage, posX - 16 * i, posY, Graphics.TOP | Graphics.LEFT);

      // the selected entry scrolls its name
      if (game.selectedIndex == i) {
        fontMenu.drawMarquee(graphics, game.menuItems[i].toCharArray(), 35, posY + (16 - fontMenu.height) / 2, game.marqueeOffset, 10, 3, Graphics.TOP | Graphics.LEFT);
      } else {
        fontMenu.drawText(graphics, game.menuItems[i].toCharArray(), 35, posY + (16 - fontMenu.height) / 2, Graphics.TOP | Graphics.LEFT);
      }

      posY += 17;
    }
  }

  /**
   * Paints the panel with the title and the text for the selected item.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintHelp(Graphics graphics) {
    drawPanel(graphics);

    fontMenu.drawText(graphics, game.titleText.toCharArray(), 64, 33, Graphics.BOTTOM | Graphics.HCENTER);

    // Text index 4 + selectedIndex gives one text per item.
    fontMenu.drawTextBox(graphics, game.texts[4 + game.selectedIndex].toCharArray(), 2, 53, 124, 116, Graphics.TOP | Graphics.HCENTER);
  }

  /**
   * Draws the icons in the bottom bar: the left and right icons and, when set,
   * the center icons.
   *
   * @param graphics graphics context to draw on
   */
  public final void drawStatusIcons(Graphics graphics) {
    // -1 means no icon in that slot.
    if (game.leftIcon != -1) {
      drawIcon(graphics, 3, 105, game.leftIcon);
    }

    if (game.rightIcon != -1) {
      drawIcon(graphics, 116, 105, game.rightIcon);
    }

    if (game.centerIcon != -1) {
      // Values 11 and 10 draw an icon pair at x 55 and 65, and 9 draws one icon at 60. Other
      // values draw nothing.
      if (game.centerIcon == 11) {
        drawIcon(graphics, 55, 105, 6);
        drawIcon(graphics, 65, 105, 5);
      } else if (game.centerIcon == 10) {
        drawIcon(graphics, 55, 105, 0);
        drawIcon(graphics, 65, 105, 1);
      } else if (game.centerIcon == 9) {
        drawIcon(graphics, 60, 105, 9);
      }
    }
  }

  /**
   * Draws a single icon from the status icons sprite sheet at the given position.
   * Each icon occupies 9 pixels horizontally in the sheet.
   *
   * @param graphics graphics context
   * @param x        screen x position
   * @param y        screen y position
   * @param iconIndex icon column index in the sprite sheet
   */
  private void drawIcon(Graphics graphics, int x, int y, int iconIndex) {
    graphics.setClip(x, y, 9, 10);
    // Each icon is 9 px wide in the sheet; icon 4 draws the sheet at x-36, so only its column
    // falls inside the 9x10 clip.
    graphics.drawImage(icons2Image, x - iconIndex * 9, y, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws a decorative bordered frame (nested rectangles) used for dialog screens.
   * <p>
   * The frame consists of four 1px outlines, each inset by 1 pixel from the
   * previous one, around a filled center.
   *
   * @param graphics graphics context
   * @param x        left edge x
   * @param y        top edge y
   * @param width    frame total width
   * @param height   frame total height
   */
  private static void drawFrame(Graphics graphics, int x, int y, int width, int height) {
    // The clip is still set to the frame on return, so later drawing must set its own clip.
    graphics.setClip(x, y, width, height);

    // outer white border
    graphics.setColor(0xFFFFFF);
    // Each outline is inset 1 px and is 2 px narrower than the one before. The four outlines plus
    // the fill inset by 4 cover the whole area without gaps.
    graphics.drawRect(x, y, width - 1, height - 1);

    // inner highlight
    graphics.setColor(0x416DBB);
    graphics.drawRect(x + 1, y + 1, width - 3, height - 3);

    // mid shadow
    graphics.setColor(0x2955A2);
    graphics.drawRect(x + 2, y + 2, width - 5, height - 5);

    // inner shadow
    graphics.setColor(0x29448A);
    graphics.drawRect(x + 3, y + 3, width - 7, height - 7);

    // center fill
    graphics.setColor(0x2B2E68);
    graphics.fillRect(x + 4, y + 4, width - 8, height - 8);
  }

  /**
   * Paints the loading screen showing the loading progress bar and text.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintLoading(Graphics graphics) {
    resetClip(graphics);
    graphics.setColor(0);
    graphics.fillRect(0, 0, 128, 116);

    // progress gauge border
    graphics.setColor(0xDDC500);
    graphics.drawRect(12, 104, 103, 6);

    // startLoading must have set a non-zero total before this paints, or the division throws
    // ArithmeticException. 5 of 15 steps gives a 34 px clip; at completion 104 px reaches x=115,
    // past the fill that ends at x=113.
    graphics.setClip(12, 104, (loadStep * 104) / loadTotal, 7);
    graphics.setColor(0x9D0C15);
    graphics.fillRect(14, 106, 100, 3);
    graphics.setColor(0xFF0000);
    graphics.drawLine(14, 107, 113, 107);

    // This puts the text just above the gauge top at y=104.
    int textY = 104 - fontMenu.height - fontMenu.spacing;
    fontMenu.drawText(graphics, ("... " + game.texts[99] + " ...").toCharArray(), 64, textY, Graphics.BOTTOM | Graphics.HCENTER);
  }

  /**
   * Paints the panel with the title and the scrollable text for the selected item.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintAbout(Graphics graphics) {
    drawPanel(graphics);

    // header
    fontMenu.drawText(graphics, game.titleText.toCharArray(), 64, 33, Graphics.BOTTOM | Graphics.HCENTER);

    // scrollable text
    int visibleLines = 63 / (fontText.height + fontText.spacing);
    game.maxScroll = game.textLines.length - visibleLines;
    fontText.drawScrolledText(graphics, game.texts[49 + game.selectedIndex].toCharArray(), game.textLines, 2, 33, 124, Graphics.TOP | Graphics.HCENTER, game.scrollPosition, visibleLines);
  }

  /**
   * Paints the panel with the preview image and the description text for the
   * selected item.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintLevelIntro(Graphics graphics) {
    drawPanel(graphics);

    // preview image (centered at y=69)
    graphics.drawImage(previewImage, 64, 69, Graphics.VCENTER | Graphics.HCENTER);

    // description text
    fontText.drawTextBox(graphics, game.descriptions[game.selectedIndex].toCharArray(), 0, 23, 128, 50, Graphics.TOP | Graphics.HCENTER);
  }

  /**
   * Paints the result screen showing the level number, the info text,
   * the points line and the status icons.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintResult(Graphics graphics) {
    paintBackgroundTiles(graphics);

    // level number
    int displayLevel;
    // An unfinished level shows levelIndex+1 and a completed one shows levelIndex: index 3 shows 4
    // before completion and 3 after.
    if (!game.levelCompleted) {
      displayLevel = game.levelIndex + 1;
    } else {
      displayLevel = game.levelIndex;
    }
    fontScore.drawText(graphics, (game.texts[115] + " " + displayLevel).toCharArray(), 64, 20, Graphics.TOP | Graphics.HCENTER);

    // info text
    short[][] resultLines = fontMenu.drawTextBox(graphics, game.infoText.toCharArray(), 0, 50, 128, 116, Graphics.TOP | Graphics.HCENTER);

    // The points line sits below the info text: 2 lines of 12 px place it at y=104.
    int scoreLineY = 80 + resultLines.length * (fontMenu.height + fontMenu.spacing);
    fontMenu.drawText(graphics, (game.texts[105] + " " + game.points).toCharArray(), 64, scoreLineY, Graphics.TOP | Graphics.HCENTER);
    drawStatusIcons(graphics);
  }

  /**
   * Paints the pause screen showing the background tiles and status icons.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintPause(Graphics graphics) {
    paintBackgroundTiles(graphics);
    drawStatusIcons(graphics);
  }

  /**
   * Paints the panel with the scrollable loss message.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintLoss(Graphics graphics) {
    drawPanel(graphics);

    String lossText = game.texts[109];
    // 83 px is the space between the dividers at y=18 and y=101.
    int visibleLines = 83 / (fontText.height + fontText.spacing);
    game.maxScroll = game.textLines.length - visibleLines;
    fontText.drawScrolledText(graphics, lossText.toCharArray(), game.textLines, 2, 20, 124, Graphics.TOP | Graphics.HCENTER, game.scrollPosition, visibleLines);
  }

  /**
   * Paints the panel with the scrollable win message.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintWin(Graphics graphics) {
    drawPanel(graphics);

    String winText = game.texts[110];
    int visibleLines = 83 / (fontText.height + fontText.spacing);
    game.maxScroll = game.textLines.length - visibleLines;
    fontText.drawScrolledText(graphics, winText.toCharArray(), game.textLines, 2, 20, 124, Graphics.TOP | Graphics.HCENTER, game.scrollPosition, visibleLines);
  }

  /**
   * Paints the panel with a message chosen by the screen state (13 or other).
   *
   * @param graphics graphics context to draw on
   */
  public final void paintMessage(Graphics graphics) {
    drawPanel(graphics);

    String msgText = null;
    // State 13 shows text 111; every other state shows 112.
    if (game.screenState == GameCanvas.NO_MOVES) {
      msgText = game.texts[111];
    } else {
      msgText = game.texts[112];
    }

    fontText.drawTextBox(graphics, msgText.toCharArray(), 2, 20, 124, 83, Graphics.VCENTER | Graphics.HCENTER);
  }

  /**
   * Paints a message on a black screen with the status icons.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintGameOver(Graphics graphics) {
    resetClip(graphics);
    graphics.setColor(0);
    graphics.fillRect(0, 0, 128, 116);

    // message text
    fontMenu.drawTextBox(graphics, game.texts[135].toCharArray(), 15, 15, 98, 86, Graphics.VCENTER | Graphics.HCENTER);

    // status icons
    drawStatusIcons(graphics);
  }

  /**
   * Paints a dialog with the decorative bordered frame, its text and two icons.
   *
   * @param graphics graphics context to draw on
   */
  public final void paintExitDialog(Graphics graphics) {
    resetClip(graphics);
    // The frame spans x 9..118 and y 23..92; the text box and the icons at y=78 lie inside it.
    drawFrame(graphics, 9, 23, 110, 70);

    String message = game.texts[136];
    fontMenu.drawTextBox(graphics, message.toCharArray(), 19, 33, 90, 50, Graphics.TOP | Graphics.HCENTER);

    // left icon
    drawIcon(graphics, 14, 78, 3);

    // right icon
    drawIcon(graphics, 105, 78, 4);
  }
}
