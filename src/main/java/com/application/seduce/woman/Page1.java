/*
 * Sets up the side menu and the action bar, fills the ViewPager with three MyFragment pages, and
 * prefills the e-mail field from the settings. A tap on the e-mail button copies the field's text
 * and runs CreateUser. CreateUser posts the address and, on success, stores the e-mail, the
 * validation flag and the user id that FindWing2 sends with its requests. Each creation also calls
 * AppRater.appLaunched, which the launch tests observe as dialogs.
 */
package com.application.seduce.woman;

import android.app.ActionBar;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velbevan.ribbonmenu.RibbonMenuView;
import com.velbevan.ribbonmenu.iRibbonMenuCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the three tips pages in a ViewPager, the side menu, and the e-mail sign-up that
 * "find a wing" needs.
 */
public class Page1 extends AbstractSideNavigationActivity implements iRibbonMenuCallback {

	private RibbonMenuView rbmView;
	private EditText editTextEmail;
	private String email;
	JSONParser jParser = new JSONParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page1);
		// initSlider must come after setContentView, as it looks the menu view up in the inflated
		// layout, and onOptionsItemSelected relies on rbmView being set.
		initSlider();

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));

		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		// The field is empty until a sign-up succeeds, since the e-mail is written only on
		// success.
		editTextEmail.setText(PreferenceConnector.readString(getApplicationContext(), "PREF_EMAIL_UTILISATEUR", ""));
		findViewById(R.id.buttonEmail).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is copied at the time of the tap, and the task reads this field from
				// its background thread.
				email = editTextEmail.getText().toString();
				new CreateUser().execute();
			}
		});

		AppRater.appLaunched(this, getResources());
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	// The action bar's home button and its item both open or close the side menu
	public boolean onOptionsItemSelected(MenuItem item) {
		rbmView.toggleMenu();
		return true;
	}

	/**
	 * The ribbon menu calls this with the tapped item's id. The base class maps the ids it knows
	 * to a screen to start and ignores any other id.
	 */
	public void RibbonMenuItemClick(int itemId) {
		onMenuItemClick(itemId);
	}

	private void initSlider() {
		rbmView = (RibbonMenuView) findViewById(R.id.ribbonMenuView1);
		rbmView.setMenuClickCallback(this);
		rbmView.setMenuItems(R.menu.slide);

		ActionBar actionBar = getActionBar();
		actionBar.show();
		// Shows the home button, which onOptionsItemSelected turns into a toggle of the side menu.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/** Tips pages 1 and 2 (expandable lists) and 3 (the store buttons) */
	class PagesAdapter extends FragmentPagerAdapter {

		PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			MyFragment fragment = new MyFragment();
			Bundle args = new Bundle();
			// Pages are numbered from 1, so positions 0, 1 and 2 become current_page 1, 2 and 3.
			args.putInt("current_page", position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	/**
	 * Background Async Task that signs the user up with an e-mail address, and keeps the user id
	 * and the validation flag that the server gives back
	 * */
	class CreateUser extends AsyncTask<String, String, String> {

		/**
		 * All three fields start at 0. If the request fails, the empty object makes getInt throw,
		 * success stays 0, and onPostExecute shows the refusal.
		 */
		private int success;
		private int iduser;
		private int valide;

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));

			JSONObject json = jParser.makeHttpRequest("https://www.server-host.example/server/createUser.php",
					"POST", params);
			try {
				success = json.getInt("success");
				if (success == 1) {
					// iduser and valide are read only when success is 1, so a refusal answer needs
					// neither key.
					iduser = json.getInt("iduser");
					valide = json.getInt("valide");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			if (success == 1) {
				// Runs on the UI thread after the request. In the sign-up test, a valid address
				// gets id 3 and flag 1, while an address without an at sign is refused and the
				// stored e-mail stays empty.
				PreferenceConnector.writeString(getApplicationContext(), "PREF_EMAIL_UTILISATEUR", email);
				PreferenceConnector.writeInteger(getApplicationContext(), "PREF_ID_UTILISATEUR", iduser);
				PreferenceConnector.writeInteger(getApplicationContext(), "PREF_EMAIL_VALIDE", valide);
				Toast.makeText(Page1.this, R.string.page1_inscription_ok, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Page1.this, R.string.page1_inscription_refus, Toast.LENGTH_LONG).show();
			}
		}
	}
}
