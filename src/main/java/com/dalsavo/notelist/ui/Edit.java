/*
 * Reads its theme type and note from the extras map in initData and styles and fills the field in
 * initWidget. It saves in back() before the base class closes the screen.
 */
package com.dalsavo.notelist.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.dalsavo.notelist.BaseActivity;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.widget.MyTextView;

/**
 * Edits the text of the Note passed as "002", in the colours of the theme type passed as "001".
 * Leaving saves changed text; blank text keeps the old one.
 */
public class Edit extends BaseActivity {
    private EditText editText;
    private Note note;
    private int themeType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    public void initData() {
        // Both extras must be put before this screen starts, because getExtra removes them. A
        // missing "001" fails when the null value is cast to int.
        themeType = (int) getExtra("001");
        note = (Note) getExtra("002");
    }

    @Override
    public void initView() {
        editText = (EditText) findView(R.id.ed_edit);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initWidget() {
        containerView.setBackgroundColor(ThemeManager.getBackgroundColorById(themeType));
        editText.setTextColor(ThemeManager.getTextNoBgColorById(themeType));
        editText.setTypeface(MyTextView.getTheTypeface());
        editText.setText(note.getText());
        // Places the cursor after the last character.
        editText.setSelection(editText.length());
    }

    @Override
    public void afterInit() {

    }

    @Override
    public void back() {
        String text = getTrimmedText(editText);
        // For example, "  " trims to empty and keeps the old text, and unchanged text skips the
        // database write.
        if (!TextUtils.isEmpty(text) && !text.equals(note.getText())) {
            note.setText(text);
            note.updateDb();
        }
        // Runs after the save, so the screen closes only once the note holds the new text.
        super.back();
    }
}
