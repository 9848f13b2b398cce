package com.application.seduce.woman;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The users of "find a wing": a row per user with the pseudo and age, and a button to write. */
public class IArrayAdapterUser extends ArrayAdapter<User>
{
    private final Activity context;
    /**
     * The same list given to the ArrayAdapter; getView reads it directly.
     */
    private final List<User> list;

    public IArrayAdapterUser(Activity context, List<User> list) {
        super(context, R.layout.activity_find_wing_item, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // A recycled row keeps its views; only its text and click listener are replaced.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.activity_find_wing_item, parent, false);
        }
        final User user = list.get(position);
        ((TextView) view.findViewById(R.id.texte)).setText(user.getPseudo() + ", " + user.getAge());

        // The listener captures this row's user. A reused row gets a new listener, so a tap writes
        // to the user now shown.
        view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                // the message adapter reads the sender's id and pseudo now, as they are at this time
                new IArrayAdapterMessage(context, new ArrayList<Message>(), 0)
                        .writeTo(user.getId(), user.getPseudo());
            }
        });
        return view;
    }
}
