package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Messages;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

import java.util.ArrayList;

/**
 * The list of birthday messages. The messages are read from the shipped database that
 * DataBaseHelper copies from assets, into messages, which Quotes_offline reads by position.
 */
public class Quotes_retriving extends AppCompatActivity {

    public static ArrayList<String> messages = new ArrayList<>();

    private Quotes_offline adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_retriving);

        // The adapter opens the database (copying it on first use) and keeps this list, so it is
        // filled before the adapter is attached. Cleared first: the list is static and outlives
        // the screen.
        messages.clear();
        adapter = new Quotes_offline(this, messages);
        Cursor cursor = adapter.database.rawQuery("SELECT message FROM messages ORDER BY _id", null);
        try {
            while (cursor.moveToNext()) {
                messages.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }

        RecyclerView recyclerView = findViewById(R.id.messages_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        adapter.dbHelper.close();
        super.onDestroy();
    }
}
