/*
 * Flattens sections of children into one list for PinnedHeaderListView, where each section takes
 * one header position followed by its children. Subclasses supply the counts, children and views,
 * and the final methods here turn a flat position into a section and child index before
 * delegating. Section count, child counts, total count and position lookups are all cached, and
 * both notify methods clear every cache, so subclasses must call one of them whenever their data
 * changes.
 */
package com.peltania.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltania.view.PinnedHeaderListView;

public abstract class PinnedSectionAdapter extends BaseAdapter implements
        PinnedHeaderListView.SectionAdapter {

    private int headerTypeOffset = 0;
    private int childTypeOffset = 0;

    /**
     * Maps a flat position to its section index; filled lazily by getSectionForPosition.
     */
    private SparseArray<Integer> sectionCache = new SparseArray<Integer>();

    /**
     * Maps a flat position to its child index within its section, with -1 for a header position.
     */
    private SparseArray<Integer> positionCache = new SparseArray<Integer>();

    /**
     * Maps a section to its child count, so repeated position walks call getCountInSection only
     * once per section between invalidations.
     */
    private SparseArray<Integer> childCountCache = new SparseArray<Integer>();

    public abstract int getSectionCount();

    public abstract int getCountInSection(int section);

    public abstract Object getChildItem(int section, int position);

    public abstract long getChildItemId(int section, int position);

    public abstract View getChildView(int section, int position,
                                      View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionView(int section, View convertView,
                                        ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        sectionCache.clear();
        positionCache.clear();
        childCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionCache.clear();
        positionCache.clear();
        childCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * -1 means not computed yet; any value of 0 or more is returned unchanged until the next
     * notify call.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override
    public final int getCount() {
        if (cachedCount >= 0) {
            return cachedCount;
        }
        int res = 0;
        // With two sections holding 2 and 3 children, the total is (2 + 1) + (3 + 1) = 7.
        for (int i = 0; i < getCachedSectionCount(); i++) {
            res += getCachedChildCount(i) + 1; // +1 for header
        }
        cachedCount = res;
        return res;
    }

    @Override
    public final Object getItem(int position) {
        return getChildItem(getSectionForPosition(position),
                getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getChildItemId(getSectionForPosition(position),
                getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionView(getSectionForPosition(position), convertView,
                    parent);
        }
        return getChildView(getSectionForPosition(position),
                getPositionInSection(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        // header view types are numbered after the child view types
        if (isSectionHeader(position)) {
            // With the default counts, children get type 0 and headers get 1 + 0 = 1, which fits
            // the 2 types reported by getViewTypeCount.
            return getChildTypeCount()
                    + getSectionHeaderViewType(getSectionForPosition(position));
        }
        return getChildViewType(getSectionForPosition(position),
                getPositionInSection(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getSectionHeaderTypeCount() + getChildTypeCount();
    }

    public int getChildTypeCount() {
        return 1;
    }

    public int getSectionHeaderTypeCount() {
        return 1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return headerTypeOffset;
    }

    public int getChildViewType(int section, int position) {
        return childTypeOffset;
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer res = sectionCache.get(position);
        if (res != null) {
            return res;
        }
        int section = 0;
        int pos = 0;
        // pos is the flat index of the current section's header. With child counts 2 and 3,
        // positions 0 to 2 map to section 0 and positions 3 to 6 map to section 1. A position past
        // the end gives 0 and is not cached.
        while (section < getCachedSectionCount()) {
            int nextPos = getCachedChildCount(section) + pos + 1;
            if (position >= pos && position < nextPos) {
                sectionCache.put(position, section);
                return section;
            }
            section++;
            pos = nextPos;
        }
        return 0;
    }

    public int getPositionInSection(int position) {
        Integer res = positionCache.get(position);
        if (res != null) {
            return res;
        }
        int section = 0;
        int pos = 0;
        // Uses the same walk as getSectionForPosition. With child counts 2 and 3, position 4 falls
        // in section 1, whose header is at 3, so the child index is 4 - 3 - 1 = 0.
        while (section < getCachedSectionCount()) {
            int nextPos = getCachedChildCount(section) + pos + 1;
            if (position >= pos && position < nextPos) {
                // the header itself gives -1
                int child = position - pos - 1;
                positionCache.put(position, child);
                return child;
            }
            section++;
            pos = nextPos;
        }
        return 0;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Not cached: each call walks the section starts and stops as soon as it passes the
        // position.
        int pos = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            if (position == pos) {
                return true;
            } else if (position < pos) {
                return false;
            }
            pos += getCachedChildCount(i) + 1;
        }
        return false;
    }

    private int getCachedChildCount(int section) {
        Integer res = childCountCache.get(section);
        if (res != null) {
            return res;
        }
        int childCount = getCountInSection(section);
        childCountCache.put(section, childCount);
        return childCount;
    }

    private int getCachedSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }
        cachedSectionCount = getSectionCount();
        return cachedSectionCount;
    }

}
