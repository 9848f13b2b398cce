package com.application.seduce.woman;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AppRater {

	/**
	 * Package id put into the store link opened by the rating button.
	 */
	private final static String APP_PNAME = "com.application.seduce.woman";
	/**
	 * Counted from the stored first-launch time and turned into milliseconds in appLaunched.
	 */
	private final static int DAYS_UNTIL_PROMPT = 3;//Days until prompt
	/**
	 * Compared with the counter as read before this launch adds one, so the prompt first appears
	 * on the eighth launch.
	 */
	private final static int LAUNCHES_UNTIL_PROMPT = 7;//Launches until prompt


	/**
	 * Must be called once per launch, because every call that gets past the flag check adds one to
	 * the stored launch count.
	 */
	public static void appLaunched(Context mContext, Resources resources) {

		boolean dontShowAgain = PreferenceConnector.readBoolean(mContext, "PREF_INITIATION_RATE_DONT_SHOW", false);
		long launch_count = PreferenceConnector.readLong(mContext, "PREF_INITIATION_NB_LAUNCH", 0L);
		// Zero means no first launch recorded yet
		long date_firstLaunch = PreferenceConnector.readLong(mContext, "PREF_INITIATION_DATE_FIRST_LAUNCH", 0L);
		// Returning before the counter is written means that once the user rates or declines, the
		// count stops growing and no dialog from this method appears again, including the
		// promotion.
		if (dontShowAgain) { return ; }

		// Increment launch counter
		PreferenceConnector.writeLong(mContext, "PREF_INITIATION_NB_LAUNCH", launch_count + 1);

		// Welcome message on first launch, new app promotion on the following ones
		if (date_firstLaunch == 0) {
			// A stored value of zero is the only trigger, so the first-launch time is written once
			// and later launches keep measuring from it.
			date_firstLaunch = System.currentTimeMillis();
			PreferenceConnector.writeLong(mContext, "PREF_INITIATION_DATE_FIRST_LAUNCH", date_firstLaunch);
			showFirstDialog(mContext, resources);
		} else {
			// Nothing this dialog does writes a preference, so it shows on every later launch
			// until the don't-show flag is set from the rating dialog.
			showNewAppDialog(mContext, resources);
		}

		// Show rate dialog once enough launches and days have passed since first launch
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Three days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int.
			// A first launch at time T can therefore prompt from T + 259,200,000 onward, provided
			// the count is also high enough. On those launches the promotion was already shown
			// above, so both dialogs open.
			if (System.currentTimeMillis() >= date_firstLaunch +
					(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, resources);
			}
		}
	}


	/**
	 * Three outcomes: rate and no thanks both set the don't-show flag, while later only closes the
	 * dialog, so the prompt comes back on the next launch that meets the thresholds.
	 */
	public static void showRateDialog(final Context mContext, Resources resources) {
		String title =  resources.getString(R.string.rate_app);
		String texte =  resources.getString(R.string.rate_app_text);
		String later =  resources.getString(R.string.rate_app_later);
		String nothanks =  resources.getString(R.string.rate_app_no);

		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(title);

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		tv.setText(texte);
		tv.setPadding(4, 50, 4, 50);
		ll.addView(tv);

		Button bRate = new Button(mContext);
		bRate.setText(title);
		bRate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				} catch (ActivityNotFoundException e) {
					// no app here opens the store: the tap does nothing
				}
				dialog.dismiss();
				PreferenceConnector.writeBoolean(mContext, "PREF_INITIATION_RATE_DONT_SHOW", true);
			}
		});
		ll.addView(bRate);

		Button bNoThanks = new Button(mContext);
		bNoThanks.setText(nothanks);
		bNoThanks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same effect on the stored state as rating, but no store page is opened.
				PreferenceConnector.writeBoolean(mContext, "PREF_INITIATION_RATE_DONT_SHOW", true);
				dialog.dismiss();
			}
		});
		ll.addView(bNoThanks);

		Button bLater = new Button(mContext);
		bLater.setText(later);
		bLater.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(bLater);

		dialog.setContentView(ll);        
		dialog.show();        
	}

	/**
	 * Welcome dialog shown only on the first launch. Its single OK button just closes it.
	 */
	public static void showFirstDialog(final Context mContext, Resources resources) {
		String title =  resources.getString(R.string.message_welcome);
		String texte =  resources.getString(R.string.message_cookies_mobile);


		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(title);

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		tv.setText(texte);
		tv.setPadding(4, 50, 4, 50);
		ll.addView(tv);

		// The 20 px margins on all sides apply only to the OK button, which is stretched to the
		// full width of the layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 20, 20, 20);

		Button bOk = new Button(mContext);
		bOk.setTextColor(Color.WHITE);
		bOk.setLayoutParams(params);
		bOk.setText("OK");
		bOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(bOk);
		dialog.setContentView(ll);        
		dialog.show();  
	}

	/**
	 * Shows a fixed title and advice text with an OK button that only closes the dialog. It reads
	 * and writes no preferences.
	 */
	public static void showOldDialog(final Context mContext, Resources resources) {
		String title =  resources.getString(R.string.page1_bienvenue);
		String merci =  resources.getString(R.string.conseil_utilisation_maj);


		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(title);

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv1 = new TextView(mContext);
		tv1.setText(merci);
		tv1.setPadding(4, 5, 4, 5);
		ll.addView(tv1);

		Button bOk = new Button(mContext);
		bOk.setText("OK");
		bOk.setOnClickListener(new View.OnClickListener()            {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(bOk);            

		dialog.setContentView(ll);        
		dialog.show();        
	}
	
/**
 * Points the user to the Google text-to-speech package in the store through an image button.
 */
public static void showTtsDialog(final Context mContext, Resources resources) {
		

		String title =  resources.getString(R.string.conseil_utilisation_tts1);
		String telecharger =  resources.getString(R.string.conseil_utilisation_tts);


		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(title);

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv1 = new TextView(mContext);
		tv1.setText(telecharger);
		tv1.setPadding(4, 5, 4, 5);
		ll.addView(tv1);

		ImageButton imgButton1 = new ImageButton(mContext);
		Drawable draw1 = resources.getDrawable( R.drawable.tts);
		imgButton1.setImageDrawable(draw1);
		imgButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the other store buttons, this one does not close the dialog, so the user
				// comes back to it after visiting the store.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.google.android.tts"));
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app here opens the store: the tap does nothing
				}
			}
		});
		ll.addView(imgButton1);

		Button bOk = new Button(mContext);
		bOk.setText("OK");
		bOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(bOk);

		dialog.setContentView(ll);        
		dialog.show();        
	}
	
