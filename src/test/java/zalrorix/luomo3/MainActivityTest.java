/*
 * Drives the start screen through Robolectric, creating a fresh activity and idling the main
 * looper before each test. Tests tap the start text to open the players panel, whose ListView rows
 * each hold a name field and a remove icon, then add, remove and fill rows. They check that OK
 * refuses an empty name with a toast. Once every name is filled, OK must start the game screen
 * with the names in row order as a list extra. After a start or a back tap, the panel's views must
 * be gone.
 */
package zalrorix.luomo3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import zalrorix.luomo3.classi.Utility;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        // setupActivity creates, starts and resumes the activity; the extra idle flushes any work
        // it posted.
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    ListView openPanel() {
        tap(R.id.startText);
        return activity.findViewById(R.id.competitorsList);
    }

    EditText name(ListView list, int row) {
        // The lookup runs inside the given row, so the index must be a row the ListView has
        // already laid out.
        return list.getChildAt(row).findViewById(R.id.nameCompetitors);
    }

    View removeIcon(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.removeIt);
    }

    @Test
    public void startScreenShowsTheToolbarMenuAndOpensThePanel() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_regulation));

        ListView list = openPanel();
        // The panel opens with two rows whose remove icons are hidden, while a row added later
        // gets a visible icon.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, removeIcon(list, 0).getVisibility());
        assertEquals(View.GONE, removeIcon(list, 1).getVisibility());
    }

    @Test
    public void rulesItemOpensTheRulesPage() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_regulation, 0));
        // The rules item must launch a view intent rather than a screen of the app;
        // getNextStartedActivity returns the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://drinking-games.example/3-man.html"), intent.getData());
    }

    @Test
    public void panelAddsAndRemovesRowsPastTheMinimumAndCloses() {
        ListView list = openPanel();
        tap(R.id.addCompetitors);
        assertEquals(3, list.getChildCount());
        assertEquals("", name(list, 2).getText().toString());
        assertEquals(View.VISIBLE, removeIcon(list, 2).getVisibility());

        // The row's own icon is clicked and the looper idled, so the row is gone before the count
        // is read.
        removeIcon(list, 2).performClick();
        idle();
        assertEquals(2, list.getChildCount());

        tap(R.id.backButton);
        // A null lookup shows the panel's views are no longer in the activity.
        assertNull(activity.findViewById(R.id.competitorsList));
    }

    @Test
    public void okRefusesAnEmptyNameThenStartsTheGameWithTheNames() {
        ListView list = openPanel();
        tap(R.id.addCompetitors);
        name(list, 0).setText("Ann");
        name(list, 2).setText("Cid");
        // The middle row is still empty, so OK must show the toast and start nothing.
        tap(R.id.okButton);
        assertEquals(activity.getString(R.string.error_name_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        name(list, 1).setText("Bob");
        tap(R.id.okButton);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Game.class.getName(), intent.getComponent().getClassName());
        // Names arrive as an ArrayList in row order, the same extra that GameTest builds by hand.
        assertEquals(new ArrayList<>(Arrays.asList("Ann", "Bob", "Cid")),
                intent.getSerializableExtra(Utility.EXTRA_COMPETITORS));
        assertNull(activity.findViewById(R.id.competitorsList));
    }
}
