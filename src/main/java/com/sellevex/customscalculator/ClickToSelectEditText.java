/*
 * Turns an edit text into a picker. The constructor blocks focus and long press, and sends each
 * click to showList. showList builds a dialog whose labels are the items' toString() values.
 * Picking an entry writes its label into the field and passes the item and its index to the
 * listener, if one is set.
 */
package com.sellevex.customscalculator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.List;

/**
 * A field that the user cannot type in: a tap opens a list of its items, and the chosen item is
 * shown in the field and handed to the listener.
 */
public class ClickToSelectEditText<T> extends AppCompatEditText {

    private List<T> mItems;
    private OnItemSelectedListener<T> mListener;

    public interface OnItemSelectedListener<T> {
        void onItemSelected(T item, int selectedIndex);
    }

    public ClickToSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without focus a tap goes to the click listener instead of starting text entry with the
        // keyboard.
        setFocusable(false);
        setLongClickable(false);
        setOnClickListener(v -> showList());
    }

    public void setItems(List<T> items) {
        mItems = items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mListener = listener;
    }

    private void showList() {
        // Until setItems has been called, a tap does nothing.
        if (mItems == null) {
            return;
        }
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mItems.get(i).toString();
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getHint())
                .setItems(labels, (dialog, which) -> {
                    setText(labels[which]);
                    if (mListener != null) {
                        // The index refers to the list held at tap time, so the item matches the
                        // label that was chosen.
                        mListener.onItemSelected(mItems.get(which), which);
                    }
                })
                .show();
    }
}
