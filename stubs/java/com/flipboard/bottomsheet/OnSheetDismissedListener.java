// Stand-in for flipboard bottomsheet: callback told when a BottomSheetLayout's sheet is dismissed.
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
