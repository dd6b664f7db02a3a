/*
 * Drives a three-level province, city and area picker. The constructor inflates the layout, wires
 * the listeners and asks AddressRepository for provinces. Each list result comes back through the
 * handler, which stores it, swaps the ListView adapter and refreshes the tabs, progress bar and
 * indicator. Picking a row clears the lower levels and requests the next list by index. When a
 * level's list comes back empty, or Done, cancel or back is tapped, the outcome goes to the
 * AddressSelectCallback.
 */
package com.mivaro.goldcloud.ui.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;

import java.util.Collection;
import java.util.List;

/**
 * 省市区选择视图控制器。
 */
public class AddressSelectorView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message codes tell the handler which kind of list msg.obj holds, and so which field and
     * adapter to update.
     */
    private static final int MSG_SHOW_PROVINCES = 0;
    private static final int MSG_SHOW_CITIES = 1;
    private static final int MSG_SHOW_AREAS = 2;

    private final Context context;
    private RegionDataSource addressRepository;

    /**
     * Controls the header buttons in initViews: 0 hides the whole cancel layout, 2 shows it with
     * the back button hidden, and any other value, such as 1, shows both back and cancel.
     */
    private int showMode = 0;
    private ProgressBar progressBar; // 进度提示
    private ListView listView; // 列表视图
    private View rootView; // 根视图

    /**
     * A value of -1 means nothing is picked at that level. Otherwise the index points into
     * provinces, cities or areas, and notifySelection and the repository calls use it to find the
     * entry.
     */
    private int selectedProvinceIndex = -1; // 已选中的省索引
    private int selectedCityIndex = -1; // 已选择的市索引
    private int selectedAreaIndex = -1; // 已选择的区索引

    /**
     * The adapters read these lists directly. Whenever a list is replaced or set to null,
     * notifyDataSetChanged must follow on the matching adapter.
     */
    private List<GCProvinceBean> provinces; // 所有的省份
    private List<GCCityBean> cities; // 选中的省份所有的市
    private List<GCAreaBean> areas; // 选中的市所有的区

    private ProvinceAdapter provinceAdapter; // 省份数据适配器
    private CityAdapter cityAdapter; // 城市数据适配器
    private AreaAdapter areaAdapter; // 区数据适配器

    /**
     * Animated under whichever tab matches currentLevel, moving in X and changing width.
     */
    private View indicator; // 下标指示器
    private TextView provinceText; // 已选中的省份文本
    private TextView cityText; // 已选择的市文本
    private TextView countyText; // 已选择的区文本
    private TextView doneText; // “完成”按钮
    private RelativeLayout cancelLayout; //取消布局
    private ImageView cancelButton;//取消按钮
    private ImageView backButton;//返回按钮
    /**
     * Stays null until setCallback is called; notifySelection and the cancel button check for
     * this.
     */
    private AddressSelectCallback callback; // 回调接口

    /**
     * Decides which list item clicks belong to, which tab is disabled and where the indicator
     * slides.
     */
    private int currentLevel = 0; // 当前节点层级，0表示省份，1表示市，2表示区

    /**
     * Built without an explicit Looper, so messages run on the thread that created this object.
     * Every repository result is posted here, and the views are only touched from this one path
     * whether the data arrived synchronously or later.
     */
    private Handler handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what){
                case MSG_SHOW_PROVINCES: //省份
                    // Provinces are the top level, so currentLevel is left unchanged and the
                    // province adapter is reattached.
                    provinces = (List<GCProvinceBean>) msg.obj;

                    provinceAdapter.notifyDataSetChanged();
                    listView.setAdapter(provinceAdapter);
                    break;

                case MSG_SHOW_CITIES: //城市
                    cities = (List<GCCityBean>) msg.obj;
                    cityAdapter.notifyDataSetChanged();

                    // A null or empty city list means the province has no lower level. The choice
                    // is reported at once with city and area null, the ListView keeps its current
                    // adapter, and currentLevel is not advanced.
                    if (hasItems(cities)) {
                        listView.setAdapter(cityAdapter);
                        currentLevel = 1;

                    } else {
                        notifySelection();
                    }
                    break;

                case MSG_SHOW_AREAS: //区&县
                    areas = (List<GCAreaBean>) msg.obj;
                    areaAdapter.notifyDataSetChanged();

                    // The same rule applies one level down: no areas means the province and city
                    // are reported with area null, without moving to level 2.
                    if (hasItems(areas)) {
                        listView.setAdapter(areaAdapter);
                        currentLevel = 2;

                    } else {
                        notifySelection();
                    }
                    break;
            }

            // Runs after every message so the tab visibility, progress bar and indicator match the
            // newly stored list and level. For example, after an empty city list the province
            // adapter still has rows, so updateProgress hides the spinner.
            updateTabs(); // 更新tab
            updateProgress(); // 更新进度
            startIndicatorAnimation(); // 启动指示器动画
            return true;
        }
    });

    /**
     * Views must exist before the adapters and the first load, because loadProvinces shows the
     * progress bar and its result is applied to listView and provinceAdapter.
     */
    public AddressSelectorView(Context context,int showMode) {
        this.context = context;
        this.showMode=showMode;
        // The repository keeps the province list it loads, and later loadCities and loadAreas
        // calls index into that list.
        addressRepository = new AddressRepository(context);

        initViews(); // 初始化View对象
        initAdapters(); // 初始化数据适配器
        loadProvinces(); // 加载省份列表
    }
    /**
     * 创建指示器动画
     */
    private AnimatorSet createIndicatorAnimator(TextView targetView) {
        // Slides the indicator from its current X to the target tab's X.
        ObjectAnimator indicatorAnimator = ObjectAnimator.ofFloat(
                indicator, "X", indicator.getX(), targetView.getX());

        // Width is driven through the layout params. Each animated integer is written into the
        // same LayoutParams object, which is set again so the indicator is laid out at the new
        // width.
        final ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(layoutParams.width, targetView.getMeasuredWidth());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.width = (Integer) animation.getAnimatedValue();
                indicator.setLayoutParams(layoutParams);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        // Both animators use default durations and start together, so position and width move in
        // step under the one interpolator.
        animatorSet.playTogether(indicatorAnimator, widthAnimator);
        return animatorSet;
    }

    /**
     * 加载市
     */
    private void loadCities(int provinceIndex) {
        // The spinner is shown before the request. updateProgress hides it once the handler has
        // attached an adapter with rows.
        progressBar.setVisibility(View.VISIBLE);
        addressRepository.loadCities(provinceIndex, new RegionDataSource.ListCallback<GCCityBean>() {
            @Override
            public void onResult(List<GCCityBean> result) {
                // Goes through the handler like the province path does, even though the repository
                // answers inside this call.
                handler.sendMessage(Message.obtain(handler, MSG_SHOW_CITIES, result));
            }
        });
    }

    /**
     * 加载区
     */
    private void loadAreas(int provinceIndex, int cityIndex) {
        progressBar.setVisibility(View.VISIBLE);
        addressRepository.loadAreas(provinceIndex, cityIndex, new RegionDataSource.ListCallback<GCAreaBean>() {
            @Override
            public void onResult(List<GCAreaBean> result) {
                // The repository resolves the area list through the province's city list, so both
                // indices are needed.
                handler.sendMessage(Message.obtain(handler, MSG_SHOW_AREAS, result));
            }
        });
    }

    /**
     * 判断数据集合是否存在
     */
    private boolean hasItems(Collection collection) {
        // Null and empty are treated alike: both hide a tab in updateTabs, and both end the
        // drill-down in the handler.
        return collection != null && !collection.isEmpty();
    }

    /**
     * 初始化数据适配器
     */
    private void initAdapters() {
        provinceAdapter = new ProvinceAdapter();
        cityAdapter = new CityAdapter();
        areaAdapter = new AreaAdapter();
    }

    /**
     * 初始化View对象
     */
    private void initViews() {
        // Inflated with no parent. The caller gets the tree from getRootView and attaches it.
        rootView = LayoutInflater.from(context).inflate(R.layout.gc_dialog_address_selector, null);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        listView = (ListView) rootView.findViewById(R.id.listView);

        indicator = rootView.findViewById(R.id.indicator);
        provinceText = (TextView) rootView.findViewById(R.id.textViewProvince);
        cityText = (TextView) rootView.findViewById(R.id.textViewCity);
        countyText = (TextView) rootView.findViewById(R.id.textViewCounty);
        doneText = (TextView) rootView.findViewById(R.id.tvDone);
        cancelLayout = (RelativeLayout) rootView.findViewById(R.id.address_cancel_layout);
        backButton = (ImageView) rootView.findViewById(R.id.gc_select_address_back);
        cancelButton = (ImageView) rootView.findViewById(R.id.gc_select_address_cancel);

        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        countyText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if(showMode==0){
            cancelLayout.setVisibility(View.GONE);
        }else if(showMode==2){
            cancelLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }else {
            cancelLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
        // currentLevel is still 0 here, so the indicator is placed under the province tab.
        startIndicatorAnimation();
    }

    /**
     * 启动指示器动画
     */
    private void startIndicatorAnimation() {
        // Posted to the root view so tab positions and widths are read later on the UI thread,
        // after the visibility changes made by updateTabs have had a chance to be laid out.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                switch (currentLevel) {
                    case 0:
                        createIndicatorAnimator(provinceText).start();
                        break;

                    case 1:
                        createIndicatorAnimator(cityText).start();
                        break;

                    case 2:
                        createIndicatorAnimator(countyText).start();
                        break;
                }
            }
        });
    }

    /**
     * 更新场景Tab切换
     */
    private void updateTabs() {
        // A tab shows only when its list has entries. Before a province is picked, only the
        // province tab is visible.
        provinceText.setVisibility(hasItems(provinces) ? View.VISIBLE : View.GONE);
        cityText.setVisibility(hasItems(cities) ? View.VISIBLE : View.GONE);
        countyText.setVisibility(hasItems(areas) ? View.VISIBLE : View.GONE);

        // The tab for the level on screen is disabled, so only the other tabs respond to taps.
        provinceText.setEnabled(currentLevel != 0);
        cityText.setEnabled(currentLevel != 1);
        countyText.setEnabled(currentLevel != 2);

        // Done becomes usable only after an area row has been picked.
        doneText.setEnabled(selectedAreaIndex != -1);
    }

    /**
     * 通知回调方法
     */
    private void notifySelection() {
        if (callback != null) {
            // Each level resolves to null when its list is missing or nothing is picked there. For
            // example, a province with no cities yields (province, null, null).
            GCProvinceBean province = provinces != null && selectedProvinceIndex != -1 ? provinces.get(selectedProvinceIndex) : null;
            GCCityBean city = cities != null && selectedCityIndex != -1 ? cities.get(selectedCityIndex) : null;
            GCAreaBean area = areas != null && selectedAreaIndex != -1 ? areas.get(selectedAreaIndex) : null;
            callback.onAreaSelected(province, city, area);
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // The spinner stays visible while the attached adapter has no rows.
        int count = listView.getAdapter().getCount();
        progressBar.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 加载省
     */
    private void loadProvinces() {
        progressBar.setVisibility(View.VISIBLE);
        addressRepository.loadProvinces(new RegionDataSource.ListCallback<GCProvinceBean>() {
            @Override
            public void onResult(List<GCProvinceBean> result) {
                // Posted as a message, so each time the repository invokes this callback a
                // separate province update runs.
                handler.sendMessage(Message.obtain(handler, MSG_SHOW_PROVINCES, result));
            }
        });
    }

    /**
     * 获得根视图对象。
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 设置选择地址回调接口
     */
    public void setCallback(AddressSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a tab returns to that level without clearing lower choices, and scrolls to the
        // row picked there before, if any.
        if (id == R.id.textViewProvince) {
            currentLevel = 0;

            listView.setAdapter(provinceAdapter);
            if (selectedProvinceIndex != -1) {
                listView.setSelection(selectedProvinceIndex);
            }

            updateTabs();
            startIndicatorAnimation();

        } else if (id == R.id.textViewCity) {
            currentLevel = 1;

            listView.setAdapter(cityAdapter);
            if (selectedCityIndex != -1) {
                listView.setSelection(selectedCityIndex);
            }

            updateTabs();
            startIndicatorAnimation();

        } else if (id == R.id.textViewCounty) {
            currentLevel = 2;

            listView.setAdapter(areaAdapter);
            if (selectedAreaIndex != -1) {
                listView.setSelection(selectedAreaIndex);
            }

            updateTabs();
            startIndicatorAnimation();

        } else if (id == R.id.tvDone) {
            // Reports whatever is selected at the moment. Done is enabled only once an area is
            // picked.
            notifySelection();

        } else if (id == R.id.gc_select_address_cancel) {
            // Cancel reports an all-null selection through onAreaSelected rather than onCancel.
            if (callback != null) {
                callback.onAreaSelected(null, null, null);
            }

        } else if (id == R.id.gc_select_address_back) {
            // The back button maps to onCancel.
            callback.onCancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap applies to the level on screen, and the indices recorded here drive the next
        // request.
        switch (currentLevel) {
            case 0:
                GCProvinceBean province = provinceAdapter.getProvince(position);
                // The labels of the lower tabs revert to the prompt text, because their earlier
                // picks no longer belong to this province.
                provinceText.setText(province.getName());
                cityText.setText("请选择");
                countyText.setText("请选择");

                // 当选择省时，同时清空市与区
                cities = null;
                areas = null;
                cityAdapter.notifyDataSetChanged();
                areaAdapter.notifyDataSetChanged();

                // 记录已选择的省索引
                selectedProvinceIndex = position;
                // 当选择省时，同时清空已选择的市与区索引
                selectedCityIndex = -1;
                selectedAreaIndex = -1;

                // Redrawn so the new pick is marked. Cities are then requested, and the view moves
                // to level 1 only if that list has entries.
                provinceAdapter.notifyDataSetChanged();
                loadCities(selectedProvinceIndex);
                break;

            case 1:
                GCCityBean city = cityAdapter.getCity(position);
                cityText.setText(city.getName());
                countyText.setText("请选择");

                // 当选择市时，同时清空区
                areas = null;
                // Only areas are cleared; the province pick and the city list stay, so the city
                // tab can still be reopened.
                areaAdapter.notifyDataSetChanged();

                // 记录已选择的市索引
                selectedCityIndex = position;
                // 当选择市时，同时清空已选择的区索引
                selectedAreaIndex = -1;

                cityAdapter.notifyDataSetChanged();
                // Both indices are passed because the repository finds areas through the picked
                // province's city list.
                loadAreas(selectedProvinceIndex, selectedCityIndex);
                break;

            case 2:
                GCAreaBean area = areaAdapter.getArea(position);
                // Picking an area completes the path but does not report it. The user confirms
                // with Done, which updateTabs enables now that selectedAreaIndex is set.
                countyText.setText(area.getName());

                // 记录已选择的区索引
                selectedAreaIndex = position;

                areaAdapter.notifyDataSetChanged();
                break;
        }

        // Runs for every level; for levels 0 and 1 it runs before the next list arrives, while
        // currentLevel is unchanged.
        updateTabs();
        startIndicatorAnimation();
    }

    /**
     * 省份适配器
     */
    private class ProvinceAdapter extends BaseAdapter {

        /**
         * 获得省份列表中指定的省
         */
        public GCProvinceBean getProvince(int position) {
            return provinces.get(position);
        }

        @Override
        public int getCount() {
            return provinces == null ? 0 : provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return getProvince(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when convertView is null, and its holder
            // is kept in the view tag for reuse.
            ProvinceViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.gc_item_area, parent, false);

                viewHolder = new ProvinceViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ProvinceViewHolder) convertView.getTag();
            }

            GCProvinceBean province = getProvince(position);
            viewHolder.nameText.setText(province.getName());

            // 使用地址对象的哈希值比较，判断是否选中。
            boolean isSelected = selectedProvinceIndex != -1 &&
                    provinces.get(selectedProvinceIndex).hashCode() == province.hashCode();
            // The picked province row is found by comparing the hashCode of the picked item with
            // this row's, and is shown disabled.
            viewHolder.nameText.setEnabled(!isSelected);

            return convertView;
        }

        /**
         * 省份视图拥有
         */
        class ProvinceViewHolder {
            TextView nameText;
        }
    }

    /**
     * 市适配器
     */
    private class CityAdapter extends BaseAdapter {

        /**
         * 获得城市列表中指定的城市
         */
        public GCCityBean getCity(int position) {
            // Reads the shared cities list, which notifyDataSetChanged must follow whenever it
            // changes.
            return cities.get(position);
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.gc_item_area, parent, false);

                viewHolder = new CityViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (CityViewHolder) convertView.getTag();
            }

            GCCityBean city = getCity(position);
            viewHolder.nameText.setText(city.getName());

            // 使用地址对象的哈希值比较，判断是否选中。
            boolean isSelected = selectedCityIndex != -1
                    && cities.get(selectedCityIndex).hashCode() == city.hashCode();
            // Marks as selected the row whose item has the same hashCode as the picked city.
            viewHolder.nameText.setSelected(isSelected);

            return convertView;
        }

        /**
         * 城市视图拥有
         */
        class CityViewHolder {
            TextView nameText;
        }
    }

    /**
     * 区适配器
     */
    private class AreaAdapter extends BaseAdapter {

        /**
         * 获得区列表中指定的区
         */
        public GCAreaBean getArea(int position) {
            // Reads the shared areas list, which is set to null whenever a province or city is
            // picked.
            return areas.get(position);
        }

        @Override
        public int getCount() {
            return areas == null ? 0 : areas.size();
        }

        @Override
        public Object getItem(int position) {
            return getArea(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AreaViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.gc_item_area, parent, false);

                viewHolder = new AreaViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (AreaViewHolder) convertView.getTag();
            }

            GCAreaBean area = getArea(position);
            viewHolder.nameText.setText(area.getName());
            // 使用地址对象的哈希值比较，判断是否选中。
            boolean isSelected = selectedAreaIndex != -1
                    && areas.get(selectedAreaIndex).hashCode() == area.hashCode();
            // Marks as selected the row whose item has the same hashCode as the picked area.
            viewHolder.nameText.setSelected(isSelected);
            return convertView;
        }

        /**
         * 区视图拥有
         */
        class AreaViewHolder {
            TextView nameText;
        }
    }
}
