package zalrorix.luomo3;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zalrorix.luomo3.classi.Competitor;
import zalrorix.luomo3.classi.Utility;
import zalrorix.luomo3.classi.UtilityGame;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs one match. The current player rolls two dice, the rule messages for that roll go into the
 * history list, and a second button passes the turn.
 */
public class Game extends AppCompatActivity {

    ArrayList<String> competitorsString;
    UtilityGame utilityGame;
    /**
     * Index of the player whose turn it is, used as a key into utilityGame competitors. After
     * InitGame it stays in 0..size-1.
     */
    int roundOf;
    ImageView dice1Image;
    ImageView dice2Image;
    ListView historyList;
    TextView roundOfText;
    Button rollTheDiceBtn;
    Button changeRoundBtn;

    ArrayList<String> arrayHistory;
    ArrayAdapter<String> adapterHistory;

    /**
     * False means the same player rolls again. rollTheDice sets it to false, and changeRound uses
     * it up once and sets it back to true.
     */
    boolean changeCompetitor = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        //recupero lista giocatori da vista precedenta
        competitorsString = (ArrayList<String>)getIntent().getExtras().get(Utility.EXTRA_COMPETITORS);

        // With 3 players this starts at 3. InitGame raises it to 4, which is >= 3, so play starts
        // at index 0.
        roundOf = competitorsString.size(); //InitGame lo incrementa di 1 e lo riporta a 0, così si parte dal primo giocatore
        InitCompetitors();

