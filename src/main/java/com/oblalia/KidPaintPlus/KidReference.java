package com.oblalia.KidPaintPlus;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen: R.xml.preferences, kept in the default shared preferences. */
public class KidReference extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
