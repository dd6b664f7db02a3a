/*
 * Lets the user write a product evaluation and post it: a star rating, a text of at most 50
 * characters and up to five pictures. Pictures come back from the picker and preview screens
 * through onActivityResult and are kept in selectedImages, the same list the grid adapter shows.
 * On the commit menu item, buildEvaluateBean checks the text. If pictures exist, they are uploaded
 * first and the returned URL is put on the bean before AddEvaluateAction is sent; otherwise the
 * bean is sent directly.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCEvaluateBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.imagepicker.ImagePicker;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.common.imagepicker.ui.ImageGridActivity;
import com.mivaro.goldcloud.common.imagepicker.ui.ImagePreviewDelActivity;
import com.mivaro.goldcloud.common.imagepicker.view.GCGridSpacingDecoration;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.AddEvaluateAction;
import com.mivaro.goldcloud.ui.adapter.EvaluateImagePickerAdapter;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCRatingBar;
import com.mivaro.goldcloud.ui.widget.dialog.EvaluateSelectDialog;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.FileHelper;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评价
 */
public class GCEvaluateEditActivity extends GCBaseTitleActivity implements View.OnClickListener, EvaluateImagePickerAdapter.OnImageClickListener {

    private String productId;
    private String orderId;
    private GCRatingBar ratingBar;//评星
    private EditText contentEdit;//输入内容
    private TextView contentCount;//字数统计
    private ImageView productImage;//商品图片
    private String jumpUrl;
    private EvaluateImagePickerAdapter pictureAdapter;
    /**
     * Every picture chosen so far. The adapter is built on this same list, and onActivityResult
     * adds to it or replaces its contents. Its size sets the picker's remaining limit and decides
     * whether an upload runs before submit.
     */
    private ArrayList<ImageItem> selectedImages;


