/*
 * Adapter for a grid of picked images with an optional trailing add cell. setImages copies the
 * given list and, while it holds fewer than maxCount images, appends an empty ImageItem as a
 * placeholder for that cell. The placeholder is therefore counted by getItemCount, and getImages
 * must strip it again. Each holder records its bound position and reports it through
 * OnImageClickListener, using NO_POSITION for the add cell.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.imagepicker.ImagePicker;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class EvaluateImagePickerAdapter extends RecyclerView.Adapter {

    public interface OnImageClickListener {
        /**
         * on image click
         */
        void onImageClick(View view, int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        /**
         * The position reported on click; RecyclerView.NO_POSITION (-1) marks the add cell, so
         * listeners can tell an add tap from an image tap.
         */
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem image = images.get(position);

            // setting image
            if (hasAddButton && position == EvaluateImagePickerAdapter.this.getItemCount() - 1) {
                imageView.setImageResource(R.drawable.gc_selector_image_add);
                this.position = RecyclerView.NO_POSITION;
            } else {
                // The context must be an Activity, since it is cast here for the image loader.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context,
                        image.path, imageView, 0, 0);
                this.position = position;
            }

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onImageClick(v, position);
            }
        }
    }

    private Context context;

    private LayoutInflater inflater;

    private List<ImageItem> images;

    private int maxCount;

    private boolean hasAddButton; // 是否拥有 添加 button

    private OnImageClickListener clickListener;

    public EvaluateImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // maxCount is set before setImages because setImages compares the image count against it.
        this.maxCount = maxCount;

        setImages(images);
    }

    @Override
    public int getItemCount() {
        return images.size(); // if  hasAddButton ,consider add button
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gc_item_evaluate_image_grid, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        bindImageViewHolder(viewHolder, position);
    }

    public void bindImageViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }


    public void setOnImageClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    public void setImages(List<ImageItem> images) {
        // The caller's list is copied, so adding the placeholder never changes it; a null list
        // fails here.
        this.images = new ArrayList<>(images);

        // set hasAddButton
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem()); // add place holder for add button cell
            hasAddButton = true;
        } else {
            hasAddButton = false;
        }

        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // With an add cell, the placeholder is left out of a new list; without one, the internal
        // list itself is returned.
        return hasAddButton ? new ArrayList<>(images.subList(0, images.size() - 1)) : images;
    }
}
