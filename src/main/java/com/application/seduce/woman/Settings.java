/*
 * Shows and saves the user's settings screen. onCreate builds the ribbon side menu, then fills the
 * language, theme and age spinners, the name field and the speech-speed slider from stored
 * preferences. onClick on the save button writes the chosen values back to preferences and copies
 * the user id, name and age text into fields. When a network is connected, it then starts
 * UpdateUserInfo, which posts those fields to the server off the main thread. The back key and the
 * action bar toggle the side menu, and its item clicks are passed on to onMenuItemClick.
 */
package com.application.seduce.woman;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.velbevan.ribbonmenu.RibbonMenuView;
import com.velbevan.ribbonmenu.iRibbonMenuCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends AbstractSideNavigationActivity implements iRibbonMenuCallback {
	
	/**
	 * Set only in initSlider, so onBackPressed and onOptionsItemSelected rely on onCreate having
	 * run it.
	 */
	private RibbonMenuView rbmView;
	private Button button1;
	JSONParser jParser = new JSONParser();
	/**
	 * pseudo, ageString and iduser are set by onClick and read by UpdateUserInfo in the
	 * background, so they must be filled before execute is called.
	 */
	private String pseudo;
	private String ageString;
	private int iduser;
	private EditText editText1;
	private SeekBar seekBar1;
	private Spinner spinner1;
	private Spinner spinner2;
	private Spinner spinner3;
	private ProgressDialog pDialog;
	
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initSlider and initSettings look up their views.
		setContentView(R.layout.activity_settings);
		initSlider();
		initSettings();
	}
	
	
	@Override
	public void onBackPressed() {
			
		    // Back toggles the side menu instead of leaving the screen.
		    rbmView.toggleMenu();
		 
		
	}
	
	private void initSettings() {
		spinner1 = (Spinner) findViewById(R.id.spinnerLang1);
		spinner2 = (Spinner) findViewById(R.id.spinnerTheme1);
		spinner3 = (Spinner) findViewById(R.id.spinnerAge);
		editText1 = (EditText) findViewById(R.id.editText1);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		button1 = (Button) findViewById(R.id.button1);
		
		// Preferences store spinner positions, not labels, so the stored index is applied directly
		// as the selection.
		final int lang = PreferenceConnector.readInteger(getApplicationContext(), "PREF_LANG", 0);
		spinner1.setSelection(lang);
		final int theme = PreferenceConnector.readInteger(getApplicationContext(), "PREF_THEME", 0);
		spinner2.setSelection(theme);
		final String pseudo = PreferenceConnector.readString(getApplicationContext(), "PREF_PSEUDO_UTILISATEUR", "Anonymous");
		editText1.setText(pseudo);
		InputFilter[] filters = new InputFilter[1];
		// Typed names are cut off at 20 characters.
		filters[0] = new InputFilter.LengthFilter(20);
		editText1.setFilters(filters);
		final int age = PreferenceConnector.readInteger(getApplicationContext(), "PREF_AGE", 0);
		spinner3.setSelection(age);
		// A stored speed of 2.025 gives progress 150, and an unset speed falls back to 1.35, which
		// gives progress 100.
		final float ttsSpeed = PreferenceConnector.readFloat(getApplicationContext(), "PREF_TTS_SPEED", 1.35f);
		// the slider's 100, its middle, stands for the default speed 1.35
		seekBar1.setProgress(Math.round(ttsSpeed * 100 / 1.35f));
		
		
	}
	
	public void onClick(View src) {
		if (src == findViewById(R.id.button1)) {
			// Falls back to id 1 when no user id has been stored.
			iduser = PreferenceConnector.readInteger(getApplicationContext(), "PREF_ID_UTILISATEUR", 1);		
			int langInt = spinner1.getSelectedItemPosition();
			PreferenceConnector.writeInteger(getApplicationContext(), "PREF_LANG", langInt);
			int themeInt = spinner2.getSelectedItemPosition();
			PreferenceConnector.writeInteger(getApplicationContext(), "PREF_THEME", themeInt);
			pseudo = editText1.getText().toString();
			PreferenceConnector.writeString(getApplicationContext(), "PREF_PSEUDO_UTILISATEUR", pseudo);
			int ageInt = spinner3.getSelectedItemPosition();
			// Age is saved locally as a spinner position but sent to the server as the selected
			// item's text.
			ageString = spinner3.getSelectedItem().toString();
			PreferenceConnector.writeInteger(getApplicationContext(), "PREF_AGE", ageInt);
			int ttsSpeed = seekBar1.getProgress();
			// Inverse of the mapping in initSettings: progress 50 is saved as 0.675 and progress 0
			// as 0.
			PreferenceConnector.writeFloat(getApplicationContext(), "PREF_TTS_SPEED", 1.35f * ttsSpeed / 100);
			
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		    // Preferences are already written above, so without a connection only the server
		    // update is skipped.
		    if (activeNetwork != null && activeNetwork.isConnected()) {
		        new UpdateUserInfo().execute();
		    } else {
		        Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show();
		    }
			
			// This confirmation shows whether or not the server update was started.
			String text = getResources().getString(R.string.settings_confirmation_message);
			Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
			toast.show();
		}
		
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.common, menu);

		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)	{

		// Both branches toggle the side menu, so every item acts the same and is reported as
		// handled.
		if(item.getItemId() == android.R.id.home)
        {

            rbmView.toggleMenu();

        }

        else
        {

            rbmView.toggleMenu();

        }

        return true;

	}
	public void RibbonMenuItemClick(int itemId) {
		
		onMenuItemClick(itemId);
	}

	@SuppressLint("NewApi")
	private void initSlider()
	{
		rbmView = (RibbonMenuView)findViewById(R.id.ribbonMenuView1);

		rbmView.setMenuClickCallback(this);
    	rbmView.setMenuItems(R.menu.slide);


		// getActionBar exists from Honeycomb on, so older versions skip showing the up button.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
			ActionBar actionBar = getActionBar();
	    	actionBar.show();
	    	actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	/**
	 * Background Async Task to send the user's settings to the server
	 * */
	class UpdateUserInfo extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Updating the user info
		 * */
		protected String doInBackground(String... args) {

			// url to update the user
			String url_update_user = "https://www.datingtips.example/server/updateUser.php";
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// Sends the values onClick stored in the fields; mode is always 1 here.
			params.add(new BasicNameValuePair("iduser", Integer.toString(iduser)));
			params.add(new BasicNameValuePair("mode", "1"));
			params.add(new BasicNameValuePair("pseudo",pseudo));
			params.add(new BasicNameValuePair("age", ageString));

			// getting JSON Object
			JSONObject json = jParser.makeHttpRequest(url_update_user,
					"POST", params);
			try {
				// A missing or unreadable success key is only printed, and the task still ends
				// normally.
				success = json.getInt("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		private int success;

		protected void onPostExecute(String result) {
		}

	}
}
