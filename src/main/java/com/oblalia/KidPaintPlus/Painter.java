/*
 * Custom view that shows a coloring page as two bitmap layers plus freehand strokes. On its first
 * draw it records its size and, on a background thread, turns the outline into a PaintData: a
 * white painted layer, a black outline layer with varying opacity, and a mask of fillable pixels.
 * In mode 0 a touch passes that mask, the pixel buffer and the color to Tools.fill1, then shows
 * the buffer. In mode 1 each touch starts a new path with its own Paint, kept in m_graphics for
 * undo.
 */
package com.oblalia.KidPaintPlus;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

public class Painter extends View
{
	/**
	 * Outline pixels whose derived alpha is below this value get mask 1 (fillable); the rest get
	 * 0.
	 */
	private static final int	ALPHA_TRESHOLD	= 150;
	
    private Context m_parent = null;
    
    /**
     * True while a background load runs; further load requests are ignored until the handler
     * clears it.
     */
    private boolean m_running = false;
    /**
     * Loading waits for the first onDraw, when getWidth and getHeight hold the laid-out size.
     */
    private boolean m_firsttime = true;
    private ProgressDialog m_progressDialog = null;
    
    /**
     * 0 fills at the touch point and 1 draws freehand strokes; the activity sets it.
     */
    private int m_mode = 0;
    
	/**
	 * Each load replaces this wholesale. It is null until the first load finishes, and fills do
	 * nothing while it is null.
	 */
	private PaintData					m_data			= null;
	private Paint						m_paint			= null;
	private int							m_currentcolor	= Color.GREEN;
	private int							m_canvas_width	= 0;
	private int							m_canvas_height	= 0;
	
	/**
	 * Outline bitmap waiting to be scaled; the loader thread reads it.
	 */
	private Bitmap											m_tmpBitmap		= null;
	
    private PathPaint mPathPaint = null;
    private Path mPath = null;
    private Paint mPaint = null;
	private int mLineWidth = 6;
    /**
     * Strokes in drawing order; undo removes from the end.
     */
    private ArrayList<PathPaint> m_graphics = null;
    
