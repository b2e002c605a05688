/*
 * EditText that groups a gift code into blocks of four characters separated by spaces. Each
 * constructor attaches a SpaceFormatWatcher. While the user types or pastes, the watcher reads and
 * writes formattedText and cursorPosition here and calls formatWithSpaces and countOccurrences. An
 * optional TextChangeListener receives the formatted text after each change.
 */
package cn.m4399.operate.gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分组空格编辑框
 * <p>
 * 输入框空格模式，用于礼包兑换时输入礼包码的地方进行格式化自动加空格操作
 */
public class SpaceEditText extends EditText {
    TextChangeListener listener;
    /**
     * Last formatted text the watcher applied; used to tell when a deletion removed only a space.
     */
    String formattedText;
    /**
     * Cursor offset worked out in onTextChanged and applied in afterTextChanged.
     */
    int cursorPosition;

    public SpaceEditText(Context context) {
        super(context);
        initWatcher();
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWatcher();
    }

    public SpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWatcher();
    }

    private void initWatcher() {
        addTextChangedListener(new SpaceFormatWatcher(this));
    }

    /**
     * Counts non-overlapping matches, scanning left to right: needle aa in aaaa gives 2.
     */
    final int countOccurrences(String haystack, String needle) {
        int count = 0;
        int lastIndex = 0;
        while (lastIndex != -1) {
            lastIndex = haystack.indexOf(needle, lastIndex);
            if (lastIndex != -1) {
                count++;
                lastIndex += needle.length();
            }
        }
        return count;
    }

    /**
     * 通过给定的要格式化的文本，返回给规定格式的文本
     * <p>
     * 比如，文本输入的是 ‘12345678’
     * 格式化后的文本为：1234 5678
     * <p>
     * 文本输入的是 ‘123’
     * 格式化后的文本为：123
     *
     * @param text 待格式化文本
     * @return 格式化后的文本
     */
    final String formatWithSpaces(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Existing spaces are removed first, then a space follows every fourth character except
        // the last one: 123456789 becomes 1234 5678 9, and 12345678 gets no trailing space.
        text = text.replaceAll(" ", "");
        // Text made only of spaces ends up empty here.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        for (int i = 1; i <= text.length(); i++) {
            if ((i % 4 == 0) && (i != text.length())) {
                ret.append(text.charAt(i - 1)).append(" ");
            } else {
                ret.append(text.charAt(i - 1));
            }
        }
        return ret.toString();
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 获取格式化的文本
     *
     * @param editText 输入框
     * @return 格式化后的文本
     */
    public static String getRawText(EditText editText) {
        // Returns the text as shown, spaces included.
        return editText.getText().toString();
    }

    /**
     * 获取没有空格的纯文本内容
     *
     * @param editText 试图获取文本的编辑框
     * @return 没有空格的文本
     */
    public static String getTextNoSpaces(EditText editText) {
        String text = getRawText(editText);
        return text.replaceAll(" ", "");
    }

    public interface TextChangeListener {
        /**
         * 文本变化时回调
         *
         * @param formattedText 当前格式化后的文本
         */
        void onTextChange(String formattedText);
    }
}
