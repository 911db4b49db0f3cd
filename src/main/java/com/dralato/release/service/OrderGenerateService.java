/*
 * Order listener: success returns an order id string, failure a message.
 */
package com.dralato.release.service;

public class OrderGenerateService {
    public interface OrderGenerateListener {
        void onSuccess(String orderId);

        void onFail(String msg);
    }
}
