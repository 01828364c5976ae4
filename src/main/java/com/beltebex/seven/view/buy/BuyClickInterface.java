/*
 * Callback through which a product row hands its clicked SKU onward.
 */
package com.beltebex.seven.view.buy;

import com.beltebex.seven.entity.buy.SkuDetailEntity;

public interface BuyClickInterface {
    void BuyClick(SkuDetailEntity skuDetailEntity);
}
