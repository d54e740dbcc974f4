/*
 * Checks the fill on the default picture. A tap must fill only the region it lands in and stop at
 * the dark ring, and a tap on the ring itself must change nothing.
 */
package com.oblalia.KidPaintPlus;

import static com.oblalia.KidPaintPlus.Screen.RING_KID48;
import static com.oblalia.KidPaintPlus.Screen.dark;
import static com.oblalia.KidPaintPlus.Screen.draw;
import static com.oblalia.KidPaintPlus.Screen.painter;
import static com.oblalia.KidPaintPlus.Screen.pixel;
import static com.oblalia.KidPaintPlus.Screen.start;
import static com.oblalia.KidPaintPlus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PainterTest
{
	@Test
	public void tapFillsTheTappedRegionUpToTheOutline()
	{
		Painter painter = painter(start());
		tap(painter, 0, 0);
		assertEquals(Color.GREEN, pixel(painter, 0, 0));
		// 0.135 from the centre is just inside the ring's inner edge at 0.15, so the fill must
		// reach it.
		assertEquals(Color.GREEN, pixel(painter, RING_KID48 - 0.04f, 0));
		assertEquals(Color.WHITE, pixel(painter, -0.45f, -0.45f));
		assertEquals(Color.WHITE, pixel(painter, 0.45f, 0.45f));

		// the region outside the ring reaches every edge of the canvas
		tap(painter, -0.45f, -0.45f);
		// The opposite corner turning green shows the outer region was filled as one piece, and
		// the ring must still be dark afterwards.
		assertEquals(Color.GREEN, pixel(painter, 0.45f, 0.45f));
		assertTrue(dark(pixel(painter, RING_KID48, 0)));
	}

	@Test
	public void tapOnTheOutlinePaintsNothing()
	{
		Painter painter = painter(start());
		android.graphics.Bitmap before = draw(painter);
		tap(painter, RING_KID48, 0);
		// sameAs compares every pixel, so any change at all fails the test.
		assertTrue(before.sameAs(draw(painter)));
	}
}
