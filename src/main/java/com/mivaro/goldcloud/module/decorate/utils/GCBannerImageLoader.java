/*
 * Banner image loader that wraps each image in a GCEllipseImageView and loads it with Glide.
 */
package com.mivaro.goldcloud.module.decorate.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivaro.goldcloud.common.banner.loader.ImageLoader;
import com.mivaro.goldcloud.module.decorate.GCEllipseImageView;

public class GCBannerImageLoader extends ImageLoader {
	private int mStyle;
	public GCBannerImageLoader(int style){
		super();
		mStyle=style;
	}

	@Override
	public ImageView createImageView(Context context) {
		GCEllipseImageView imageView=new GCEllipseImageView(context);
		imageView.setType(1);
		imageView.setRoundRadius(40);
		// Style 1 gives 12 to setCorners, and any other style gives 15.
		imageView.setCorners(mStyle==1?12:15);
		return imageView;
	}

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		//Glide 加载图片简单用法
		Glide.with(context).load(path).into(imageView);
	}
}
