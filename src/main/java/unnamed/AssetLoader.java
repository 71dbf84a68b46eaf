package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Reads images, font and sprite data and the texts from the resources at the classpath root.
 */
public final class AssetLoader {
  /**
   * Loads an image.
   *
   * @param name resource name
   * @return the image
   */
  public final Image loadImage(String name) {
    try {
      return Image.createImage("/" + name);
    } catch (IOException e) {
      throw new RuntimeException(name);
    }
  }

  /**
   * Loads the bytes of a font file for BitmapFont.
   *
   * @param name resource name
   * @return the file's bytes
   */
  public final byte[] loadFontData(String name) {
    return loadBytes(name);
  }

  /**
   * Loads the bytes of a sprite file for SpriteSet.
   *
   * @param name resource name
   * @return the file's bytes
   */
  public final byte[] loadSpriteData(String name) {
    return loadBytes(name);
  }

  /**
   * Loads a UTF-8 text file with one text a line.
   *
   * @param name resource name
   * @return the lines; line N is element N
   */
  public final String[] loadTexts(String name) {
    try {
      String all = new String(loadBytes(name), "UTF-8");
      Vector lines = new Vector();
      int start = 0;
      for (int end; (end = all.indexOf('\n', start)) >= 0; start = end + 1) {
        lines.addElement(all.substring(start, end));
      }
      lines.addElement(all.substring(start));
      String[] texts = new String[lines.size()];
      lines.copyInto(texts);
      return texts;
    } catch (IOException e) {
      throw new RuntimeException(name);
    }
  }

  private byte[] loadBytes(String name) {
    InputStream in = getClass().getResourceAsStream("/" + name);
    if (in == null) {
      throw new RuntimeException(name);
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] chunk = new byte[1024];
      for (int n; (n = in.read(chunk)) > 0;) {
        out.write(chunk, 0, n);
      }
      in.close();
      return out.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(name);
    }
  }
}