    /**
     * The dialog is shown only while the activity is not finishing, because it cannot attach to a
     * window that is going away. The dialog object is returned either way.
     */
    private EvaluateSelectDialog showPickerDialog(EvaluateSelectDialog.OnOptionSelectedListener listener,List<String> list) {
        EvaluateSelectDialog dialog = new EvaluateSelectDialog(this, R.style.GCtransparentFrameWindowStyle, listener,list);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    //屏蔽EditText的表情
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Returning an empty string drops the whole inserted range; returning null accepts it
            // as typed. A pasted mix of plain text and one matched character is therefore lost
            // entirely.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showToast(GCEvaluateEditActivity.this, "不支持输入表情");
                return "";
            }
            return null;
        }
    };
    /**
     * Must run before initViews, since initPictureList loads the product picture from jumpUrl.
     * Missing extras leave these fields null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        orderId = intent.getStringExtra("orderId");
        jumpUrl = intent.getStringExtra("jumpUrl");
    }

    /**
     * Starts this screen for a result with request code 260. A successful submit answers with
     * result code 516 through finishResult.
     */
    public static void start(Context context, String productId, String orderId, String jumpUrl) {
        Intent intent = new Intent(context, GCEvaluateEditActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("productId", productId);
        intent.putExtra("jumpUrl", jumpUrl);
        startGCActivityForResult(context, intent, 260);
    }

    /**
     * The dialog callback handles progress and errors. Only on success is the image cache cleared
     * and the screen closed, so a failed submit keeps the user's input for a retry.
     */
    private void submitEvaluate(GCEvaluateBean evaluateBean) {
        doAction(new AddEvaluateAction(evaluateBean), new DialogHttpCallback<AddEvaluateAction, Object>(this) {
            @Override
            public void onSuccess(Object result, GCPageBean page) {
                super.onSuccess(result, page);
                showToast(R.string.gc_success_create_evaluate);
                FileHelper.clearImageCache();
                finishResult(516);
            }
        });
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.etEvaluateContent);
        productImage = (ImageView) findViewById(R.id.ivEvaluateProductImg);
        contentCount = (TextView) findViewById(R.id.tvEvaluateContentCount);
        ratingBar = (GCRatingBar) findViewById(R.id.rbEvaluateScore);
        initPictureList();
        // The emoji filter runs first, then LengthFilter caps typed text at 50 characters;
        // buildEvaluateBean checks the length again before submit.
        contentEdit.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(50)});
        // ImagePicker is a shared singleton, so this setting and the select limit set in
        // onImageClick stay in force for later uses of the picker.
        ImagePicker.getInstance().setShowCamera(false);
    }

    /**
     * Valid local paths are uploaded first, and the evaluation is sent only from the upload's
     * success callback. If the upload fails, nothing is submitted.
     */
    private void uploadImagesThenSubmit(final GCEvaluateBean evaluateBean) {
        GCEngine.getInstance().getEvaluateService().uploadImages(AddressFormatter.filterValidPaths(selectedImages), new DialogHttpCallback(this) {
            public void onImagesUploaded(String url, GCPageBean page) {
                super.onSuccess(url, page);
                evaluateBean.setCommentUrl(url);
                submitEvaluate(evaluateBean);
            }

            @Override
            public void onSuccess(Object result, GCPageBean page) {
                // The raw callback delivers an Object. It is cast to the String URL of the
                // uploaded pictures, which becomes the bean's comment URL.
                onImagesUploaded((String) result, page);
            }
        });
    }

    /**
     * On empty text or text over 50 characters, this shows a toast and returns null. The caller
     * treats null as a failed check and sends nothing.
     */
    private GCEvaluateBean buildEvaluateBean() {
        final String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.gc_error_miss_evaluate_content);
            return null;
        }

        if (content.length() > 50) {
            showToast(R.string.gc_error_long_evaluate_content);
            return null;
        }

        GCUserBean user = getCurrentUser();
        int rating = ratingBar.getRating();
        GCEvaluateBean evaluateBean = new GCEvaluateBean();
        evaluateBean.setCommentContent(content);
        // The integer rating is stored as text; for example, 4 stars becomes "4".
        evaluateBean.setCommentScore(String.valueOf(rating));
        evaluateBean.setProductId(productId);
        evaluateBean.setOrderId(orderId);
        evaluateBean.setUserId(user.getUserId());

        evaluateBean.setUserNikeName(user.getNickname());
        return evaluateBean;
    }

    private void initPictureList() {
        RecyclerView pictureList = (RecyclerView) findViewById(R.id.rvEvaluatePic);
        selectedImages = new ArrayList<>();
        // The limit of 5 given here matches the 5 used to work out how many more pictures the
        // picker may return.
        pictureAdapter = new EvaluateImagePickerAdapter(this, selectedImages, 5);
        pictureAdapter.setOnImageClickListener(this);
        pictureList.setLayoutManager(new GridLayoutManager(this, 3));
        GCGridSpacingDecoration spacingItemDecoration = new GCGridSpacingDecoration(3, getResources().getDimensionPixelSize(R.dimen.gc_spacing_middle), true);
        pictureList.addItemDecoration(spacingItemDecoration);
        pictureList.setHasFixedSize(true);
        pictureList.setAdapter(pictureAdapter);

        GCGlideImageLoader.load(this,jumpUrl,productImage);
    }

    @Override
    public void onImageClick(View view, final int position) {
        // Position -1 is handled as a request to add pictures and opens a camera or album choice.
        // Any other position opens the preview at that picture, passing the full current list.
        switch (position) {
            case -1:
                final List<String> list=new ArrayList<>();
                list.add("拍照");
                list.add("相册");
                showPickerDialog(new EvaluateSelectDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
                        switch (position){
                            case 0:
                                // Only the remaining slots may be picked; for example, with 2
                                // pictures already chosen the limit is 5 - 2 = 3.
                                ImagePicker.getInstance().setSelectLimit(5 - selectedImages.size());
                                Intent takePhotoIntent = new Intent(GCEvaluateEditActivity.this, ImageGridActivity.class);
                                takePhotoIntent.putExtra("TAKE", true); // 是否是直接打开相机
                                // Both options use request code 100, so camera and album results
                                // go through the same adding branch in onActivityResult.
                                startActivityForResult(takePhotoIntent, 100);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(5 - selectedImages.size());
                                Intent intent = new Intent(GCEvaluateEditActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, 100);
                                break;
                        }
                    }
                },list);
                break;
            default:
                Intent intent = new Intent(GCEvaluateEditActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", (ArrayList) pictureAdapter.getImages());
                intent.putExtra("selected_image_position", position);
                intent.putExtra("extra_from_items", true);
                // Request code 101 marks a return from the preview, whose result replaces the
                // whole list instead of adding to it.
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * Holds only the latest returned list; the pictures that are kept live in selectedImages.
     */
    ArrayList<ImageItem> pickedImages = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1004 for request 100 brings newly picked pictures, which are added to the list;
        // for example, 2 chosen plus 3 picked gives 5.
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (pickedImages != null) {
                    selectedImages.addAll(pickedImages);
                    pictureAdapter.setImages(selectedImages);
                }
            }
        } else if (resultCode == 1005) {
            // Result 1005 for request 101 returns the list left after the preview, so
            // selectedImages is cleared and refilled; for example, deleting one of 4 leaves 3. A
            // null extra leaves the list as it is.
            if (data != null && requestCode == 101) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (pickedImages != null) {
                    selectedImages.clear();
                    selectedImages.addAll(pickedImages);
                    pictureAdapter.setImages(selectedImages);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout first, then extras, then views: initViews needs both the inflated layout and
        // jumpUrl.
        setContentView(R.layout.gc_activity_evaluate_edit);
        readIntentExtras();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gc_menu_evaluate_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_evaluate_commit) {
            GCEvaluateBean evaluateBean = buildEvaluateBean();
            if (evaluateBean != null) {
                if (selectedImages != null && !selectedImages.isEmpty()) {
                    uploadImagesThenSubmit(evaluateBean);
                } else {
                    submitEvaluate(evaluateBean);
                }
            }
            // The commit item counts as handled even when the check fails, so the base class never
            // processes it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }}
