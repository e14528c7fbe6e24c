/*
 * Shows one grid cell per entry of the images array, with no ads, so a cell's adapter position is
 * also its frame index. Each image is loaded with Glide into a square half the screen width wide.
 * A tap passes that index to the context through onBgClickedOffline.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.bumptech.glide.Glide;

public class BgAdapterofflineStickers extends RecyclerView.Adapter<BgAdapterofflineStickers.MyViewHolder> {
    private int[] images;
    private Context context;
    private LayoutInflater inflater;
    DisplayMetrics displayMetrics;
    String label;
    public BgAdapterofflineStickers(Context context, int[] images) {
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayMetrics = this.context.getResources().getDisplayMetrics();

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bg_recycle, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // position always stays below images.length, because getItemCount returns that length.
        Glide.with(context).load(images[position]).into(holder.imageView);
        holder.imageView.setContentDescription("Stickers  " + position);
        // The listener captures the bound position; the cast throws ClassCastException on tap
        // unless the context implements onBgClickedOffline.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((onBgClickedOffline) context).onBgClickedOffline(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_recycle);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Same sizing as the online adapter: width and height are both widthPixels / 2, for
            // example 540 px on a 1080 px screen.
            imageView.getLayoutParams().width = displayMetrics.widthPixels / 2;
            imageView.getLayoutParams().height = displayMetrics.widthPixels / 2;
        }
    }

    public interface onBgClickedOffline {
        void onBgClickedOffline(int position);
    }
}
