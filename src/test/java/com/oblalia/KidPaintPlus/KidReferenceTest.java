/*
 * Checks that the one setting on the settings screen swaps the main screen's palette for the
 * advanced colour button, and that changing it again swaps it back.
 */
package com.oblalia.KidPaintPlus;

import static com.oblalia.KidPaintPlus.Screen.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KidReferenceTest
{
	/** Menu Setting, a tap on the one preference there, and Back to the main screen. */
	private static void toggleSetting(KidPaintPlus activity)
	{
		shadowOf(activity).clickMenuItem(R.id.menu_setting);
		// The main screen starts the settings for a result. The same intent builds the settings
		// activity and later delivers its result.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(KidReference.class.getName(), intent.getComponent().getClassName());
		KidReference settings = Robolectric.buildActivity(KidReference.class, intent).setup().get();
		ListView list = settings.getListView();
		// Clicking the first row changes the stored preference.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settings.finish();
		// The result is delivered as cancelled, as Back gives, so the swap seen afterwards must
		// come from the stored preference rather than from the result.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void settingSwapsThePaletteForTheColourButtonAndBack()
	{
		KidPaintPlus activity = start();
		toggleSetting(activity);
		assertNotNull(activity.findViewById(R.id.colorchooser));
		assertNull(activity.findViewById(R.id.colortable));
		toggleSetting(activity);
		assertNull(activity.findViewById(R.id.colorchooser));
		assertNotNull(activity.findViewById(R.id.colortable));
	}
}
