/*
 * Shows messages exchanged between users as hand-built rows, and lets the user read, reply to and
 * send messages through dialogs that post to the server. The mode given at construction picks the
 * view: mode 1 labels rows with the sender and marks a message read when it is opened, and mode 2
 * labels them with the recipient. Taps store the chosen Message, the recipient and the text in
 * adapter fields. The PostMessageToServer and PostMessageReadServer tasks copy those fields when
 * created, so each must be constructed right after the fields are set. A send answered with code 2
 * opens a dialog offering three store pages.
 */
package com.application.seduce.woman;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IArrayAdapterMessage  extends ArrayAdapter<Message>
{
    /**
     * Shared by both server tasks.
     */
    private JSONParser jParser = new JSONParser();
    private final Activity context;
    private final List<Message> list;
    private Resources resources;
    /**
     * Message of the latest row tap or reply tap. showMessageReadOnlyDialog reads it, so it must
     * be set before that call.
     */
    private Message element;
    private String message;
    private int iduser;
    /**
     * Recipient id, set by the reply button or writeTo. It is read by PostMessageToServer when
     * that task is constructed.
     */
    private int touser;
    private int idmessage;
    private String pseudouser;
    /**
     * Recipient name shown in the compose dialog and sent along with the message.
     */
    private String touserpseudo;
    /**
     * Expected to be 1 or 2. Any other value leaves the row name blank and leaves the reply
     * button's recipient unchanged.
     */
    private int mode;

    public IArrayAdapterMessage(Activity context, List<Message> list, int mode) {
        super(context, R.layout.activity_find_wing_item, list);
        this.context = context;
        this.list = list;
        this.resources = getContext().getResources();
        this.mode = mode;

        // Both read once per adapter, defaulting to 1 and "Anonymous" when nothing is stored.
        this.iduser = PreferenceConnector.readInteger(context, "PREF_ID_UTILISATEUR", 1);
        this.pseudouser = PreferenceConnector.readString(context, "PREF_PSEUDO_UTILISATEUR", "Anonymous");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // New views are built on every call without reusing convertView, so each row's look comes
        // only from its Message: unread ones (lu 0) get a light gray background.
        RelativeLayout relative = new RelativeLayout(context);
        // The row and its reply button both carry their Message as a tag, which the click handlers
        // read back.
        relative.setTag(list.get(position));

        if(list.get(position).getLu() == 0) relative.setBackgroundColor(Color.rgb(224, 224, 224));

        LinearLayout ll1 = new LinearLayout(context);
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        ll1.setLayoutParams(lp1);
        TextView txtView = new TextView(context);
        if(mode == 1) txtView.setText(list.get(position).getFromuserpseudo());
        if(mode == 2) txtView.setText(list.get(position).getTouserpseudo());
        txtView.setTextColor(Color.BLACK);
        txtView.setTextSize(14);
        txtView.setGravity(Gravity.CENTER);
        txtView.setGravity(Gravity.CENTER_VERTICAL);
        ll1.addView(txtView);

        LinearLayout ll2 = new LinearLayout(context);
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        ll2.setLayoutParams(lp2);
        TextView txtView2 = new TextView(context);
        txtView2.setText(list.get(position).getDate());
        txtView2.setTextColor(Color.BLACK);
        txtView2.setTextSize(14);
        txtView2.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        txtView2.setLayoutParams(lp);
        txtView2.setGravity(Gravity.CENTER_VERTICAL);
        ll2.addView(txtView2);
        ImageButton button = new ImageButton(context);
        button.setTag(list.get(position));
        button.setImageDrawable(resources.getDrawable(R.drawable.msgsmall));
        button.setBackgroundColor(Color.LTGRAY);
        button.setFocusable(false);
        ll2.addView(button);

        relative.addView(ll1);
        relative.addView(ll2);

        relative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                element = (Message) view.getTag();
                showMessageReadOnlyDialog(mode);

                // Only mode 1 marks messages read. The background is cleared at once, and lu is
                // set to 1 locally right after the task starts, without waiting for its result, so
                // later taps on the same message skip the server call.
                if(mode == 1)
                {
                    view.setBackgroundColor(Color.TRANSPARENT);
                    // Must be set before the task is constructed, because the task copies
                    // idmessage at that point.
                    idmessage = element.getId();
                    if(element.getLu() == 0) {
                        new PostMessageReadServer().execute();
                        element.setLu(1);
                    }
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                element = (Message) view.getTag();
                if(mode == 1) {
                    // Ids are stored as strings in Message and parsed here. In mode 1 the reply
                    // goes to the sender; in mode 2 it goes to the earlier recipient.
                    touser = Integer.parseInt(element.getFromuser());
                    touserpseudo = element.getFromuserpseudo();
                }
                if(mode == 2)
                {
                    touser = Integer.parseInt(element.getTouser());
                    touserpseudo = element.getTouserpseudo();
                }
                showMessageDialog();
            }
        });

        return relative;
    }

    /** Opens the compose dialog to write to the given user. */
    public void writeTo(int touser, String touserpseudo)
    {
        // Sets the same recipient fields the reply button sets, so code outside the rows can open
        // the compose dialog for any user.
        this.touser = touser;
        this.touserpseudo = touserpseudo;
        showMessageDialog();
    }

    /**
     * Builds the compose dialog, naming the recipient from touserpseudo. Send copies the box's
     * text into message, starts PostMessageToServer and closes the dialog, while Cancel only
     * closes it.
     */
    public void showMessageDialog()
    {
        final Context mContext = getContext();
        String title = resources.getString(R.string.find_wing_ecrire);
        String destinataireTxt = resources.getString(R.string.find_wing_destinataire);
        String envoyer = resources.getString(R.string.find_wing_envoyer);
        String annuler = resources.getString(R.string.find_wing_annuler);
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(title);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText(destinataireTxt + " : " + touserpseudo);
        tv.setPadding(4, 50, 4, 50);
        ll.addView(tv);

        final EditText et = new EditText(mContext);
        et.setLines(10);
        et.setMaxLines(10);
        // Rejects typed or pasted text beyond 500 characters.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(500);
        et.setFilters(filters);
        et.setPadding(4, 50, 4, 50);
        ll.addView(et);

        Button b1 = new Button(mContext);
        b1.setText(annuler);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText(envoyer);
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                message = et.getText().toString();

                // Created after message is set, because the task's fields copy message, touser and
                // touserpseudo at construction. An empty box still sends an empty string.
                new PostMessageToServer().execute();
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Shows the stored element's text without allowing edits. The header and name follow mode in
     * the same way as the rows.
     */
    public void showMessageReadOnlyDialog(int mode)
    {
        final Context mContext = getContext();
        String title = resources.getString(R.string.find_wing_lire);
        String ok = resources.getString(R.string.find_wing_ok);

        // Stay empty for a mode other than 1 or 2, which gives the header " : ".
        String pseudo = "";
        String entete = "";
        if(mode == 1)
        {
            pseudo = element.getFromuserpseudo();
            entete = resources.getString(R.string.find_wing_emetteur);
        }
        if(mode == 2)
        {
            pseudo = element.getTouserpseudo();
            entete = resources.getString(R.string.find_wing_destinataire);
        }

        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(title);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText(entete + " : " + pseudo);
        tv.setPadding(4, 50, 4, 50);
        ll.addView(tv);

        EditText et = new EditText(mContext);
        et.setText(element.getMessage());
        et.setLines(10);
        et.setMaxLines(10);
        // Removing the key listener stops keyboard edits while the EditText still shows the
        // message.
        et.setKeyListener(null);
        ll.addView(et);

        Button b1 = new Button(mContext);
        b1.setText(ok);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Shown when the server answers a send with code 2. Each image opens a store listing through
     * an ACTION_VIEW intent with a market: URI, and the title reuses the compose dialog's title.
     */
    public void showPremiumDialog()
    {
        final Context mContext = getContext();
        String title = resources.getString(R.string.find_wing_ecrire);
        String nocredit = resources.getString(R.string.conseil_utilisation_premium);
        String journee = resources.getString(R.string.en_journee);
        String soiree = resources.getString(R.string.en_soiree);
        String rdv = resources.getString(R.string.en_rdv);

        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(title);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv1 = new TextView(mContext);
        tv1.setText(nocredit);
        tv1.setPadding(4, 5, 4, 5);
        ll.addView(tv1);

        TextView tv2 = new TextView(mContext);
        tv2.setText(journee);
        tv2.setPadding(4, 5, 4, 5);
        tv2.setGravity(Gravity.CENTER);
        ll.addView(tv2);
        final ImageButton imgButton1 = new ImageButton(mContext);
        Drawable draw1 = resources.getDrawable(R.drawable.journee);
        imgButton1.setImageDrawable(draw1);
        imgButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.application.seduction.journee"));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app here opens the store: the tap does nothing
                }
            }
        });
        ll.addView(imgButton1);

        TextView tv3 = new TextView(mContext);
        tv3.setText(soiree);
        tv3.setPadding(4, 5, 4, 5);
        tv3.setGravity(Gravity.CENTER);
        ll.addView(tv3);
        final ImageButton imgButton2 = new ImageButton(mContext);
        Drawable draw2 = resources.getDrawable(R.drawable.soiree);
        imgButton2.setImageDrawable(draw2);
        imgButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.application.seduction.soiree"));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app here opens the store: the tap does nothing
                }
            }
        });
        ll.addView(imgButton2);

        TextView tv4 = new TextView(mContext);
        tv4.setText(rdv);
        tv4.setPadding(4, 5, 4, 5);
        tv4.setGravity(Gravity.CENTER);
        ll.addView(tv4);
        final ImageButton imgButton3 = new ImageButton(mContext);
        Drawable draw3 = resources.getDrawable(R.drawable.rdv);
        imgButton3.setImageDrawable(draw3);
        imgButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.application.seduction.rendez_vous"));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app here opens the store: the tap does nothing
                }
            }
        });
        ll.addView(imgButton3);

        Button bOk = new Button(mContext);
        // A literal label, unlike the OK button in the read-only dialog, which comes from
        // resources.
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

    class PostMessageToServer extends AsyncTask<String, String, String> {
        /**
         * Stays 0 if the reply has no integer "success", and then neither a toast nor a dialog
         * appears.
         */
        private int success;
        // the message and recipient of this send, which a later send must not change
        private final String message = IArrayAdapterMessage.this.message;
        private final int touser = IArrayAdapterMessage.this.touser;
        private final String touserpseudo = IArrayAdapterMessage.this.touserpseudo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sender id and pseudo come from preferences read in the adapter's constructor;
            // recipient and text come from the fields copied when this task was created.
            params.add(new BasicNameValuePair("fromuser", Integer.toString(iduser)));
            params.add(new BasicNameValuePair("fromuserpseudo", pseudouser));
            params.add(new BasicNameValuePair("touser", Integer.toString(touser)));
            params.add(new BasicNameValuePair("touserpseudo", touserpseudo));
            params.add(new BasicNameValuePair("message", message));

            // getting JSON Object
            JSONObject jUpload = jParser.makeHttpRequest("https://www.server-host.example/server/postMessageWing.php",
                    "POST", params);

            try {
                success = jUpload.getInt("success");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String result) {

            // Code 1 confirms with a toast, code 2 opens the premium dialog, and any other value
            // does nothing.
            if(success == 1)
            {
                String texte = resources.getString(R.string.message_confirmation_message);
                Toast toast = Toast.makeText(context, texte , Toast.LENGTH_LONG);
                toast.show();
            }
            else if(success == 2)
            {
                showPremiumDialog();
            }
        }
    }

    class PostMessageReadServer extends AsyncTask<String, String, String> {
        private int success;
        // the message of this tap, which a later tap must not change
        private final int idmessage = IArrayAdapterMessage.this.idmessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Only the message id is sent; the server reply is parsed but not acted on.
            params.add(new BasicNameValuePair("idmessage", Integer.toString(idmessage)));

            // getting JSON Object
            JSONObject jUpdate = jParser.makeHttpRequest("https://www.server-host.example/server/setMessageRead.php",
                    "POST", params);

            try {
                success = jUpdate.getInt("success");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Nothing to do here, since the row was already shown as read when it was tapped.
         */
        protected void onPostExecute(String result) {
        }
    }
}
