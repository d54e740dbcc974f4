/*
 * Presents a picture picker over a blurred background, showing every thumbnail drawable in a grid
 * and handing the chosen full-size picture back to the caller. onCreate binds the layout's grid to
 * the inner adapter, which pairs each cell with one index of two parallel arrays, walked in
 * reverse. getView shows the thumbnail at that index and stores the matching full-size drawable id
 * as the cell's view id. Tapping a cell reaches onClick, which returns that id as the result code
 * and closes the activity.
 */
package com.oblalia.KidPaintPlus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The activity is the click listener for every grid cell, so one handler serves all thumbnails and
 * reads the picked picture from the tapped view's id.
 */
public class ThumbnailActivity extends Activity implements View.OnClickListener {
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Blurs the window behind this one, so the caller's screen stays visible but softened
		// under the grid.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND
				);
		setContentView(R.layout.thumbnail_layout);

		// findViewById can find the grid only after setContentView has inflated thumbnail_layout
		// above.
		GridView gridview = (GridView) findViewById(R.id.thumbnail_grid);
		gridview.setAdapter(new ImageAdapter(this));
	}

	/**
	 * Full-size pictures, in the same order as m_thumbIds: index i here must be the large version
	 * of the thumbnail at index i there. Both arrays must hold the same number of entries, because
	 * getCount counts one array while getView's reversal counts the other. An entry appended at
	 * the end shows first in the grid.
	 */
	private final int[] m_ImgIds = { R.drawable.kid1, R.drawable.kid2, R.drawable.kid3, R.drawable.kid4,
    								R.drawable.kid5, R.drawable.kid6, R.drawable.kid7, R.drawable.kid8,
    								R.drawable.kid9, R.drawable.kid10, R.drawable.kid11, R.drawable.kid12,
    								R.drawable.kid13, R.drawable.kid14, R.drawable.kid15, R.drawable.kid16,
    								R.drawable.kid17, R.drawable.kid18, R.drawable.kid19, R.drawable.kid20,
    								R.drawable.kid21, R.drawable.kid22, R.drawable.kid23, R.drawable.kid24,
    								R.drawable.kid25, R.drawable.kid26, R.drawable.kid27, R.drawable.kid28,
    								R.drawable.kid29, R.drawable.kid30, R.drawable.kid31, R.drawable.kid32,
    								R.drawable.kid34, R.drawable.kid35, R.drawable.kid36, R.drawable.kid37,
    								R.drawable.kid38, R.drawable.kid39, R.drawable.kid40, R.drawable.kid41,
    								R.drawable.kid42, R.drawable.kid43, R.drawable.kid44, R.drawable.kid45,
    								R.drawable.kid46, R.drawable.kid47, R.drawable.kid48, R.drawable.kid49,
    								R.drawable.kid50, R.drawable.kid51, R.drawable.kid52, R.drawable.kid53,
    								R.drawable.kid54, R.drawable.kid55, R.drawable.kid56, R.drawable.kid57,
    								R.drawable.kid58, R.drawable.kid59, R.drawable.kid60, R.drawable.kid61,
    								R.drawable.kid62, R.drawable.kid63, R.drawable.kid64, R.drawable.kid65,
    								R.drawable.kid66, R.drawable.kid67, R.drawable.kid68, R.drawable.kid69,
    								R.drawable.kid70, R.drawable.kid71, R.drawable.kid72,
    								R.drawable.car1, R.drawable.car2, R.drawable.car3, R.drawable.car4,
    								R.drawable.car5, R.drawable.car6, R.drawable.car7, R.drawable.car8,    
    								R.drawable.kid73, R.drawable.kid74, R.drawable.kid75, R.drawable.kid76,
    								R.drawable.kid77, R.drawable.kid78, R.drawable.kid79, R.drawable.kid80,
    								R.drawable.kid81, R.drawable.kid82, R.drawable.kid83, R.drawable.kid84,
    								R.drawable.kid_000067, R.drawable.kid_000068, R.drawable.kid_000069, R.drawable.kid_000070,
    								R.drawable.kid_000071, R.drawable.kid_000072, R.drawable.kid_000073, R.drawable.kid_000074,
    								R.drawable.kid_000075, R.drawable.kid_000076, R.drawable.kid_000077, R.drawable.kid_000078,
    								R.drawable.kid_000079, R.drawable.kid_000080, R.drawable.kid_000081, R.drawable.kid_000082,
    								R.drawable.kid_000083, R.drawable.kid_000084, R.drawable.kid_000085, R.drawable.kid_000086,
    								R.drawable.kid_000087, R.drawable.kid_000088, R.drawable.kid_000089, R.drawable.kid_000090,
    								R.drawable.kid85, R.drawable.kid86, R.drawable.kid87, R.drawable.kid88,
    								R.drawable.kid89, R.drawable.kid90, R.drawable.kid91, R.drawable.kid92 };
	/**
	 * Small versions drawn in the grid cells, indexed in parallel with m_ImgIds.
	 */
	private final int[] m_thumbIds = {  R.drawable.thumb_kid1, R.drawable.thumb_kid2, R.drawable.thumb_kid3, R.drawable.thumb_kid4,
                                        R.drawable.thumb_kid5, R.drawable.thumb_kid6, R.drawable.thumb_kid7, R.drawable.thumb_kid8,
                                        R.drawable.thumb_kid9, R.drawable.thumb_kid10, R.drawable.thumb_kid11, R.drawable.thumb_kid12,
                                        R.drawable.thumb_kid13, R.drawable.thumb_kid14, R.drawable.thumb_kid15, R.drawable.thumb_kid16,
                                        R.drawable.thumb_kid17, R.drawable.thumb_kid18, R.drawable.thumb_kid19, R.drawable.thumb_kid20,
                                        R.drawable.thumb_kid21, R.drawable.thumb_kid22, R.drawable.thumb_kid23, R.drawable.thumb_kid24,
                                        R.drawable.thumb_kid25, R.drawable.thumb_kid26, R.drawable.thumb_kid27, R.drawable.thumb_kid28,
                                        R.drawable.thumb_kid29, R.drawable.thumb_kid30, R.drawable.thumb_kid31, R.drawable.thumb_kid32,
                                        R.drawable.thumb_kid34, R.drawable.thumb_kid35, R.drawable.thumb_kid36, R.drawable.thumb_kid37,
                                        R.drawable.thumb_kid38, R.drawable.thumb_kid39, R.drawable.thumb_kid40, R.drawable.thumb_kid41,
                                        R.drawable.thumb_kid42, R.drawable.thumb_kid43, R.drawable.thumb_kid44, R.drawable.thumb_kid45,
                                        R.drawable.thumb_kid46, R.drawable.thumb_kid47, R.drawable.thumb_kid48, R.drawable.thumb_kid49,
                                        R.drawable.thumb_kid50, R.drawable.thumb_kid51, R.drawable.thumb_kid52, R.drawable.thumb_kid53,
                                        R.drawable.thumb_kid54, R.drawable.thumb_kid55, R.drawable.thumb_kid56, R.drawable.thumb_kid57,
                                        R.drawable.thumb_kid58, R.drawable.thumb_kid59, R.drawable.thumb_kid60, R.drawable.thumb_kid61,
                                        R.drawable.thumb_kid62, R.drawable.thumb_kid63, R.drawable.thumb_kid64, R.drawable.thumb_kid65,
                                        R.drawable.thumb_kid66, R.drawable.thumb_kid67, R.drawable.thumb_kid68, R.drawable.thumb_kid69,
                                        R.drawable.thumb_kid70, R.drawable.thumb_kid71, R.drawable.thumb_kid72,
                                        R.drawable.thumb_car1, R.drawable.thumb_car2, R.drawable.thumb_car3, R.drawable.thumb_car4,
                                        R.drawable.thumb_car5, R.drawable.thumb_car6, R.drawable.thumb_car7, R.drawable.thumb_car8,
                                        R.drawable.thumb_kid73, R.drawable.thumb_kid74, R.drawable.thumb_kid75, R.drawable.thumb_kid76,
                                        R.drawable.thumb_kid77, R.drawable.thumb_kid78, R.drawable.thumb_kid79, R.drawable.thumb_kid80,
                                        R.drawable.thumb_kid81, R.drawable.thumb_kid82, R.drawable.thumb_kid83, R.drawable.thumb_kid84,
                                        R.drawable.thumb_kid_000067, R.drawable.thumb_kid_000068, R.drawable.thumb_kid_000069, R.drawable.thumb_kid_000070,
                                        R.drawable.thumb_kid_000071, R.drawable.thumb_kid_000072, R.drawable.thumb_kid_000073, R.drawable.thumb_kid_000074,
                                        R.drawable.thumb_kid_000075, R.drawable.thumb_kid_000076, R.drawable.thumb_kid_000077, R.drawable.thumb_kid_000078,
                                        R.drawable.thumb_kid_000079, R.drawable.thumb_kid_000080, R.drawable.thumb_kid_000081, R.drawable.thumb_kid_000082,
                                        R.drawable.thumb_kid_000083, R.drawable.thumb_kid_000084, R.drawable.thumb_kid_000085, R.drawable.thumb_kid_000086,
                                        R.drawable.thumb_kid_000087, R.drawable.thumb_kid_000088, R.drawable.thumb_kid_000089, R.drawable.thumb_kid_000090,
                                        R.drawable.thumb_kid85, R.drawable.thumb_kid86, R.drawable.thumb_kid87, R.drawable.thumb_kid88,
                                        R.drawable.thumb_kid89, R.drawable.thumb_kid90, R.drawable.thumb_kid91, R.drawable.thumb_kid92};

	@Override
	public void onClick(View v) {
		// The result code is the full-size drawable id that getView stored on the tapped view. The
		// starting activity receives it in onActivityResult and must read resultCode as a drawable
		// resource id rather than as RESULT_OK or RESULT_CANCELED.
		setResult(v.getId());
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		/**
		 * The context is kept only to build new ImageView cells in getView.
		 */
		ImageAdapter(Context c) {
			m_parent = c;
		}

		public int getCount() {
			// One grid cell per thumbnail entry.
			return m_thumbIds.length;
		}

		public Object getItem(int position) {
			// No item object is offered; each cell carries its data through the image and id set
			// in getView.
			return null;
		}

		public long getItemId(int position) {
			// Indexes the thumbnail array by the raw grid position, without the reversal that
			// getView applies.
			return m_thumbIds[position];
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Size, scale, padding and listener are set once, when a cell is first built; a
			// recycled cell keeps them, so only its image and id are reset below.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(m_parent);
				// AbsListView.LayoutParams takes raw pixels here, so each cell is 85 by 85 pixels
				// whatever the screen density.
				imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
				// CENTER_CROP fills the whole cell and trims any part of the thumbnail that
				// overflows the square.
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
				// Routes taps to the enclosing activity's onClick, which needs the id set below.
				imageView.setOnClickListener(ThumbnailActivity.this);
			} else {
				imageView = (ImageView) convertView;
			}

			// Reverses the order so the last array entry comes first. With 10 entries, position 0
			// maps to index 9 and position 9 maps to index 0.
			position = m_ImgIds.length - position - 1;
			// Image and id are set on every call, recycled cells included; otherwise a reused cell
			// would keep the previous entry's picture and return the wrong id when tapped.
			imageView.setImageResource(m_thumbIds[position]);
			imageView.setId(m_ImgIds[position]);
			return imageView;
		}

		/**
		 * Context used to create new ImageView cells.
		 */
		private Context m_parent;
	}
}
