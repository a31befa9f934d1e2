// Stand-in for flipboard's bottomsheet library: a layout that shows a sheet view over its content,
// anchored at the bottom, until the sheet is dismissed.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View sheetView) {
        if (this.sheetView != null) {
            removeView(this.sheetView);
        }
        this.sheetView = sheetView;
        addView(sheetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void dismissSheet() {
        dismissSheet(null);
    }

    /**
     * Removes the sheet at once and runs runAfterDismiss before returning, where the library first
     * slides the sheet away.
     */
    public void dismissSheet(Runnable runAfterDismiss) {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
        if (runAfterDismiss != null) {
            runAfterDismiss.run();
        }
    }
}
