/*
 * Shows a dialog where the player types a gift code, checks it locally and hands codes that pass
 * to a GiftPresenter for remote exchange. onCreate inflates the layout, sets up the instruction
 * link and the input views, then creates the presenter, which onClick and GameBoxSpan rely on. The
 * presenter is given this dialog as its ValidateCallback for progress and for success or failure.
 * Each outcome appears in a reusable response dialog that closes itself after two seconds. A
 * failed code is remembered so that the same code cannot be submitted again until the input
 * changes.
 */
package cn.m4399.operate.gift.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m4399.common.ProgressDialog;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.operate.extension.presenter.GiftPresenter;
import cn.m4399.recharge.ui.widget.TimedEnabledButton;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.ResUtils;

public class CodeValidateDialog extends Dialog implements TextWatcher, View.OnClickListener,
        ValidateCallback {
    /**
     * Package-visible so GameBoxSpan can start activities from it; when null, instructions setup,
     * progress and results return early.
     */
    Activity mActivity;
    /**
     * Notified with the code and gift id only after a successful remote validation.
     */
    private SingleOperateCenter.OnGiftCodeValidatedListener mListener;
    private SpaceEditText inputEdit;
    private ImageView clearButton;
    private TimedEnabledButton exchangeButton;
    // Record the last failed code.
    private String lastCode = "";
    // The progress dialog should be displayed when processing.
    private ProgressDialog progressDialog;

    // <editor-fold desc="Real Exchanger">
    GiftPresenter exchanger;
    // </editor-fold>
    // <editor-fold desc="Response Dialog">
    Dialog responseDialog;
    /**
     * Inflated once and reused for every result shown.
     */
    private View responseView;
    // </editor-fold>

    public CodeValidateDialog(Activity context, SingleOperateCenter.OnGiftCodeValidatedListener listener) {
        super(context, ResUtils.getStyleId("m4399OpacityDialogStyle"));
        mActivity = context;
        mListener = listener;
    }

    /**
     * Must run after setContentView, since every lookup here targets views of that layout.
     */
    private void initViews() {
        // Close button.
        findViewById(ResUtils.getViewId("m4399single_id_iv_close")).setOnClickListener(this);

        // Input code editor.
        inputEdit = findViewById(ResUtils.getViewId("m4399single_id_edt_input_code"));

        // The clear button is beside editor.
        clearButton = findViewById(ResUtils.getViewId("m4399single_id_iv_clear"));

        // Exchange button.
        exchangeButton = findViewById(ResUtils.getViewId("m4399single_id_teb_exchange"));

        // Attach listeners.
        inputEdit.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);

        // Should not click when no any code was input.
        exchangeButton.setSuperEnabled(false);
    }

    private void initInstructions() {
        if (mActivity == null) {
            return;
        }
        // 该框不能通过返回键或点击外部取消。
        setCancelable(false);

        String link = ResUtils.getString("m4399single_label_game_box");
        String tip = ResUtils.getString("m4399single_message_instructions");

        // The game box label must occur inside the tip string; if it does not, indexOf gives -1
        // and setSpan throws.
        SpannableString spannable = new SpannableString(tip);
        // 页面跳转操作。
        spannable.setSpan(new GameBoxSpan(this), tip.indexOf(link), tip.indexOf(link)
                + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView instructionsText = findViewById(ResUtils.getViewId("m4399single_id_tv_message_instructions"));
        instructionsText.setText(spannable);
        // 不添加不能点击。
        instructionsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // <editor-fold desc="TextWatcher">
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is hidden when nothing input.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

        // The exchange button is enabled when something input, and different from last one.
        String code = s.toString().trim().replaceAll(" ", "");
        // Spaces are stripped before comparing, so after ABCD1234 failed, typing ABCD 1234 again
        // keeps the button disabled until a character differs. With no failed code, any non-empty
        // input enables it.
        boolean enable = TextUtils.isEmpty(lastCode) ? s.length() > 0
                : s.length() > 0 && !code.equals(lastCode);
        exchangeButton.setSuperEnabled(enable);
    }
    // </editor-fold>

    // <editor-fold desc="Progress">
    @Override
    public void showProgress() {
        // Too early return if never initialized.
        if (mActivity == null) {
            return;
        }

        // Created lazily on the first call and reused afterwards; show is skipped while it is
        // already visible.
        if (null == progressDialog) {
            progressDialog = ProgressDialog.create(mActivity, ResUtils.getString("m4399_rec_on_processing"));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        // Does nothing if showProgress never created the dialog.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }
    // </editor-fold>

    // <editor-fold desc="Listener">
    @Override
    public void onClick(View v) {
        // Resource ids are looked up at runtime and are not compile-time constants, so an if chain
        // is used instead of a switch.
        int id = v.getId();
        if (id == ResUtils.getViewId("m4399single_id_iv_close")) {
            dismiss();

        } else if (id == ResUtils.getViewId("m4399single_id_iv_clear")) {
            // Clearing the input.
            inputEdit.setText("");

        } else if (id == ResUtils.getViewId("m4399single_id_teb_exchange")) {
            //防止连续点击又太快处理不都来,耗时操作只允许触发一次。
            exchangeButton.setSuperEnabled(false);

            // 会去掉空白符号。
            String code = inputEdit.getText().toString().trim().replaceAll(" ", "");
            // Disabling first keeps a quick second tap from starting another exchange. The button
            // is enabled again only through afterTextChanged once the input changes. The spaces
            // that SpaceEditText inserts are stripped before the local check.
            if (exchanger.isValidCode(code)) {
                // Valid code, then remote exchanging.
                exchanger.exchange(code);

            } else {
                // Remember the invalid code.
                lastCode = code;
                // The code failed the local check, show the failure.
                showResult(false, ResUtils.getString("m4399single_tip_exchange_fail"),
                        ResUtils.getString("m4399single_tip_gift_code_error"));
            }
        }
    }
    // </editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog layout content.
        setContentView(ResUtils.getLayoutId("m4399single_dialog_check_gift"));

        // Both init steps look up views in the layout just set. The presenter is created after
        // them.
        initInstructions();
        initViews();

        // Instantiate exchanger.
        exchanger = new GiftPresenter(this);
    }

    // <editor-fold desc="ValidateCallback">

    @Override
    public void onValidateSuccess(final String title, final String tip, final String code, final String giftId) {
        // The input dialog is dismissed before the result is shown. The result is a separate
        // Dialog on the activity, so it stays visible, and the listener is called last.
        Logger.debug("check gift, onSuccess: [ title=" + title + ", tip=" + tip + ",giftCode=" + code + ",key"
                + giftId + "]");

        // Dismiss this dialog first.
        dismiss();
        // Tell the result with toast styled-dialog.
        showResult(true, title, tip);

        mListener.onValidated(code, giftId);
    }

    @Override
    public void onValidateFailed(String title, String tip, String code) {
        // Remembering the code keeps the exchange button disabled until the user edits the input
        // to something else.
        Logger.debug("check gift, onSuccess: [ title=" + title + ", tip=" + tip + ",giftCode=" + code + "]");
        // Keep the invalid code.
        lastCode = code;
        // The code not exists or unavailable in backend, if it is invalid code.
        showResult(false, title, tip);
    }
    // </editor-fold>

    @SuppressLint("InflateParams")
    private void showResult(boolean isSuccess, String title, String tip) {
        // Without an activity nothing can be shown, so the result is only logged.
        if (mActivity == null) {
            Logger.warn("WARING: dialog never show for activity invalid");
            return;
        }

        // The dialog and its view are created on first use and then reused, with each call only
        // refreshing the icon, title and tip.
        if (null == responseDialog) {
            responseDialog = new Dialog(mActivity, ResUtils.getStyleId("m4399DialogStyle"));
            responseDialog.setCancelable(false);
        }
        if (null == responseView) {
            responseView = LayoutInflater.from(mActivity).inflate(ResUtils
                    .getLayoutId("m4399single_view_exchange_response"), null);
        }

        // State icon.
        ImageView icon = responseView.findViewById(ResUtils.getViewId("m4399single_id_iv_response_state"));
        icon.setImageResource(ResUtils.getDrawableId(isSuccess ? "m4399single_ic_exchange_success"
                : "m4399single_ic_exchange_fail"));

        // Response title.
        TextView titleView = responseView.findViewById(ResUtils.getViewId("m4399single_id_tv_title_exchange"));
        titleView.setText(title);

        // Response tip.
        TextView tipView = responseView.findViewById(ResUtils.getViewId("m4399single_id_tv_message_instructions"));
        tipView.setText(tip);

        responseDialog.setContentView(responseView);
        ViewGroup.LayoutParams params = responseView.getLayoutParams();
        responseView.setLayoutParams(params);

        // The toast animation makes the result appear and fade like a toast.
        Window window = responseDialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(android.R.style.Animation_Toast);
        }
        // A Handler on the calling thread's looper then closes the response dialog after 2000 ms
        // through DismissRunnable.
        responseDialog.show();

        // Show 2sec.
        new Handler().postDelayed(new DismissRunnable(this), 2000);
    }
}
