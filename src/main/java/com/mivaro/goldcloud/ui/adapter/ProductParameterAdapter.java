/*
 * Shows a product's specification choices as one row per category, each row holding a nested list
 * of option tags. Each row name is a key of groupedParameters, and the row's TagAdapter lists that
 * key's options. parameterMap holds the chosen option for each category and is shared by every
 * row. A tag's colour depends on whether its cross-sell products overlap the products left by the
 * choices in the other categories. setParameters must run before rows bind, and
 * setSelectedParameters rebinds every row so the colours are worked out again.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCParameterBean;
import com.mivaro.goldcloud.bean.GCParameterProductBean;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.widget.GCFlowLayoutManager;
import com.mivaro.goldcloud.ui.widget.GCNestedRecyclerView;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品规格参数适配器
 */
public class ProductParameterAdapter extends AdapterListeners<String, BaseViewHolder> {

	private final static String TAG = ProductParameterAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Maps each category name to its option beans; its key set becomes the adapter's rows.
	 */
	private Map<String, List<GCParameterBean>> groupedParameters;
	/**
	 * Maps a category name to its chosen option. It starts empty so tags can bind before any
	 * choice is made, and setSelectedParameters replaces it by reference.
	 */
	private Map<String, GCParameterBean> parameterMap = new HashMap<>();
	private ProductParameterAdapter.OnParameterClickListener parameterListener;

	public ProductParameterAdapter(Context context) {
		super(R.layout.gc_item_parameter_list);
		this.context = context;
	}

	/**
	 * Converts dp to pixels with the screen density and truncates the result, so 8dp at density
	 * 2.0 gives 16px.
	 */
	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * 获取剩余可选规格商品（商品选择器）
	 *
	 * @param text 不参与计算的规格类型
	 * @return 剩余规格商品
	 */
	public List<GCParameterProductBean> getAvailableProducts(String text) {
		// Intersects the cross-sell lists of the chosen options in every category except text. For
		// example, chosen colour [A,B,C] and size [B,C,D], with text set to size, gives [A,B,C];
		// with neither excluded it gives [B,C]. A null list empties the result, and the result is
		// also empty if no other category has a choice.
		List<GCParameterProductBean> list = new ArrayList<>();
		boolean first = true;
		for (String category : parameterMap.keySet()) {
			if (!StringUtils.isEqual(category, text)) {
				List<GCParameterProductBean> products = parameterMap.get(category).getCrossSellProducts();
				if (first) {
					first = false;
					if (products != null) {
						list.addAll(products);
					}
				} else if (products != null) {
					list.retainAll(products);
				} else {
					list.clear();
				}
			}
		}
		return list;
	}

	/**
	 * 商品规格适配器
	 *
	 * @param item 规格字段
	 */
	@Override
	protected void convert(BaseViewHolder helper, String item) {
		helper.setText(R.id.tvParameterType, item);
		GCNestedRecyclerView recyclerView = helper.getView(R.id.rlParameterTag);
		// A fresh row gets its spacing decoration, layout manager and TagAdapter once. A recycled
		// row keeps them, which stops decorations from stacking each time it is rebound.
		if (recyclerView.getAdapter() == null) {
			recyclerView.addItemDecoration(new SpacingItemDecoration(dpToPx(8)));
			recyclerView.setLayoutManager(new GCFlowLayoutManager());
			recyclerView.setAdapter(new TagAdapter(item, groupedParameters.get(item)));
		} else {
			TagAdapter tagAdapter = (TagAdapter) recyclerView.getAdapter();
			// The category is set before the data so the rebinding tags read the selection for the
			// new category.
			tagAdapter.categoryName = item;
			tagAdapter.setNewData(groupedParameters.get(item));
		}
	}

	/**
	 * 商品的规格类别（每行一个）
	 */
	public List<String> getParameterList() {
		// Holds the category names in the key order taken from groupedParameters when
		// setParameters ran.
		return getData();
	}

