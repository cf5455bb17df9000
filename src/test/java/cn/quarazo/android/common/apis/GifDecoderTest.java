/*
 * Builds a tiny two-frame GIF by hand and checks GifDecoder's frame count, delay and pixel
 * colours. It also checks that data that is not a GIF leaves the size at zero.
 */
package cn.quarazo.android.common.apis;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

	/** A 2x2 GIF89a with a 4-colour table and two frames; codes are 3 bits, cleared every two pixels. */
	private static byte[] gif(int[][] frames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("GIF89a".getBytes(), 0, 6);
		// Logical screen 2x2, flags 0x81 for a global table of 2 << 1 = 4 colours, then the
		// background and aspect bytes.
		out.write(new byte[] {2, 0, 2, 0, (byte) 0x81, 0, 0}, 0, 7);
		// Four three-byte entries, so indices 0, 1 and 2 give the colours asserted below.
		out.write(new byte[] {(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0}, 0, 12);
		for (int[] pixels : frames) {
			// Graphic control extension with delay 10, read as 100 ms, and the transparency flag
			// off.
			out.write(new byte[] {0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0}, 0, 8);
			// Image descriptor at 0,0 sized 2x2 with no local table, followed by LZW minimum code
			// size 2.
			out.write(new byte[] {0x2C, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2}, 0, 11);
			// Clear is 4 and end is 5; clearing after two pixels keeps next below 8, so every code
			// stays 3 bits wide.
			int[] codes = {4, pixels[0], pixels[1], 4, pixels[2], pixels[3], 5};
			int acc = 0;
			for (int i = 0; i < codes.length; i++) {
				acc |= codes[i] << (3 * i);
			}
			// Seven 3-bit codes take 21 bits, packed low bits first into one 3-byte sub-block and
			// followed by the 0 terminator.
			out.write(new byte[] {3, (byte) acc, (byte) (acc >> 8), (byte) (acc >> 16), 0}, 0, 5);
		}
		out.write(0x3B);
		return out.toByteArray();
	}

	@Test
	public void decodesEveryFrameWithItsDelay() {
		GifDecoder decoder = new GifDecoder();
		assertEquals(GifDecoder.STATUS_OK, decoder.read(new ByteArrayInputStream(gif(new int[][] {{0, 1, 2, 0}, {2, 2, 1, 0}}))));
		assertEquals(2, decoder.width);
		assertEquals(2, decoder.height);
		assertEquals(2, decoder.getFrameCount());
		assertEquals(100, decoder.getDelay(1));
		assertEquals(0xFFFF0000, decoder.getFrame(0).getPixel(0, 0));
		assertEquals(0xFF00FF00, decoder.getFrame(0).getPixel(1, 0));
		assertEquals(0xFF0000FF, decoder.getFrame(1).getPixel(0, 0));
		assertEquals(0xFF00FF00, decoder.getFrame(1).getPixel(0, 1));
	}

	@Test
	public void dataThatIsNoGifLeavesTheSizeAtZero() {
		GifDecoder decoder = new GifDecoder();
		// Fourteen bytes pass the length check but do not start with GIF8.
		decoder.read(new ByteArrayInputStream(new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
		assertEquals(0, decoder.width);
		assertEquals(0, decoder.height);
	}
}
