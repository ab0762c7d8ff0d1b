package com.cytara.mahjongmaster;

/**
 * A rendered text image as the native engine reads it: the bitmap's size and its ARGB pixels.
 */
public class ImageInfo {
	public int m_nWidth;
	public int m_nHeight;
	public int[] m_pixels;

	/**
	 * Tests expect the pixel count to equal width times height.
	 */
	public ImageInfo(int nWidth, int nHeight, int[] pixels) {
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		m_pixels = pixels;
	}
}
