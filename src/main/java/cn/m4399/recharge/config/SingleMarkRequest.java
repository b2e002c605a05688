package cn.m4399.recharge.config;

import cn.m4399.recharge.thirdparty.http.A;
import cn.m4399.recharge.thirdparty.http.e;

/**
 * 单机标记.
 */
public class SingleMarkRequest<Type> {
    private A requestParams;
    /**
     * Package-private so SingleMarkCallback can report through it.
     */
    ResultCallback<Type> listener;

    public SingleMarkRequest(A requestParams, ResultCallback<Type> listener) {
        this.listener = listener;
        this.requestParams = requestParams;
    }

    /**
     * A new client is made for each call, and the callback keeps this request so it can reach
     * listener.
     */
    private void sendRequest() {
        e syncClient = new e();
        String url = "https://api.payment.example/openapi/pay-singleMark.html";
        syncClient.a(url, requestParams, new SingleMarkCallback(this));
    }

    /**
     * Every call sends a fresh request, and nothing prevents repeats.
     */
    public void execute() {
        sendRequest();
    }

    public interface ResultCallback<Type> {
        void onResult(boolean isSuccess, int errorCode, String msg, Type result);
    }

}
