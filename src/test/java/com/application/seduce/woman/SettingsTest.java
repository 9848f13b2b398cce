package com.application.seduce.woman;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

	@Test
	public void showsTheSavedSettings() {
		PreferenceConnector.writeInteger(context, "PREF_LANG", 1);
		PreferenceConnector.writeInteger(context, "PREF_THEME", 1);
		PreferenceConnector.writeString(context, "PREF_PSEUDO_UTILISATEUR", "Max");
		PreferenceConnector.writeInteger(context, "PREF_AGE", 2);
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();

		assertEquals("French", ((Spinner) settings.findViewById(R.id.spinnerLang1)).getSelectedItem());
		assertEquals("Dark", ((Spinner) settings.findViewById(R.id.spinnerTheme1)).getSelectedItem());
		assertEquals("Max", ((EditText) settings.findViewById(R.id.editText1)).getText().toString());
		assertEquals("25-34", ((Spinner) settings.findViewById(R.id.spinnerAge)).getSelectedItem());
	}

	@Test
	public void saveKeepsTheSettingsAndSendsPseudoAndAgeToTheServer() throws Exception {
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		((EditText) settings.findViewById(R.id.editText1)).setText("Zoé & Co=1");
		((Spinner) settings.findViewById(R.id.spinnerAge)).setSelection(3);
		((Spinner) settings.findViewById(R.id.spinnerLang1)).setSelection(1);
		((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(50);
		settings.findViewById(R.id.button1).performClick();

		assertEquals(context.getString(R.string.settings_confirmation_message), ShadowToast.getTextOfLatestToast());
		assertEquals(3, PreferenceConnector.readInteger(context, "PREF_AGE", 0));
		assertEquals(1, PreferenceConnector.readInteger(context, "PREF_LANG", 0));
		assertEquals(0.675, PreferenceConnector.readFloat(context, "PREF_TTS_SPEED", 0), 0.001);
		assertEquals("Zoé & Co=1", PreferenceConnector.readString(context, "PREF_PSEUDO_UTILISATEUR", ""));
		finishTasks();
		JSONObject user1 = ask("getUsers.php", "iduser", "2").getJSONArray("users").getJSONObject(0);
		assertEquals("Zoé & Co=1", user1.getString("pseudo"));
		assertEquals("35-44", user1.getString("age"));
	}

	@Test
	public void saveWithoutNetworkSaysNoConnection() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		((EditText) settings.findViewById(R.id.editText1)).setText("Paul");
		settings.findViewById(R.id.button1).performClick();

		assertTrue(ShadowToast.showedToast("No connection"));
		assertEquals("Paul", PreferenceConnector.readString(context, "PREF_PSEUDO_UTILISATEUR", ""));
		finishTasks();
		assertEquals("Max", ask("getUsers.php", "iduser", "2").getJSONArray("users").getJSONObject(0).getString("pseudo"));
	}
}
