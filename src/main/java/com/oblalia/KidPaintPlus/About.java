/*
 * Shows a modal About dialog with a fixed title, the app description text and an Ok button that
 * only closes it; any Context able to host a dialog can be passed.
 */
package com.oblalia.KidPaintPlus;

import android.app.AlertDialog;
import android.content.Context;

public class About
{
		public static void showAbout(Context c)
		{
			AlertDialog.Builder adb = new AlertDialog.Builder(c);
			adb.setTitle("About");

			adb.setMessage("KidPaint Plus\n\nKidPaint Plus is a coloring tool for kids on Android phones. Pick your colors and start painting. When done, you can save it and share it with your friends\n\nSimple color picker is used by default, go to reference to make advanced picker to default.\n\nVersion 1.1.9: Add more picture\n\nContact me via contact@mail.example");
 
			adb.setPositiveButton("Ok", null);
			adb.show();
		}
}
