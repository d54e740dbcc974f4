/*
 * Holds one freehand stroke: the path and the paint it was drawn with, stored and returned as
 * given for Painter to redraw.
 */
package com.oblalia.KidPaintPlus;

import android.graphics.Paint;
import android.graphics.Path;

public class PathPaint 
{
	private Paint mPaint;
	private Path mPath;
	
	public void setMPaint(Paint mPaint)
	{
		this.mPaint = mPaint;
	}
	public Paint getMPaint() 
	{
		return mPaint;
	}
	
	public void setMPath(Path mPath) 
	{
		this.mPath = mPath;
	}
	public Path getMPath()
	{
		return mPath;
	}
}
