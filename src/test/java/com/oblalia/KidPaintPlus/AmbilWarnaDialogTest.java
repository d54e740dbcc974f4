/*
 * Checks the advanced colour picker from the main screen. With its preference on, the colour
 * button opens the picker dialog and two touches choose a colour. OK must pass that colour to both
 * the button's background and the next fill. Cancel must leave the default green in both places.
 */
package com.oblalia.KidPaintPlus;

import static com.oblalia.KidPaintPlus.Screen.painter;
import static com.oblalia.KidPaintPlus.Screen.pixel;
import static com.oblalia.KidPaintPlus.Screen.start;
import static com.oblalia.KidPaintPlus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AmbilWarnaDialogTest
{
	private KidPaintPlus activity;
	private View button;

	@Before
	public void advancedPickerOn()
	{
		// Written with commit, which stores the value before returning, so the activity started
		// next already finds the preference on and shows the colour button instead of the palette.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("m_defaultcolorpicker", true).commit();
		activity = start();
		button = activity.findViewById(R.id.colorchooser);
	}

	/** Opens the picker from the colour button; picks the hue a third down the bar, full saturation, half value. */
	private AlertDialog pickBlueHalfDark()
	{
		button.performClick();
		// Runs what the click posted to the main looper, so the dialog is showing before the
		// latest one is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A third of the way down the bar gives hue 359.9 × (1 − 1/3) ≈ 239.9, which is blue. At
		// the square's right edge, half way down, saturation is 1 and value is 1 − 0.5 = 0.5.
		touch(dialog.findViewById(R.id.ambilwarna_viewHue), 0.5f, 1f / 3);
		touch(dialog.findViewById(R.id.ambilwarna_viewKotak), 1f, 0.5f);
		return dialog;
	}

	private static void touch(View view, float fx, float fy)
	{
		// One ACTION_DOWN is enough because the picker's touch listeners act on every event they
		// get. The position is in the view's own coordinates.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() * fx, view.getHeight() * fy, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void okGivesTheButtonAndTheNextFillThePickedColour()
	{
		pickBlueHalfDark().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int color = ((ColorDrawable) button.getBackground()).getColor();
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		assertEquals(240f, hsv[0], 2f);
		assertEquals(1f, hsv[1], 0.01f);
		assertEquals(0.5f, hsv[2], 0.01f);
		// A tap at the centre fills the region inside the ring, so that pixel shows the colour the
		// fill now uses.
		tap(painter(activity), 0, 0);
		assertEquals(color, pixel(painter(activity), 0, 0));
	}

	@Test
	public void cancelKeepsTheColour()
	{
		AlertDialog dialog = pickBlueHalfDark();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(Color.GREEN, ((ColorDrawable) button.getBackground()).getColor());
		tap(painter(activity), 0, 0);
		assertEquals(Color.GREEN, pixel(painter(activity), 0, 0));
	}
}
