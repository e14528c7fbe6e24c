/*
 * Displays one message: onCreate inflates the layout and puts the starting intent's string extra
 * into its text view, keeping no other state.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Messages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

/**
 * Shows one birthday message, the text Quotes_offline passes as the extra "POSITION_KEY".
 */
public class TopQuotesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_quotes);

        TextView messageText = findViewById(R.id.message_text);
        // Without the extra, getStringExtra returns null and the view shows empty text.
        messageText.setText(getIntent().getStringExtra("POSITION_KEY"));
    }
}
