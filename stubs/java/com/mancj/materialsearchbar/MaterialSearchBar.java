// Stand-in for the MaterialSearchBar library (not served by any registry here): only the members this app calls.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MaterialSearchBar extends LinearLayout {

    public static final int BUTTON_SPEECH = 1;
    public static final int BUTTON_NAVIGATION = 2;
    public static final int BUTTON_BACK = 3;

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    private final EditText searchEdit;
    private OnSearchActionListener listener;
    private boolean searchEnabled;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar takes focus before its field, so the field (and a search) isn't started on its own.
        setFocusableInTouchMode(true);

        // Reads only mt_navIconEnabled; the library's other bar attributes are ignored here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialSearchBar);
        boolean navIconEnabled = a.getBoolean(R.styleable.MaterialSearchBar_mt_navIconEnabled, false);
        a.recycle();

        // Only the navigation button can be added here; no speech button is built.
        if (navIconEnabled) {
            ImageButton navButton = new ImageButton(context);
            navButton.setImageResource(android.R.drawable.ic_menu_sort_by_size);
            navButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onButtonClicked(searchEnabled ? BUTTON_BACK : BUTTON_NAVIGATION);
                }
            });
            addView(navButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                enableSearch();
            }
        });
        searchEdit.setOnClickListener(v -> enableSearch());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            if (listener != null) {
                listener.onSearchConfirmed(searchEdit.getText());
            }
            return true;
        });
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void enableSearch() {
        if (searchEnabled) {
            return;
        }
        searchEnabled = true;
        if (listener != null) {
            listener.onSearchStateChanged(true);
        }
    }

    public void disableSearch() {
        searchEnabled = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        searchEdit.clearFocus();
        if (listener != null) {
            listener.onSearchStateChanged(false);
        }
    }

    public EditText getSearchEditText() {
        return searchEdit;
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public void setPlaceHolder(CharSequence placeholder) {
        searchEdit.setHint(placeholder);
    }

    public void addTextChangeListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public void setCardViewElevation(int elevation) {
        // Raises the bar itself; the library sets the elevation of its inner card.
        setElevation(elevation);
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }
}
