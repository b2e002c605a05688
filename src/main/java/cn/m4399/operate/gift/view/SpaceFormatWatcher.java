/*
 * Keeps a SpaceEditText formatted in groups of four while the user types, deletes or pastes.
 * onTextChanged only works out where the cursor should land. afterTextChanged then reformats the
 * text, writes it back and places the cursor. Writing the text back fires the watcher again, but
 * on that pass the text is already formatted, so nothing more is set.
 */
package cn.m4399.operate.gift.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 格式化文本
 */
class SpaceFormatWatcher implements TextWatcher {
    final SpaceEditText editText;

    SpaceFormatWatcher(SpaceEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A multi-character change at offset 0 with the cursor still at 0 leaves cursorPosition
        // unchanged.
        if (start == 0 && count > 1 && editText.getSelectionStart() == 0) {
            // Paste text, move cursor first.
            return;
        }

        String noSpaceStr = SpaceEditText.getTextNoSpaces(editText);
        if (TextUtils.isEmpty(noSpaceStr)) {
            return;
        }
        // Deleting example: backspace on the space of 1234 5 gives start 4. The stripped texts
        // still match, so the 4 at index 3 is removed too and the cursor goes to 3.
        if (before > 0 && count == 0) {
            // Deleting code.
            editText.cursorPosition = start;

            //进行有效性检查。
            if (TextUtils.isEmpty(editText.formattedText)) {
                return;
            }
            if (!noSpaceStr.equals(editText.formattedText.replaceAll(" ", ""))) {
                return;
            }

            StringBuilder str = new StringBuilder(editText.formattedText);
            str.deleteCharAt(start - 1);

            editText.cursorPosition = start - 1;
            editText.setText(str.toString());

        } else if (count == 1) {
            // Entering a code.
            if ((start + count) % 5 == 0) {
                // Typing at index 4 gives (4+1)%5 == 0, so the cursor goes to 6, after the space
                // that 1234 5 gains.
                editText.cursorPosition = start + count + 1;
            } else {
                editText.cursorPosition = start + count;
            }

        } else {
            // Pasting text. The result of formatted string will be input when pasting. Spaces in
            // the pasted text can leave it shorter than the cursor position.
            String formatted = editText.formatWithSpaces(noSpaceStr);
            // The cursor moves past the pasted text plus every space formatting adds before the
            // selection.
            editText.cursorPosition = start + count + editText.countOccurrences(formatted
                    .substring(start, Math.min(editText.getSelectionStart(), formatted.length())), " ");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String rawStr = SpaceEditText.getRawText(editText);
        if (TextUtils.isEmpty(rawStr)) {
            if (editText.listener != null) {
                editText.listener.onTextChange("");
            }
            return;
        }

        String formattedStr = editText.formatWithSpaces(rawStr);

        // Formatted text longer than 26 characters is not applied.
        if (formattedStr.length() > 26) {
            // With groups of four, 21 characters make 26 with spaces; longer input stays
            // unformatted and the listener is not called.
            return;
        }

        editText.formattedText = formattedStr;

        if (!formattedStr.equals(rawStr)) {
            // The cursor is clamped to the formatted length.
            editText.setText(formattedStr);
            // 光标位置不超过格式化后文本的长度。
            editText.setSelection(editText.cursorPosition > formattedStr.length() ?
                    formattedStr.length() : editText.cursorPosition);
        }
        if (editText.listener != null) {
            editText.listener.onTextChange(formattedStr);
        }
    }
}
