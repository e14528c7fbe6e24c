/*
 * Binds birthday message text into list rows and handles three per-row actions: opening the
 * message in TopQuotesActivity, sharing it through a chooser, and copying it to the clipboard.
 * Opening a message is gated by an interstitial ad whose instance, counter and 45-second timer are
 * static state owned by SplashScreenActivity, so that screen's onCreate must have run earlier in
 * the process. The constructor also builds a DataBaseHelper, which copies the bundled database
 * into the app's database folder when none can be opened there.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.SplashScreenActivity;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

/**
 * Rows come from the static Quotes_retriving.messages indexed by position, while the count comes
 * from the list passed in, which must therefore be no longer than Quotes_retriving.messages.
 */
public class Quotes_offline extends RecyclerView.Adapter<Quotes_offline.MyViewHolder> {

    public String quote;
    public String rawQuote;
    String title;
    private LayoutInflater inflater;
    private Quotes_retriving context;
    private ArrayList<String> messages;
    DataBaseHelper dbHelper;
    SQLiteDatabase database;
    public Quotes_offline(Quotes_retriving context, ArrayList<String> messages) {
        this.context = context;
        this.messages = messages;
        dbHelper = new DataBaseHelper(context);
        // openDataBase must run before getDb, which returns null until it has opened the read-only
        // handle.
        dbHelper.openDataBase();
        database = dbHelper.getDb();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own freshly inflated row; no parent is passed, so RecyclerView
        // attaches the view itself.
        View inflate = inflater.inflate(R.layout.menu_item_container1, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        rawQuote = Quotes_retriving.messages.get(position);
        quote = rawQuote.replaceAll("\ufffd", "").trim();
        // keep this item's text, the field is overwritten by later binds
        final String itemQuote = quote;
        holder.quoteText.setText(quote);
        // The position is part of the description, so row 3 reads "Birthday message  3".
        holder.itemLayout.setContentDescription("Birthday message  " + position);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // with an interstitial, open the message once the ad is closed; otherwise open it right away
                if (SplashScreenActivity.interstitial != null) {
                    // This replaces the interstitial's current listener, including the one the
                    // splash screen set, so closing the next ad opens this message instead of the
                    // main screen.
                    SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(context, TopQuotesActivity.class);
                            intent.putExtra("POSITION_KEY", itemQuote);
                            StateListAdapter.clickposition = position;
                            context.startActivity(intent);
                            // Counting the ad and restarting the timer makes the next tick set
                            // timeCompleted false, which holds off further ads until the 45 s run
                            // ends; a fresh request then preloads the following ad.
                            SplashScreenActivity.adCount++;
                            SplashScreenActivity.mCountDownTimer.start();
                            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(context.getString(R.string.test_device)).build();
                            SplashScreenActivity.interstitial.loadAd(adRequest);
                        }
                    });

                } else {
                    Intent intent = new Intent(context, TopQuotesActivity.class);
                    intent.putExtra("POSITION_KEY", itemQuote);
                    StateListAdapter.clickposition = position;
                    context.startActivity(intent);
                }

                // Shows an ad on a click before any ad was counted, or after 45 s have passed
                // since the last one closed. Example: adCount 0 and timeCompleted false, so the
                // first clause holds and the ad shows; once it closes adCount is 1 and the timer
                // runs, so neither clause holds and the else-if opens the message directly; after
                // onFinish sets timeCompleted true the second clause holds again. With no
                // interstitial, both checks here skip, so the message opened earlier is opened
                // only once.
                if (!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0
                        || SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) {
                    if (SplashScreenActivity.interstitial != null) {
                        // With no ad ready, the listener set above is not triggered by this click,
                        // so the message is opened here.
                        if (SplashScreenActivity.interstitial.isLoaded())
                            SplashScreenActivity.interstitial.show();
                        else {
                            Intent intent = new Intent(context, TopQuotesActivity.class);
                            intent.putExtra("POSITION_KEY", itemQuote);
                            StateListAdapter.clickposition = position;
                            context.startActivity(intent);
                        }
                    }
                } else if (SplashScreenActivity.interstitial != null) {
                    Intent intent = new Intent(context, TopQuotesActivity.class);
                    intent.putExtra("POSITION_KEY", itemQuote);
                    StateListAdapter.clickposition = position;
                    context.startActivity(intent);
                }


            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the text shown in the row, which is the cleaned quote, not rawQuote.
                String shareBody = holder.quoteText.getText().toString();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);

                context.startActivity(Intent.createChooser(share, context.getString(R.string.second)));
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                setClipboard(context, holder.quoteText.getText().toString());
            }
        });

    }


    @Override
    public int getItemCount() {
        return messages.size();
    }


    private void setClipboard(Context context, String text) {
        // Below API 11 only android.text.ClipboardManager is available; from API 11 the text is
        // stored as ClipData labelled "Copied Text".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    public interface onBgClickedOffline {
    }

    /**
     * Looks up the row's views once per holder, so each bind reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView quoteText;
        ImageButton shareButton;
        ImageButton copyButton;
        CheckBox favoriteCheckBox;
        RelativeLayout itemLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            quoteText = itemView.findViewById(R.id.item);
            shareButton = itemView.findViewById(R.id.shareimage);
            copyButton = itemView.findViewById(R.id.copytoclip);
            favoriteCheckBox = itemView.findViewById(R.id.favorite_item);
            itemLayout = itemView.findViewById(R.id.rel);
        }
    }
}
