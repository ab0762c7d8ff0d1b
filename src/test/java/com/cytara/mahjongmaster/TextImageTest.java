/*
 * Checks the size and pixels of images TextImage.createImage makes for a sample string at text
 * size 20.
 */
package com.cytara.mahjongmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextImageTest {
	private static final String Text = "Mahjong tiles";

	@Test
	public void SingleLineIsWhiteTextTextSizePlusFourHigh() {
		// Height is text size plus four (20 + 4 = 24), with one int per pixel and at least one
		// opaque white pixel.
		ImageInfo info = TextImage.createImage(Text, 20, "", 0, 0, 0, 0);
		assertEquals(24, info.m_nHeight);
		assertTrue(info.m_nWidth > 4);
		assertEquals(info.m_nWidth * info.m_nHeight, info.m_pixels.length);
		boolean bWhite = false;
		for (int nPixel : info.m_pixels) {
			bWhite |= nPixel == 0xFFFFFFFF;
		}
		assertTrue(bWhite);
	}

	@Test
	public void MultilineBreakModes() {
		// At width 1000 the text stays on one line. At width 60, modes 0 and 1 wrap taller, while
		// modes 2 to 5 stay one line at most 64 wide.
		int nOneLine = TextImage.createImage(Text, 20, "", 1, 0, 1000, 0).m_nHeight;
		assertTrue(nOneLine <= 24);
		for (int nMode = 0; nMode <= 1; ++nMode) {
			assertTrue(TextImage.createImage(Text, 20, "", 1, nMode, 60, 0).m_nHeight > nOneLine);
		}
		for (int nMode = 2; nMode <= 5; ++nMode) {
			ImageInfo info = TextImage.createImage(Text, 20, "", 1, nMode, 60, 0);
			assertTrue(info.m_nHeight <= nOneLine);
			assertTrue(info.m_nWidth <= 64);
		}
	}
}
