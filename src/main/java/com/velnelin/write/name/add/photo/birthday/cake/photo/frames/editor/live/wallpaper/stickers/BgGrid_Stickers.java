/*
 * Lists the stickers of Constants.stickers in a two-column RecyclerView and returns the tapped one
 * to the caller. The adapter is given this activity, which implements its click callback.
 * onBgClickedOffline turns the tapped position into the result and finishes. The toolbar's up
 * button finishes with no result set.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Constants;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

/**
 * Sticker picker, started for result by both editors. Shows Constants.stickers in a two-column
 * grid; a tap returns RESULT_OK with the sticker's index as "sticker_position".
 */
public class BgGrid_Stickers extends AppCompatActivity implements BgAdapterofflineStickers.onBgClickedOffline {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_grid);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_frames);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setTitle("Select Sticker");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setTitleTextColor(0xFFFFFFFF);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new BgAdapterofflineStickers(this, Constants.stickers));
    }

    @Override
    public void onBgClickedOffline(int position) {
        // The result is set before finish so the caller receives it together with RESULT_OK.
        Intent result = new Intent();
        result.putExtra("sticker_position", position);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving without a pick returns RESULT_CANCELED, so the editor adds nothing.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
