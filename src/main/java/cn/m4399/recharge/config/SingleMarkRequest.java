/*
 * Each execute call posts the given parameters to the single-mark endpoint with a fresh
 * AsyncHttpClient and leaves the reply to SingleMarkCallback.
 */
package cn.m4399.recharge.config;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 单机标记.
 */
public class SingleMarkRequest<Type> {
    private RequestParams requestParams;
    /**
     * Package-private so SingleMarkCallback can call it directly. The type parameter only shapes
     * the result argument, which that callback passes as null.
     */
    ResultCallback<Type> listener;

    public SingleMarkRequest(RequestParams requestParams, ResultCallback<Type> listener) {
        this.listener = listener;
        this.requestParams = requestParams;
    }

    private void sendRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.payment.example/openapi/pay-singleMark.html";
        client.post(url, requestParams, new SingleMarkCallback(this));
    }

    public void execute() {
        sendRequest();
    }

    public interface ResultCallback<Type> {
        void onResult(boolean isSuccess, int errorCode, String msg, Type result);
    }

}
