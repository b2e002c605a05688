package cn.m4399.operate.gift.view;

import android.view.View;

/**
 * 蓝色超链接
 */
class GameBoxSpan extends BlueLinkSpan {
    final CodeValidateDialog dialog;

    GameBoxSpan(CodeValidateDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        // Too early return if never initialized.
        if (dialog.mActivity == null) {
            return;
        }

        // Opens the gift center when it is installed, and otherwise the game box download page.
        // The exchanger is set in CodeValidateDialog.onCreate.
        if (dialog.exchanger.isGiftCenterInstalled()) {
            dialog.mActivity.startActivity(dialog.exchanger.createGiftIntent());
        } else {
            // No Game box, then show download dialog.
            new DownLoadGBDialog(dialog.mActivity).show();
        }
    }

}
