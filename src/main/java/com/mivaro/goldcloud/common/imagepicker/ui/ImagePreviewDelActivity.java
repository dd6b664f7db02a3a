/*
 * Lets the user remove pictures from the list received through the intent, one page at a time, and
 * hands the remaining list back when leaving.
 */
package com.mivaro.goldcloud.common.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.imagepicker.ImagePicker;

/**
 * Preview of the pictures chosen so far with a delete button for the one shown. Ends with
 * {@link ImagePicker#RESULT_CODE_BACK} and the pictures left in {@link ImagePicker#EXTRA_IMAGE_ITEMS}.
 */
public class ImagePreviewDelActivity extends ImagePreviewBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View deleteButton = findViewById(R.id.image_preview_delete);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);
        onPageChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.image_preview_delete || imageItems.isEmpty()) {
            return;
        }
        // Removes the picture on the page shown; removing the last one ends the preview through
        // onBackPressed, so the empty list is still returned.
        imageItems.remove(currentPosition);
        if (imageItems.isEmpty()) {
            onBackPressed();
            return;
        }
        // Deleting the last page steps back one: with 3 pictures, removing index 2 leaves index 1,
        // the new last.
        if (currentPosition >= imageItems.size()) {
            currentPosition = imageItems.size() - 1;
        }
        // Rebuild the pages before moving the pager, then refresh the title, because the pager
        // reports no selection when the index stays the same.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition, false);
        onPageChanged();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        super.onBackPressed();
    }
}
