// Stand-in for com.bigkoo:convenientbanner (2.0.x API; not served by the registry): a page tap.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
