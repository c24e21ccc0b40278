// Stand-in for SuperNova-Emoji (hani.momanii.supernova_emoji_library): called members only, written from the app's callers.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/** Lets the emoji button open a panel of emoji at the bottom of the screen; a tapped emoji goes in at the cursor. */
public class EmojIconActions {

    private final Context mContext;
    private final View mRootView;
    private final EmojiconEditText mEditText;
    private final ImageView mEmojiButton;
    private PopupWindow mPopup;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        mContext = context;
        mRootView = rootView;
        mEditText = editText;
        mEmojiButton = emojiButton;
    }

    public void ShowEmojIcon() {
        mEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup != null && mPopup.isShowing()) {
                    mPopup.dismiss();
                } else {
                    showPanel();
                }
            }
        });
    }

    private void showPanel() {
        if (mPopup == null) {
            mPopup = new PopupWindow(createGrid(), ViewGroup.LayoutParams.MATCH_PARENT, dp(250), false);
            mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mPopup.setOutsideTouchable(true);
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        mPopup.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    private GridView createGrid() {
        final List<String> emojis = new ArrayList<>();
        // Only the 80 emoticons from U+1F600 to U+1F64F are offered, in one grid with no backspace
        // key. The library's panel has category tabs, a recents page and a backspace key.
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            emojis.add(new String(Character.toChars(cp)));
        }
        GridView grid = new GridView(mContext);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int start = Math.max(mEditText.getSelectionStart(), 0);
                int end = Math.max(mEditText.getSelectionEnd(), 0);
                mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emojis.get(position));
            }
        });
        return grid;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
