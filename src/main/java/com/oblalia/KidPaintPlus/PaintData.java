package com.oblalia.KidPaintPlus;

import android.graphics.Bitmap;

public class PaintData
{
	public int						m_height		= 0;
	public int						m_width			= 0;
	public int						m_color			= 0;
	public Bitmap					m_outlineBitmap	= null;		// outline data from image.
	public Bitmap					m_paintedBitmap	= null;		// bitmap for showing
																// painted image.
	public byte[]					m_paintMask		= null;		// painted mask, used
																// for checking paint/don't
																// tools.
	public byte[]					m_workingMask	= null;		// working mask, used for
																// filling.
	public int[]					m_pixels		= null;

	PaintData()
	{
	}
}
