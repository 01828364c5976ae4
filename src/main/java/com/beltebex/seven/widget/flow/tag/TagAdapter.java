package com.beltebex.seven.widget.flow.tag;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a {@link TagFlowLayout}, one per item.
 */
public abstract class TagAdapter<T> {
    private final List<T> tagData;

    public TagAdapter(List<T> data) {
        tagData = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return tagData.size();
    }

    public T getItem(int position) {
        return tagData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
