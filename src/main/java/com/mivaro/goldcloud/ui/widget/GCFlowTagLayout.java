/*
 * Lays out the views produced by a ListAdapter from left to right, wrapping to a new row when the
 * next child and its margins would pass the layout's width. It also tracks which adapter positions
 * are selected. setAdapter registers an observer whose onChanged rebuilds every child through
 * buildTags, and that rebuild resets all checked flags to false. Clicks are routed by
 * tagCheckMode: mode 0 forwards the click to the click listener, mode 1 keeps at most one tag
 * selected, and mode 2 toggles tags independently; modes 1 and 2 report the selected positions to
 * the select listener. Selection is mirrored in checkedStates, in each child's selected state and
 * in its TagInfo tag, and onLayout re-applies each TagInfo flag to its view.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GCFlowTagLayout extends ViewGroup {
    private static final String logTag = GCFlowTagLayout.class.getSimpleName();
    ListAdapter adapter;
    /**
     * Observer registered on the current adapter; it is kept so that setAdapter can unregister it
     * before switching to another adapter.
     */
    AdapterDataObserver dataObserver;
    GCFlowTagLayout.OnTagSelectListener tagSelectListener;
    GCFlowTagLayout.OnTagClickListener tagClickListener;
    /**
     * Set once onLayout has reported a mode-1 preselection, so later layout passes do not report
     * it again; it is cleared on every adapter data change.
     */
    private boolean selectNotified = false;
    /**
     * Read by the click handler: 0 only forwards clicks, 1 allows a single selection, 2 allows
     * multiple selections. Any other value makes clicks do nothing.
     */
    private int tagCheckMode = 0;
    /**
     * Keyed by adapter position; buildTags resets every position to false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private int lastSelectedIndex = 0;
    private List<Integer> selectedPositions;

    public GCFlowTagLayout(Context context) {
        super(context);
    }

    public GCFlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GCFlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes all children, then creates one child per adapter item by calling getView with a null
     * convertView, so no view is reused. Each child gets wrap-content MarginLayoutParams and its
     * own click handler that captures its position. Children are added in adapter order right
     * after removeAllViews, so a child's index equals its adapter position; mode 1 relies on this
     * when it walks getChildAt(i). Requires a non-null adapter, which the observer guarantees.
     */
    private void buildTags() {
        this.removeAllViews();

        for(int i = 0; i < this.adapter.getCount(); ++i) {
            this.checkedStates.put(i, false);
            final int position = i;
            final View tagView = this.adapter.getView(i, (View)null, this);
            this.addView(tagView, new MarginLayoutParams(-2, -2));
            tagView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Mode 0 leaves all selection state untouched and only forwards the click.
                    if(GCFlowTagLayout.this.tagCheckMode == 0) {
                        if(GCFlowTagLayout.this.tagClickListener != null) {
                            GCFlowTagLayout.this.tagClickListener.onTagClick(GCFlowTagLayout.this, tagView, position);
                        }
                    } else {
                        TagInfo tag;
                        View mChild;
                        int i;
                        // In this mode every child's tag is cast to TagInfo and dereferenced
                        // without a null check, so each adapter view must carry a TagInfo tag.
                        if(GCFlowTagLayout.this.tagCheckMode == 1) {
                            tag = (TagInfo)tagView.getTag();
                            // Selecting an unselected tag first clears every position, which keeps
                            // at most one selected. For example, with tag 2 selected, tapping tag
                            // 4 clears positions 0 to n-1, marks 4 and reports [4].
                            if(!GCFlowTagLayout.this.checkedStates.get(position)) {
                                for(i = 0; i < GCFlowTagLayout.this.adapter.getCount(); ++i) {
                                    GCFlowTagLayout.this.checkedStates.put(i, false);
                                    mChild = GCFlowTagLayout.this.getChildAt(i);
                                    mChild.setSelected(false);
                                    ((TagInfo)mChild.getTag()).setSelected(false);
                                }

                                GCFlowTagLayout.this.checkedStates.put(position, true);
                                tagView.setSelected(true);
                                tag.setSelected(true);
                                if(GCFlowTagLayout.this.tagSelectListener != null) {
                                    GCFlowTagLayout.this.tagSelectListener.onTagSelected(GCFlowTagLayout.this, Arrays.asList(new Integer[]{Integer.valueOf(position)}));
                                }
                            } else {
                                // Tapping the tag that is already selected deselects it and
                                // reports an empty list, so mode 1 allows no selection at all.
                                GCFlowTagLayout.this.checkedStates.put(position, false);
                                tagView.setSelected(false);
                                tag.setSelected(false);
                                if(GCFlowTagLayout.this.tagSelectListener != null) {
                                    // Exceptions from the listener are caught here only; the
                                    // selecting branch above lets them propagate.
                                    try {
                                        GCFlowTagLayout.this.tagSelectListener.onTagSelected(GCFlowTagLayout.this, new ArrayList());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if(GCFlowTagLayout.this.tagCheckMode == 2) {
                            // Mode 2 flips only the tapped position, and here the TagInfo tag may
                            // be null.
                            if(GCFlowTagLayout.this.checkedStates.get(position)) {
                                GCFlowTagLayout.this.checkedStates.put(position, false);
                                tagView.setSelected(false);
                            } else {
                                GCFlowTagLayout.this.checkedStates.put(position, true);
                                tagView.setSelected(true);
                            }

                            tag = (TagInfo)tagView.getTag();
                            if(tag != null) {
                                tag.setSelected(GCFlowTagLayout.this.checkedStates.get(position));
                            }

                            if(GCFlowTagLayout.this.tagSelectListener != null) {
                                // Collects the checked positions in ascending order. With
                                // positions 1 and 3 checked it reports [1, 3]; when none remain it
                                // reports an empty list.
                                ArrayList ids = new ArrayList();

                                for(i = 0; i < GCFlowTagLayout.this.adapter.getCount(); ++i) {
                                    if(GCFlowTagLayout.this.checkedStates.get(i)) {
                                        ids.add(Integer.valueOf(i));
                                    }
                                }

                                GCFlowTagLayout.this.tagSelectListener.onTagSelected(GCFlowTagLayout.this, ids);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Children inflated from XML get MarginLayoutParams, which onLayout and onMeasure cast every
     * child's params to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    /**
     * Places each child in rows from the top-left corner, ignoring padding; a row's height is the
     * tallest margin box in it. Example: width 300 and children 120 wide with 10 margin on each
     * side (140 per box). The first child goes at left 10 and the second at 150. The third would
     * end at 280+140=420 > 300, so it wraps to left 10 on the next row, with top equal to the
     * first row's height.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = this.getWidth();
        int curLeft = 0;
        int curTop = 0;

        TextView one;
        int cWidth;
        int cHeight;
        int lineHeight = 0;
        for(int k = this.getChildCount(), i = 0; i < k; ++i) {
            View childLayout = this.getChildAt(i);
            // Skipped children neither advance the row nor get a position.
            if(childLayout.getVisibility() != 8) {
                cWidth = childLayout.getMeasuredWidth();
                cHeight = childLayout.getMeasuredHeight();
                MarginLayoutParams lp = (MarginLayoutParams)childLayout.getLayoutParams();
                // On the first row lineHeight is still 0, so a wrap there does not move down. A
                // child wider than the whole layout still gets a row of its own and overflows it.
                if(curLeft + lp.leftMargin + cWidth + lp.rightMargin > width) {
                    curLeft = 0;
                    curTop += lineHeight;
                    lineHeight = 0;
                }

                int cl = curLeft + lp.leftMargin;
                int ct = curTop + lp.topMargin;
                int cr = cl + cWidth;
                int cb = ct + cHeight;
                childLayout.layout(cl, ct, cr, cb);
                curLeft += lp.leftMargin + cWidth + lp.rightMargin;
                lineHeight = Math.max(lineHeight, lp.topMargin + cHeight + lp.bottomMargin);
                // Re-applying the TagInfo flag on every layout makes selections set on the
                // adapter's TagInfo objects visible without a click.
                TagInfo info = (TagInfo)childLayout.getTag();
                if(info != null) {
                    childLayout.setSelected(info.isSelected());
                    if(!info.isChecked()) {
                        one = (TextView)childLayout.findViewById(R.id.tvTag);
                        if(one != null) {
                        }
                    }

                    // In mode 1 the first layout pass that finds a selected TagInfo reports it
                    // once as the initial selection. The first selected child is the one reported,
                    // because selectNotified then blocks later ones. If the listener throws, the
                    // flag stays false and the report is retried on the next layout.
                    if(info.isSelected()) {
                        this.lastSelectedIndex = i;
                        if(this.tagCheckMode == 1) {
                            this.selectedPositions = new ArrayList();
                            this.selectedPositions.add(Integer.valueOf(this.lastSelectedIndex));
                            if(this.tagSelectListener != null && !this.selectNotified) {
                                try {
                                    this.tagSelectListener.onTagSelected(this, this.selectedPositions);
                                    this.selectNotified = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Measures each child and runs the same row wrapping against the spec's width to find the
     * content size: the width is the widest row and the height is the sum of the row heights. An
     * EXACTLY spec wins over the computed size. Example: widthSize 300 and three 140x40 boxes; the
     * third box wraps, giving width 280, and the last child closes its row, giving height 80.
     * setMeasuredDimension runs inside the loop, so with no children only the size from
     * super.onMeasure stands.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = this.getChildCount();

        for(int i = 0; i < cCount; ++i) {
            View child = this.getChildAt(i);
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
            int childw = lp.leftMargin + childWidth + lp.rightMargin;
            int childh = lp.topMargin + childHeight + lp.bottomMargin;
            if(lineWidth + childw > widthSize) {
                width = Math.max(width, Math.max(lineWidth, childw));
                height += lineHeight;
                lineHeight = childh;
                lineWidth = childw;
            } else {
                lineWidth += childw;
                lineHeight = Math.max(lineHeight, childh);
            }

            // The final row is only added when the last child is reached, since rows are otherwise
            // closed only when a later child wraps.
            if(i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

            this.setMeasuredDimension(widthMode == MeasureSpec.EXACTLY?widthSize:width, heightMode == MeasureSpec.EXACTLY?heightSize:height);
        }

    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Unregisters the observer from the old adapter and drops all children. For a non-null adapter
     * it registers a new observer and calls onChanged at once, so the children are built
     * synchronously and selectNotified is reset. Passing null leaves the layout empty.
     */
    public void setAdapter(ListAdapter adapter) {
        if(this.adapter != null && this.dataObserver != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        }

        this.removeAllViews();
        this.adapter = adapter;
        if(this.adapter != null) {
            this.dataObserver = new AdapterDataObserver();
            adapter.registerDataSetObserver(this.dataObserver);
            this.dataObserver.onChanged();
        }

    }

    public void setOnTagClickListener(GCFlowTagLayout.OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTagSelectListener(GCFlowTagLayout.OnTagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    /**
     * Only affects clicks that happen after the call; selections already made are kept.
     */
    public void setTagCheckedMode(int mode) {
        this.tagCheckMode = mode;
    }

    public int getmTagCheckMode() {
        return this.tagCheckMode;
    }

    /**
     * The ids are adapter positions, listed in ascending order in mode 2.
     */
    public interface OnTagSelectListener {
        void onTagSelected(GCFlowTagLayout parent, List<Integer> ids);
    }

    public interface OnTagClickListener {
        void onTagClick(GCFlowTagLayout parent, View view, int index);
    }

    /**
     * onChanged rebuilds every tag from the adapter, while onInvalidated leaves the current
     * children in place.
     */
    class AdapterDataObserver extends DataSetObserver {
        AdapterDataObserver() {
        }

        public void onChanged() {
            super.onChanged();
            GCFlowTagLayout.this.selectNotified = false;
            GCFlowTagLayout.this.buildTags();
        }

        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    /**
     * Per-tag state that each adapter view is expected to carry as its view tag. equals and
     * hashCode use only text, so tags with the same text are equal whatever their selection. This
     * class never assigns checked or text, so they keep their defaults of false and null.
     */
    public static class TagInfo {
        private boolean checked;
        private String text;
        private boolean selected;

        public TagInfo() {
        }

        public void setSelected(boolean select) {
            this.selected = select;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(o != null && this.getClass() == o.getClass()) {
                TagInfo tagInfo = (TagInfo)o;
                return this.text != null?this.text.equals(tagInfo.text):tagInfo.text == null;
            } else {
                return false;
            }
        }

        public int hashCode() {
            return this.text != null?this.text.hashCode():0;
        }

        public String toString() {
            return "TagInfo{isChecked=" + this.checked + ", text=\'" + this.text + '\'' + ", isSelect=" + this.selected + '}';
        }
    }
}
