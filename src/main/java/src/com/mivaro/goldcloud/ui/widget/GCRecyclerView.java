/*
 * Shows a separate empty view in place of the list whenever the attached adapter has no items. A
 * single AdapterDataObserver is registered on whichever adapter is current. It turns every change,
 * insert and removal into a call to updateEmptyView, which swaps visibility between the empty view
 * and this list.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.goldcloud.R;

/**
 * 自定义的添加空View的recyclerView
 */
public class GCRecyclerView extends RecyclerView
{

    private View emptyView;

    private View netErrorView;

    /**
     * All range callbacks route to onChanged because only the total item count matters here.
     */
    final private AdapterDataObserver adapterDataObserver = new AdapterDataObserver()
    {
        @Override
        public void onChanged()
        {
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount)
        {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
        {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            onChanged();
        }
    };

    public GCRecyclerView(Context context)
    {
        super(context);
        // Only the one-argument constructor inflates the default empty and error layouts. The
        // attribute constructors leave emptyView null until setEmptyView is called.
        emptyView = LayoutInflater.from(context).inflate(R.layout.gc_view_empty, null);
        netErrorView = LayoutInflater.from(context).inflate(R.layout.gc_view_net_error, null);
    }

    public GCRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GCRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter)
    {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes toggle the views. The direct onChanged call then syncs visibility at once for
        // the new adapter.
        Adapter oldAdapter = getAdapter();
        if(oldAdapter != null)
        {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if(adapter != null)
        {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        adapterDataObserver.onChanged();
    }

    public void setEmptyView(View emptyView)
    {
        this.emptyView = emptyView;
        // The view is added as a child of the hierarchy's root, cast to ViewGroup, and each call
        // adds another child.
        ViewGroup viewGroup = (ViewGroup) getRootView();
        if (this.emptyView.getParent() == null)
        {
            viewGroup.addView(this.emptyView);
        }
    }

    void updateEmptyView()
    {
        // Does nothing while either the empty view or the adapter is missing, or the empty view is
        // not in a layout. With 0 items the empty view is VISIBLE and this list is GONE; otherwise
        // it is the reverse.
        if (emptyView != null && emptyView.getParent() != null && getAdapter() != null)
        {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            if(emptyViewVisible)
            {
                emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                emptyView.setVisibility(View.GONE);
            }
            setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        }
    }

}
