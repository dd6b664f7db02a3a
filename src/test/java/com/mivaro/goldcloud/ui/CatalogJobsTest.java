package com.mivaro.goldcloud.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** Categories, search, product lists, and the sorting, filtering, paging and history they rest on. */
public class CatalogJobsTest extends CatalogTestCase {

    /**
     * The home screen's left icon starts the category screen. follow fails unless the started
     * intent names that class.
     */
    @Test
    public void homeIconOpensCategoriesAndACategoryItsProducts() {
        GCMainActivity home = open(GCMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GCMainActivity.class));
        home.findViewById(R.id.iv_main_left_icon).performClick();
        GCCategoryActivity categories = follow(GCCategoryActivity.class, nextStarted(home));
        RecyclerView menu = categories.findViewById(R.id.rv_menu_list);
        // await reports whether the condition came true in time, and assertTrue turns a timeout
        // into a failure. The menu rows are read only once all three are laid out.
        assertTrue(await(() -> menu.getChildCount() == 3));
        assertEquals(asList("办公用品", "数码办公", "生活用品"), column(menu, R.id.tvCategoryItem));

        tap(menu, "数码办公");
        // The grid fills only after the tap's request returns, so the test waits for a known child
        // before it reads the whole column.
        assertTrue(await(() -> column(categories.findViewById(R.id.rv_item_category), R.id.tvCategoryName)
                .contains("打印设备")));
        RecyclerView grid = categories.findViewById(R.id.rv_item_category);
        // column reads only the child views laid out right now. The first entry repeats the chosen
        // menu name, followed by its sub categories.
        assertEquals(asList("数码办公", "打印设备", "电脑配件"), column(grid, R.id.tvCategoryName));

