package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Ring-buffer keypad input handler. Stores key events (type + character) in parallel
 * arrays with room for 50 entries and provides polling for the game logic thread.
 * Keypad digits, * and # are stored as their characters; other known key codes
 * are stored as small control characters.
 */
public final class KeyBuffer {
  private byte[] types = new byte[50];
  private char[] keys = new char[50];
  private int head = 0;
  private int tail = 0;
  public int lastType;
  private char lastKey;
  public boolean hasKey;

  /**
   * Constructs a new KeyBuffer with empty state. head starts at 0.
   */
  public KeyBuffer() {
    head = 0;
    hasKey = false;
  }

  /**
   * Removes and returns the oldest key from the buffer. Also stores
   * the key type in lastType and the key char in lastKey.
   *
   * @return the character value of the key, or 0xFFFF if the buffer is empty
   */
  public synchronized final char poll() {
    if (!hasKey) {
      return (char) 0xFFFF;
    }

    lastType = types[head];
    lastKey = keys[head];
    head++;

    if (head == 50) {
      head = 0;
    }

    hasKey = head != tail;
    return lastKey;
  }

  /**
   * Discards all pending keys by resetting the head to tail and clearing
   * the hasKey flag.
   */
  public synchronized final void clear() {
    head = tail;
    hasKey = false;
  }

  /**
   * Enqueues a key event at the current tail position.
   *
   * @param type 0 for pressed, 1 for released
   * @param key  the character of the key
   */
  private void enqueue(byte type, char key) {
    keys[tail] = key;
    types[tail] = type;
    tail++;

    if (tail == 50) {
      tail = 0;
    }

    hasKey = true;
  }

  /**
   * Handles a key press event. Converts the key code to a digit, * or #
   * character or a control character, then enqueues it as type 0.
   * Unknown key codes are ignored.
   *
   * @param keyCode the key code
   */
  public synchronized final void keyPressed(int keyCode) {
    int index = keyToDigit(keyCode);
    char c;

    if (index != -1) {
      c = "0123456789*#".charAt(index);
    } else {
      c = keyToChar(keyCode);

      // unknown key
      if (c == (char) 0xFFFF) {
        return;
      }
    }

    enqueue((byte) 0, c);
  }

  /**
   * Handles a key release event. Same as keyPressed but enqueues the key
   * as type 1.
   *
   * @param keyCode the key code
   */
  public synchronized final void keyReleased(int keyCode) {
    int index = keyToDigit(keyCode);
    char c;

    if (index != -1) {
      c = "0123456789*#".charAt(index);
    } else {
      c = keyToChar(keyCode);

      if (c == (char) 0xFFFF) {
        return;
      }
    }

    enqueue((byte) 1, c);
  }

  /**
   * Maps a key code to a numeric index (0-9) or special character index (10=*, 11=#).
   *
   * @param keyCode the key code
   * @return the digit index (0-11) or -1 if not a keypad digit
   */
  private static int keyToDigit(int keyCode) {
    switch (keyCode) {
      case Canvas.KEY_NUM0:
        return 0;
      case Canvas.KEY_NUM1:
        return 1;
      case Canvas.KEY_NUM2:
        return 2;
      case Canvas.KEY_NUM3:
        return 3;
      case Canvas.KEY_NUM4:
        return 4;
      case Canvas.KEY_NUM5:
        return 5;
      case Canvas.KEY_NUM6:
        return 6;
      case Canvas.KEY_NUM7:
        return 7;
      case Canvas.KEY_NUM8:
        return 8;
      case Canvas.KEY_NUM9:
        return 9;
      case Canvas.KEY_STAR:
        return 10;
      case Canvas.KEY_POUND:
        return 11;
      default:
        return -1;
    }
  }

  /**
   * Maps a key code to a control character (0-6).
   * Positive and negative forms of each code map to the same value.
   *
   * @param keyCode the key code
   * @return the control character, or 0xFFFF if the key code is not known
   */
  private static char keyToChar(int keyCode) {
    switch (keyCode) {
      case -22:
      case 22:
        return '\u0001';
      case -21:
      case 21:
        return '\u0000';
      case -20:
      case 20:
        return '\u0002';
      case -6:
      case 6:
        return '\u0006';
      case -5:
      case 5:
        return '\u0004';
      case -2:
      case 2:
        return '\u0003';
      case -1:
      case 1:
        return '\u0005';
      default:
        return (char) 0xFFFF;
    }
  }
}
