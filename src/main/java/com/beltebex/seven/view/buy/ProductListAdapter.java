/*
 * Adapts a list of store SKUs into rows showing title, price, description and a buy button, and
 * marks rows whose product has a qualifying purchase. The constructor scans the purchases once and
 * sets isLifetimeVip when any of them has the REMOVE_AD_FOREVER product id. getView then uses that
 * flag to decide buy-button visibility for rows without a qualifying order. A button click passes
 * the row's SkuDetailEntity, stored as the button tag, to the BuyClickInterface.
 */
package com.beltebex.seven.view.buy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.beltebex.seven.R;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.buy.PurchaseDataEntity;
import com.beltebex.seven.entity.buy.SkuDetailEntity;

import java.util.ArrayList;

class ProductListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SkuDetailEntity> skuDetailEntityArrayList;
    private ArrayList<PurchaseDataEntity> purchaseDataEntityArrayList;
    private BuyClickInterface buyClickInterface;
    /**
     * True when any purchase carries the REMOVE_AD_FOREVER product id. It is computed once in the
     * constructor, so later changes to the purchase list do not update it.
     */
    private boolean isLifetimeVip = false;

    ProductListAdapter(Context context, ArrayList<SkuDetailEntity> skuDetailEntityArrayList, ArrayList<PurchaseDataEntity> purchaseDataEntityArrayList, BuyClickInterface buyClickInterface) {
        this.context = context;
        this.skuDetailEntityArrayList = skuDetailEntityArrayList;
        this.purchaseDataEntityArrayList = purchaseDataEntityArrayList;
        this.buyClickInterface = buyClickInterface;
        // A null purchase list is allowed and leaves isLifetimeVip false. The loop stops at the
        // first matching purchase.
        if (this.purchaseDataEntityArrayList != null) {
            for (PurchaseDataEntity purchaseDataEntity : purchaseDataEntityArrayList) {
                if (Constants.REMOVE_AD_FOREVER.equals(purchaseDataEntity.getProductId())) {
                    isLifetimeVip = true;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The SKU list must not be null. Each position maps to exactly one SKU, and the position
        // itself serves as the item id.
        return skuDetailEntityArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return skuDetailEntityArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductView productView;
        // Row views are recycled: a new row is inflated only when no convertView is supplied. Its
        // child views are cached in a ProductView tag, so findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_buy_product_item, parent, false);
            productView = new ProductView();
            productView.title = (TextView) convertView.findViewById(R.id.title);
            productView.price = (TextView) convertView.findViewById(R.id.price);
            productView.description = (TextView) convertView.findViewById(R.id.description);
            productView.buy_button = (Button) convertView.findViewById(R.id.buy_button);
            productView.order_id = (TextView) convertView.findViewById(R.id.order_id);
            convertView.setTag(productView);
        } else {
            productView = (ProductView) convertView.getTag();
        }
        productView.title.setText(skuDetailEntityArrayList.get(position).getTitle());
        productView.price.setText(skuDetailEntityArrayList.get(position).getPrice());
        productView.description.setText(skuDetailEntityArrayList.get(position).getDescription());
        // The SKU is stored on the button rather than captured by position, so the listener reads
        // whatever SKU the recycled button was last bound to.
        productView.buy_button.setTag(skuDetailEntityArrayList.get(position));
        productView.buy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyClickInterface.BuyClick((SkuDetailEntity) v.getTag());
            }
        });

        // With no purchase list, or an empty one, the order id line is hidden.
        if (purchaseDataEntityArrayList == null) {
            productView.order_id.setVisibility(View.GONE);
        }

        if (purchaseDataEntityArrayList != null && purchaseDataEntityArrayList.size() == 0) {
            productView.order_id.setVisibility(View.GONE);
        } else if (purchaseDataEntityArrayList != null) {
            // Every purchase is compared against this row's product id, and each pass sets both
            // the button and the order id views. The state left after the loop therefore comes
            // from the last purchase checked.
            for (PurchaseDataEntity purchaseDataEntity : purchaseDataEntityArrayList) {
                if (skuDetailEntityArrayList.get(position).getProductId().equals(purchaseDataEntity.getProductId())) {
                    // A purchase counts as owned only when its order id is non-empty, starts with
                    // GOOGLE_ORDER_ID_BEGIN, and its purchase state is 0. The button is then made
                    // invisible, keeping its layout space, and the order id is shown instead.
                    if (!TextUtils.isEmpty(purchaseDataEntity.getOrderId()) && purchaseDataEntity.getOrderId().startsWith(Constants.GOOGLE_ORDER_ID_BEGIN) &&
                            purchaseDataEntity.getPurchaseState() == 0) {
                        productView.buy_button.setVisibility(View.INVISIBLE);
                        productView.order_id.setText(purchaseDataEntity.getOrderId());
                        productView.order_id.setVisibility(View.VISIBLE);
                    } else {
                        // Otherwise the button shows only when isLifetimeVip is set. The order id
                        // text is cleared so a recycled row does not keep a previous order.
                        productView.buy_button.setVisibility(isLifetimeVip ? View.VISIBLE : View.INVISIBLE);
                        productView.order_id.setText(null);
                        productView.order_id.setVisibility(View.GONE);
                    }
                } else {
                    // A purchase for another product resets the row the same way as a
                    // non-qualifying one.
                    productView.buy_button.setVisibility(isLifetimeVip ? View.VISIBLE : View.INVISIBLE);
                    productView.order_id.setText(null);
                    productView.order_id.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Holds one row's child views, kept as the row's tag to avoid repeated lookups.
     */
    private class ProductView {
        private TextView title;
        private TextView price;
        private TextView description;
        private Button buy_button;
        private TextView order_id;
    }
}
