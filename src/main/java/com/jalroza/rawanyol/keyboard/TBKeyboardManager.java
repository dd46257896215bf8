package com.jalroza.rawanyol.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Manages the editText's input from the custom keyboard.
 * 
 * 1. Sets a touch listener on editText
 * 
 * 2. Responds to user keyboard interactions
 */
public class TBKeyboardManager implements View.OnTouchListener,
        KeyboardView.OnKeyboardActionListener, View.OnFocusChangeListener {

    public static final int KEY_CODE_SHIFT = -1;
    public static final int KEY_CODE_DELETE = -5;
    public static final int KEY_CODE_ENTER = -3;
    public static final int KEY_CODE_EN = -11;
    public static final int KEY_CODE_UG = -8;

    private final Activity mActivity;
    private final TBKeyboardView mKeyboardView;
    private final EditText mEditText;

    private TBKeyboard mUgKeyboard;
    private TBKeyboard mShiftedUgKeyboard;
    private TBKeyboard mEnKeyboard;

    public TBKeyboardManager(Activity activity, EditText editText, TBKeyboardView keyboardView, int ugKeyboardResId, int shiftedUgKeyBoardResId, int enKeyboardResId) {
        mActivity = activity;
        mEditText = editText;
        mKeyboardView = keyboardView;

        mUgKeyboard = new TBKeyboard(mActivity, ugKeyboardResId);
        mShiftedUgKeyboard = new TBKeyboard(mActivity, shiftedUgKeyBoardResId);
        mEnKeyboard = new TBKeyboard(mActivity, enKeyboardResId);

        // Links both directions and fills the base keyboard's upper-char map used for long press
        // and drawing.
        mUgKeyboard.setShiftedKeyboard(mShiftedUgKeyboard);
        mShiftedUgKeyboard.setOriginal(mUgKeyboard);

        setListeners();

        // attach also registers this manager as the action listener; later setKeyboard calls rely
        // on that registration staying in place.
        attach(mUgKeyboard);
    }

    /**
     * Sets onTouch and onFocus listeners on editText
     */
    public void setListeners() {
        mEditText.setOnTouchListener(this);
        mEditText.setOnFocusChangeListener(this);
    }

    /**
     * Removes the listeners
     */
    public void clearListener() {
        mEditText.setOnTouchListener(null);
        mEditText.setOnFocusChangeListener(null);
    }

    /**
     * Attaches the specified keyboard to the custom keyboard view
     *
     * @param keyboard the keyboard to attach
     */
    private void attach(TBKeyboard keyboard) {
        mKeyboardView.setKeyboard(keyboard);
        mKeyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * Hides the system soft input and shows the custom keyboard view
     *
     * @return true if the operation succeeds, false if keyboard view is already visible
     */
    public boolean showKeyboardView(View view) {
        // A null view skips hiding the system keyboard but still shows the custom one.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mKeyboardView.setEnabled(true);
        if (!isKeyboardViewVisible()) {
            mKeyboardView.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if the keyboard view is visible, false otherwise
     */
    public boolean isKeyboardViewVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hide keyboard view if visible
     *
     * @return true if the operation succeeds, false if keyboard view is already gone
     */
    public boolean hideKeyboardView() {
        if (isKeyboardViewVisible()) {
            mKeyboardView.setVisibility(View.GONE);
            mKeyboardView.setEnabled(false);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Implements onBackPress functionality
     *
     * @return true if the operation succeeds
     */
    public boolean onBackPressed() {
        return hideKeyboardView();
    }


    // ==========================================================
    // callbacks from TouchListener and KeyboardListener
    // ==========================================================

    /**
     * TouchListener for cursor positioning and text selection, when the
     * custom keyboard is attached.
     *
     * @param v     editText
     * @param event the touch event
     */
    @TargetApi(14)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText editText = (EditText) v;
        int inType = editText.getInputType();       // Backup the input type
        // With TYPE_NULL the native handler can move the cursor without raising the system
        // keyboard; the original type must be restored right after.
        editText.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
        editText.onTouchEvent(event);               // Call native handler
        editText.setInputType(inType);              // Restore input type

        mEditText.setCursorVisible(true);
        mEditText.setTextIsSelectable(true);

        showKeyboardView(v); // calling it here as onFocusChange will not be called if the edit text is already has focus

        if (event.getAction() == MotionEvent.ACTION_UP) { // fire only once
            int offset = editText.getOffsetForPosition(event.getX(), event.getY());
            // An offset outside 0..length, for example -1, falls back to the start of the text.
            if (offset <= -1 || offset > editText.length())
                offset = 0;

            editText.setSelection(offset);  // Set cursor according to click
        }

        // Returning true keeps the EditText's own touch handling from running a second time.
        return true; // Consume touch event
    }

    /**
     * Handles key events by updating the editText based on the pressed key
     *
     * @param primaryCode the current key code
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // get the current keyboard
        TBKeyboard keyboard = (TBKeyboard) mKeyboardView.getKeyboard();

        // get the editText internals
        final int start = mEditText.getSelectionStart();
        final int end = mEditText.getSelectionEnd();
        final Editable editable = mEditText.getText();

        if (editable == null) {
            return;
        }

        // handle the key click according to codeKey
        if (primaryCode == KEY_CODE_DELETE) { // delete
            // A selection is deleted as a whole; with no selection one character before the cursor
            // is removed, and nothing happens at position 0.
            if (end > start) { // delete selection
                editable.delete(start, end);
            } else if (start > 0) { // delete one character backward
                editable.delete(start - 1, start);
            }
        } else if (primaryCode == KEY_CODE_SHIFT) { // go to shifted keyboard
            // A shifted keyboard returns to its original; a base keyboard moves to its shifted
            // one. A keyboard with neither, such as the English one, ignores shift.
            if (keyboard.isShiftedKeyboard()) {
                attach(keyboard.getOriginalKeyboard());
            } else if (keyboard.hasShiftedKeyboard()) {
                attach(keyboard.getShiftedKeyboard());
            }
        } else if (primaryCode == KEY_CODE_UG) {
            // The listener registered earlier by attach stays active, so only the keyboard is
            // swapped.
            mKeyboardView.setKeyboard(mUgKeyboard);
        } else if (primaryCode == KEY_CODE_EN) {
            mKeyboardView.setKeyboard(mEnKeyboard);
        } else if (primaryCode == KEY_CODE_ENTER) {
            // Enter sends the search action to the EditText and then closes the custom keyboard.
            mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            hideKeyboardView();
        } else if (primaryCode >= 0x20) {// handle the character key
            commit(mEditText, String.valueOf((char) primaryCode));
        }
        // Vibrates for every key, including codes that changed nothing.
        vibrate();
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    private void commit(EditText editText, String text) {
        Editable editable = editText.getText();

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // With no selection start equals end, so the text is inserted at the cursor.
        editable.replace(start, end, text);
    }

    @Override
    public void onText(CharSequence kk) {
        vibrate();
        commit(mEditText, kk.toString());
        TBKeyboard keyboard = (TBKeyboard) mKeyboardView.getKeyboard();
        if (keyboard.isShiftedKeyboard()) {
            mKeyboardView.setKeyboard(keyboard.getOriginalKeyboard());
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            showKeyboardView(view);
        } else {
            hideKeyboardView();
        }
    }
}
