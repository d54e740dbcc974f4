package com.oblalia.KidPaintPlus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives KidPaintPlus as a person would: starts it, taps, drags, and reads what the canvas shows. */
final class Screen
{
	/** The default picture kid48 (200 x 200) is a dark ring at 0.15 to 0.20 of its size from its centre. */
	static final float RING_KID48 = 0.175f;
	/** kid92's ring lies at 0.31 to 0.36. */
	static final float RING_KID92 = 0.335f;

	private Screen()
	{
	}

	/** Starts the app and lets the first draw of the canvas load its picture. */
	static KidPaintPlus start()
	{
		KidPaintPlus activity = Robolectric.buildActivity(KidPaintPlus.class).setup().get();
		draw(painter(activity));
		awaitLoad();
		return activity;
	}

	/** Whether a pixel belongs to a picture's dark outline. */
	static boolean dark(int color)
	{
		return Color.red(color) < 100;
	}

	static Painter painter(KidPaintPlus activity)
	{
		return (Painter) activity.findViewById(R.id.paint_view);
	}

	/** Waits until the picture has loaded and the progress dialog is gone. */
	static void awaitLoad()
	{
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 1000 && progress.isShowing(); i++)
		{
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Bitmap draw(View view)
	{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The colour that the canvas shows at dx, dy (fractions of its size) from its centre. */
	static int pixel(Painter painter, float dx, float dy)
	{
		return draw(painter).getPixel((int) (painter.getWidth() * (0.5f + dx)), (int) (painter.getHeight() * (0.5f + dy)));
	}

	static void tap(Painter painter, float dx, float dy)
	{
		touch(painter, MotionEvent.ACTION_DOWN, dx, dy);
		touch(painter, MotionEvent.ACTION_UP, dx, dy);
	}

	/** A horizontal stroke at dy from the centre, from dx0 to dx1. */
	static void drag(Painter painter, float dx0, float dx1, float dy)
	{
		touch(painter, MotionEvent.ACTION_DOWN, dx0, dy);
		touch(painter, MotionEvent.ACTION_MOVE, (dx0 + dx1) / 2, dy);
		touch(painter, MotionEvent.ACTION_UP, dx1, dy);
	}

	private static void touch(Painter painter, int action, float dx, float dy)
	{
		MotionEvent e = MotionEvent.obtain(0, 0, action, painter.getWidth() * (0.5f + dx), painter.getHeight() * (0.5f + dy), 0);
		painter.dispatchTouchEvent(e);
		e.recycle();
	}
}
