/*
 * Checks how SpaceEditText groups a code. Characters typed one at a time become groups of four
 * joined by single spaces, the text listener sees the grouped text, and getTextNoSpaces returns
 * the raw characters. Pasted text with stray spaces is regrouped the same way.
 */
package cn.m4399.operate.gift.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpaceEditTextTest {

    @Test
    public void typedCodeIsGroupedInFours() {
        SpaceEditText edit = new SpaceEditText(RuntimeEnvironment.getApplication());
        String[] seen = new String[1];
        edit.setTextChangeListener(text -> seen[0] = text);
        for (char c : "ABCD12345".toCharArray()) {
            edit.getText().insert(edit.getSelectionStart(), String.valueOf(c));
        }
        assertEquals("ABCD 1234 5", edit.getText().toString());
        assertEquals("ABCD 1234 5", seen[0]);
        assertEquals("ABCD12345", SpaceEditText.getTextNoSpaces(edit));
    }

    @Test
    public void aPastedCodeWithSpacesIsGrouped() {
        SpaceEditText edit = new SpaceEditText(RuntimeEnvironment.getApplication());
        // Eight non-space characters give exactly two groups, "ABCD 1234", and the trailing space
        // is dropped rather than kept.
        edit.getText().insert(0, "AB  CD 12  34 ");
        assertEquals("ABCD 1234", edit.getText().toString());
    }
}