/**
 * Promotes a separate app with a scrollable text, screenshot and two buttons. The title and texts
 * are fixed strings, not resources.
 */
public static void showNewAppDialog(final Context mContext, Resources resources) {

		String title =  "NEW VERSION 2017";



		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(title);

		// A ScrollView takes only one child, so all the views are put in the LinearLayout and that
		// layout is added to the ScrollView.
		ScrollView sv = new ScrollView(mContext);
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);




		TextView tv = new TextView(mContext);
		tv.setText("Our new version brings together all the tips in one app! In addition you connect via Facebook and discover the girls and the guys in the vicinity!");


		ImageView iv = new ImageView(mContext);
		iv.setImageResource(R.drawable.screenasv2);

		Button bOk = new Button(mContext);
		bOk.setBackgroundColor(Color.parseColor("#CF0564"));
		bOk.setText("DOWNLOAD");
		bOk.setOnClickListener(new View.OnClickListener()            {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.app.seduction.social.network"));
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app here opens the store: the tap does nothing
				}
				// The dialog closes whether or not the store opened.
				dialog.dismiss();
			}
		});

		Button bKo = new Button(mContext);
		bKo.setBackgroundColor(Color.parseColor("#a80c55"));
		bKo.setText("NO THANKS");
		bKo.setOnClickListener(new View.OnClickListener()            {
			public void onClick(View v) {


				// Only closes the dialog and stores nothing, so declining here does not stop the
				// promotion on the next launch.
				dialog.dismiss();
			}
		});
		sv.addView(ll);
		ll.addView(tv);
		ll.addView(iv);

		ll.addView(bOk); 
		ll.addView(bKo);
		dialog.setContentView(sv);        
		dialog.show();        
	}


}
