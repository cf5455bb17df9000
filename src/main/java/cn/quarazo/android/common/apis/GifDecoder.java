/*
 * Reads a whole stream into memory and decodes a GIF into one full-size ARGB bitmap per image
 * block, keeping each frame's delay in milliseconds. read walks the blocks in order. A graphic
 * control extension sets delay, transparency and disposal for the next image only. Each image is
 * LZW-decoded and painted onto a running canvas, which its disposal mode then clears or rolls
 * back. data and pos are the parse cursor shared by the private readers; any out-of-range read or
 * stream failure ends as STATUS_FORMAT_ERROR.
 */
package cn.quarazo.android.common.apis;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes every frame of a GIF (87a / 89a) into bitmaps for GifView. Data that is not a GIF
 * leaves width and height at 0.
 */
public class GifDecoder {

  public static final int STATUS_OK = 0;
  public static final int STATUS_FORMAT_ERROR = 1;

  /**
   * Set only when read succeeds with at least one frame, so a new decoder that fails keeps 0 here.
   */
  public int width;
  public int height;

  /**
   * Parallel lists: frames.get(i) is shown for delays.get(i) milliseconds.
   */
  private final List<Bitmap> frames = new ArrayList<Bitmap>();
  private final List<Integer> delays = new ArrayList<Integer>();

  private byte[] data;
  private int pos;

