package unnamed;

/**
 * A single jewel piece on the game grid.
 */
public final class Jewel {
  public short pixelX;          // x pixel coordinate
  public short pixelY;          // y pixel coordinate
  public byte kind;             // shape/color index
  public byte state;            // drawing state
  public int speed;             // added to pixelY by advance()

  /**
   * Constructs a new jewel at the given pixel position.
   *
   * @param x  initial x pixel position
   * @param y  initial y pixel position
   * @param kind shape/color index
   */
  public Jewel(int x, int y, int kind) {
    setPixelX(x);
    setPixelY(y);
    setKind(kind);
    speed = 0;
    state = 0;
  }

  public final void setPixelX(int x) { pixelX = (short) x; }
  public final void setPixelY(int y) { pixelY = (short) y; }
  public final void setKind(int kind) { this.kind = (byte) kind; }

  /**
   * Returns the column index derived from pixel x position.
   *
   * @return grid column
   */
  public final int getColumn() {
    // Grid origin is x=12 with a 13 px cell pitch, so pixelX 38 gives column (38-12)/13 = 2.
    // Division truncates toward zero, so pixelX 0..24 all give column 0.
    return (pixelX - 12) / 13;
  }

  /**
   * Returns the row index derived from pixel y position.
   *
   * @return grid row
   */
  public final int getRow() {
    // Grid origin is y=10 with a 13 px pitch, so pixelY 36 gives row (36-10)/13 = 2.
    return (pixelY - 10) / 13;
  }

  public final void setState(int state) { this.state = (byte) state; }

  /**
   * Advances pixel y by the current speed.
   */
  public final void advance() {
    pixelY += speed;
  }
}
