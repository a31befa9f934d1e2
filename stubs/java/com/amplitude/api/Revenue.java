// Stand-in for the Amplitude Android SDK: one revenue event.
package com.amplitude.api;

public class Revenue {
    public String productId;
    public double price;
    public String revenueType;

    public Revenue setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public Revenue setPrice(double price) {
        this.price = price;
        return this;
    }

    public Revenue setRevenueType(String revenueType) {
        this.revenueType = revenueType;
        return this;
    }
}
