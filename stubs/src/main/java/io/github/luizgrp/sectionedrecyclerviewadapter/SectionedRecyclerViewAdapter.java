// Stand-in for SectionedRecyclerViewAdapter, which can't be had here: only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows its sections one after another, in the order they were added, each as its header row and
 * then its item rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPES_PER_SECTION = 2;

    private final Map<String, StatelessSection> mSections = new LinkedHashMap<>();

    /** Adds the section after the others; a section added under a tag already in use takes its place. */
    public void addSection(String tag, StatelessSection section) {
        mSections.put(tag, section);
    }

    public void removeAllSections() {
        mSections.clear();
    }

    private List<StatelessSection> sections() {
        return new ArrayList<>(mSections.values());
    }

    private static int rowCount(StatelessSection section) {
        return (section.hasHeader() ? 1 : 0) + section.getContentItemsTotal();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : mSections.values()) {
            count += rowCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        List<StatelessSection> sections = sections();
        for (int i = 0; i < sections.size(); i++) {
            StatelessSection section = sections.get(i);
            int rows = rowCount(section);
            if (position < rows) {
                boolean header = section.hasHeader() && position == 0;
                // Each section gets only two view types, header and item, numbered by its current
                // place in the order, whereas the library gives each section six (header, footer,
                // loaded item, loading, failed, empty) when it is added; with two sections, the
                // second section's item rows are type 1 * 2 + 1 = 3.
                return i * VIEW_TYPES_PER_SECTION + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("No row at this position");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections().get(viewType / VIEW_TYPES_PER_SECTION);
        boolean header = viewType % VIEW_TYPES_PER_SECTION == VIEW_TYPE_HEADER;
        int layout = header ? section.parameters.headerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : sections()) {
            int rows = rowCount(section);
            if (position < rows) {
                if (section.hasHeader()) {
                    if (position == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    position--;
                }
                section.onBindItemViewHolder(holder, position);
                return;
            }
            position -= rows;
        }
    }
}
