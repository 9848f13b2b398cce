/*
 * Binds a list of Conseil tips to rows that show a category, a text and two vote counters, and
 * sends a vote to the server when a counter is tapped. Each tap stores the tip, its id and a rate
 * code in adapter fields, then starts a PostRatingToServer task. That task's fields copy those
 * values when it is constructed, so it must be created right after the fields are set. A reply
 * with success code 1 bumps the tip's matching count and refreshes the list, and a code of 2 only
 * shows a failure toast.
 */
package com.application.seduce.woman;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IArrayAdapterConseil  extends ArrayAdapter<Conseil>
{
    /**
     * Shared by every rating task this adapter starts.
     */
    private JSONParser jParser = new JSONParser();
    private final Activity context;
    private final List<Conseil> list;
    private Resources resources;
    /**
     * Tip, id and rate of the latest tap. The click handlers write them just before creating a
     * task, and only the task's field initializers read them.
     */
    private Conseil element;
    private int iduser;
    private int idconseil;
    private int rate;

    public IArrayAdapterConseil(Activity context, List<Conseil> list)
    {
        super(context, R.layout.activity_list_conseils_item, list);
        this.context = context;
        this.list = list;
        this.resources = getContext().getResources();

        // Read once per adapter. Falls back to user id 1 when no id is stored in preferences.
        this.iduser = PreferenceConnector.readInteger(context, "PREF_ID_UTILISATEUR", 1);
    }

    /**
     * Caches a row's subviews. Besides this, button1's tag holds the Conseil the row currently
     * shows, and both click handlers read the tip from there.
     */
    static class ViewHolder {
        protected TextView cat;
        protected TextView texte;
        protected Button button1;
        protected Button button2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        // Only freshly inflated rows get listeners. Recycled rows keep their holder's listeners,
        // which take the tip from the tag rather than from position, so they follow whatever tip
        // the row now shows.
        if (convertView==null)
        {
            view = context.getLayoutInflater().inflate(R.layout.activity_list_conseils_item, null);
            // configure view holder
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.cat = (TextView) view.findViewById(R.id.cat);
            viewHolder.texte = (TextView) view.findViewById(R.id.texte);
            viewHolder.button1 = (Button) view.findViewById(R.id.button1);
            viewHolder.button2 = (Button) view.findViewById(R.id.button2);
            view.setTag(viewHolder);

            viewHolder.button1.setTag(list.get(position));
            viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view)
                {
                    element = (Conseil) viewHolder.button1.getTag();
                    idconseil = element.getId();
                    // Rate 2 is the vote behind button1, whose label is the negative count, and
                    // onPostExecute adds one to getNegatif for this code.
                    rate = 2;

                    new PostRatingToServer().execute();

                    // Blocks a second vote from this row while it shows the same tip. The button
                    // is enabled again only when the row is recycled for a different tip.
                    view.setEnabled(false);
                }
            });

            viewHolder.button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view)
                {
                    // the row's item is kept on button1's tag
                    element = (Conseil) viewHolder.button1.getTag();
                    idconseil = element.getId();
                    // Rate 1 is the positive vote, matching button2's positive count label.
                    rate = 1;

                    new PostRatingToServer().execute();

                    view.setEnabled(false);
                }
            });
        }
        else {
            view = convertView;
            ViewHolder recycled = (ViewHolder) view.getTag();
            // a row that now shows another tip takes its votes again
            if (recycled.button1.getTag() != list.get(position)) {
                recycled.button1.setEnabled(true);
                recycled.button2.setEnabled(true);
            }
            recycled.button1.setTag(list.get(position));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.texte.setText(list.get(position).getTexte());
        holder.cat.setText(list.get(position).getCat());

        String nbPos = Integer.toString(list.get(position).getPositif());
        String nbNeg = Integer.toString(list.get(position).getNegatif());

        // Button1 carries the negative count and button2 the positive one. For example, a tip with
        // 3 positive and 1 negative votes shows "1" on button1 and "3" on button2.
        holder.button1.setText(nbNeg);
        holder.button2.setText(nbPos);


        return view;
    }

    class PostRatingToServer extends AsyncTask<String, String, String> {
        /**
         * Stays 0 when the reply has no integer "success", and onPostExecute then shows nothing.
         */
        private int success;
        // the tip and vote of this tap, which a later tap must not change
        private final Conseil element = IArrayAdapterConseil.this.element;
        private final int idconseil = IArrayAdapterConseil.this.idconseil;
        private final int rate = IArrayAdapterConseil.this.rate;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("iduser", Integer.toString(iduser)));
            params.add(new BasicNameValuePair("idconseil",Integer.toString(idconseil)));
            // Sent as the form field "updown", carrying rate code 1 or 2.
            params.add(new BasicNameValuePair("updown", Integer.toString(rate)));

            // getting JSON Object
            JSONObject jUpdate = jParser.makeHttpRequest("https://www.server-host.example/server/rate.php",
                    "POST", params);

            try {
                success = jUpdate.getInt("success");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String result) {

            if(success == 1)
            {
                // The count changes only locally, after a success. notifyDataSetChanged then
                // rebinds the rows so the button label shows the new number; for example, a
                // negative count of 4 becomes 5.
                if(rate == 2) element.setNegatif(element.getNegatif()+1);
                if(rate == 1) element.setPositif(element.getPositif()+1);
                notifyDataSetChanged();

                String texte = resources.getString(R.string.tv1_vote_ok);
                Toast toast = Toast.makeText(context, texte , Toast.LENGTH_LONG);
                toast.show();
            }
            else if(success == 2)
            {
                String texte = resources.getString(R.string.tv1_vote_fail);
                Toast toast = Toast.makeText(context, texte , Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
}
