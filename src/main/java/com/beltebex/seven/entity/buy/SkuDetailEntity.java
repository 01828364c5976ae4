package com.beltebex.seven.entity.buy;

/**
 * One product from Google Play's DETAILS_LIST (getSkuDetails); the field names are Play's JSON keys.
 */
public class SkuDetailEntity {

    private String productId;
    // "inapp" or "subs"
    private String type;
    // formatted price, e.g. "US$ 9.99"
    private String price;
    private String title;
    private String description;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
