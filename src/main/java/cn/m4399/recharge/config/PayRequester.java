package cn.m4399.recharge.config;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.notify.NotifyRequest;

/**
 * Sends an order request to the notify endpoint with a progress dialog, and hands the typed reply
 * to the callback.
 */
public class PayRequester<Type> {
    final FragmentActivity activity;
    final NotifyRequest<Type> request;
    final ResultCallback<Type> callback;
    ProgressDialog progress;

    public PayRequester(FragmentActivity activity, NotifyRequest<Type> request, ResultCallback<Type> callback) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    public void start(String progressText) {
        progress = ProgressDialog.show(activity, progressText);
        new AsyncHttpClient().post(request.getUrl(), request.getParams(), new PayRequestHandler<>(this));
    }

    public interface ResultCallback<Type> {
        /**
         * @param ok   the server created the order
         * @param code the server's code, or 3002 when it could not be reached
         * @param msg  the server's message
         * @param data the reply as the request parses it, null unless ok
         */
        void onResult(boolean ok, int code, String msg, Type data);
    }
}
