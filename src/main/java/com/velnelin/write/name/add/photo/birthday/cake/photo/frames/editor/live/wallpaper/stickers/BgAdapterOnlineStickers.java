/*
 * Binds a RecyclerView to two parallel lists. The items list decides each row's type and the item
 * count, and the positions list maps each frame row to an index into imageIds. Rows holding a
 * UnifiedNativeAd are inflated from ad_unified and filled by populateNativeAdView. Every other row
 * shows an image from imageIds through Glide in a cell half the screen width wide, and a tap
 * reports its frame index to the context through onBgClickedOnline.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.stickers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;
import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.unifiedads.UnifiedNativeAdViewHolder;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class BgAdapterOnlineStickers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Bg_Grid's span lookup switches on these two constants to give ad rows both columns.
     */
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    private final Context mContext;
    private final List<Object> mRecyclerViewItems;
    private final List<Object> mRecyclerViewItems_positions;
    /**
     * Drawable resource ids, indexed by the values stored in mRecyclerViewItems_positions.
     */
    int[] imageIds;
    /**
     * Read once in the constructor; the view holders use its widthPixels to size each cell.
     */
    DisplayMetrics displayMetrics;

    public BgAdapterOnlineStickers(Context context, List<Object> mRecyclerViewItems, List<Object> mRecyclerViewItems_positions, int[] imageIds) {
        this.mContext = context;
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.mRecyclerViewItems_positions = mRecyclerViewItems_positions;
        this.imageIds = imageIds;
        displayMetrics = context.getResources().getDisplayMetrics();

    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only a UnifiedNativeAd counts as an ad; any other object, including the Integer frame
        // entries, is drawn as a frame.
        Object recyclerViewItem = mRecyclerViewItems.get(position);
        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified,
                        parent, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);

            case MENU_ITEM_VIEW_TYPE:
                // Fall through.
            default:

                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_recycle, parent, false);
                return new MenuItemViewHolder(itemView);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {

            // Maps the grid position to a frame index: with ads at 0 and 9, position 10 holds
            // frame 8. The click listener captures this index, not the adapter position.
            final int position_final = (int) mRecyclerViewItems_positions.get(position);

            MenuItemViewHolder menuItemCardViewHolder = (MenuItemViewHolder) holder;

            Glide.with(mContext).load(imageIds[position_final]).into(menuItemCardViewHolder.menuItemImage);
            menuItemCardViewHolder.menuItemImage.setContentDescription("Stickers  " + position_final);

            // The cast requires mContext to implement onBgClickedOnline; any other context would
            // throw ClassCastException on tap.
            menuItemCardViewHolder.menuItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((onBgClickedOnline) mContext).onBgClickedOnline(position_final);
                }
            });

        } else {

            UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
            populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
        }
    }

    /**
     * Copies the ad's text assets into the views of ad_unified, hides optional assets that are
     * null, and calls setNativeAd last, after every asset view has been filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The media view adds its image child itself; turning on adjustViewBounds as the child is
        // added lets the image keep its aspect ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);

                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the missing asset's space, so the ad layout keeps its
        // shape whether or not the asset exists.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    public interface onBgClickedOnline {
        void onBgClickedOnline(int position);
    }

    /**
     * An inner rather than static class, so it can read the adapter's displayMetrics.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView menuItemImage;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            menuItemImage = (ImageView) itemView.findViewById(R.id.iv_recycle);
            menuItemImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Square cell of half the screen width, matching the two-column grid: on a 1080 px
            // wide screen each image is 540 by 540, and FIT_XY stretches the frame to fill it.
            menuItemImage.getLayoutParams().width = displayMetrics.widthPixels / 2;
            menuItemImage.getLayoutParams().height = displayMetrics.widthPixels / 2;
        }
    }
}
