/*
 * Backs the player-entry list with a caller-owned list of names, one editable row per entry. Each
 * row's text field writes every change back into the list at its own position. Rows past the first
 * COMPETITORS_MIN also get a remove button. The caller reads the finished names back through
 * getAllItem.
 */
package zalrorix.luomo3.classi;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import zalrorix.luomo3.R;

import java.util.ArrayList;

public class CompetitorsArrayAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference, not copied, so edits and removals here are seen by whoever passed the
     * list in.
     */
    ArrayList<String> arrayCompetitors;

    public CompetitorsArrayAdapter(Context context, ArrayList<String> arrayCompetitors) {
        this.context = context;
        this.arrayCompetitors = arrayCompetitors;
    }

    @Override
    public int getCount() {
        return arrayCompetitors.size();
    }

    @Override
    public String getItem(int position) {
        return arrayCompetitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<String> getAllItem(){
        return arrayCompetitors;
    }

    public void addCompetitors(){
        // Does not notify, so the caller must call notifyDataSetChanged; removeCompetitors, by
        // contrast, notifies on its own.
        arrayCompetitors.add("");
    }

    public void removeCompetitors(int position){
        arrayCompetitors.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a fresh row is inflated on every call, so each EditText
        // carries only the one watcher added below.
        View rowView = inflater.inflate(R.layout.item_competitors, parent, false);
        EditText editText = rowView.findViewById(R.id.nameCompetitors);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke replaces the entry at this row's position with the field's full
                // current text.
                addCompetitorsToList(String.valueOf(charSequence), position);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The watcher is already attached, so this setText fires onTextChanged and writes the same
        // value back into the list.
        editText.setText(arrayCompetitors.get(position));

        // With COMPETITORS_MIN at 2, rows 0 and 1 never get a remove button, so the list cannot
        // drop below two entries from the UI.
        if(position > (Utility.COMPETITORS_MIN - 1)){
            ImageView removeIt = rowView.findViewById(R.id.removeIt);
            removeIt.setVisibility(View.VISIBLE);
            removeIt.setTag(position);
            removeIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing shifts later entries down one; the notify in removeCompetitors
                    // rebuilds the rows so their captured positions match again.
                    removeCompetitors(position);
                }
            });
        }


        return rowView;
    }

    /**
     * Remove-then-insert at pos has the same effect as replacing that entry; pos must already be a
     * valid index.
     */
    public void addCompetitorsToList(String name, int pos){
        arrayCompetitors.remove(pos);
        arrayCompetitors.add(pos, name);
    }
}
