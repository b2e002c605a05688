/*
 * Wraps one gift-code exchange request. The progress spinner is shown when the request starts and
 * hidden when it finishes, and the callback's success or failure method reports the result with
 * the code that was sent.
 */
package cn.m4399.operate.extension.presenter;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import cn.m4399.recharge.util.ResUtils;

/**
 * The gift exchange's answer: code 100 with title, tip and the gift's key is a success; any other
 * code is a refusal with its title and tip; no answer is a network failure.
 */
class ExchangeResponseHandler extends JsonHttpResponseHandler {
    final GiftPresenter presenter;
    /**
     * The code being exchanged, passed back on every outcome so the view knows which input the
     * answer belongs to.
     */
    final String code;

    ExchangeResponseHandler(GiftPresenter presenter, String code) {
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public void onStart() {
        presenter.callback.showProgress();
    }

    @Override
    public void onFinish() {
        presenter.callback.dismissProgress();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String title = response.optString("title");
        String tip = response.optString("tip");
        // Anything other than the string "100", including a missing code (optString gives ""),
        // counts as a refusal; the server's title and tip are passed on either way.
        if ("100".equals(response.optString("code"))) {
            presenter.callback.onValidateSuccess(title, tip, code, response.optString("key"));
        } else {
            presenter.callback.onValidateFailed(title, tip, code);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        failed();
    }

    /**
     * Called when the body is not JSON or no body arrived. Both failure overloads give the same
     * local no-network message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        failed();
    }

    private void failed() {
        presenter.callback.onValidateFailed(ResUtils.getString("m4399single_tip_exchange_fail"),
                ResUtils.getString("m4399_ope_no_network"), code);
    }
}
