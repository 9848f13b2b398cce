/*
 * Builds one page of a paged guide: a fragment that reads a page number from its arguments and
 * shows either an expandable list of headings with tips under them or a separate linear layout.
 * onCreate reads the page number and keeps the application context. onCreateView then inflates the
 * layout, attaches an adapter over the fragment's two parallel lists, wires three store-link
 * buttons, fills both lists for the page and finally chooses which container is visible. The lists
 * are shared state: entry i of the child list holds the tips for heading i, so both fill methods
 * must add entries in the same order and in the same number.
 */
package com.application.seduce.woman;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MyFragment extends Fragment {

    /**
     * Page number taken from the "current_page" argument; only 1, 2 and 3 change what is shown,
     * and any other value leaves both lists empty.
     */
    private int mCurrentPage;
    /**
     * Group titles, one per expandable row; cleared and refilled on every view creation, so it
     * holds only the current page's titles.
     */
    private ArrayList<String> parentItems = new ArrayList<String>();
    /**
     * Declared as Object, but every element added is an ArrayList<String> of tips. Element i
     * belongs to parentItems element i, so the two lists have equal length: 14 on page 1 and 8 on
     * page 2.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();
    private ExpandableListView lv2;
    private ImageButton imgButton1;
    private ImageButton imgButton2;
    private ImageButton imgButton3;
    /**
     * Application context rather than the activity itself; it is handed to the adapter and is not
     * tied to the activity's lifetime.
     */
    private Context context;
    private LinearLayout ll1;
    private Bundle data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, because getArguments() is called
        // here with no null check. If the key is absent the value is 0, which matches no branch
        // below: the lists stay empty and both containers keep the visibility set in the layout.
        mCurrentPage = getArguments().getInt("current_page", 0);
        // Relies on the fragment already being attached, since getActivity() is dereferenced
        // directly.
        context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View v = inflater.inflate(R.layout.myfragment_layout, container, false);

        lv2 = (ExpandableListView)v.findViewById(R.id.lv2);
        // Divider height is in pixels, so each row is separated by a 2-pixel line.
        lv2.setDividerHeight(2);
        // Passing null removes the default expand/collapse arrow drawn on each group row.
        lv2.setGroupIndicator(null);
        lv2.setClickable(false);

        // The adapter receives the activity, both lists and the application context. At this point
        // the lists have not yet been filled for this page; that happens at the end of this
        // method.
        MyExpandableAdapter adapter = new MyExpandableAdapter(
                getActivity(), parentItems, childItems,context
                );
        // The layout inflater is fetched from the activity's system services, and the fragment
        // itself is passed along with it.
        adapter.setInflater(
                (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE), MyFragment.this);
        // The adapter is attached before setGroupParents and setChildData run, so the list's
        // content depends on what those calls add afterwards.
        lv2.setAdapter(adapter);

        // The container shown in place of the list on page 3.
        ll1 = (LinearLayout) v.findViewById(R.id.ll1);

        // The three buttons come from the same inflated view and are wired on every page,
        // whichever container ends up visible.
        imgButton1 = (ImageButton) v.findViewById(R.id.button1);
        imgButton2 = (ImageButton) v.findViewById(R.id.button2);
        imgButton3 = (ImageButton) v.findViewById(R.id.button3);

        // Each listener builds an ACTION_VIEW intent for a market: store listing and starts it
        // from the fragment. The three handlers differ only in the listing id.
        imgButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A market: URI needs an installed app that handles it. If none does,
                // startActivity throws ActivityNotFoundException, caught below.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seduce.woman.in.daylight"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app here opens the store: the tap does nothing
                }
            }
        });

        // Same pattern as the first button, pointing at a second store listing.
        imgButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seduce.woman.at.party"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app here opens the store: the tap does nothing
                }
            }
        });

        // Same pattern again, for a third store listing.
        imgButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seduce.during.appointment"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app here opens the store: the tap does nothing
                }
            }
        });
        // Titles go in first and children second, both for the same page, so that index i in one
        // list matches index i in the other.
        setGroupParents(mCurrentPage);
        setChildData(mCurrentPage);
        // Runs last because it only toggles the visibility of the list and layout found above.
        setComponents(mCurrentPage);

        // The view is returned unattached, matching the false passed to inflate.
        return v;
    }

    // Pages 1 and 2 show the expandable list, page 3 shows the linear layout instead
    private void setComponents(int page){
        // The test reads the field, not the page parameter. Pages 1 and 2 produce the same result:
        // list shown, layout hidden but still taking its layout space, since INVISIBLE is not
        // GONE.
        if (mCurrentPage == 1){
            lv2.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.INVISIBLE);
        }
        if (mCurrentPage == 2){
            lv2.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.INVISIBLE);
        }
        // On page 3 neither fill method adds anything, so the hidden list is also empty. Any page
        // other than 1 to 3 leaves both views as the layout declares them.
        if (mCurrentPage == 3){
            lv2.setVisibility(View.INVISIBLE);
            ll1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exposes the page number read from the arguments in onCreate.
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * The parameter shadows the field of the same name, so the branches test the value passed in.
     * Page 1 yields 14 titles, page 2 yields 8, and any other value leaves the list empty.
     */
    public void setGroupParents(int mCurrentPage) {
        // The fragment can outlive its view, so onCreateView may run again on the same instance.
        // Without this clear, a second run on page 1 would append a second copy of every title,
        // giving 28.
        parentItems.clear();
        if (mCurrentPage == 1) {
            // The "Play page" title at index 0 pairs with the empty child list added first in
            // setChildData, so this group has nothing to expand.
            parentItems.add("Play page");
            parentItems.add("The place");
            parentItems.add("State of mind");
            parentItems.add("Self-confidence");
            parentItems.add("Energy");
            parentItems.add("Appearance");
            parentItems.add("Way of speaking");
            parentItems.add("Body language");
            parentItems.add("Eye contact");
            parentItems.add("Physical contact");
            parentItems.add("Humor");
            parentItems.add("Lifestyle");
            parentItems.add("What women want");
            // A blank trailing title, paired with the empty child13 list, giving an empty last
            // row.
            parentItems.add("");
        }
        if (mCurrentPage == 2) {
            // Page 2 also starts with "Play page" at index 0, matched by an empty child list.
            parentItems.add("Play page");
            parentItems.add("Seduction initiation");
            parentItems.add("Seduce in a daylight");
            parentItems.add("Seduce at a party");
            parentItems.add("Seduce by text messages");
            parentItems.add("Succeed at first date");
            parentItems.add("Having a relationship");
            // Blank trailing title, paired with the empty child7 list on page 2.
            parentItems.add("");
        }
    }

    /**
     * Builds one tip list per heading, in heading order. Each childItems.add appends the next
     * group's list, so the order of the adds is the only thing tying tips to titles.
     */
    public void setChildData(int mCurrentPage) {
        // Cleared for the same reason as parentItems; otherwise group i and the child list at
        // index i would drift apart after a rebuild.
        childItems.clear();
        if (mCurrentPage == 1){
            // Empty list at index 0 for the "Play page" heading.
            ArrayList<String> child = new ArrayList<String>();
            childItems.add(child);
            // Index 1, under "The place": four tips.
            ArrayList<String> child1 = new ArrayList<String>();
            child1.add("Seduction is everywhere in our daily life, it is possible to seduce pretty much everywhere and even in the most unlikely places.");
            child1.add("You will have less chances of success if the girl is with a group of friends or in some places where social pressure exists, for example in the bus or in the subway.");
            child1.add("Avoid dark and narrow streets during the night, the girl will tend to get scared more easily.");
            // Two string literals are joined into a single tip, so this counts as one child row.
            child1.add("Travel, it will seem normal to accost people like this. "+" Go to hostels. Socialize as much as you can, say hello to everybody and shake hands. ");
            childItems.add(child1);

            // Index 2, under "State of mind": eleven tips.
            ArrayList<String> child2 = new ArrayList<String>();
            child2.add("You must be positive, you are great, the others are very lucky to speak with you. Be in a good mood, it is contagious, people you will talk will be in a good mood too"+".  Do not be too serious, enjoy all situations.");
            child2.add("Keep in mind that experts compared  men's attraction to a on/off switch and women's attraction to a volume knob, your goal is to raise the volume knob at its maximum.");
            child2.add("Put your ego aside, be yourself, be natural, be at ease, confident, open-minded and smiling.");
            child2.add("You must have both an inner and an outer personality. An inner personality is your knowledge, your lifestyle, your passions whereas an outer personality is your resources  and also what you project (like a good style), someone friendly, sociable, smiling.");
            child2.add("Stay humble, even if you have material possessions, you do not have to show it off. For example to invite friends in your yacht, do not say to them \"let's go to my big and expensive yacht\" but \"come with me in my boat, you'll see it's cool we can share good moments together.\"");
            child2.add("Show your inner and outer personality via some interesting stories well positioned in the conversation, in order to be natural.");
            child2.add("The atmosphere must be sometimes fun and light and sometimes more serious because you are also someone stable and serious . Speak about funny, amusing, teasing subjects  and also some subject which can prove your high value (PHV).");
            child2.add("You have to enjoy yourself and people will also have a good moment with you. Listen to them, flatter them if you have to and laugh with them.");
            child2.add("Be interested in people, try to understand what it is great from this person, be fascinated by what people are telling you. Or on the contrary if people are telling you uninteresting stuffs, do not hesitate to tell them in a funny, light, teasing or ironic way.");
            child2.add("You must not be nervous in society when you are alone. What we say or what we think about you should not reach you easily, you must untouchable. Even if we criticize you, you have to stay calm and serene, do not be ill at ease"+".");
            child2.add("Besides, you have to diminish your reactions and emotions (not scream with laughter for something not really funny, no be exaggeratedly sad for something banal");
            childItems.add(child2);

            // Index 3, under "Self-confidence": five tips.
            ArrayList<String> child3 = new ArrayList<String>();
            child3.add("You absolutely have to get this self-confidence, without it people will feel it and you will lose value to their mind.");
            child3.add("Know yourself, accept your flaws or correct them if possible.");
            child3.add("To believe in yourself it is to have the belief that you are worthy of attention and love, to have the belief that you can do the things you want to and that you are going to succeed them.");
            child3.add("Therefore, the passage from the belief to the reality is done naturally because you consider the elements which are parts of your belief and you forget the elements which are not parts of your belief. ");
            child3.add("Finally, the best way to regain is to face your fears without thinking. If you have never dared to speak to the people who live next to you, begin tomorrow and be positive. Instead of waiting your turn when you are queuing, engage conversation with the person behind you, the time will go faster and little by little you will regain  your confidence and especially, you will notice that nothing is insurmountable.");
            childItems.add(child3);

            // Index 4, under "Energy": eleven tips.
            ArrayList<String> child4 = new ArrayList<String>();
            child4.add("No matter who you are, how you are, if you give off energy, the others will feel it and they will be attracted by it and therefore");
            child4.add("Energy, concretely, it is being motivated, dynamic, friendly, hearty, alive...");
            child4.add("Your energy has to be higher than girl's energy, you must manage your level of energy according to what it is happening");
            child4.add("Before get started, if you are not at the top of your game, use the following methods below");
            child4.add("You have to remember the best moments of your life");
            child4.add("Vous can greet people you meet in the street");
            child4.add("If you are a bit sleepy, run a few seconds (from 30 seconds to 1 minute), it will wake you up.");
            // The embedded "\n" breaks put each shout on its own line inside one tip rather than
            // creating separate rows.
            child4.add("Change your state of mind with words you scream, you are going to fill your body with energy by associating gestures and shouts like :"+"\n"+"- hip hip hip hooray"+"\n"+"- yeahhhh yeahhhhhh"+"\n"+" - yessss yessss");
            child4.add("Plan the right moment in advance. Say to yourself: \"This weekend I'm gonna have a blast !\" and visualize yourself having this blast. \"5 days to wait… 4 days… 3 days… yesss 2 days… I can't wait !… Just one last day… YEAH! I'm gonna blow the house down!!\"");
            child4.add("Consider the party as a reward, invite your friends who know how to have fun and invite them in advance.");
            child4.add("Joy, pleasure and happiness come from the bottom of your heart. To find them you have to see through the bottom of your heart");
            childItems.add(child4);

            // Index 5, under "Appearance": eight tips.
            ArrayList<String> child5 = new ArrayList<String>();
            child5.add("This is the visible part of yourself, what you project to the others.  In a party you have to have a style (avatar) funnier than during the day.");
            child5.add("Your style, accessories, hairstyle... but be careful, it has to correspond to you, to your personality, you have to feel yourself at ease. Be related according to the type of girl you aim.");
            child5.add("Hairstyle, bracelets, necklaces, hats, glasses... are elements which catch attention");
            child5.add("Your hairstyle must be impeccable, and your clothes must be matching and clean. Besides, do not wear all the time the same clothes, change !");
            child5.add("Take a shower before going out, you must smell good, have a good deodorant and a good perfume, especially during the summer.");
            child5.add("Your teeth must be clean and if necessary take  along your chewing-gum to have a good breath.");
            child5.add("Your beard has to be clean and look good,  important, try different type of stubbles .");
            child5.add("You can try different type of clothes and different hairstyles, and ask to your friends to tell yoy which one is the most suitable for you (and if it is girls, try to accost them!).");
            childItems.add(child5);

            // Index 6, under "Way of speaking": ten tips.
            ArrayList<String> child6 = new ArrayList<String>();
            child6.add("Speak slowly but not too slowly, it could irritate people, be relaxed, a little bit distracted.");
            child6.add("Speak up and with  a deep voice if possible, in order to have an attractive voice. Most  women prefer a deep voice. It means to have a high level of testosterone, a sign of strength.");
            child6.add("Push the air with your diaphragm, not your throat . It increases the air quantity which goes through the vocal cords and it gives you a deeper voice");
            child6.add("Speak earnestly, no stuttering, hesitant sentences.");
            child6.add("Give importance to each word according to its emotional strength.");
            child6.add("The ton of your voice must lower at the end of your message or it has to raise if it is a question.");
            child6.add("Master silence, do not be afraid of a few seconds of silence.");
            child6.add("Use funny expressions, those used by fun and cool people.");
            child6.add("Do not put the girl on a pedestal, talk to her as she was your friend.");
            child6.add("If the girl is shy, do not rush her. Most of the time you will have to take the decision when she will not know what to do.");
            childItems.add(child6);

            // Index 7, under "Body language": nine tips.
            ArrayList<String> child7 = new ArrayList<String>();
            child7.add("A confident man take up place (when it is possible) : open your arms, your legs, widen your shoulders. Move slowly.");
            child7.add("Be straightened, walk straight (crossed feet are forbidden).");
            child7.add("A good orator has his body, his voice and his face perfectly harmonized.");
            child7.add("Accompany your words with your hands, but do not exaggerate your gestures, not too abrupt, not too large especially if you are not used to that.");
            child7.add("Raise your head slightly, be careful to not be too arrogant and too pride.");
            child7.add("Try to not put your hands in your pocket. You have to learn to be at ease with your hands.");
            child7.add("Do not have your arms crossed.  It gives an image of someone asocial. You can, for instance, have one of your hand in your chest and the other one which accompany your words.");
            child7.add("When you are on your feet, be very slightly bent backwards. Do not be completely static in front of the girl when you are talking to her. Make the \"Body Rocking\", that is to say a slight body movement where you have to swing slightly  from the hips.");
            child7.add("To be the price, do not focus permanently on the girl you talk to, it is also to her to make the effort to come closer when you are speaking each other.");
            childItems.add(child7);

            // Index 8, under "Eye contact": five tips.
            ArrayList<String> child8 = new ArrayList<String>();
            child8.add("From the moment where you are in front of your interlocutor, look at her face, that is to say, do not ogle her breasts.");
            child8.add("Stare especially at her eyes, around her eyes and her nose before staring at her eyes again.");
            child8.add("Stay lively, move your head a bit, upwards, downards, on the left and on the right.");
            child8.add("Smile back to her smiles, between 2 and 3 seconds ideally.");
            child8.add("Agree by doing a \"yes\" with a movement of your head in order that she understand you are listening to her, or on the contrary by doing a \"no\" if you disagree.");
            childItems.add(child8);

            // Index 9, under "Physical contact": a single tip.
            ArrayList<String> child9 = new ArrayList<String>();
            child9.add("The physical contact depends on the context where you are. Make physical contact with an unknown girl during the day is not advisable whereas during a party or a date it is a normal stuff. Everything is detailed in the respective applications.");
            childItems.add(child9);


            // Index 10, under "Humor": six entries.
            ArrayList<String> child10 = new ArrayList<String>();
            child10.add("A thing that girls appreciate a lot. It is not easy to develop his humor, but like everything it can be improved if you work on it.");
            child10.add("Watch some comedy movies, go watch some comedy shows. Take some notes and anecdoctes, funny stories or just a sentence, a slogan, a motto...");
            child10.add("Focus on what you find funny. Enjoy yourself but belittle yourself. Be teasing toward the others. Exaggerate what people just said. Do not abuse of it to not be seen as a clumsy person.");
            // A bracketed entry that acts as a sub-heading but is stored and shown as an ordinary
            // tip row.
            child10.add("[Some examples]");
            child10.add("When you introduce yourself, say : \"I am [your name] I'm very rich and very smart. :)\"");
            child10.add("If you kiss each other on the cheeks , kiss her many times and say : I kissed you 32 times !");
            childItems.add(child10);

            // Index 11, under "Lifestyle": seven tips.
            ArrayList<String> child11 = new ArrayList<String>();
            child11.add("In order that the girl understand that you are the price, you have to imply and place at the right moments some specifics messages to show her that nothing is won for her. You are demanding. You are used to choose. You frequent many women in your life.");
            child11.add("Do not be needy. For that, you must have some passions, a social network, being busy. Do not accept everything from her.");
            child11.add("To be accepted by girls must not be your obsession, then girls will feel this and will be more attracted by you.");
            child11.add("Stay mysterious. She has to discover you slowly, little by little, in order to keep a mysterious part, she will be intrigued and therefore she will want to see you again.");
            child11.add("Frequent friendly friends, sincere and from differents background : be open-minded.");
            child11.add("Do not ask needy questions like \"Do you find me attractive ?\"");
            child11.add("Do not be hung up on her,  on a date, try to see when she wants to go and then it is up to you to leave.");
            childItems.add(child11);

            // Index 12, under "What women want": five tips.
            ArrayList<String> child12 = new ArrayList<String>();
            child12.add("A girl can fall in love if you are : funny, smart, a bit shy, a bit romantic, spontaneous and with a good style.");
            child12.add("The most important criteria to seduce a woman : we cannot rank them, it would be a mistake because it depends on each woman.");
            child12.add("Self-confidence. Social intuition. Appearance and style. Humor and smartness. Social status. Personal situation.");
            child12.add("Charisma, social skills, social network, interesting friends, faithful, virility, class, good repartee, rebel personnality but not too much.");
            child12.add("Also refined, ambitious, elegant and cultivated, good-looking and know how to make love.");
            childItems.add(child12);

            // Index 13, empty, pairs with the blank last title; this brings page 1 to 14 child
            // lists, matching its 14 titles.
            ArrayList<String> child13 = new ArrayList<String>();
            childItems.add(child13);
        }
        // Page 2 adds eight lists. Each one between the first and the last holds a single
        // descriptive paragraph.
        if (mCurrentPage == 2){
            // Index 0, empty, for "Play page".
            ArrayList<String> child = new ArrayList<String>();
            childItems.add(child);
            // Index 1, under "Seduction initiation".
            ArrayList<String> child1 = new ArrayList<String>();
            child1.add("The application is destined to present the functioning of sample-publisher.example applications.  An application for each different situation will be available for you. You will at last at hand all the necessary resources for each type of seduction. To get one of these application, go on our website");
            childItems.add(child1);
            // Index 2, under "Seduce in a daylight".
            ArrayList<String> child2 = new ArrayList<String>();
            child2.add("The application for Daytime seduction includes a part which describes how to approach and pick up a girl in a street, public park, shopping mall or at the beach... Another part describes how to have an interesting discussion... a last part is focused on how to get the girl number.");
            childItems.add(child2);
            // Index 3, under "Seduce at a party".
            ArrayList<String> child3 = new ArrayList<String>();
            child3.add("This application includes a part on how to approach and pick up a girl in a bar, in a night club or in a private party... Another part details how to have an interesting discussion... a last part is focused on how to kiss the girl and get her number...");
            childItems.add(child3);
            // Index 4, under "Seduce by text messages".
            ArrayList<String> child4 = new ArrayList<String>();
            child4.add("This application is a database which includes a huge number of sms classified by categories in order to find quickly and easily a topic of discussion and send to the girl who attracts you.");
            childItems.add(child4);
            // Index 5, under "Succeed at first date".
            ArrayList<String> child5 = new ArrayList<String>();
            child5.add("This one, which explains how to seduce on a date, will guide you in order to be successful on your first date and therefore allows you to see again the girl who pleases you. What questions ask, at what moment, and how to know if she is interested in you.");
            childItems.add(child5);
            // Index 6, under "Having a relationship".
            ArrayList<String> child6 = new ArrayList<String>();
            child6.add("This application seduce in a relationship will bring you various advices about how to succeed your couple's life and made your girlfriend crazy in love with you.");
            childItems.add(child6);
            // Index 7, empty, matches the blank eighth title so both lists end at the same length.
            ArrayList<String> child7 = new ArrayList<String>();
            childItems.add(child7);
        }

    }

}