        tap(grid, "打印设备");
        GCProductListActivity products = follow(GCProductListActivity.class, nextStarted(categories));
        RecyclerView list = products.findViewById(R.id.rvProductList);
        assertTrue(await(() -> !column(list, R.id.tvProductName).isEmpty()));
        assertEquals(asList("惠普彩色激光打印机 M254dw"), column(list, R.id.tvProductName));
        // Tapping a sub category queries products with that category's own id, which is 21 for
        // this entry.
        assertEquals("21", server.callsTo("product.query.byCategory").get(0).param("categoryId"));
    }

    @Test
    public void aCategoryWithoutSubCategoriesListsItsProductsBesideTheMenu() {
        // A top-level category (pId "0") with no sub categories, holding one product copied from
        // 10051.
        Store.Category furniture = new Store.Category();
        furniture.id = "4";
        furniture.text = "办公家具";
        furniture.pId = "0";
        store.categories.add(furniture);
        Store.Product chair = copy(store.product("10051"), "30001", "办公椅");
        chair.categoryId = "4";
        GCCategoryActivity categories = open(GCCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GCCategoryActivity.class));
        // For a menu entry with no sub categories, the right-hand list shows that category's
        // products in place of sub categories.
        tap(categories.findViewById(R.id.rv_menu_list), "办公家具");
        assertTrue(await(() -> column(categories.findViewById(R.id.rv_item_category), R.id.tvCategoryName)
                .contains("办公椅")));
        assertEquals("4", server.callsTo("product.query.byCategory").get(0).param("categoryId"));
        tap(categories.findViewById(R.id.rv_item_category), "办公椅");
        // A product row carries its id to the detail screen in the productId extra.
        assertEquals("30001", nextStarted(categories).getStringExtra("productId"));
    }

    @Test
    public void searchShowsTheProductsTheKeywordNames() {
        GCSearchActivity search = openSearch();
        RecyclerView results = search("笔", search);
        assertEquals(asList("晨光中性笔 0.5mm 黑色12支", "晨光A5皮面笔记本 100页"),
                column(results, R.id.tvProductName));

        // sort by price: the first tap ascending, the next descending
        tap(search.findViewById(R.id.gc_productList_menu), "价格");
        // The first row changing shows the reordered page has arrived. Only then does the test
        // check the sort field recorded on the request.
        assertTrue(await(() -> column(results, R.id.tvProductName).get(0).startsWith("晨光A5")));
        assertEquals("5", lastSearch().param("orderField"));
        // A second tap on the same menu entry flips the direction, and the next request records a
        // different orderField.
        tap(search.findViewById(R.id.gc_productList_menu), "价格");
        assertTrue(await(() -> column(results, R.id.tvProductName).get(0).startsWith("晨光中性笔")));
        assertEquals("4", lastSearch().param("orderField"));
    }

    @Test
    public void anEmptyKeywordOnlyAsksAndNoResultShowsRecommendations() {
        GCSearchActivity search = openSearch();
        // Space alone counts as no keyword. The screen toasts, and it sends no
        // product.query.byPage request.
        type(search, R.id.etSearchContent, " ");
        ((EditText) search.findViewById(R.id.etSearchContent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(server.callsTo("product.query.byPage").isEmpty());

        type(search, R.id.etSearchContent, "钢琴");
        ((EditText) search.findViewById(R.id.etSearchContent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword that matches nothing brings up the recommendation list with more than one
        // product.
        assertTrue(await(() -> search.findViewById(R.id.rvSearchRecommend) != null
                && column(search.findViewById(R.id.rvSearchRecommend), R.id.tvProductName).size() > 1));
        // The recommendations come from a further byPage request whose searchText is empty.
        assertEquals("", lastSearch().param("searchText"));
    }

    @Test
    public void historyKeepsTheLastFiveKeywordsOnceEachNewestFirstUntilCleared() {
        GCSearchActivity search = openSearch();
        // Seven searches with "笔" twice. Newest first with repeats removed, the order is 笔, 纸, 水,
        // 茶叶, 鼠标, 复印纸. Keeping five drops 复印纸, and the earlier 笔 only moves to the front.
        for (String keyword : asList("复印纸", "笔", "鼠标", "茶叶", "水", "纸", "笔")) {
            search(keyword, search);
        }
        // The history tags show when the search field takes focus.
        search.findViewById(R.id.etSearchContent).requestFocus();
        assertTrue(await(() -> search.findViewById(R.id.ftlSearchHistory) != null
                && column(search.findViewById(R.id.ftlSearchHistory), R.id.tvTag).size() == 5));
        assertEquals(asList("笔", "纸", "水", "茶叶", "鼠标"), column(search.findViewById(R.id.ftlSearchHistory),
                R.id.tvTag));

        search.findViewById(R.id.ibSearchEmpty).performClick();
        // Clearing asks for confirmation, and the dialog's positive button empties both the shown
        // tags and the search service's stored history.
        confirmDialog(R.id.positiveButton);
        assertTrue(await(() -> column(search.findViewById(R.id.ftlSearchHistory), R.id.tvTag).isEmpty()));
        assertEquals(Collections.emptyList(), GCEngine.getInstance().getSearchService().getHistory());
    }

    @Test
    public void floorListOpensDetailBuyingAndSearch() {
        // Signed in, because the buy button leads to the spec screen only for a signed-in user.
        signIn();
        // Page type 1 with floor id F1 loads through the floor query rather than the category
        // query.
        GCProductListActivity floor = openList("热销推荐", "F1", 1);
        RecyclerView list = floor.findViewById(R.id.rvProductList);
        assertTrue(await(() -> column(list, R.id.tvProductName).size() == 4));
        assertEquals("F1", server.callsTo("product.query.page.byFloor").get(0).param("floorId"));

        tap(list, "农夫山泉饮用天然水 550ml×24瓶");
        Intent detail = nextStarted(floor);
        assertEquals(GCProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10041", detail.getStringExtra("productId"));
        // The buy button inside the first row starts the spec screen, not the detail screen.
        list.getChildAt(0).findViewById(R.id.tvProductBuy).performClick();
        assertEquals(GCParameterActivity.class.getName(), nextStarted(floor).getComponent().getClassName());
        floor.findViewById(R.id.etSearchContent).performClick();
        assertEquals(GCSearchActivity.class.getName(), nextStarted(floor).getComponent().getClassName());
    }

    @Test
    public void priceFilterTakesTheBoundsEitherWayRoundAndKeepsThem() {
        // Page type 2 with an empty id lists through product.query.byCategory.
        GCProductListActivity all = openList("全部", "", 2);
        RecyclerView list = all.findViewById(R.id.rvProductList);
        // Counts the adapter's data rather than laid-out rows, since all seven products need not
        // be on screen.
        assertTrue(await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 7));

        tap(all.findViewById(R.id.fsSortScreen), "筛选");
        // The minimum is typed larger than the maximum: 36 and 25.
        type(all, R.id.gc_filter_price_min, "36");
        type(all, R.id.gc_filter_price_max, "25");
        all.findViewById(R.id.gc_filter_ok).performClick();
        assertTrue(await(() -> column(list, R.id.tvProductName).size() == 2));
        assertEquals(asList("农夫山泉饮用天然水 550ml×24瓶", "得力A4复印纸 70g 单包500张"), column(list, R.id.tvProductName));
        StandInServer.Call last = lastCall("product.query.byCategory");
        // The request carries the bounds ordered low to high, 25 then 36, so the reversed entry
        // still filters the same range.
        assertEquals(asList("25", "36"), asList(last.param("minPrice"), last.param("maxPrice")));
        // The filter entry stays selected while a price filter is applied.
        assertTrue(all.findViewById(R.id.fsSortScreen).isSelected());
    }

    @Test
    public void nextPagesComeUntilTheLastOne() {
        // Thirty copies of 10051 share its category, giving 31 products there.
        for (int i = 0; i < 30; i++) {
            copy(store.product("10051"), "2" + (1000 + i), "笔记本" + i);
        }
        GCProductListActivity notebooks = openList("笔记本", "112", 2);
        RecyclerView list = notebooks.findViewById(R.id.rvProductList);
        // 26 rows are the first 25 products plus the loading row.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 26)); // a page and the loading row
        // Scrolling to the loading row requests page 2. That adds the last 6 products: 31 product
        // rows plus the end row make 32.
        list.scrollToPosition(25);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 32));
        assertEquals("2", lastCall("product.query.byCategory").param("pageNum"));

        list.scrollToPosition(31);
        // The end row at position 31 shows the no-more-data text.
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(31) != null && "没有更多数据".equals(
                ((TextView) list.findViewHolderForAdapterPosition(31).itemView).getText().toString())));
        // With the end reached, no third page request is made.
        assertEquals(2, server.callsTo("product.query.byCategory").size());
    }

    /** A new product in the store like the given one. */
    private Store.Product copy(Store.Product like, String productId, String name) {
        // Serialising to JSON and parsing back with Gson builds new objects, so the id changes
        // below leave the original product untouched.
        Store.Product p = new Gson().fromJson(new Gson().toJson(like), Store.Product.class);
        p.productId = productId;
        // The sku and group ids are derived from the new product id, so each copy gets its own.
        // shopName is the name the lists show.
        p.skuId = "0000000006" + productId;
        p.groupId = "G" + productId;
        p.shopName = name;
        store.products.add(p);
        return p;
    }

    private GCSearchActivity openSearch() {
        return open(GCSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), GCSearchActivity.class));
    }

    private GCProductListActivity openList(String name, String id, int pageType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCProductListActivity.class);
        intent.putExtra("floorId", id);
        intent.putExtra("floorName", name);
        intent.putExtra("productListPageType", pageType);
        return open(GCProductListActivity.class, intent);
    }

    /** Types the keyword, presses the keyboard's search key and waits for the results. */
    private RecyclerView search(String keyword, GCSearchActivity search) {
        // Counting earlier byPage calls makes the wait need a new request. Without it, a repeated
        // search could pass on the previous keyword's results.
        int before = server.callsTo("product.query.byPage").size();
        type(search, R.id.etSearchContent, keyword);
        ((EditText) search.findViewById(R.id.etSearchContent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> server.callsTo("product.query.byPage").size() > before
                && search.findViewById(R.id.rvSearchResult) != null
                && !column(search.findViewById(R.id.rvSearchResult), R.id.tvProductName).isEmpty()));
        // The newest byPage request must carry exactly the typed keyword.
        assertEquals(keyword, lastSearch().param("searchText"));
        return search.findViewById(R.id.rvSearchResult);
    }

    private StandInServer.Call lastSearch() {
        return lastCall("product.query.byPage");
    }

    private StandInServer.Call lastCall(String method) {
        List<StandInServer.Call> calls = server.callsTo(method);
        // With no recorded call the index is -1 and get throws, which fails the test.
        return calls.get(calls.size() - 1);
    }
}
