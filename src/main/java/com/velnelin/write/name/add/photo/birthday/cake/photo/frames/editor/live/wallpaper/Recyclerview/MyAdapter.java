/*
 * Binds an array of drawable resource ids to tappable thumbnails and remembers one selected
 * position. Each tap records the new selection, redraws every row so that only that row has the
 * white background, and passes the position to the host Context through onAdapterClicked, choosing
 * the method by the strip's FrameType.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

/**
 * Horizontal strip of image thumbnails (the text textures, or backgrounds). The host Context must
 * implement onAdapterClicked: a tap calls onShadersClicked for a SHADERS strip and
 * onBackgroundsClicked otherwise, with the tapped position. The tapped item is highlighted.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ThumbHolder> {

    private final Context context;
    private final int[] images;
    private final Temp_values.FrameType frameType;
    /**
     * Starts at the value the caller passes; a value outside 0..length-1, such as -1, highlights
     * no row.
     */
    private int selected;

    public MyAdapter(Context context, int[] images, Temp_values.FrameType frameType, int selected) {
        this.context = context;
        this.images = images;
        this.frameType = frameType;
        this.selected = selected;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editors_item_thumb, parent, false);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        holder.image.setImageResource(images[position]);
        holder.image.setContentDescription("texture " + position);
        holder.image.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read rather than the bound one, because rows
                // can move after binding; NO_POSITION means the row is being removed or laid out,
                // so the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = pos;
                // A full refresh clears the old row's background as well as setting the new one.
                notifyDataSetChanged();
                // Any FrameType other than SHADERS, TEXTS included, reaches onBackgroundsClicked;
                // the cast throws ClassCastException if the host does not implement the interface.
                if (frameType == Temp_values.FrameType.SHADERS) {
                    ((onAdapterClicked) context).onShadersClicked(pos);
                } else {
                    ((onAdapterClicked) context).onBackgroundsClicked(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ThumbHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.editors_thumb);
        }
    }

    public interface onAdapterClicked {
        void onBackgroundsClicked(int position);

        void onShadersClicked(int position);
    }
}