        // Must run before InitGame, which writes to roundOfText. InitCompetitors must come before
        // InitGame, which reads utilityGame.
        InitElement();
        InitGame();

    }

    public void InitElement(){
        dice1Image = findViewById(R.id.dice1);
        dice2Image = findViewById(R.id.dice2);
        historyList = findViewById(R.id.historyList);
        roundOfText = findViewById(R.id.roundOf);
        rollTheDiceBtn = findViewById(R.id.rollTheDice);
        changeRoundBtn = findViewById(R.id.changeRound);

        arrayHistory = new ArrayList<>();
        arrayHistory.add(getString(R.string.startGameNotice));

        // The stock row layout is used with the text forced to white. The cast in getView relies
        // on that row being a single TextView.
        adapterHistory = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, arrayHistory){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView)v).setTextColor(getResources().getColor(R.color.white));
                return v;
            }
        };

        historyList.setAdapter(adapterHistory);


    }

    /**
     * Builds a fresh UtilityGame with keys 0..n-1 matching list positions. This also clears any
     * threeMan.
     */
    public void InitCompetitors(){
        //lista dei giocatori in partita
        utilityGame = new UtilityGame();
        for(int i = 0; i < competitorsString.size(); i++){
            Competitor competitor = new Competitor(i, competitorsString.get(i));
            utilityGame.getCompetitors().put(i, competitor);
        }
    }

    /**
     * Advances the turn by one and wraps past the last player back to 0.
     */
    public void InitGame(){
        roundOf++;
        if(roundOf >= utilityGame.getCompetitors().size()){
            roundOf = 0;
        }
        Competitor competitor = utilityGame.getCompetitors().get(roundOf);
        roundOfText.setText(competitor.getName());
    }

    /**
     * Shows the roll button again and resets both dice to the neutral image. The turn advances
     * only if the last roll gave no re-roll.
     */
    public void changeRound(View v){
        rollTheDiceBtn.setVisibility(View.VISIBLE);
        changeRoundBtn.setVisibility(View.GONE);
        dice1Image.setBackground(getResources().getDrawable(R.drawable.dice3d));
        dice2Image.setBackground(getResources().getDrawable(R.drawable.dice3d));

        if(changeCompetitor){
            roundOf++;
        }else{
            changeCompetitor = true;
        }

        if(roundOf >= utilityGame.getCompetitors().size()){
            roundOf = 0;
        }
        // With no players left the map is empty, roundOf wraps to 0, get(0) is null, and "error"
        // is shown.
        Competitor competitor = utilityGame.getCompetitors().get(roundOf);
        if(competitor != null) {
            roundOfText.setText(competitor.getName());
        }else{
            roundOfText.setText("error");
        }
    }

    public void rollTheDice(View v){
        // With no players left there is no one to roll, and the name shows "error".
        if(utilityGame.getCompetitors().isEmpty()){
            return;
        }
        //pulisco lista
        arrayHistory.clear();
        // Clearing first means the history shows only the messages of the current roll.
        adapterHistory.notifyDataSetChanged();

        //giocatore che tira i dadi
        Competitor competitor = utilityGame.getCompetitors().get(roundOf);

        //mi calcolo i valori dei dadi
        Random r = new Random();
        // nextInt(6) + 1 gives 1..6, the same keys as Utility.DICE_IMAGE.
        int nDice1 = r.nextInt(6) + 1;
        int nDice2 = r.nextInt(6) + 1;
        int nDice = nDice1 + nDice2;

        dice1Image.setBackground(getResources().getDrawable(Utility.DICE_IMAGE.get(nDice1)));
        dice2Image.setBackground(getResources().getDrawable(Utility.DICE_IMAGE.get(nDice2)));

        //aggiungo messaggio lancio dei dadi
        addItemToHistory(getString(R.string.rollDiceNotice, competitor.getName(), nDice1, nDice2, nDice));

        //mi vado a recuperare se c'è già qualcuno chi ha il 3;
        Competitor threeMan = utilityGame.getThreeManObject();


        //nel caso non cambio turno
        /*
            Regole
            1) Doppio --> il giocatore può ritirare i dadi
            2) 3 --> se non c'è ancora un 3man, chi lancia diventa 3man e può ritirare i dadi
            3) Se i dadi fanno 3 e c'è già un 3man, quest'ultimo beve (due volte se entrambi i dadi fanno 3)
            e il giocatore può lanciare nuovamente i dadi
            4) Se i dadi fanno 7 beve il giocatore precedente, se fanno 11 beve il successivo
            5) Se il 3man tira il 3 non è più 3man e può lanciare nuovamente i dadi
         */

        if(nDice1 == nDice2 ){
            //1)
            addItemToHistory(getString(R.string.doubleDiceNotice, nDice1));
            changeCompetitor = false;
        }

        // A single die showing 3 counts, and so does a sum of 3 (1+2). For example 3+5 triggers
        // these rules.
        if(nDice1 == 3 ||  nDice2 == 3 || nDice == 3 )
        {
            //2)
            changeCompetitor = false;
            if(threeMan == null){
                // Stores the turn index, not the Competitor. getThreeManObject resolves it against
                // the current map.
                utilityGame.setThreeMan(roundOf);
                addItemToHistory(getString(R.string.threeManNotice, competitor.getName()));
            }else{
                //3
                if(threeMan.getName().equals(competitor.getName()) ){
                    //caso 5
                    addItemToHistory(getString(R.string.nothreeManNotice, competitor.getName()));
                    //tolgo il 3man
                    utilityGame.setThreeMan(null);
                }
                else{
                    //caso 3
                    if( nDice1 == 3 && nDice2 == 3 ){
                        //il 3man beve due volte
                        addItemToHistory(getString(R.string.drinksNameNotice, 2, threeMan.getName()));
                    }else{
                        addItemToHistory(getString(R.string.drinkNameNotice,  threeMan.getName()));
                    }
                }
            }
        }

        //4
        switch (nDice){
            // Rules can stack. For example 3+4 applies the three rules and also makes the previous
            // player drink.
            case 7:
                addItemToHistory(getString(R.string.drinkNameNotice,  getNameCompetitorsToDrink(-1)));
                changeCompetitor = false;
                break;
            case 11:
                addItemToHistory(getString(R.string.drinkNameNotice, getNameCompetitorsToDrink(1)));
                changeCompetitor = false;
                break;
        }

        // Only the change-turn button stays visible, so a second roll can't happen before
        // changeRound.
        rollTheDiceBtn.setVisibility(View.GONE);
        changeRoundBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Later players shift down one index, so the next player now sits at roundOf. Clearing
     * changeCompetitor keeps changeRound from advancing past them. The rebuild also clears
     * threeMan.
     */
    public void deleteCompetitors(View v){
        if(competitorsString.isEmpty()){
            return;
        }
        competitorsString.remove(roundOf);
        InitCompetitors();
        changeCompetitor = false;
        changeRound(v);
    }

    /**
     * Handles offsets of -1 and +1 only, wrapping at both ends. With 4 players, roundOf 0 and
     * offset -1 give index 3. roundOf 3 and offset 1 give index 0.
     */
    public String  getNameCompetitorsToDrink(int offset){
        String name = "";

        int r = roundOf + offset;

        if (r == -1)
        {
            name =  utilityGame.getCompetitors().get(utilityGame.getCompetitors().size() -1).getName();
        }
        else if(r == utilityGame.getCompetitors().size())
        {
            name = utilityGame.getCompetitors().get(0).getName();
        }
        else
        {
            name =  utilityGame.getCompetitors().get(roundOf + offset).getName();
        }

        return name;
    }

    /**
     * Notifies on every add so the list redraws right away.
     */
    public void addItemToHistory(String item){
        arrayHistory.add(item);
        adapterHistory.notifyDataSetChanged();
    }
}
