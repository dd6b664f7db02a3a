/*
 * Shows the stored search history as a flow of tags and lets the user rerun or clear it. The list
 * comes from the engine's search service, read when the view is built and again each time the
 * fragment becomes visible, so searches made in the meantime appear. Tapping a tag hands its text
 * to the host activity's search, and the clear button asks for confirmation before wiping the
 * service's history, the local list and the adapter.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.ui.GCSearchActivity;
import com.mivaro.goldcloud.ui.adapter.SearchHistoryTagAdapter;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCFlowLayoutManager;
import com.mivaro.goldcloud.ui.widget.SpacingItemDecoration;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.utils.DensityUtils;

import java.util.List;

public class GCSearchHistoryFragment extends GCLazyLoadFragment {

    private RecyclerView recyclerView;

    private ImageButton clearHistoryButton;

    private SearchHistoryTagAdapter searchHistoryTagAdapter;

    private List<String> historyList;

    public static Fragment newInstance(Bundle args) {
        GCSearchHistoryFragment gcSearchHistoryFragment = new GCSearchHistoryFragment();
        gcSearchHistoryFragment.setArguments(args);
        return gcSearchHistoryFragment;
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_search_history;
    }

    @Override
    protected void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.ftlSearchHistory);
        clearHistoryButton = (ImageButton) view.findViewById(R.id.ibSearchEmpty);
        searchHistoryTagAdapter = new SearchHistoryTagAdapter();
        int margin = DensityUtils.dp2px(getActivity(), 8.0F);
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin, margin));
        // A flow layout wraps tags onto new lines, with 8 dp gaps between them.
        recyclerView.setLayoutManager(new GCFlowLayoutManager());
        recyclerView.setAdapter(searchHistoryTagAdapter);
        searchHistoryTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // The host must be a GCSearchActivity, since the activity is cast directly to run the
            // search with the tapped tag's text.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((GCSearchActivity) getActivity()).search(
                        (String) searchHistoryTagAdapter.getItem(position));
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getString(R.string.gc_search_history_clear_prompt), getString(R.string.gc_prompt), new ConfirmDialog.ItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Runs only on confirmation: clears the stored history, then the local
                        // list, then passes null to the adapter so it shows no tags.
                        GCEngine.getInstance().getSearchService().clearHistory();
                        historyList.clear();
                        searchHistoryTagAdapter.setNewData((List<String>) null);
                    }
                }, 0);

            }
        });
        // Initial fill; onVisible repeats this to pick up changes.
        historyList = GCEngine.getInstance().getSearchService().getHistory();
        searchHistoryTagAdapter.setNewData(historyList);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onVisible() {
        historyList = GCEngine.getInstance().getSearchService().getHistory();
        // The adapter is created in init, so this guards a visibility callback that arrives before
        // the views exist.
        if (searchHistoryTagAdapter != null) {
            searchHistoryTagAdapter.setNewData(historyList);
        }
    }
}
