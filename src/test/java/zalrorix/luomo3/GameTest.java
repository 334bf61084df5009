/*
 * Drives the game screen through Robolectric: each test starts it with player names passed as an
 * intent extra, then taps buttons and reads the turn label, the history list and the dice
 * backgrounds. Every tap idles the main looper so posted UI work finishes before any assertion.
 * The long test plays random rolls and rebuilds the expected history lines from the dice it reads
 * back out of the first line. It tracks the turn and the three-man holder on its own, and stops
 * once nine rule cases have been seen and one player has been removed.
 */
package zalrorix.luomo3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zalrorix.luomo3.classi.Utility;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    Game game;

    void start(String... names) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class)
                .putExtra(Utility.EXTRA_COMPETITORS, new ArrayList<>(Arrays.asList(names)));
        // setup() takes the activity through create, start and resume, so its views exist before
        // any tap.
        game = Robolectric.buildActivity(Game.class, intent).setup().get();
    }

    void tap(int id) {
        game.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the next read sees the updated
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String turn() {
        return ((TextView) game.findViewById(R.id.roundOf)).getText().toString();
    }

    List<String> history() {
        // Only rows laid out as children are read, which is enough here because each roll leaves
        // just a roll line and a few notices.
        ListView list = game.findViewById(R.id.historyList);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            lines.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    int face(int id) {
        // Gives the drawable resource id the background was created from, so dice faces are
        // compared by resource id.
        return shadowOf(((ImageView) game.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensOnTheFirstPlayerWithTheStartNoticeAndNeutralDice() {
        start("Ann", "Bob", "Cid");
        assertFalse(game.getSupportActionBar().isShowing());
        assertEquals("Ann", turn());
        assertEquals(Arrays.asList(game.getString(R.string.startGameNotice)), history());
        ListView list = game.findViewById(R.id.historyList);
        assertEquals(game.getColor(R.color.white), ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertEquals(R.drawable.dice3d, face(R.id.dice1));
        assertEquals(R.drawable.dice3d, face(R.id.dice2));
        assertEquals(View.GONE, game.findViewById(R.id.changeRound).getVisibility());
    }

    /** The dice of the roll that the history's first line tells of. */
    int[] dice(String name) {
        // Tries all 36 dice pairs against the formatted roll notice and returns the first pair
        // whose text matches; a notice formatted with 2, 5 and total 7 yields {2, 5}. If nothing
        // matches, the test fails and shows the line.
        String told = history().get(0);
        for (int d1 = 1; d1 <= 6; d1++) {
            for (int d2 = 1; d2 <= 6; d2++) {
                if (told.equals(game.getString(R.string.rollDiceNotice, name, d1, d2, d1 + d2))) {
                    return new int[]{d1, d2};
                }
            }
        }
        throw new AssertionError(told);
    }

    @Test
    public void everyRollShowsItsRulesAndTheTurnPassesUnlessItEarnsAReRoll() {
        List<String> names = new ArrayList<>(Arrays.asList("Ann", "Bob", "Cid", "Dan"));
        start(names.toArray(new String[0]));
        Set<String> seen = new HashSet<>();
        int turn = 0;
        Integer threeMan = null;
        // Runs until all nine rule cases are seen and a removal has happened, capped at 3000 rolls
        // so an unlucky random run fails at the final assertions instead of hanging.
        for (int i = 0; i < 3000 && (seen.size() < 9 || names.size() == 4); i++) {
            int n = names.size();
            String name = names.get(turn);
            if (threeMan != null && n == 4) {
                // Removing a player rebuilds the players, which clears the three man.
                tap(R.id.deleteCompetitors);
                // The removed seat's index now holds whoever came next; the modulo wraps when the
                // last seat was removed, so turn 3 of 4 becomes 0 of 3.
                names.remove(turn);
                threeMan = null;
                turn = turn % names.size();
                assertEquals(names.get(turn), turn());
                continue;
            }
            tap(R.id.rollTheDice);
            int[] d = dice(name);
            int sum = d[0] + d[1];
            assertEquals(Utility.DICE_IMAGE.get(d[0]).intValue(), face(R.id.dice1));
            assertEquals(Utility.DICE_IMAGE.get(d[1]).intValue(), face(R.id.dice2));
            // Keeps the roll line as read and appends one notice per triggered rule, in the order
            // the game must write them: double, three, then 7 or 11.
            List<String> expected = new ArrayList<>(history().subList(0, 1));
            boolean again = false;
            if (d[0] == d[1]) {
                expected.add(game.getString(R.string.doubleDiceNotice, d[0]));
                again = true;
                seen.add("double");
            }
            // A three counts when either die shows 3 or the sum is 3 (1 and 2). The first such
            // roll makes the roller the three man, and the three man rolling one gives it up.
            // Anyone else's three makes the three man drink, twice for a pair of threes.
            if (d[0] == 3 || d[1] == 3 || sum == 3) {
                again = true;
                if (threeMan == null) {
                    threeMan = turn;
                    expected.add(game.getString(R.string.threeManNotice, name));
                    seen.add("made");
                } else if (threeMan == turn) {
                    threeMan = null;
                    expected.add(game.getString(R.string.nothreeManNotice, name));
                    seen.add("ended");
                } else if (d[0] == 3 && d[1] == 3) {
                    expected.add(game.getString(R.string.drinksNameNotice, 2, names.get(threeMan)));
                    seen.add("twice");
                } else {
                    expected.add(game.getString(R.string.drinkNameNotice, names.get(threeMan)));
                    seen.add("fed");
                }
            }
            if (sum == 7 || sum == 11) {
                // A 7 makes the previous seat drink and an 11 the next, wrapping: with 4 players,
                // turn 0 rolling 7 gives (0 + 3) % 4 = 3, and turn 3 rolling 11 gives (3 + 1) % 4
                // = 0.
                int drinker = (turn + (sum == 7 ? n - 1 : 1)) % n;
                expected.add(game.getString(R.string.drinkNameNotice, names.get(drinker)));
                again = true;
                // Edge seats are recorded so that the wrap in both directions is seen at least
                // once.
                if (turn == 0 || turn == n - 1) {
                    seen.add(sum + (turn == 0 ? " first" : " last"));
                }
            }
            assertEquals(expected, history());
            // After a roll only the pass button is offered, so a player cannot roll twice without
            // passing.
            assertEquals(View.GONE, game.findViewById(R.id.rollTheDice).getVisibility());
            assertEquals(View.VISIBLE, game.findViewById(R.id.changeRound).getVisibility());

            tap(R.id.changeRound);
            // Any triggered rule keeps the same player rolling; otherwise the turn moves one seat
            // on, wrapping to 0.
            turn = again ? turn : (turn + 1) % n;
            assertEquals(names.get(turn), turn());
            assertEquals(R.drawable.dice3d, face(R.id.dice1));
            assertEquals(R.drawable.dice3d, face(R.id.dice2));
        }
        assertEquals(new HashSet<>(Arrays.asList("double", "made", "ended", "twice", "fed",
                "7 first", "7 last", "11 first", "11 last")), seen);
        // Exactly one removal happened, because the removal branch runs only while four players
        // remain.
        assertEquals(3, names.size());
    }

    @Test
    public void removingAPlayerHandsTheTurnToTheOneWhoCameNext() {
        start("Ann", "Bob", "Cid");
        // Removing at the start drops the first player, so the second now has the turn.
        tap(R.id.deleteCompetitors);
        assertEquals("Bob", turn());
        // Rolls and passes until the third player has the turn, capped at 100 attempts; removing
        // that last seat then wraps back to the only other player.
        for (int i = 0; i < 100 && !turn().equals("Cid"); i++) {
            tap(R.id.rollTheDice);
            tap(R.id.changeRound);
        }
        tap(R.id.deleteCompetitors);
        assertEquals("Bob", turn());
        tap(R.id.deleteCompetitors);
        // With no players left the label shows the text error, and a roll followed by another
        // removal keeps it there.
        assertEquals("error", turn());
        tap(R.id.rollTheDice);
        tap(R.id.deleteCompetitors);
        assertEquals("error", turn());
    }
}
