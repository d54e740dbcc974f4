// Stand-in for the AmbilWarna colour-picker library that the app had copied into its own package: a small
// working replacement written from its caller, KidPaintPlus. A touch on the hue bar picks the hue, a touch
// in the square picks saturation (left to right) and value (top to bottom); OK hands the colour on.
package com.oblalia.KidPaintPlus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

public class AmbilWarnaDialog
{
	public interface OnAmbilWarnaListener
	{
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	/** The hue at the top of the bar; the bottom is 0. */
	private static final float HUE_TOP = 359.9f;

	private final float[] m_hsv = new float[3];
	private final AlertDialog m_dialog;
	private final View m_viewKotak;
	private final View m_viewHue;
	private final View m_panah;
	private final View m_keker;
	private final View m_warnaBaru;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener)
	{
		Color.colorToHSV(color, m_hsv);
		View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		m_viewKotak = view.findViewById(R.id.ambilwarna_viewKotak);
		m_viewHue = view.findViewById(R.id.ambilwarna_viewHue);
		m_panah = view.findViewById(R.id.ambilwarna_panah);
		m_keker = view.findViewById(R.id.ambilwarna_keker);
		m_warnaBaru = view.findViewById(R.id.ambilwarna_warnaBaru);
		view.findViewById(R.id.ambilwarna_warnaLama).setBackgroundColor(color);

		m_viewHue.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent e)
			{
				m_hsv[0] = HUE_TOP * (1f - fraction(e.getY(), v.getHeight()));
				update();
				return true;
			}
		});
		m_viewKotak.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent e)
			{
				m_hsv[1] = fraction(e.getX(), v.getWidth());
				m_hsv[2] = 1f - fraction(e.getY(), v.getHeight());
				update();
				return true;
			}
		});
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob)
			{
				placeMarks();
			}
		});

		m_dialog = new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(R.string.ambilwarna_ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface d, int which)
					{
						listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(m_hsv));
					}
				})
				.setNegativeButton(R.string.ambilwarna_cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface d, int which)
					{
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface d)
					{
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.create();
		update();
	}

	public void show()
	{
		m_dialog.show();
	}

	private static float fraction(float pos, int size)
	{
		return size <= 0 ? 0f : Math.max(0f, Math.min(1f, pos / size));
	}

	/** The square shows the chosen hue from white (left) and to black (bottom); the new colour below it. */
	private void update()
	{
		int hueColor = Color.HSVToColor(new float[] { m_hsv[0], 1f, 1f });
		m_viewKotak.setBackground(new LayerDrawable(new Drawable[] {
				new ColorDrawable(hueColor),
				new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { Color.WHITE, Color.TRANSPARENT }),
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.TRANSPARENT, Color.BLACK }) }));
		m_warnaBaru.setBackgroundColor(Color.HSVToColor(m_hsv));
		placeMarks();
	}

	private void placeMarks()
	{
		m_panah.setX(m_viewHue.getLeft() + (m_viewHue.getWidth() - m_panah.getWidth()) / 2f);
		m_panah.setY(m_viewHue.getTop() + (1f - m_hsv[0] / HUE_TOP) * m_viewHue.getHeight() - m_panah.getHeight() / 2f);
		m_keker.setX(m_viewKotak.getLeft() + m_hsv[1] * m_viewKotak.getWidth() - m_keker.getWidth() / 2f);
		m_keker.setY(m_viewKotak.getTop() + (1f - m_hsv[2]) * m_viewKotak.getHeight() - m_keker.getHeight() / 2f);
	}
}
