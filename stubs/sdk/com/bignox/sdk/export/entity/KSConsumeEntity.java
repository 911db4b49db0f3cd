/*
 * Setters only store the order's values; nothing in this stub reads them back.
 */
package com.bignox.sdk.export.entity;

/** Stand-in for the com.bignox.sdk login/pay SDK (not the real SDK): only what YeShenPlatform calls. */
public class KSConsumeEntity {
    private String goodsTitle;
    private String goodsDesc;
    private String goodsOrderId;
    private String privateInfo;
    private Long orderCoin;
    private String notifyUrl;

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsOrderId(String goodsOrderId) {
        this.goodsOrderId = goodsOrderId;
    }

    public void setPrivateInfo(String privateInfo) {
        this.privateInfo = privateInfo;
    }

    public void setOrderCoin(Long orderCoin) {
        this.orderCoin = orderCoin;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
