package com.oblalia.KidPaintPlus;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Tools
{
	public static Bitmap resize2(Bitmap b, int w, int h)
	{
		return Bitmap.createScaledBitmap(b, w, h, true);
	}

	/** How light an ARGB pixel is: 0 for black, 255 for white. */
	public static int brightness(int pixel)
	{
		return (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
	}

	/**
	 * Flood fill from (x, y) over the 4-connected pixels whose mask byte is 1: each gets color and
	 * its mask byte is cleared. Pixels marked 0 (the outline) stop it. Uses its own stack, so a
	 * region as large as the picture can't overflow the thread's stack.
	 */
	public static void fill1(int x, int y, int w, int h, byte[] mask, int[] pixels, int color)
	{
		if (x < 0 || y < 0 || x >= w || y >= h || mask[y * w + x] != 1)
			return;
		int[] stack = new int[w * h];
		int top = 0;
		stack[top++] = y * w + x;
		mask[y * w + x] = 0;
		int[] next = new int[4];
		while (top > 0)
		{
			int p = stack[--top];
			pixels[p] = color;
			int px = p % w;
			next[0] = px > 0 ? p - 1 : -1;
			next[1] = px < w - 1 ? p + 1 : -1;
			next[2] = p - w;
			next[3] = p + w;
			for (int q : next)
			{
				if (q >= 0 && q < w * h && mask[q] == 1)
				{
					mask[q] = 0;
					stack[top++] = q;
				}
			}
		}
	}
}
