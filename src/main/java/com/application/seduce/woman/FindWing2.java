/*
 * Reads the stored user id, then posts it to two server scripts on a background task: one lists
 * the users, the other returns the messages received and sent. The results fill three lists that
 * the fragments later read through the public getters. The pager gets its adapter only in
 * onPostExecute, so every section fragment is built after the lists are filled.
 */
package com.application.seduce.woman;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Find a wing": loads the users and the user's received and sent messages, then shows them in
 * three MyFragmentWing sections (profile and users, received, sent).
 */
public class FindWing2 extends FragmentActivity {

	private JSONParser jParser = new JSONParser();
	private List<User> usersList = new ArrayList<User>();
	private List<Message> messagesRecusList = new ArrayList<Message>();
	private List<Message> messagesEnvoyesList = new ArrayList<Message>();
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_wing2);
		pager = (ViewPager) findViewById(R.id.pager);
		// The pager stays without an adapter, and so without pages, until this task finishes.
		new LoadWing().execute();
	}

	public List<User> getUsersList() {
		return usersList;
	}

	public List<Message> getMessagesRecusList() {
		return messagesRecusList;
	}

	public List<Message> getMessagesEnvoyesList() {
		return messagesEnvoyesList;
	}

	class SectionsPagerAdapter extends FragmentPagerAdapter {

		SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			MyFragmentWing fragment = new MyFragmentWing();
			Bundle args = new Bundle();
			// Positions 0, 1 and 2 become section numbers 1, 2 and 3.
			args.putInt(MyFragmentWing.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			// Each fragment gets this activity, which it can use to reach the three lists.
			fragment.setContext(FindWing2.this);
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	/**
	 * Background Async Task that loads the users and the messages of this user
	 * */
	class LoadWing extends AsyncTask<String, String, String> {

		protected String doInBackground(String... args) {
			// Falls back to id 1 when no sign-up has stored an id.
			int iduser = PreferenceConnector.readInteger(getApplicationContext(), "PREF_ID_UTILISATEUR", 1);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("iduser", Integer.toString(iduser)));

			JSONObject jUsers = jParser.makeHttpRequest("https://www.server-host.example/server/getUsers.php",
					"POST", params);
			// Both requests run one after the other on this thread and carry the same iduser
			// parameter.
			JSONObject jMessages = jParser.makeHttpRequest("https://www.server-host.example/server/getMessages.php",
					"POST", params);
			// One try covers all three arrays. If "users" is missing, as with the empty object
			// that a failed request yields, the received and sent lists are skipped too. A bad
			// entry stops only the rest of its own array and the arrays after it.
			try {
				JSONArray users = jUsers.getJSONArray("users");
				for (int i = 0; i < users.length(); i++) {
					usersList.add(new User(users.getJSONObject(i)));
				}
				JSONArray recus = jMessages.getJSONArray("recus");
				for (int i = 0; i < recus.length(); i++) {
					messagesRecusList.add(new Message(recus.getJSONObject(i)));
				}
				JSONArray envoyes = jMessages.getJSONArray("envoyes");
				for (int i = 0; i < envoyes.length(); i++) {
					messagesEnvoyesList.add(new Message(envoyes.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, so the lists are complete before any
			// section is created.
			pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
		}
	}
}