  public int read(InputStream is) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = is.read(buf)) > 0;) {
        out.write(buf, 0, n);
      }
      is.close();
      data = out.toByteArray();
      pos = 0;
      // Thirteen bytes cover the signature plus the logical screen descriptor read below.
      if (data.length < 13 || !new String(data, 0, 4, "US-ASCII").equals("GIF8")) {
        return STATUS_FORMAT_ERROR;
      }
      // Skips the six-byte signature and version.
      pos = 6;
      int w = readShort();
      int h = readShort();
      int flags = readByte();
      // Skips the background colour index and the pixel aspect byte, which are not used.
      pos += 2;
      // The low three bits n give 2 << n entries, e.g. flags 0x81 gives 4 colours of three bytes
      // each.
      int[] globalTable = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : null;
      int[] canvas = new int[w * h];
      int delay = 0;
      int transparent = -1;
      int dispose = 0;
      // Blocks are read until the data ends or a byte that is neither 0x21 nor 0x2C appears, such
      // as the 0x3B trailer.
      while (pos < data.length) {
        int code = readByte();
        if (code == 0x21) {
          int label = readByte();
          if (label == 0xF9) {
            readByte();
            int packed = readByte();
            dispose = (packed >> 2) & 7;
            // Delay is stored in hundredths of a second, so 10 becomes 100 ms.
            delay = readShort() * 10;
            int index = readByte();
            transparent = (packed & 1) != 0 ? index : -1;
            readByte();
          } else {
            // Other extensions are skipped by walking their sub-block lengths.
            skipBlocks();
          }
        } else if (code == 0x2C) {
          int left = readShort();
          int top = readShort();
          int fw = readShort();
          int fh = readShort();
          int packed = readByte();
          // A local table replaces the global one for this image only.
          int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
          byte[] pixels = decodeLzw(fw * fh);
          // Disposal 3 needs the canvas as it was before this image is drawn.
          int[] before = dispose == 3 ? canvas.clone() : null;
          boolean interlace = (packed & 0x40) != 0;
          for (int i = 0; i < fh; i++) {
            int y = top + (interlace ? interlacedRow(i, fh) : i);
            for (int x = 0; x < fw; x++) {
              int index = pixels[i * fw + x] & 0xFF;
              // Transparent pixels, indices past the table, and pixels outside the logical screen
              // leave the canvas as it was, so the previous frame shows through.
              if (index != transparent && table != null && index < table.length
                  && y < h && left + x < w) {
                canvas[y * w + left + x] = table[index];
              }
            }
          }
          // The frame is taken before disposal, so disposal only affects later frames.
          frames.add(Bitmap.createBitmap(canvas, w, h, Bitmap.Config.ARGB_8888));
          delays.add(delay);
          // Disposal 2 clears just this image's rectangle to transparent black.
          if (dispose == 2) {
            for (int y = top; y < Math.min(h, top + fh); y++) {
              for (int x = left; x < Math.min(w, left + fw); x++) {
                canvas[y * w + x] = 0;
              }
            }
          } else if (before != null) {
            canvas = before;
          }
          // Control values apply to one image, so an image without its own extension gets delay 0
          // and no transparency.
          transparent = -1;
          dispose = 0;
          delay = 0;
        } else {
          break;
        }
      }
      // A header with no image block is treated as not a GIF.
      if (frames.isEmpty()) {
        return STATUS_FORMAT_ERROR;
      }
      width = w;
      height = h;
      return STATUS_OK;
    } catch (IOException e) {
      return STATUS_FORMAT_ERROR;
    } catch (RuntimeException e) {
      return STATUS_FORMAT_ERROR;
    } finally {
      data = null;
    }
  }

  public int getFrameCount() {
    return frames.size();
  }

  public int getDelay(int frame) {
    // -1 for an index outside the decoded frames.
    return frame >= 0 && frame < delays.size() ? delays.get(frame) : -1;
  }

  public Bitmap getFrame(int frame) {
    return frame >= 0 && frame < frames.size() ? frames.get(frame) : null;
  }

  private int readByte() {
    return data[pos++] & 0xFF;
  }

  private int readShort() {
    return readByte() | (readByte() << 8);
  }

  private int[] readColorTable(int size) {
    int[] table = new int[size];
    for (int i = 0; i < size; i++) {
      table[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();
    }
    return table;
  }

  private void skipBlocks() {
    // A zero length ends the chain of sub-blocks.
    for (int n; (n = readByte()) > 0;) {
      pos += n;
    }
  }

  /** Passes 1-4 of an interlaced image: rows 0,8,16.. then 4,12.. then 2,6.. then 1,3.. */
  private static int interlacedRow(int i, int h) {
    int[] start = {0, 4, 2, 1};
    int[] step = {8, 8, 4, 2};
    for (int pass = 0; pass < 4; pass++) {
      // Rows in this pass, rounded up: for h 5 the passes hold 1, 1, 1 and 2 rows, so i 0..4 maps
      // to rows 0, 4, 2, 1, 3.
      int rows = (h - start[pass] + step[pass] - 1) / step[pass];
      if (i < rows) {
        return start[pass] + i * step[pass];
      }
      i -= rows;
    }
    return i;
  }

  /**
   * Reads the minimum code size and joins all data sub-blocks, then decodes variable-width codes
   * into at most count palette indices; any output left unfilled stays 0.
   */
  private byte[] decodeLzw(int count) {
    int minSize = readByte();
    ByteArrayOutputStream block = new ByteArrayOutputStream();
    for (int n; (n = readByte()) > 0; pos += n) {
      block.write(data, pos, n);
    }
    byte[] in = block.toByteArray();
    byte[] out = new byte[count];
    // clear and end follow the literal codes, and new table entries start at clear + 2.
    int clear = 1 << minSize;
    int end = clear + 1;
    short[] prefix = new short[4096];
    byte[] suffix = new byte[4096];
    // One more than the table, so a full prefix chain plus the extra first byte fits.
    byte[] stack = new byte[4097];
    for (int i = 0; i < clear; i++) {
      suffix[i] = (byte) i;
    }
    int size = minSize + 1;
    int next = clear + 2;
    int old = -1;
    int first = 0;
    int bits = 0;
    int acc = 0;
    int o = 0;
    // Codes are taken least significant bit first from a bit accumulator refilled a byte at a
    // time.
    for (int i = 0; i < in.length && o < count;) {
      while (bits < size && i < in.length) {
        acc |= (in[i++] & 0xFF) << bits;
        bits += 8;
      }
      if (bits < size) {
        break;
      }
      int code = acc & ((1 << size) - 1);
      acc >>>= size;
      bits -= size;
      // clear resets the code width and the table, and the next code is output as a literal.
      if (code == clear) {
        size = minSize + 1;
        next = clear + 2;
        old = -1;
        continue;
      }
      if (code == end) {
        break;
      }
      if (old == -1) {
        out[o++] = suffix[code];
        old = first = code;
        continue;
      }
      int inCode = code;
      int sp = 0;
      // A code not yet in the table stands for the old string followed by that string's own first
      // byte.
      if (code >= next) {
        stack[sp++] = (byte) first;
        code = old;
      }
      // Walks the prefix chain back to a literal, pushing bytes in reverse; popping the stack
      // restores their order.
      while (code >= clear) {
        stack[sp++] = suffix[code];
        code = prefix[code];
      }
      first = suffix[code] & 0xFF;
      stack[sp++] = (byte) first;
      while (sp > 0 && o < count) {
        out[o++] = stack[--sp];
      }
      // The new entry is the previous string plus the first byte of this one, and the table stops
      // growing at 4096 entries.
      if (next < 4096) {
        prefix[next] = (short) old;
        suffix[next] = (byte) first;
        next++;
        // With size 3, adding entry 7 makes next 8, so later codes are read with 4 bits, up to 12.
        if (next == (1 << size) && size < 12) {
          size++;
        }
      }
      old = inCode;
    }
    return out;
  }
}
