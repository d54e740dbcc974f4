package com.oblalia.KidPaintPlus;

import android.graphics.Bitmap;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts KidPaintPlus in its host, Robolectric, as a phone with an SD card would, lets the first draw
 * load the default picture and writes the whole window to target/start.png. It asserts nothing; surefire
 * runs it only when asked: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		KidPaintPlus activity = Screen.start();
		Bitmap window = Screen.draw(activity.getWindow().getDecorView());
		File png = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png))
		{
			window.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("KidPaintPlus started; its window is in " + png);
	}
}
