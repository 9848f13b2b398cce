/*
 * Fetches the tips on a background task and then shows them in the list view. The task fills the
 * activity's list, and only onPostExecute, on the UI thread, hands that list to the adapter.
 */
package com.application.seduce.woman;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The tips of the server, each with its up and down votes. */
public class ListConseils extends Activity {

	private JSONParser jParser = new JSONParser();
	private ArrayList<Conseil> conseils = new ArrayList<Conseil>();
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_conseils);
		lv = (ListView) findViewById(R.id.list1);
		new LoadConseils().execute();
	}

	/**
	 * Background Async Task that loads the tips from the server
	 * */
	class LoadConseils extends AsyncTask<String, String, String> {

		/**
		 * The request carries no parameters. If the answer has no "conseils" array, as with the
		 * empty object a failed request yields, the exception is printed and an empty list is
		 * shown. A bad entry partway through keeps the entries before it.
		 */
		protected String doInBackground(String... args) {
			JSONObject json = jParser.makeHttpRequest("https://www.server-host.example/server/getConseils.php",
					"POST", new ArrayList<NameValuePair>());
			try {
				JSONArray array = json.getJSONArray("conseils");
				for (int i = 0; i < array.length(); i++) {
					conseils.add(new Conseil(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			lv.setAdapter(new IArrayAdapterConseil(ListConseils.this, conseils));
		}
	}
}
