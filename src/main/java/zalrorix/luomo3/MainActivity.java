/*
 * Hosts the start screen and the player-entry step that leads into a game. Tapping the start text
 * swaps a StartGame fragment into the content container. The fragment edits names through a
 * CompetitorsArrayAdapter that shares one list with it. OK launches Game with that list as an
 * extra only when every name is non-empty. The options menu has one item, which opens a rules web
 * page.
 */
package zalrorix.luomo3;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import zalrorix.luomo3.classi.CompetitorsArrayAdapter;
import zalrorix.luomo3.classi.Utility;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Installing the toolbar as the action bar is what lets onCreateOptionsMenu put the menu
        // items into it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView startText = findViewById(R.id.startText);

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace drops whatever fragment is already in R.id.content, so tapping the start
                // text again shows a new, empty StartGame rather than stacking a second one.
                fragmentTransaction.replace(R.id.content, new StartGame()).commit();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        boolean res;
        // Only the rules item is handled here; every other id goes to the superclass, whose result
        // is returned.
        if (id == R.id.action_regulation) {
            // ACTION_VIEW with a web Uri hands the page to whatever browser app the system picks.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://drinking-games.example/3-man.html"));
            startActivity(browserIntent);
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    /**
     * Static, so the framework can recreate the fragment without an enclosing MainActivity
     * instance.
     */
    public static class StartGame extends Fragment{
        /**
         * Kept so the anonymous click listeners can remove this fragment, since inside them "this"
         * is the listener.
         */
        StartGame thisFragment;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View fragment = inflater.inflate(R.layout.fragment_start_game, container, false);
            thisFragment = this;


            //ritorno alla schermata di prima
            ImageView back = fragment.findViewById(R.id.backButton);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the fragment leaves the main screen's own layout visible again.
                    getActivity().getFragmentManager().beginTransaction().remove(thisFragment).commit();
                }
            });

            //gestione insermento giocatori
            managementCompetitors(fragment);

            return fragment;
        }

        public void managementCompetitors(View fragment){
            ListView competitorsList = fragment.findViewById(R.id.competitorsList);
            // Seeded with COMPETITORS_MIN empty names, so with a minimum of 2 the screen opens
            // with two blank rows; the adapter writes typed names straight into this list.
            final ArrayList<String> arrayCompetitors = new ArrayList<>();
            for(int i = 0; i < Utility.COMPETITORS_MIN; i++){
                arrayCompetitors.add(i, "");
            }

            final CompetitorsArrayAdapter competitorsArrayAdapter =  new CompetitorsArrayAdapter(getActivity(), arrayCompetitors);

            competitorsList.setAdapter(competitorsArrayAdapter);

            ImageView addCompetitors = fragment.findViewById(R.id.addCompetitors);
            addCompetitors.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter does not refresh on add, so the notify on the next line is what
                    // makes the new blank row appear.
                    competitorsArrayAdapter.addCompetitors();
                    competitorsArrayAdapter.notifyDataSetChanged();

                }
            });

            ImageView okButton = fragment.findViewById(R.id.okButton);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAllItem returns the same list the rows write into, so it reflects every
                    // name typed so far.
                    boolean start = controlListCompetitors(competitorsArrayAdapter.getAllItem());
                    if(start){
                        Intent startGame = new Intent(getActivity(), Game.class);
                        // ArrayList is Serializable, so it travels as a serializable extra, and
                        // Game casts it back to ArrayList<String>.
                        startGame.putExtra(Utility.EXTRA_COMPETITORS, competitorsArrayAdapter.getAllItem());
                        startActivity(startGame);
                        // Removing the fragment here means that coming back from Game lands on the
                        // main screen, not the entry form.
                        getActivity().getFragmentManager().beginTransaction().remove(thisFragment).commit();
                    }else {
                        Toast.makeText(getActivity(), getString(R.string.error_name_empty), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Stops at the first empty string; a name made only of spaces counts as filled, and an
         * empty list passes.
         */
        public boolean controlListCompetitors(ArrayList<String> arrayCompetitors){
            boolean allFilled = true;
            for(int i = 0; i < arrayCompetitors.size();i++){
                if(arrayCompetitors.get(i).equals("")){
                    allFilled = false;
                    break;
                }
            }
            return allFilled;
        }
    }
}
