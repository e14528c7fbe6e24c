/*
 * Lists every stored birthday from DatabaseHandler through BirthdayListAdapter, and rebuilds the
 * adapter from the database each time the screen resumes so that changes made in NewBirthday show.
 * NewBirthday is started with a "page" extra of "add" or "edit"; for edits it also gets the row id
 * as a string in "idBirthday". Selection mode keeps its checked rows in the adapter, and Delete
 * removes each checked row from the database and the adapter, then ends the mode, which clears the
 * selection.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

/**
 * All stored birthdays. A tap opens the row in NewBirthday for editing, the add control opens an
 * empty NewBirthday, the search field narrows the rows by name, and a long press starts choosing
 * rows to delete.
 */
public class ListBirthdays extends AppCompatActivity {

    private static final int MENU_DELETE = 1;

    private DatabaseHandler database;
    private BirthdayListAdapter adapter;
    private ListView listView;
    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection bar is laid over the toolbar instead of pushing the screen down.
        supportRequestWindowFeature(AppCompatDelegate.FEATURE_ACTION_MODE_OVERLAY);
        // Window features must be requested before setContentView, or the framework throws.
        setContentView(R.layout.activity_list_birthdays);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.reminders_list_title);

        database = new DatabaseHandler(this);
        listView = (ListView) findViewById(R.id.listBirthdays);
        // The empty view shows in place of the list whenever the adapter reports no rows.
        listView.setEmptyView(findViewById(R.id.emptyBirthdays));
        searchInput = (EditText) findViewById(R.id.searchBirthday);

        findViewById(R.id.addBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListBirthdays.this, NewBirthday.class);
                intent.putExtra("page", "add");
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListBirthdays.this, NewBirthday.class);
                intent.putExtra("page", "edit");
                // The row is looked up at the tapped position in the adapter's current list, and
                // its id is sent as a string.
                intent.putExtra("idBirthday", String.valueOf(adapter.getItem(position).get_id()));
                startActivity(intent);
            }
        });

        // Multiple-modal choice starts the contextual action mode on a long press and routes each
        // change in a row's checked state to SelectionListener.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new SelectionListener());

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is first created in onResume, and restoring the field's saved text
                // can trigger this watcher before that, so a null adapter is skipped.
                if (adapter != null) {
                    adapter.filterByName(s.toString());
                }
            }
        });
    }

    /** Reads the rows again each time the screen comes back, keeping the current search. */
    @Override
    protected void onResume() {
        super.onResume();
        // Built from a fresh read so that rows added, edited or deleted in NewBirthday appear.
        adapter = new BirthdayListAdapter(this, database.getAllUsers(), this);
        listView.setAdapter(adapter);
        adapter.filterByName(searchInput.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Closes the helper's database connection; the handler is not used after this.
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Long press starts the selection; each checked row is mirrored in the adapter. */
    private class SelectionListener implements AbsListView.MultiChoiceModeListener {

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The child index is the position minus the first visible position, because a ListView
            // holds views only for visible rows.
            adapter.toggleSelection(position, listView.getChildAt(position - listView.getFirstVisiblePosition()));
            mode.setTitle(getString(R.string.reminders_selected, adapter.getSelectedCount()));
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.reminders_delete)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Returning true lets the action mode start.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != MENU_DELETE) {
                // Only Delete is handled; returning false leaves other items to the framework.
                return false;
            }
            // Keys are adapter positions and values say whether that position is checked; entries
            // holding false are skipped below.
            SparseBooleanArray selected = adapter.getSelectedItemsIds();
            // From the last position down, so the positions still to visit stay valid.
            for (int i = selected.size() - 1; i >= 0; i--) {
                if (selected.valueAt(i)) {
                    User user = adapter.getItem(selected.keyAt(i));
                    database.deleteUser(user.get_id());
                    adapter.removeItem(user);
                }
            }
            // Finishing the mode calls onDestroyActionMode, which clears the selection.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelection();
        }
    }
}
