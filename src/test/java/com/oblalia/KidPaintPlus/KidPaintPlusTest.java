/*
 * Drives the main screen through the Screen helpers and checks what a user sees: the pencil and
 * palette rows on start, a swatch setting the fill colour, the mode button switching between
 * filling and drawing, and pencil widths. It also covers undo, saving the canvas as a JPEG with
 * and without external storage, sharing the saved file, and the About dialog. Positions are
 * fractions of the canvas size from its centre, and the colour before any choice is green.
 */
package com.oblalia.KidPaintPlus;

import static com.oblalia.KidPaintPlus.Screen.RING_KID48;
import static com.oblalia.KidPaintPlus.Screen.dark;
import static com.oblalia.KidPaintPlus.Screen.drag;
import static com.oblalia.KidPaintPlus.Screen.painter;
import static com.oblalia.KidPaintPlus.Screen.pixel;
import static com.oblalia.KidPaintPlus.Screen.start;
import static com.oblalia.KidPaintPlus.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.TableLayout;
import android.widget.TableRow;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KidPaintPlusTest
{
	/**
	 * The first row of the given TableLayout, which holds its pencil or swatch buttons.
	 */
	private static TableRow row(KidPaintPlus activity, int table)
	{
		return (TableRow) ((TableLayout) activity.findViewById(table)).getChildAt(0);
	}

	/**
	 * The drawable resource the mode button's background was made from, which tells which mode is
	 * on: btndraw while filling, btnchoose while drawing.
	 */
	private static int modePicture(KidPaintPlus activity)
	{
		return shadowOf(activity.findViewById(R.id.btnmode).getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsPencilsPaletteAndTheDefaultPicture()
	{
		KidPaintPlus activity = start();
		assertEquals(4, row(activity, R.id.penciltable).getChildCount());
		assertEquals(16, row(activity, R.id.colortable).getChildCount());
		// With default preferences the palette is shown and the advanced colour button is absent.
		assertNull(activity.findViewById(R.id.colorchooser));
		Painter painter = painter(activity);
		assertEquals(Color.WHITE, pixel(painter, 0, 0));
		// (0.175, 0) lies on the default picture's ring, so that pixel must belong to the dark
		// outline.
		assertTrue(dark(pixel(painter, RING_KID48, 0)));
	}

	@Test
	public void paletteSwatchGivesTheNextFillItsColour()
	{
		KidPaintPlus activity = start();
		// The fourth swatch, index 3, is blue.
		row(activity, R.id.colortable).getChildAt(3).performClick();
		tap(painter(activity), 0, 0);
		assertEquals(Color.BLUE, pixel(painter(activity), 0, 0));
	}

	@Test
	public void modeButtonSwitchesBetweenFillAndDraw()
	{
		KidPaintPlus activity = start();
		Painter painter = painter(activity);
		assertEquals(R.drawable.btndraw, modePicture(activity));
		activity.findViewById(R.id.btnmode).performClick();
		assertEquals(R.drawable.btnchoose, modePicture(activity));
		// In draw mode a tap without movement must not flood the centre region, so a point inside
		// the ring stays white.
		tap(painter, 0, 0.02f);
		assertEquals(Color.WHITE, pixel(painter, 0, -0.05f));
		activity.findViewById(R.id.btnmode).performClick();
		assertEquals(R.drawable.btndraw, modePicture(activity));
		// Back in fill mode, the same tap fills the region inside the ring, which includes the
		// point 0.05 above the centre.
		tap(painter, 0, 0);
		assertEquals(Color.GREEN, pixel(painter, 0, -0.05f));
	}

	@Test
	public void dragInDrawModeDrawsAStroke()
	{
		KidPaintPlus activity = start();
		Painter painter = painter(activity);
		activity.findViewById(R.id.btnmode).performClick();
		// The stroke runs from x −0.4 to −0.3 at y −0.4, above the ring, so only the stroke can
		// colour (−0.35, −0.4). The white centre shows no fill happened.
		drag(painter, -0.4f, -0.3f, -0.4f);
		assertEquals(Color.GREEN, pixel(painter, -0.35f, -0.4f));
		assertEquals(Color.WHITE, pixel(painter, 0, 0));
	}

	@Test
	public void pencilSetsTheWidthAndDrawMode()
	{
		KidPaintPlus activity = start();
		Painter painter = painter(activity);
		// Five pixel rows as a fraction of the height, used to test how far a stroke reaches below
		// its line.
		float fiveRows = 5f / painter.getHeight();
		row(activity, R.id.penciltable).getChildAt(3).performClick();
		assertEquals(R.drawable.btnchoose, modePicture(activity));
		drag(painter, -0.4f, -0.3f, -0.4f);
		// The fourth pencil draws wide enough to colour five rows below the stroke's line.
		assertEquals(Color.GREEN, pixel(painter, -0.35f, -0.4f + fiveRows));
		row(activity, R.id.penciltable).getChildAt(0).performClick();
		drag(painter, -0.4f, -0.3f, 0.4f);
		assertEquals(Color.GREEN, pixel(painter, -0.35f, 0.4f));
		// The first pencil is thinner, so five rows below its line the canvas stays white.
		assertEquals(Color.WHITE, pixel(painter, -0.35f, 0.4f + fiveRows));
	}

	@Test
	public void undoTakesAwayTheLastStrokeOnly()
	{
		KidPaintPlus activity = start();
		Painter painter = painter(activity);
		activity.findViewById(R.id.btnmode).performClick();
		drag(painter, -0.4f, -0.3f, -0.4f);
		drag(painter, -0.4f, -0.3f, 0.4f);
		shadowOf(activity).clickMenuItem(R.id.undo);
		assertEquals(Color.GREEN, pixel(painter, -0.35f, -0.4f));
		assertEquals(Color.WHITE, pixel(painter, -0.35f, 0.4f));
		// These are two more undos for the one remaining stroke. The extra one must leave the
		// loaded picture's outline in place.
		shadowOf(activity).clickMenuItem(R.id.undo);
		shadowOf(activity).clickMenuItem(R.id.undo);
		assertEquals(Color.WHITE, pixel(painter, -0.35f, -0.4f));
		assertTrue(dark(pixel(painter, RING_KID48, 0)));
	}

	@Test
	public void saveWritesAJpegOfTheCanvas() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		KidPaintPlus activity = start();
		// Names are taken just before and just after the click, so a save that crosses a second
		// boundary still matches one of them.
		String before = savedName(Calendar.getInstance());
		shadowOf(activity).clickMenuItem(R.id.save);
		String after = savedName(Calendar.getInstance());
		String toast = ShadowToast.getTextOfLatestToast();
		File dir = new File(Environment.getExternalStorageDirectory(), "KidPaintPlus");
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName(), saved[0].getName().equals(before) || saved[0].getName().equals(after));
		assertEquals("This picture is saved to " + saved[0].getAbsolutePath(), toast);
		byte[] bytes = Files.readAllBytes(saved[0].toPath());
		Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		Painter painter = painter(activity);
		assertEquals(painter.getWidth(), jpeg.getWidth());
		// JPEG is lossy, so colours are checked against thresholds: the ring pixel must be dark
		// and the unfilled centre light.
		assertTrue(dark(jpeg.getPixel((int) (painter.getWidth() * (0.5f + RING_KID48)), painter.getHeight() / 2)));
		assertTrue(Color.red(jpeg.getPixel(painter.getWidth() / 2, painter.getHeight() / 2)) > 200);
	}

	private static String savedName(Calendar c)
	{
		// Calendar months start at 0, hence the +1. The fields are not zero-padded, and the name
		// must match the app's file name exactly.
		return String.format("%d_%d_%d_%d_%d_%d.jpg", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	@Test
	public void saveWithoutSdCardSaysSoAndWritesNothing()
	{
		// With storage removed, the save must stop at the warning dialog, before making the folder
		// or showing a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		KidPaintPlus activity = start();
		shadowOf(activity).clickMenuItem(R.id.save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("We need a SDCard to save image!", shadowOf(dialog).getMessage().toString());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "KidPaintPlus").exists());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendSharesTheSavedJpeg()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		KidPaintPlus activity = start();
		shadowOf(activity).clickMenuItem(R.id.sendimage);
		// The send action saves first, so the folder holds the file that is shared.
		File saved = new File(Environment.getExternalStorageDirectory(), "KidPaintPlus").listFiles()[0];
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual ACTION_SEND intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sendStartsNothingWhenTheSaveFails()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		KidPaintPlus activity = start();
		shadowOf(activity).clickMenuItem(R.id.sendimage);
		// When the save fails, no chooser is started at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aboutShowsTheAboutDialog()
	{
		KidPaintPlus activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("About", shadowOf(dialog).getTitle().toString());
		// The message only has to contain the app's name somewhere.
		assertNotEquals(-1, shadowOf(dialog).getMessage().toString().indexOf("KidPaint Plus"));
	}
}
