/*
 * Renders a string as white, anti-aliased text into a new ARGB bitmap and returns the bitmap's
 * size and pixels in an ImageInfo. When multiline is 1 and the text is wider than maxWidth,
 * breakMode decides whether it is split into two lines, cut short or marked with "...". Otherwise
 * one line is drawn at its measured width. Lines are measured with getTextBounds and stacked with
 * a 4-pixel gap and a 2-pixel left margin.
 */
package com.cytara.mahjongmaster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;

public class TextImage {
	// translate text to image.
	public static ImageInfo createImage (String text, int textSize, String fontFace, int multiline, int breakMode, int maxWidth, int maxHeight) {
		
		Paint p = new Paint ();
		p.setTextSize (textSize);
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		p.setTypeface(Typeface.DEFAULT);
		
		Bitmap bgBitmap = null;
		Rect textBounds = new Rect ();
		ArrayList<String> lines = new ArrayList<String>();
		
		if (multiline == 1) {
			int strlen = text.length();
			// breakText counts how many leading characters fit within maxWidth; for example, if 10
			// of 15 characters fit, breakpos is 10 and the split happens at index 10.
			int breakpos = p.breakText(text, true, maxWidth, null);
			
			if (strlen > breakpos) {
				switch (breakMode) {
				case 0:
				case 1:
					// Modes 0 and 1 keep everything; the second line is not broken again, and its
					// width counts toward the bitmap only up to maxWidth.
					lines.add(text.substring(0, breakpos));
					lines.add(text.substring(breakpos));
					break;
					
				case 2:
					lines.add(text.substring(0, breakpos));
					break;
					
				case 3:
					lines.add("...".concat(text.substring(1, breakpos)));
					break;
					
				case 4:
				case 5:
					lines.add(text.substring(0, breakpos - 1).concat("..."));
					break;
					
				default:
					lines.add(text);
					break;
				}
			} else {
				lines.add(text);
			}
			
			int nPixelHeight = 0;
			int nPixelWidth = 0;
			
			for (String line : lines) {
				p.getTextBounds(line, 0, line.length(), textBounds);
				nPixelHeight += textBounds.height()+4;
				if (textBounds.width () > nPixelWidth) {
					nPixelWidth = textBounds.width();
					if (nPixelWidth > maxWidth) {
						nPixelWidth = maxWidth;
					}
				}
			}
			
			// The extra 4 pixels leave 2 pixels on each side of the x offset 2 used when drawing.
			bgBitmap = Bitmap.createBitmap (nPixelWidth+4, nPixelHeight, Bitmap.Config.ARGB_8888);
		} else {
			lines.add(text);
			p.getTextBounds(text, 0, text.length(), textBounds);
			// The single-line height comes from textSize rather than the measured bounds.
			bgBitmap = Bitmap.createBitmap (textBounds.width () + 4, textSize + 4, Bitmap.Config.ARGB_8888);
		}
		
		Canvas bgCanvas = new Canvas (bgBitmap);
		int nTop = 0;
		for (String line : lines) {
			p.getTextBounds(line, 0, line.length(), textBounds);
			// drawText treats y as the baseline, so each baseline sits one bound-height below the
			// running top.
			bgCanvas.drawText(line, 2, nTop + textBounds.height(), p);
			nTop += textBounds.height() + 4;
		}

		int nBmpWidth = bgBitmap.getWidth ();
		int nBmpHeight = bgBitmap.getHeight ();
		
		// Pixels are read row by row with a stride equal to the width, so pixel (x, y) is at index
		// y * width + x.
		int[] pixels = new int[nBmpWidth * nBmpHeight];
		bgBitmap.getPixels(pixels, 0, nBmpWidth, 0, 0, nBmpWidth, nBmpHeight);
		
		return new ImageInfo (nBmpWidth, nBmpHeight, pixels);
	}
}
