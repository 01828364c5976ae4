// Stand-in for com.bigkoo:convenientbanner (2.0.x API; not served by the registry): makes a page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
