/*
 * Builds the page list for the main view, choosing pages by network availability. Each call clears
 * and refills one shared static list and returns that same object, so a list returned earlier
 * changes on the next call. Online it yields four fragments ending with image fragment 3; offline
 * it yields only image fragment 0.
 */
package mobi.quarador.music.standard.util;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;

public final class FragmentProvider
{
    private static List<Fragment> fragments = new ArrayList<>();

    public static List<Fragment> getFragments()
    {
        fragments.clear();
        if (SysApplication.getInstance().isNetworkAvailable)
        {
            fragments.add(NotzzFragment.newInstance());
            fragments.add(ActionFragment.newInstance());
            fragments.add(SocialMediaFragment.newInstance());
            fragments.add(ImageFragment.newInstance(3));
        }
        else
        {
            fragments.add(ImageFragment.newInstance(0));
        }

        return fragments;
    }

}
