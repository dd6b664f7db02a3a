/*
 * Base of the picture previews: reads the picture list and start index from the intent, pages
 * through them with a ViewPager, and keeps currentPosition in step with the pager. Subclasses hook
 * onPageChanged to refresh their own controls and may change imageItems, then call
 * notifyDataSetChanged on pagerAdapter. The layout's check box and delete button start hidden, and
 * subclasses that use them show them.
 */
package com.mivaro.goldcloud.common.imagepicker.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.imagepicker.ImagePicker;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

import java.util.ArrayList;

/**
 * Shows the pictures of {@link ImagePicker#EXTRA_IMAGE_ITEMS} one a page, starting at
 * {@link ImagePicker#EXTRA_SELECTED_IMAGE_POSITION}; the title tells which one of how many.
 */
public abstract class ImagePreviewBaseActivity extends GCBaseTitleActivity {

    /**
     * Shared with subclasses; never null after onCreate, and the delete preview removes from it in
     * place.
     */
    protected ArrayList<ImageItem> imageItems;
    /**
     * Index of the page shown; the listener below and the range check at the end of onCreate keep
     * it within the list, or at 0 when the list is empty.
     */
    protected int currentPosition;
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_image_preview);
        imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }
        currentPosition = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        viewPager = (ViewPager) findViewById(R.id.image_preview_pager);
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Each page selected updates currentPosition before the onPageChanged hook runs, so the
        // hook sees the new page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                onPageChanged();
            }
        });
        // An index outside the list falls back to 0: a start of 5 with 3 pictures shows the first
        // one.
        if (currentPosition >= 0 && currentPosition < imageItems.size()) {
            viewPager.setCurrentItem(currentPosition, false);
        } else {
            currentPosition = 0;
        }
        findViewById(R.id.image_preview_check).setVisibility(View.GONE);
        findViewById(R.id.image_preview_delete).setVisibility(View.GONE);
    }

    /** the page shown changed (or the list did): the title shows "n/total" */
    protected void onPageChanged() {
        setTitleText(getString(R.string.gc_image_preview_index, currentPosition + 1, imageItems.size()));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewBaseActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImagePicker picker = ImagePicker.getInstance();
            // Without an image loader set on the picker the page stays blank.
            if (picker.getImageLoader() != null) {
                // The screen size in px is passed as the target size of the loaded preview.
                picker.getImageLoader().displayImagePreview(ImagePreviewBaseActivity.this, imageItems.get(position).path,
                        imageView, getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so the pages
            // show the right pictures after one is removed and the rest shift down.
            return POSITION_NONE;
        }
    }
}
