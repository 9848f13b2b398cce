/*
 * A fragment that shows one of three sections, chosen by the section number argument, but only
 * after the stored email has been validated; otherwise it shows a panel whose button sends the
 * user to Page1. Section 1 asks for a pseudo and an age until both are stored, and sections 2 and
 * 3 show only the list panel. In every validated section the shared list is filled from data held
 * by the host activity. The context field feeds every preference read, so setContext must be
 * called before onCreateView runs. A saved pseudo and age are also posted to the server by the
 * UpdateUserInfo task.
 */
package com.application.seduce.woman;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragmentWing extends Fragment {

	/**
	 * Bundle key for the section number; onCreateView only acts on 1, 2 or 3, and getInt returns 0
	 * when the key is absent, so nothing is initialised then.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	private View rootView;
	private LinearLayout ll1,ll2,ll3ValiderEmail;
	private String pseudo, ageString;
	private int iduser;
	/**
	 * Used for all preference reads and writes and for the toast, in place of the fragment's own
	 * host lookup.
	 */
	private Context context;
	private ArrayAdapter<User> usersAdapter;
	private ArrayAdapter<Message> messagesEnvoyesAdapter,messagesRecusAdapter;
	private JSONParser jParser = new JSONParser();
	private int section;

	public Context getContext() {
		return context;
	}
	
	public void setContext(Context c) {
		this.context=c;
	}	
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The fragment must be created with an arguments bundle, because getArguments is
		// dereferenced directly.
		section = args.getInt(ARG_SECTION_NUMBER);
		rootView = inflater.inflate(R.layout.fragment_find_wing2_dummy, container, false);
		// Falls back to id 1 when no user id has been stored.
		iduser = PreferenceConnector.readInteger(context, "PREF_ID_UTILISATEUR", 1);
		
		if (checkEmailValide()) {
			if (section == 1) {	
				initPage1();
				initListWing();
			}
			if (section == 2) {	
				initPage2();
				initListMessageRecu();
			}
			if (section == 3) {	
				initPage3();
				initListMessageEnvoye();
			}
		}
		else { //dans le cas où l utilisateur n a pas validé le mail d inscription
			initValiderEmail();
		}

		return rootView;
	}

	private void initPage1() {
		
		ll1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		ll2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
		ll3ValiderEmail = (LinearLayout) rootView.findViewById(R.id.linearLayout3);

		pseudo = PreferenceConnector.readString(context, "PREF_PSEUDO_UTILISATEUR", "Anonymous");
		int age = PreferenceConnector.readInteger(context, "PREF_AGE", 0);
		
		// The form is shown while either value is still at its default, so a stored pseudo with
		// age 0 still shows it.
		if (pseudo.equals("Anonymous") || age==0) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.INVISIBLE);
			ll3ValiderEmail.setVisibility(View.INVISIBLE);

			EditText et = (EditText) rootView.findViewById(R.id.editText11);
			et.setText(pseudo);
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(20); // on limite a 20 caracteres
			et.setFilters(filters);
			Spinner spin = (Spinner) rootView.findViewById(R.id.spinnerAge1);
			// The stored age is a spinner position, so it selects the same row again.
			spin.setSelection(age);

			Button button11 = (Button) rootView.findViewById(R.id.button11);
			button11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pseudo = ((EditText) rootView.findViewById(R.id.editText11)).getText().toString();
					// The pseudo is stored before the check, so a rejected "Anonymous" is still
					// written.
					PreferenceConnector.writeString(context, "PREF_PSEUDO_UTILISATEUR", pseudo);
					if (pseudo.equals("Anonymous")) {
						Toast.makeText(context, "Choose a pseudo different to anonymous", Toast.LENGTH_SHORT).show();
					}
					else {
						// The position index goes to preferences, while the row's text goes to the
						// server in ageString. Picking position 0 keeps the form visible on the
						// next pass, because age==0 reopens it.
						int age = ((Spinner) rootView.findViewById(R.id.spinnerAge1)).getSelectedItemPosition();
						ageString = ((Spinner) rootView.findViewById(R.id.spinnerAge1)).getSelectedItem().toString();
						
						PreferenceConnector.writeInteger(context, "PREF_AGE", age);
						// The task reads the pseudo and ageString fields on its worker thread, so
						// both are assigned just before it starts.
						new UpdateUserInfo().execute();
						// Running initPage1 again re-reads preferences and switches to the list
						// panel once both values are set.
						initPage1();
					}
				}
			});
			
		}
		else {
			ll1.setVisibility(View.INVISIBLE);
			ll2.setVisibility(View.VISIBLE);
			ll3ValiderEmail.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initPage2() {
		
		ll1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		ll2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
		ll3ValiderEmail = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
		
		ll1.setVisibility(View.INVISIBLE);
		ll2.setVisibility(View.VISIBLE);
		ll3ValiderEmail.setVisibility(View.INVISIBLE);		
	}	
	
	private void initPage3() {

		ll1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		ll2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
		ll3ValiderEmail = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
		
		ll1.setVisibility(View.INVISIBLE);
		ll2.setVisibility(View.VISIBLE);
		ll3ValiderEmail.setVisibility(View.INVISIBLE);		
	}
	
	private void initValiderEmail() {
		
		ll1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		ll2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
		ll3ValiderEmail = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
		
		ll1.setVisibility(View.INVISIBLE);
		ll2.setVisibility(View.INVISIBLE);
		ll3ValiderEmail.setVisibility(View.VISIBLE);
		
		Button button31 = (Button) rootView.findViewById(R.id.button31);
		button31.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Page1.class);
				startActivity(intent);
				// Finishing the host activity means Back does not return to this screen.
				getActivity().finish();
			}
		});
	}

	public void initListWing() {
		ListView lv = (ListView) rootView.findViewById(R.id.list1);
		// The host activity must be a FindWing2, or the cast throws.
		usersAdapter = new IArrayAdapterUser(getActivity(), ((FindWing2) getActivity()).getUsersList());
		lv.setAdapter(usersAdapter);
	}
	
	public void initListMessageRecu() {
		ListView lv = (ListView) rootView.findViewById(R.id.list1);
		// The adapter gets 1 here and 2 for the sent list.
		messagesRecusAdapter = new IArrayAdapterMessage(getActivity(), ((FindWing2) getActivity()).getMessagesRecusList(),1);
		lv.setAdapter(messagesRecusAdapter);
	}	
	
	public void initListMessageEnvoye() {
		ListView lv = (ListView) rootView.findViewById(R.id.list1);
		messagesEnvoyesAdapter = new IArrayAdapterMessage(getActivity(), ((FindWing2) getActivity()).getMessagesEnvoyesList(),2);
		lv.setAdapter(messagesEnvoyesAdapter);
	}	

	
	/**
	 * Returns true only when an email is stored and the validation flag equals 1; an empty email
	 * or any other flag value gives false.
	 */
	private boolean checkEmailValide() {
		String email = PreferenceConnector.readString(context, "PREF_EMAIL_UTILISATEUR", "");
		int emailValide = PreferenceConnector.readInteger(context, "PREF_EMAIL_VALIDE", 0);
		if (email.equals("")) { // cas ou l email n a pas ete renseigne
			return false;
		}
		if (emailValide == 0) { // cas ou on a pas su valider l email
			return false;
		}
		else {
			if (emailValide == 1) { //cas ou l utilisateur a valide
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * Posts the user id, mode 1, the pseudo and the age label, and keeps the returned success
	 * code. onPostExecute is empty, so nothing in the interface reacts to the result.
	 */
	class UpdateUserInfo extends AsyncTask<String, String, String> {

		private int success;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("iduser", Integer.toString(iduser)));
			params.add(new BasicNameValuePair("mode", "1"));
			params.add(new BasicNameValuePair("pseudo", pseudo));
			params.add(new BasicNameValuePair("age", ageString));

			// getting JSON Object
			String url_update_user = "https://www.datingserver.example/server/updateUser.php";
			// The request blocks, which is acceptable here because doInBackground runs off the
			// main thread.
			JSONObject json = jParser.makeHttpRequest(url_update_user,
					"POST", params);
			try {
				success = json.getInt("success");
			} catch (JSONException e) {
				// A missing success key is only printed, and success keeps its default of 0.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
	
}
