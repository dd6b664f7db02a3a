/*
 * Adds a selection check box on top of the base pager preview when the caller sets the edit extra.
 * Each page change re-reads whether the shown picture is in the shared ImagePicker selection, and
 * each tap asks the picker to add or remove it, undoing the tick when the picker refuses.
 */
package com.mivaro.goldcloud.common.imagepicker.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.imagepicker.ImagePicker;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.utils.ToastUtils;

/**
 * Full-screen preview of pictures. With {@link ImagePicker#EXTRA_IS_EDIT} (from the picker grid) a
 * check box selects or deselects the picture shown in the picker's selection; otherwise it only
 * shows them. Ends with {@link ImagePicker#RESULT_CODE_BACK}.
 */
public class ImagePreviewActivity extends ImagePreviewBaseActivity {

    private CheckBox checkBox;
    private boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editable = getIntent().getBooleanExtra(ImagePicker.EXTRA_IS_EDIT, false);
        checkBox = (CheckBox) findViewById(R.id.image_preview_check);
        // The base onCreate has just hidden the box, so this line must come after super.onCreate
        // to show it in edit mode.
        checkBox.setVisibility(editable ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageItems.isEmpty()) {
                    return;
                }
                ImagePicker picker = ImagePicker.getInstance();
                ImageItem item = imageItems.get(currentPosition);
                // A false return undoes the tick and shows the picker's select limit in a toast.
                if (!picker.addSelectedImageItem(item, checkBox.isChecked())) {
                    checkBox.setChecked(false);
                    ToastUtils.showToast(ImagePreviewActivity.this,
                            getString(R.string.gc_image_picker_select_limit, picker.getSelectLimit()));
                }
            }
        });
        // Sets the title and the box for the starting page, since the pager's listener only
        // reports page changes.
        onPageChanged();
    }

    @Override
    protected void onPageChanged() {
        super.onPageChanged();
        // checkBox stays null until onCreate assigns it, and this override may run before then
        // through the base class's page listener.
        if (editable && checkBox != null && !imageItems.isEmpty()) {
            checkBox.setChecked(ImagePicker.getInstance().isSelect(imageItems.get(currentPosition)));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(ImagePicker.RESULT_CODE_BACK);
        super.onBackPressed();
    }
}
