/*
 * On reload, closes all drawers when the navigation view is showing, and otherwise opens the
 * drawer holding that view. isShown is false if the view or any ancestor is hidden.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.Reloadable;

final class NavDrawerToggleListener implements Reloadable {
    final MainActivity activity;

    NavDrawerToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void reload() {
        if (activity.navDrawer.navigationView.isShown()) {
            activity.navDrawer.drawerLayout.closeDrawers();
        } else {
            activity.navDrawer.drawerLayout.openDrawer(activity.navDrawer.navigationView);
        }
    }
}