	/**
	 * 即 {@link #setupEmptyPage(android.support.v7.widget.RecyclerView, OnRefreshListener)}
	 */
	public void setRecyclerView(android.support.v7.widget.RecyclerView recyclerView, OnRefreshListener refreshListener) {
		setupEmptyPage(recyclerView, refreshListener);
	}

	/**
	 * 设置规格切换监听器
	 *
	 * @param listener 规格切换监听器
	 */
	public void setParameterListener(ProductParameterAdapter.OnParameterClickListener listener) {
		parameterListener = listener;
	}

	/**
	 * 设置已选规格集合
	 *
	 * @param parameterMap 规格集合
	 */
	public void setSelectedParameters(Map<String, GCParameterBean> parameterMap) {
		this.parameterMap = parameterMap;
		notifyDataSetChanged();
	}

	/**
	 * 设置商品组合
	 *
	 * @param characterValueNameMap 商品规格
	 */
	public void setParameters(Map<String, List<GCParameterBean>> characterValueNameMap) {
		// With null input, the previously stored map is cleared in place; that is the caller's own
		// map, because it was kept by reference.
		if (characterValueNameMap != null) {
			groupedParameters = characterValueNameMap;
			setNewData(new ArrayList<>(groupedParameters.keySet()));
		} else {
			if (groupedParameters != null) groupedParameters.clear();
			setNewData((List) null);
		}
		notifyDataSetChanged();
	}

	/**
	 * 商品规格点击监听器
	 */
	public interface OnParameterClickListener {
		/**
		 * 商品规格点击回调
		 *
		 * @param category 规格类型
		 * @param item     规格子项
		 */
		void onParameterClick(String category, GCParameterBean item);
	}

	/**
	 * 规格标签适配器
	 */
	class TagAdapter extends BaseQuickAdapter<GCParameterBean, BaseViewHolder> {

		/**
		 * Key into parameterMap for this row's selection. Rebinding the outer row changes it.
		 */
		private String categoryName;

		public TagAdapter(String categoryName, List<GCParameterBean> data) {
			super(R.layout.gc_item_parameter_tag, data);
			this.categoryName = categoryName;
		}

		/**
		 * 规格标签适配器（适配器回调接口）
		 *
		 * @param item 规格标签
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		protected void convert(BaseViewHolder helper, final GCParameterBean item) {
			helper.setText(R.id.tvTag, item.getCharacterValueName());
			final TextView tvTag = helper.getView(R.id.tvTag);
			helper.addOnClickListener(R.id.tvTag);
			final GCParameterBean bean = parameterMap.get(categoryName);

			Logger.log("GCProductParameter: convert=" + item.toString());

			// A tag is disjoint when it has no product list or none of its products are left. With
			// [B,C] left, a tag with [D] gets the secondary text colour, but it keeps the same
			// grey background as an overlapping tag.
			boolean isDisjoint = item.getCrossSellProducts() == null
					|| Collections.disjoint(getAvailableProducts(categoryName), item.getCrossSellProducts());

			if (isDisjoint) {
				tvTag.setBackgroundResource(R.drawable.gc_tag_grey_bg);
				tvTag.setTextColor(context.getResources().getColor(R.color.gc_fontColorSecond));
			} else {
				tvTag.setBackgroundResource(R.drawable.gc_tag_grey_bg);
				tvTag.setTextColor(context.getResources().getColor(R.color.gc_fontColorPrimary));
			}

			// The chosen tag takes the blue style even when it is disjoint.
			if (item.equals(bean)) {
				tvTag.setBackgroundResource(R.drawable.gc_tag_blue_bg);
				tvTag.setTextColor(context.getResources().getColor(R.color.gc_fontColorBlue));
			}

			// Only tags with a non-empty product list are enabled, so a disjoint tag that has
			// products can still be clicked.
			tvTag.setEnabled(((item.getCrossSellProducts() != null) && (!item.getCrossSellProducts().isEmpty())));
			tvTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads categoryName when the click happens, so a rebound row reports its
					// current category.
					parameterListener.onParameterClick(categoryName, item);
				}
			});
		}
	}
}