	public Painter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_parent = context;
		this.setDrawingCacheEnabled(true);
		init();
	}

	public Painter(Context context)
	{
		this(context, null);
		m_parent = context;
		this.setDrawingCacheEnabled(true);
		init();
	}

	private void init()
	{
		m_paint = new Paint();
		m_paint.setColor(m_currentcolor);
		
		m_graphics = new ArrayList<PathPaint>();
		mPaint = new Paint();
		
        mPaint.setDither(true);
        mPaint.setColor(m_currentcolor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mLineWidth);
	}

	public void setFirstBitmap(Bitmap b)
	{
		// Only stores the bitmap; the load starts from onDraw once the view has a size.
		m_tmpBitmap = b;
	}
	
	public void setBitmap(Bitmap b)
	{
		// Clearing m_data first makes fills no-ops and hides the old layers until the new load
		// completes.
		m_data = null;
		m_tmpBitmap = null;
		System.gc();
		
		m_tmpBitmap = b;		
		
		loadFromBitmapThread();
	}
	
	private void loadFromBitmapThread()
	{
		if (m_running == false)
		{
			m_running = true;
			
			// The dialog blocks interaction while the outline is processed.
			m_progressDialog = ProgressDialog.show(m_parent,"Loading", "Please wait a moment ...", true);
			
		    // The Handler is created on the calling UI thread, so handleMessage runs there and may
		    // dismiss the dialog and invalidate the view.
		    final Handler handler = new Handler()
		    {
		        public void handleMessage(Message msg)
		        {
		        	if(msg.what == 1)
		        	{
		        		m_running = false;
		        		m_progressDialog.dismiss();
						refresh();
		        	}
		        }
		    };
			
			Thread thread = new Thread()
			{
				public void run()
				{
					// m_data is assigned before message 1 is sent, so the handler's redraw sees
					// the new state.
					m_data = loadFromBitmap(m_tmpBitmap);
					Message msg = handler.obtainMessage(1);
				    handler.sendMessage(msg);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Scales the outline bitmap to the canvas size and builds a new state
	 * object holding the outline layer, the paint mask and a white painted layer.
	 */
	public PaintData loadFromBitmap(Bitmap originalOutlineBitmap)
	{

		PaintData newState = new PaintData();

		int w = m_canvas_width;
		int h = m_canvas_height;

		newState.m_color = m_currentcolor;
		newState.m_width = w;
		newState.m_height = h;
		int n = w * h;

		Bitmap resizedBitmap = Tools.resize2(originalOutlineBitmap, w, h);

		newState.m_outlineBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		newState.m_paintMask = new byte[n];
		int[] tmpPixels = new int[n];
		
		int alpha = 0;
		resizedBitmap.getPixels(tmpPixels, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				// A brightness of 200 gives alpha 55, which is below 150, so the pixel is fillable
				// (mask 1) and nearly transparent. A brightness of 30 gives alpha 225 and mask 0,
				// a near-solid line.
				alpha = 255 - Tools.brightness(tmpPixels[y * w + x]);
				newState.m_paintMask[y * w + x] = (byte) (alpha < ALPHA_TRESHOLD ? 1 : 0);
				// Shifting alpha into the top byte leaves RGB at 0, so the outline layer is black
				// at that opacity.
				tmpPixels[y * w + x] = alpha << 24;				
			}
		}
		newState.m_outlineBitmap.setPixels(tmpPixels, 0, w, 0, 0, w, h);
		// now create an empty bitmap at the same (new size) as image:
		newState.m_paintedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The painted layer and m_pixels both start white, so the buffer the fill works on matches
		// what is shown.
		newState.m_paintedBitmap.eraseColor(Color.WHITE);
		
		newState.m_workingMask = new byte[n];
		newState.m_pixels = new int[n];
		Arrays.fill(newState.m_pixels, Color.WHITE);
		return newState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (m_mode == 0)
			{
				paint((int) e.getX(), (int) e.getY());
			}
			else
			{
				// Each stroke gets a fresh Path and Paint, so later color or width changes leave
				// earlier strokes alone. The lineTo to the same point makes a tap leave a round
				// dot.
				mPath = new Path();
				mPath.moveTo(e.getX(), e.getY());
				mPath.lineTo(e.getX(), e.getY());
	
		        mPaint = new Paint();
		        mPaint.setDither(true);
		        mPaint.setColor(m_currentcolor);
		        mPaint.setStyle(Paint.Style.STROKE);
		        mPaint.setStrokeJoin(Paint.Join.ROUND);
		        mPaint.setStrokeCap(Paint.Cap.ROUND);
		        mPaint.setStrokeWidth(mLineWidth);
	
		        mPathPaint = new PathPaint();
		        mPathPaint.setMPath(mPath);
		        mPathPaint.setMPaint(mPaint);
	
		        m_graphics.add(mPathPaint);
				refresh();
			}
		}
		else if (e.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Move and up only extend the current stroke; in fill mode they are ignored.
			if (m_mode == 1)
			{
				mPath.lineTo(e.getX(), e.getY());				
				refresh();
			}
		}
		else if (e.getAction() == MotionEvent.ACTION_UP)
		{
			if (m_mode == 1)
			{
				mPath.lineTo(e.getX(), e.getY());				
				refresh();
			}
		}
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}


	@Override
	public void onDraw(Canvas canvas)
	{
		// Loading starts here because this is the first point where the size is known; later draws
		// show whatever m_data holds.
		if (m_firsttime)
		{
			m_firsttime = false;

			m_canvas_width = this.getWidth();
			m_canvas_height = this.getHeight();
			loadFromBitmapThread();
		}

		if (m_data != null)
		{
			if (m_data.m_paintedBitmap != null)
				canvas.drawBitmap(m_data.m_paintedBitmap, 0, 0, m_paint);			
	
			// The outline is drawn above the fill so lines stay visible, and strokes go on top of
			// both.
			if (m_data.m_outlineBitmap != null)
				canvas.drawBitmap(m_data.m_outlineBitmap, 0, 0, m_paint);			
		}

		for(PathPaint p : m_graphics)
		{
			canvas.drawPath(p.getMPath(), p.getMPaint());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void paint(int x, int y)
	{
		if (m_data != null && m_data.m_paintMask != null && m_data.m_workingMask != null)
		{
			// Restores the working mask from the paint mask before every fill, because Tools.fill1
			// receives the working copy and the paint mask itself stays unchanged.
			System.arraycopy(m_data.m_paintMask, 0, m_data.m_workingMask, 0, m_data.m_width * m_data.m_height);
			Tools.fill1(x, y, m_data.m_width, m_data.m_height, m_data.m_workingMask, m_data.m_pixels, m_data.m_color);
			// Pushes the whole updated pixel array into the painted layer in one call.
			m_data.m_paintedBitmap.setPixels(m_data.m_pixels, 0, m_data.m_width, 0, 0, m_data.m_width, m_data.m_height);
			refresh();
		}
	}
	
	public void setLineWidth(int width)
	{
		// Affects only strokes started after this call.
		mLineWidth = width;
	}
	
	public void setColor(int color)
	{
		m_currentcolor = color;
		// Fills read m_data.m_color, so it is updated too; loadFromBitmap copies m_currentcolor
		// into each new state.
		if(m_data != null)
			m_data.m_color = color;
	}

	public void setMode(int mode)
	{
		m_mode =  mode;
	}
	
	public void clearView()
	{
		// Removes every stroke; the fill layers stay as they are.
		while(m_graphics.size() > 0)
		{
			PathPaint pp = m_graphics.remove(m_graphics.size() - 1);
			m_graphics.remove(pp);
		}
		refresh();
	}
	
	private void refresh()
	{
		invalidate();
	}
	
	public void undoDraw()
	{
		// Removes only the latest stroke; with no strokes nothing changes, and fills are never
		// undone here.
		if(m_graphics.size() > 0)
		{
			PathPaint pp = m_graphics.remove(m_graphics.size() - 1);
			m_graphics.remove(pp);
		}
		refresh();
	}
}
