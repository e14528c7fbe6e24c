/*
 * Binds an array of strings to tappable text items and remembers one selected position, which is
 * drawn in yellow while the other items are white. A tap stores the position, redraws all rows and
 * hands the position to the host Context's onTextClicked.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

/**
 * Horizontal strip with one item per value (the font samples; the editors pass FrameType.TEXTS).
 * The host Context must implement onRecyclerViewClicked: a tap calls onTextClicked with the tapped
 * position and highlights it.
 */
public class TextAdapter_recycleview extends RecyclerView.Adapter<TextAdapter_recycleview.TextHolder> {

    private final Context context;
    private final String[] values;
    /**
     * Starts at the caller's value; one outside 0..length-1 colours no item yellow.
     */
    private int selected;

    public TextAdapter_recycleview(Context context, String[] values, Temp_values.FrameType frameType, int selected) {
        this.context = context;
        this.values = values;
        this.selected = selected;
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editors_item_text, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(final TextHolder holder, int position) {
        holder.text.setText(values[position]);
        holder.text.setContentDescription("font " + position);
        holder.text.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because the row may have moved since it was bound; a tap on a
                // row that currently has no position is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = pos;
                // Refreshing every row turns the previous yellow item back to white; the cast that
                // follows throws ClassCastException when the host is not an onRecyclerViewClicked.
                notifyDataSetChanged();
                ((onRecyclerViewClicked) context).onTextClicked(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.length;
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.editors_text_item);
        }
    }

    public interface onRecyclerViewClicked {
        void onTextClicked(int position);
    }
}
