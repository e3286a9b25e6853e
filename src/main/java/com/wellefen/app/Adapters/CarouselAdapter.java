/*
 * Turns a list of playlists into carousel pages: each page is inflated from a layout, tagged with
 * its position, and given the playlist image through the Universal Image Loader with rounded
 * corners. The first time an image path finishes loading, a blurred copy is made, cached by that
 * path and passed to BackgroundImageListener with the page index. setPlaylists builds an
 * old-to-new position map before calling notifyDataSetChanged, and getItemPosition then reads that
 * map through each page's Integer tag and retags the page. Before any playlists are set, one
 * placeholder page with a visible spinner is shown.
 */
package com.wellefen.app.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v8.renderscript.RSRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wellefen.app.Managers.MemoryCache;
import com.wellefen.app.Models.SMPPlaylistData;
import com.wellefen.app.R;
import com.wellefen.app.RSBlurProcess;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarouselAdapter extends PagerAdapter {

    /**
     * Called with the position the page had when it was created and the blurred copy of its image.
     */
    public interface BackgroundImageListener {
        void onBackgroundImageLoaded(int index, Bitmap bitmap);
    }

    private List<SMPPlaylistData> mPlaylists;

    /**
     * Keyed by image path, so playlists that share an image share one blurred copy, which
     * getBackgroundForIndex looks up through the playlist at an index.
     */
    private Map<String, Bitmap> mBlurredBitmaps;

    /**
     * Records URLs that finished loading; onLoadingStarted checks it to decide whether to show the
     * spinner.
     */
    private MemoryCache mMemoryCache;

    private final Context mContext;

    /**
     * Indexed by old page position; each value is the page's new position, or POSITION_NONE when
     * the playlist is gone. getItemPosition returns it directly.
     */
    private int[] mPositions;

    /**
     * Fraction taken off the scale of non-first pages, so 0.3 draws them at 0.7; the constructor
     * always overwrites this default.
     */
    private float mScaleRatio = 0.3f;

    private BackgroundImageListener mListener;

    public CarouselAdapter(Context context, BackgroundImageListener listener, float scale) {
        super();
        mScaleRatio = scale;
        mContext = context;
        mListener = listener;
        mMemoryCache = new MemoryCache();
        mBlurredBitmaps = Collections.synchronizedMap(new LinkedHashMap<String,Bitmap>(10));
    }

    public List<SMPPlaylistData> getPlaylists() {
        return mPlaylists;
    }

    /**
     * High indexes clamp to the last playlist, e.g. size 3 and index 5 give element 2; a negative
     * index or an empty or unset list gives null.
     */
    public SMPPlaylistData getPlaylistAtIndex(int index) {
        if (mPlaylists == null || mPlaylists.size() == 0 || index < 0) {
            return null;
        }

        if (mPlaylists.size() <= index) {
            return mPlaylists.get(mPlaylists.size() - 1);
        }

        return mPlaylists.get(index);
    }

    /**
     * Unlike getPlaylistAtIndex there is no clamping, and the result stays null until that
     * playlist's image has loaded and been blurred.
     */
    public Bitmap getBackgroundForIndex(int index) {
        Bitmap result = null;

        if (mPlaylists == null || mPlaylists.size() == 0 || index < 0) {
            return result;
        }

        if (mPlaylists.size() > index) {
            SMPPlaylistData playlist = mPlaylists.get(index);
            String image_path = playlist.getImagePath();
            result = mBlurredBitmaps.get(image_path);
        }

        return result;
    }

    public void clearAll() {
        if (mPlaylists != null && mPlaylists.size() > 0) {
            mPlaylists.removeAll(mPlaylists);
        }
    }

    /**
     * Worked example: old [A, B, C] and new [C, A] give an array of length 3 holding [1,
     * POSITION_NONE, 0]; matching uses SMPPlaylistData equality.
     */
    public void setPlaylists(List<SMPPlaylistData> lists) {

        // First we need to set the default positions array and make every positions POSITION_NONE
        // so that if it doesn't exist in the new lists, it will stay at POSITION_NONE
        mPositions = new int[mPlaylists != null ? Math.max(lists.size(), mPlaylists.size()) : lists.size()];
        if (mPlaylists != null) {
            Arrays.fill(mPositions, POSITION_NONE);

            // Go through the lists and set the values accordingly depending on whether or not we already have
            // them.
            for (int i = 0; i < mPlaylists.size(); i++) {
                SMPPlaylistData compare = mPlaylists.get(i);

                if (lists.contains(compare)) {
                    // indexOf picks the first match, so a playlist listed twice in the new list
                    // maps to its earlier slot.
                    mPositions[i] = lists.indexOf(compare);
                }
            }

        }
        else {
            // No lists currently set, just set all to POSITION_NONE
            Arrays.fill(mPositions, POSITION_NONE);
        }

        // Assigned only after the loop, because the loop must read the old list.
        mPlaylists = lists;

        // Makes the ViewPager call getItemPosition for every page it holds, which consumes
        // mPositions.
        notifyDataSetChanged();
    }

    /**
     * Works only for pages the ViewPager currently has attached, matched by the tag set in
     * instantiateItem and updated in getItemPosition.
     */
    public View getViewAtIndex(ViewPager viewPager, int index) {
        // Find the views first, then null if nothing is found
        for (int i = 0 ; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (Integer.valueOf(index).equals(child.getTag())) {
                return child;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        // A count of 1 with no playlists yields the single spinner placeholder page.
        return mPlaylists != null ? mPlaylists.size() : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.carousel_item,
                container, false);
        // The tag is the page's position, read by getItemPosition and getViewAtIndex.
        view.setTag(Integer.valueOf(position));
        container.addView(view);

        if (mPlaylists != null) {
            // Start with the loading bar hidden and have it shown whenever we need it to
            ProgressBar loadingProgress = (ProgressBar) (view.findViewById(R.id.carousel_image_view_progress));
            loadingProgress.setVisibility(View.INVISIBLE);

            // Load and display the appropriate image from the playlist
            SMPPlaylistData playlist = mPlaylists.get(position);
            String url = playlist.getImagePath();
            loadImage(view, url, position);
        }
        else {
            ProgressBar loadingProgress = (ProgressBar) (view.findViewById(R.id.carousel_image_view_progress));
            loadingProgress.setVisibility(View.VISIBLE);
        }

        // This handles scaling effects for all view except the first one
        if (container.getChildCount() > 1) {
            view.setScaleX(1.0f - mScaleRatio);
            view.setScaleY(1.0f - mScaleRatio);
        }

        return view;
    }

    private void loadImage(final View parentView, String imagePath, final int position) {
        final ImageView imageView = (ImageView) parentView.findViewById(R.id.carousel_image_view);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Corner radius of 30 pixels.
        builder.displayer(new RoundedBitmapDisplayer(30));
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imagePath, imageView, builder.build(), new ImageLoadingListener() {
            public void onLoadingStarted(String url, View view)
            {
                // A URL already recorded as loaded skips the spinner, so a reload from cache does
                // not flash it.
                if (!mMemoryCache.doesImageExist(url))
                {
                    if (view != null) {
                        ProgressBar loadingProgress = (ProgressBar) (parentView.findViewById(R.id.carousel_image_view_progress));
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void onLoadingFailed(String url, View view, FailReason failReason)
            {
                if (view != null) {
                    ProgressBar loadingProgress = (ProgressBar) (parentView.findViewById(R.id.carousel_image_view_progress));
                    loadingProgress.setVisibility(View.INVISIBLE);
                }
            }

            public void onLoadingComplete(String url, View view, Bitmap loadedImage)
            {
                imageView.setImageBitmap(loadedImage);
                mMemoryCache.put(url);

                // Hide the progress bar
                if (view != null) {
                    ProgressBar loadingProgress = (ProgressBar) (parentView.findViewById(R.id.carousel_image_view_progress));
                    loadingProgress.setVisibility(View.INVISIBLE);
                }

                // If we haven't blurred it already, do so and store it into a blurred bitmap cache and call the image loaded callback
                if (!mBlurredBitmaps.containsKey(url)) {
                    try {
                        RSBlurProcess blurProcess = new RSBlurProcess(mContext);
                        // Blur radius 60.
                        Bitmap blurredImage = blurProcess.blur(loadedImage, 60f);
                        mBlurredBitmaps.put(url, blurredImage);
                        if (CarouselAdapter.this.mListener != null) {
                            CarouselAdapter.this.mListener.onBackgroundImageLoaded(position, blurredImage);
                        }
                    } catch (RSRuntimeException e)
                    {
                        // Blurring failed; leave the background unset
                    }
                }
            }

            public void onLoadingCancelled(String url, View view)
            {
                if (view != null) {
                    ProgressBar loadingProgress = (ProgressBar) (parentView.findViewById(R.id.carousel_image_view_progress));
                    loadingProgress.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemPosition(Object object) {
        View v = (View) object;

        if (v.getTag() == null) {
            return POSITION_NONE;
        }

        int position = ((Integer) v.getTag()).intValue();

        // The map covers the larger of the old and new list sizes, so this guards tags set before
        // a map of that size existed.
        if (position >= mPositions.length) {
            return POSITION_NONE;
        }

        int new_position = mPositions[position];
        if (new_position >= 0) {
            v.setTag(new_position);
        }

        return new_position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object.
        return view == object;
    }
}
