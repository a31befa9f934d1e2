// Stand-in for flipboard's bottomsheet-commons: a sheet showing a title and the items of a menu, as
// a grid or a list; a tap on an item goes to the click listener.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuSheetView extends LinearLayout {
    public enum MenuType {
        LIST, GRID
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final MenuBuilder menu;
    private final MenuType menuType;
    private final OnMenuItemClickListener listener;
    private final GridLayout items;

    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        this.menu = new MenuBuilder(context);
        this.menuType = menuType;
        this.listener = listener;
        setOrientation(VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // The title view is added even when title is empty, where the library hides it.
        addView(titleView);
        items = new GridLayout(context);
        items.setColumnCount(menuType == MenuType.GRID ? 3 : 1);
        addView(items);
    }

    public Menu getMenu() {
        return menu;
    }

    /** Shows the menu's visible items again after the menu was changed. */
    public void updateMenu() {
        // Shows only each visible item's title and icon, where the library's list also adds
        // headers for submenus and separators between groups.
        items.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            if (menuType == MenuType.GRID) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            items.addView(view);
        }
    }
}
