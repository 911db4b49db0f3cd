/*
 * Mutable holder for one purchase's product id, name and amount, each stored as text with a plain
 * getter and setter.
 */
package com.dralato.release.model;

/**
 * The product the game sells in one payment. The money is a whole number as text.
 */
public class GamePayInfo {
    private String productId;
    private String productName;
    /**
     * Not parsed or checked here; any text is stored exactly as given.
     */
    private String money;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
