// Stand-in for flipboard bottomsheet: a FrameLayout that shows a view as a sheet at its bottom over a dimming layer.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {

    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();
    private View dimView, sheetView;
    private boolean peekOnDismiss;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is stored but never read here, so dismissing always removes the sheet, while the
     * library can drop it back to its peeked state instead.
     */
    public void setPeekOnDismiss(boolean peekOnDismiss) {
        this.peekOnDismiss = peekOnDismiss;
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        if (!dismissedListeners.contains(listener)) dismissedListeners.add(listener);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /**
     * The sheet appears at once and in full, without the library's slide-in animation or peek
     * state.
     */
    public void showWithSheetView(View view) {
        if (sheetView != null) removeView(sheetView);
        if (dimView == null) {
            dimView = new View(getContext());
            dimView.setBackgroundColor(0x80000000);
            dimView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSheet();
                }
            });
        }
        if (dimView.getParent() == null) addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams p = view.getLayoutParams();
        LayoutParams lp = p == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(p);
        lp.gravity = Gravity.BOTTOM;
        // Taps on the sheet stay on it instead of reaching the dimming layer below.
        view.setClickable(true);
        addView(view, lp);
        sheetView = view;
    }

    public void dismissSheet() {
        if (sheetView == null) return;
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        for (OnSheetDismissedListener listener : new ArrayList<>(dismissedListeners)) listener.onDismissed(this);
    }
}
