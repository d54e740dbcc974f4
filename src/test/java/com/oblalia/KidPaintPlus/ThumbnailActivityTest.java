/*
 * Checks choosing a new picture. The choose button opens the thumbnail grid for a result, and a
 * tapped thumbnail finishes it with the full picture's drawable id as the result code. The main
 * screen then loads that picture in place of the old one and its strokes. Back returns
 * RESULT_CANCELED and leaves the picture as it was.
 */
package com.oblalia.KidPaintPlus;

import static com.oblalia.KidPaintPlus.Screen.RING_KID48;
import static com.oblalia.KidPaintPlus.Screen.RING_KID92;
import static com.oblalia.KidPaintPlus.Screen.awaitLoad;
import static com.oblalia.KidPaintPlus.Screen.dark;
import static com.oblalia.KidPaintPlus.Screen.drag;
import static com.oblalia.KidPaintPlus.Screen.painter;
import static com.oblalia.KidPaintPlus.Screen.pixel;
import static com.oblalia.KidPaintPlus.Screen.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailActivityTest
{
	/** Opens the picture grid from the choose button of the main screen. */
	private static Intent choose(KidPaintPlus activity)
	{
		activity.findViewById(R.id.btnchoose).performClick();
		// The activity is started for a result, so the test builds ThumbnailActivity from this
		// intent itself and later hands the result back with it.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ThumbnailActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void chosenPictureReplacesTheCanvasAndItsStrokes()
	{
		KidPaintPlus activity = start();
		Painter painter = painter(activity);
		activity.findViewById(R.id.btnmode).performClick();
		drag(painter, -0.4f, -0.3f, -0.4f);

		Intent intent = choose(activity);
		ThumbnailActivity thumbnails = Robolectric.buildActivity(ThumbnailActivity.class, intent).setup().get();
		GridView grid = (GridView) thumbnails.findViewById(R.id.thumbnail_grid);
		ImageView first = (ImageView) grid.getChildAt(0);
		// setup lays out the grid, so its cells exist as children, and their order is part of what
		// is checked.
		assertEquals(R.drawable.thumb_kid92, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.thumb_kid_000090, shadowOf(((ImageView) grid.getChildAt(8)).getDrawable()).getCreatedFromResId());
		first.performClick();
		assertTrue(thumbnails.isFinishing());
		// The result code is the resource id of the full-size picture, not RESULT_OK.
		assertEquals(R.drawable.kid92, shadowOf(thumbnails).getResultCode());

		// The new picture loads behind a progress dialog, so the test waits for it before reading
		// pixels.
		shadowOf(activity).receiveResult(intent, R.drawable.kid92, null);
		awaitLoad();
		// The stroke is gone, the old ring at 0.175 is white, and kid92's ring at 0.335 is dark.
		assertEquals(Color.WHITE, pixel(painter, -0.35f, -0.4f));
		assertEquals(Color.WHITE, pixel(painter, RING_KID48, 0));
		assertTrue(dark(pixel(painter, RING_KID92, 0)));
	}

	@Test
	public void backKeepsTheCurrentPicture()
	{
		KidPaintPlus activity = start();
		Painter painter = painter(activity);
		Intent intent = choose(activity);
		ThumbnailActivity thumbnails = Robolectric.buildActivity(ThumbnailActivity.class, intent).setup().get();
		thumbnails.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(thumbnails).getResultCode());
		// Pixels are read straight after this cancelled result. The old ring must still be dark,
		// with nothing at kid92's ring.
		shadowOf(activity).receiveResult(intent, shadowOf(thumbnails).getResultCode(), null);
		assertTrue(dark(pixel(painter, RING_KID48, 0)));
		assertEquals(Color.WHITE, pixel(painter, RING_KID92, 0));
	}
}
