/*
 * Main activity of the coloring app. It builds the toolbar (a mode toggle, four pencil widths, and
 * either a sixteen-swatch color row or a color-picker button) and forwards every choice to the
 * Painter view, which holds the picture. Choosing a new outline starts ThumbnailActivity with
 * request code 1, and settings start KidReference with code 2. onActivityResult then reloads the
 * outline or the picker preference. The options menu saves the painter's drawing cache as a JPEG
 * on external storage, shares that file, undoes the last stroke, or opens settings and About.
 */
package com.oblalia.KidPaintPlus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class KidPaintPlus extends Activity
{
	/**
	 * Number of swatches built from mColorArr; it must not exceed the array length, or the
	 * onCreate loop indexes past its end.
	 */
	private static int				NBCOLORS		= 16;
	/**
	 * Number of pencil buttons; 3 + i * 3 gives them widths 3, 6, 9 and 12.
	 */
	private static int				NBPENCILS		= 4;

	private Painter	m_painter		= null;
	/**
	 * Kept so it can be recycled before the next outline is decoded in onActivityResult.
	 */
	private Bitmap		m_originalOutlineBitmap	= null;

	private TableLayout			mPencilTable	= null;
	private TableLayout			mColorTable		= null;
	private Button mbtnMode	= null;
	private Button mbtnChoose	= null;
	private Button m_btncolorchooser = null;
	private LinearLayout m_topscroll = null;

	/**
	 * Mirror of the painter's mode: 0 fills at the touch point, 1 draws freehand strokes. The mode
	 * button and the pencil buttons keep both in step.
	 */
	private int					m_mode			= 0;
	private Activity m_me = null;
	private int[] mColorArr = {
			Color.RED,
			Color.MAGENTA,
			Color.GREEN,
			Color.BLUE,
			Color.YELLOW,
			Color.WHITE,
			0xff800000,
			0xff800080,
			0xff008000,
			0xff808000,
			0xff000080,
			0xff008080,
			Color.CYAN,
			Color.BLACK,
			0xffc0c0c0,
			0xff808080
	};

	/**
	 * Last color chosen from either picker; it seeds the advanced picker dialog and the picker
	 * button's background.
	 */
	private int m_currentcolor = Color.GREEN;
	/**
	 * loadSetting overwrites this from preferences before it is first read, so this initial value
	 * never decides which picker shows.
	 */
	private boolean m_useadvancedpicker = true;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		m_me = this;
		
		m_topscroll = (LinearLayout)findViewById(R.id.top_LinearLayout);
		
		mbtnMode = (Button) findViewById(R.id.btnmode);
		mbtnMode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles between 0 and 1, swapping the button image to match, then passes the new
				// mode to the painter.
				if (m_mode == 0)
				{
					mbtnMode.setBackgroundDrawable(m_me.getResources().getDrawable(R.drawable.btnchoose));
					m_mode = 1;
				}
				else
				{
					mbtnMode.setBackgroundDrawable(m_me.getResources().getDrawable(R.drawable.btndraw));
					m_mode = 0;
				}
				m_painter.setMode(m_mode);
			}
		});
		
		mbtnChoose = (Button) findViewById(R.id.btnchoose);
		mbtnChoose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// onActivityResult matches request code 1 and treats the returned result code as
				// the drawable id of the chosen outline.
				final Intent thumbnailActivity = new Intent(getBaseContext(), ThumbnailActivity.class);
				startActivityForResult(thumbnailActivity, 1);				
			}			
		});

		mPencilTable = (TableLayout)findViewById(R.id.penciltable);
		TableRow penciltr = new TableRow(this);
		penciltr.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView tv;
		for(int i = 0; i < NBPENCILS; i++)
		{
			tv = new TextView(this);
			tv.setPadding(10, 10, 10, 10);
			// Indexes 0 to 2 get their own image; any further pencil reuses pencil4.
			switch (i)
			{
			case 0:tv.setBackgroundResource(R.drawable.pencil1);break;
			case 1:tv.setBackgroundResource(R.drawable.pencil2);break;
			case 2:tv.setBackgroundResource(R.drawable.pencil3);break;
			default:
				tv.setBackgroundResource(R.drawable.pencil4);break;
			}	
			
			tv.setClickable(true);
			tv.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Finds the clicked pencil by its position in the single row. Index i gives
					// width 3 + i * 3, so the second pencil (i = 1) gives 6.
					TableRow tr = (TableRow) mPencilTable.getChildAt(0);
					TextView tview;
					for(int i = 0; i < NBPENCILS; i++)
					{
						tview = (TextView) tr.getChildAt(i);
						if (tview.equals(v))
						{
							m_painter.setLineWidth(3 + i * 3);
							// Choosing a pencil also switches to stroke mode, so the next touch
							// draws instead of filling.
							m_mode = 1;
							mbtnMode.setBackgroundDrawable(m_me.getResources().getDrawable(R.drawable.btnchoose));
							m_painter.setMode(m_mode);
							break;
						}
					}
				}
			});
			penciltr.addView(tv);
		}	
				
		mPencilTable.addView(penciltr);
		
		//COLOR CHOOSER
		m_btncolorchooser = (Button) findViewById(R.id.colorchooser);
		m_btncolorchooser.setBackgroundColor(m_currentcolor);
		m_btncolorchooser.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Opens the picker at the current color. Only OK changes the color and the button
				// swatch; Cancel leaves everything as it was.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(KidPaintPlus.this, m_currentcolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					// Executes, when user click Cancel button
					@Override
					public void onCancel(AmbilWarnaDialog dialog){
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						m_currentcolor = color;
						m_btncolorchooser.setBackgroundColor(m_currentcolor);
						m_painter.setColor(color);
					}
				});
				dialog.show();
			}
		});

		
		mColorTable = (TableLayout)findViewById(R.id.colortable);
		TableRow tr = new TableRow(this);
		tr.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		for(int i = 0; i < NBCOLORS; i++)
		{
			TextView colorct = new TextView(this);
			colorct.setPadding(30, 10, 30, 10);

			colorct.setBackgroundColor(mColorArr[i]);
			colorct.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Same position lookup as the pencils: the clicked swatch's index selects its
					// color from mColorArr.
					TableRow tr = (TableRow) mColorTable.getChildAt(0);
					TextView tview;
					for(int i = 0; i < NBCOLORS; i++)
					{
						tview = (TextView) tr.getChildAt(i);
						if (tview.equals(v))
						{
							m_painter.setColor(mColorArr[i]);
							m_currentcolor = mColorArr[i];
							break;
						}
					}
				}
			});
			tr.addView(colorct);
		}
		mColorTable.addView(tr);
		// This runs before the painter is looked up. It only touches m_topscroll, the picker
		// button and the color table, all found above.
		loadColorSetting();
		//END OF COLOR CHOOSER

		m_painter = (Painter)findViewById(R.id.paint_view);
		// saveToFile compresses this drawing cache to JPEG.
		m_painter.setDrawingCacheEnabled(true);
		BitmapFactory.Options ops = new BitmapFactory.Options();
		// inPurgeable lets the system reclaim the decoded pixels under memory pressure.
		ops.inPurgeable = true;
		m_originalOutlineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kid48, ops);
		// The painter only stores this bitmap and scales it once its own size is known on first
		// draw.
		m_painter.setFirstBitmap(m_originalOutlineBitmap);
		
		// Look up the AdView as a resource and load a request.
	    AdView adView = (AdView)this.findViewById(R.id.ad);
	    adView.loadAd(new AdRequest());
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1:
			// Any result other than cancel is used as a resource id to decode the new outline.
			if (resultCode != RESULT_CANCELED)
			{
				// Frees the previous outline's pixels before decoding the next, so only one
				// outline stays in memory.
				m_originalOutlineBitmap.recycle();
				m_originalOutlineBitmap = null;
				System.gc();
				
				BitmapFactory.Options ops = new BitmapFactory.Options();
				ops.inPurgeable = true;					
				m_originalOutlineBitmap = BitmapFactory.decodeResource(getResources(), resultCode, ops);
				// Drops existing strokes; setBitmap then rebuilds the fill layers on a background
				// thread.
				m_painter.clearView();
				m_painter.setBitmap(m_originalOutlineBitmap);
			}
			break;
		case 2:
			// Returning from settings re-reads the picker preference and swaps the visible color
			// control.
			loadColorSetting();
			break;
		default:
			break;
		}
	}
	
	private void loadColorSetting()
	{
		loadSetting();
		
		// Removing both controls first means whichever one is added below appears exactly once, at
		// the end of the top bar.
		m_topscroll.removeView(m_btncolorchooser);
		m_topscroll.removeView(mColorTable);
		
		if (m_useadvancedpicker)
		{
			m_topscroll.removeView(mColorTable);
			m_topscroll.addView(m_btncolorchooser);
			// Restores the button swatch to the current color.
			m_btncolorchooser.setBackgroundColor(m_currentcolor);
		}
		else
		{
			m_topscroll.removeView(m_btncolorchooser);
			m_topscroll.addView(mColorTable);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater ml = getMenuInflater();
		ml.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		switch (item.getItemId())
		{
		case R.id.save:
			saveToFile();
			break;
		case R.id.sendimage:
			sendImage();
			break;
		case R.id.undo:
			undo();
			break;
		case R.id.menu_setting:
			showSetting();
			break;			
		case R.id.menu_about:
			About.showAbout(this);
			break;
		default:
			// Unhandled items go to the superclass, and its result is returned.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Writes the painter's cached image as a JPEG at quality 100 into a KidPaintPlus folder on
	 * external storage. It returns the full path, or an empty string when storage is not mounted,
	 * the folder cannot be made, or writing fails; sendImage relies on that empty string.
	 */
	private String saveToFile()
	{
		String fname = "";
		String state = Environment.getExternalStorageState();
		
		if(Environment.MEDIA_MOUNTED.equals(state))
		{
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			Calendar c = Calendar.getInstance();
			
			// Builds year_month_day_hour_minute_second without zero padding. Calendar.MONTH counts
			// from 0, hence the + 1.
			String date = c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE) + "_"
					+ c.get(Calendar.HOUR_OF_DAY) + "_" + c.get(Calendar.MINUTE) + "_" + c.get(Calendar.SECOND);

			fname = path + "/KidPaintPlus/" + date + ".jpg";
			
			
			File file = new File(path+"/KidPaintPlus");
			boolean createdsucc;
			// mkdir creates only this last folder, so the storage root it sits in must already
			// exist.
			if(!file.exists())
			{				
				createdsucc = file.mkdir();
				if(!createdsucc)
				{
					MessageBox("Cannot create dir " + file.getAbsolutePath());
					return "";
				}
			}

			try
			{
				FileOutputStream fos = new FileOutputStream(fname);
				Bitmap pic = m_painter.getDrawingCache();
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				Toast.makeText(this, "This picture is saved to " + fname, Toast.LENGTH_SHORT).show();
				// Asks the media scanner to index the new file so gallery apps can list it.
				new MediaScannerNotifier(this, fname, "image/jpeg");				
			}
			catch(java.io.FileNotFoundException e)
			{
				e.printStackTrace();
				MessageBox("Cannot save image to: " + fname);
				fname = "";
			}
			catch(java.io.IOException e)
			{
				e.printStackTrace();
				MessageBox("Cannot save image to: " + fname);
				fname = "";
			}
		}
		else
		{
			MessageBox("We need a SDCard to save image!");
			fname = "";
		}
		return fname;
	}

	/**
	 * Shows msg in a dialog titled with the app name, with a single OK button that only closes it.
	 */
	private void MessageBox(String msg)
	{
		String sok = "OK"; //Write this to the right language.

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("KidPaint Plus");
		adb.setMessage(msg);
		adb.setPositiveButton(sok, null);
		adb.show();
	}

	private void sendImage()
	{
		// Saving comes first, so every share also leaves a copy on storage.
		String path = saveToFile();
		// nothing to send when saving failed
		if (path.length() == 0)
			return;
		File fsend = new File(path);
		Uri u = Uri.fromFile(fsend);
		
		final Intent i=new Intent(android.content.Intent.ACTION_SEND);
		i.setType("message/rfc822") ;
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "My kid's image ");
		  
		// setType replaces the earlier type, so the share goes out as image/jpeg with the file
		// attached as EXTRA_STREAM.
		i.setType("image/jpeg");
		i.putExtra(android.content.Intent.EXTRA_STREAM,u);
		// The chooser lets the user pick any app that accepts the intent.
		startActivity(Intent.createChooser(i,"Send mail:"));			
	}

	private void undo()
	{
		m_painter.undoDraw();
	}
	
	private void showSetting()
	{
		final Intent settingsActivity = new Intent(getBaseContext(), KidReference.class);
		// Request code 2 makes onActivityResult reload the color picker setting on return.
		startActivityForResult(settingsActivity, 2);				
	}

	private void loadSetting()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		// True selects the advanced picker button. An absent key counts as false, which shows the
		// swatch row.
		m_useadvancedpicker = sharedPreferences.getBoolean("m_defaultcolorpicker", false);
	}
	
}
