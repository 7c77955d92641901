/* Stand-in for the SmileRating view, which no registry here serves: five plain levels, 1 to 5, that the user taps. */
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SmileRating extends LinearLayout {
    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private OnRatingSelectedListener listener;
    private int selectedLevel = 0;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int level = 1; level <= 5; level++) {
            final int thisLevel = level;
            Button button = new Button(context);
            button.setText(String.valueOf(level));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(thisLevel);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int level) {
        boolean reselected = level == selectedLevel;
        selectedLevel = level;
        // The chosen level and those below it are lit.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i < level ? 0xFFFFA000 : 0xFFBDBDBD);
        }
        if (listener != null) {
            listener.onRatingSelected(level, reselected);
        }
    }
}
