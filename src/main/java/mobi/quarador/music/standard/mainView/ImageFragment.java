/*
 * Shows one randomly chosen picture at screen width, with tag overlays, a text block below it and
 * share controls. onCreate loads the preferences, shuffles the picture entries and reads the
 * picked picture paths, so it must run before onCreateView, which always builds the view from the
 * first shuffled entry. The share target lists, the activity and the handler are static, so they
 * are shared by every instance and kept from the first one that fills them. Share actions go
 * through popups, a bottom sheet and click listener classes that are handed this fragment and the
 * image file.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import quarador.android.a083seankingston.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.share.ImageShareTarget;
import mobi.quarador.music.standard.share.ShareUtils;
import mobi.quarador.music.standard.share.TextShareTarget;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.LogUtils;
import mobi.quarador.music.standard.util.MusicInfoLoader;
import mobi.quarador.music.standard.util.ScrollViewExt;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.ShareTarget;
import mobi.quarador.music.standard.util.SharePopupWindow;
import mobi.quarador.music.standard.util.TagOverlayManager;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ImageFragment extends Fragment {

    private static final String TAG = ImageFragment.class.getSimpleName();

    /**
     * Stored under "name" in each new instance's arguments.
     */
    private final static String imageKey = ShareTarget.Image.label;

    /**
     * Each onCreate overwrites this, so saveSharedPreferencesToFile reads preferences through the
     * activity of the most recently created fragment and needs one to have been created first.
     */
    private static FragmentActivity activity;
    /**
     * Created by the first onCreateView only; its being null is also what lets that first view
     * show the share button.
     */
    private static Handler handler;

    /**
     * Filled on first need by either showShareSheet or onCreateView, and then reused for the rest
     * of the process.
     */
    static List<TextShareTarget> textShareItems;
    static List<ImageShareTarget> imageShareItems;

    private ServerApi shareSettings;
    public SharedPreferences preferences;
    SharedPreferences sharingPreferences;
    /**
     * Shuffled in onCreate; each map supplies "index", a raw resource id, and "name", which is
     * used in file names and tag keys.
     */
    List<Map<String, Object>> pictureItems;
    /**
     * Replaced with the "picture_paths" array when that key is present, then passed to
     * TagOverlayManager.showTags.
     */
    private List<Map<String, Object>> pickedPicturePaths = new ArrayList<Map<String, Object>>();
    /**
     * Separate click-count maps are given to the image popup and the text popup.
     */
    public Map<String, Integer> imageClickCounts = new HashMap<String, Integer>();
    public Map<String, Integer> textClickCounts = new HashMap<String, Integer>();
    public int screenWidth;
    private int screenHeight;
    String sharingDirectory;

    /**
     * Packs the position, the two tab drawables and the tab label into the arguments bundle.
     */
    public static synchronized ImageFragment newInstance(int itemPos) {
        ImageFragment f = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("position", itemPos);
        args.putInt("tabNormal", R.drawable.notzz_tab_player_0);
        args.putInt("tabFocus", R.drawable.notzz_tab_player_1);
        args.putString("name", imageKey);
        f.setArguments(args);
        return f;
    }

    public ScrollViewExt scrollView;
    public TextView lyricsText;
    /**
     * Always reset to 0 in onCreateView, so the view shows the first shuffled entry and every view
     * tag ends in 0.
     */
    int currentIndex;

    // Copies the raw image resource of the given picture item into an app file
    static void copyRawImageToFile(ImageFragment fragment, File file, int position) {
        // The resource id comes from the item's "index". Only the file's name reaches
        // openFileOutput, so the copy is written to the app's files directory whatever directory
        // the File names.
        InputStream input = fragment.getResources().openRawResource(((Integer) fragment.pictureItems.get(position).get("index")).intValue());
        OutputStream output = null;
        try {
            output = fragment.getActivity().openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while (true) {
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.close();
            input.close();
        } catch (FileNotFoundException e) {
            LogUtils.log();
        } catch (IOException e) {
            LogUtils.log();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                Log.e(TAG, "copyRawImageToFile - IOException:" + e);
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "copyRawImageToFile - IOException:" + e);
            }
        }
        new StringBuilder("file===").append(file.getAbsolutePath());
        LogUtils.log();
    }

    // Shows the bottom sheet with the image or text share targets
    static void showShareSheet(final ImageFragment fragment, File file, String type) {
        // Loads the target lists only if onCreateView has not already done so.
        if (imageShareItems == null) {
            imageShareItems = ShareUtils.getImageShareTargets(fragment.getActivity());
        }
        if (textShareItems == null) {
            textShareItems = ShareUtils.getTextShareTargets(fragment.getActivity());
        }
        // The editor and the file go to ShareMenuItemListener, which handles the item the user
        // picks.
        SharedPreferences.Editor editor = fragment.sharingPreferences.edit();
        MenuSheetView menuSheet = new MenuSheetView(fragment.getActivity(),
                MenuSheetView.MenuType.GRID, fragment.getActivity().getString(R.string.share_via),
                new ShareMenuItemListener(fragment, type, editor, file));
        menuSheet.updateMenu();
        // Each item's id and order are its position in the list, e.g. the third target gets id 2,
        // which lets a click be mapped back to its target. A type other than "image" or "text"
        // shows a sheet with no items.
        if ("image".equals(type)) {
            int i = 0;
            for (ImageShareTarget target : imageShareItems) {
                menuSheet.getMenu().add(0, i, i, target.label).setIcon(target.icon);
                i++;
            }
        } else if ("text".equals(type)) {
            int i = 0;
            for (TextShareTarget target : textShareItems) {
                menuSheet.getMenu().add(0, i, i, target.label).setIcon(target.icon);
                i++;
            }
        }
        // Called again after the items are added so the grid picks them up.
        menuSheet.updateMenu();
        fragment.bottomSheet.showWithSheetView(menuSheet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the static activity that saveSharedPreferencesToFile uses.
        activity = getActivity();
        SysApplication ctx = SysApplication.getInstance();

        AppConfig dataManager = ctx.dataManager;
        shareSettings = dataManager.settings;
        preferences = dataManager.preferences;

        sharingPreferences = activity.getSharedPreferences("ImageTextSharingPref", Context.MODE_PRIVATE);
        new MusicInfoLoader();
        ArrayList<Map<String, Object>> entries = MusicInfoLoader.getMusicEntries();
        // Because the list is shuffled, each creation puts a different entry first, and that entry
        // is the one shown.
        Collections.shuffle(entries);
        pictureItems = entries;

        screenWidth = ctx.screenWidth;
        screenHeight = ctx.screenHeight;

        sharingDirectory = Environment.getExternalStorageDirectory().getPath() + "/.interchan/ImageTextSharingPref";

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        String settingsString = sp.getString("resource_string", "");
        // Only a non-empty "resource_string" is parsed. A parse error is logged, and a missing
        // "picture_paths" key leaves the previous list in place.
        if (!TextUtils.isEmpty(settingsString)) try {
            JSONParser parser = new JSONParser();
            Map settings = (Map) parser.parse(settingsString);

            if (settings.get("picture_paths") != null) {
                pickedPicturePaths.clear();
                pickedPicturePaths.addAll((List<Map<String, Object>>) settings.get("picture_paths"));
            }
        } catch (ParseException e) {
            Log.e(TAG, "ParseException ==" + e);
        }
    }

    ImageButton latestButton;
    BottomSheetLayout bottomSheet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.image_layout_main, container, false);

        // Looked up in the activity's layout, not in the inflated view, so the activity must
        // already contain R.id.bottomsheet.
        bottomSheet = (BottomSheetLayout) getActivity().findViewById(R.id.bottomsheet);

        currentIndex = 0;
        String packageName = getActivity().getPackageName();
        // Keeps the text after the last dot of the package name, e.g. package "a.b.c" and entry
        // "song" give "c_song", and the file becomes "c_song.jpg".
        packageName = packageName.substring(packageName.lastIndexOf(".")+1) + "_" + pictureItems.get(currentIndex).get("name").toString();

        File cacheDir = getActivity().getFilesDir();
        // Nothing is written to this file here; it is handed to the image popup and the share
        // listeners.
        final File imageFile = new File(cacheDir, packageName+".jpg");

        latestButton = (ImageButton) v.findViewById(R.id.latestOne);
        final ImageButton shareTo = (ImageButton) v.findViewById(R.id.shareTo);
        final ImageView demoView = (ImageView) v.findViewById(R.id.image_demo_down);
        ViewGroup.LayoutParams params = demoView.getLayoutParams();
        // The scroll hint is a square one 7.2th of the screen width, e.g. 100 pixels on a
        // 720-pixel-wide screen.
        params.height = (int) (screenWidth/7.2);
        params.width = (int) (screenWidth/7.2);
        demoView.setLayoutParams(params);

        // Once the hint has been dismissed it stays hidden in every later view.
        boolean demoGone = preferences.getBoolean("image_demo_down_gone", false);
        if(demoGone) demoView.setVisibility(View.GONE);

        scrollView = (ScrollViewExt) v.findViewById(R.id.scrollview);
        // Every tag carries the currentIndex suffix, e.g. "svRecord0".
        scrollView.setTag("svRecord" + currentIndex);
        scrollView.setRecordIndex(0);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // the scroll hint is hidden for good once the user touches the content
                if (demoView.getVisibility() == View.VISIBLE) {
                    demoView.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("image_demo_down_gone", true);
                    editor.commit();
                }
                // Returning false lets the scroll view still handle the touch as a scroll.
                return false;
            }
        });

        lyricsText = (TextView) v.findViewById(R.id.main_text);
        lyricsText.setTag("tvRecord" + currentIndex);
        lyricsText.setPadding(screenWidth/18,0,screenWidth/18,0);
        ImageView mainImage = (ImageView) v.findViewById(R.id.main_image);
        mainImage.setTag("ivRecord" + currentIndex);
        v.setTag("layout" + currentIndex);

        Context context = getActivity().getApplicationContext();
        int index = (Integer) pictureItems.get(currentIndex).get("index");
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
        // bitmap's memory.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream imageInput = context.getResources().openRawResource(index);
        Bitmap img;
        try {
            img = BitmapFactory.decodeStream(imageInput, null, opt);
        } finally {
            try {
                imageInput.close();
            } catch (IOException e) {
                Log.e(TAG, "ImageFragment - onCreateView - IOException: " + e);
            }
        }

        String keyId = pictureItems.get(currentIndex).get("name").toString();
        mainImage.setImageDrawable(new BitmapDrawable(img));
        mainImage.setOnClickListener(new ImageToggleClickListener(this, shareTo));

        // finally resize the view
        final int w = screenWidth;
        // Keeps the aspect ratio at full width, e.g. a 1080-pixel screen and an 800x600 image give
        // h = 1080 * 0.75 = 810.
        final int h = (int) (w*((double)img.getHeight()/img.getWidth()));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mainImage.getLayoutParams();
        lp.height = h;
        lp.width = w;
        mainImage.setLayoutParams(lp);

        // The overlays get the same displayed width and height as the image, so they are placed
        // against its on-screen size.
        TagOverlayManager.showTags(v, keyId, pickedPicturePaths, w, h);

        if(textShareItems == null) {
            textShareItems = ShareUtils.getTextShareTargets(getActivity());
        }
        if(imageShareItems == null) {
            imageShareItems = ShareUtils.getImageShareTargets(getActivity());
        }
        // The two popups share the preferences, latestButton and settings. They differ in the
        // boolean, true here for the text targets and false below for the image targets, and each
        // has its own click-count map.
        SharePopupWindow textPopup = new SharePopupWindow(getActivity(),true,
                preferences, latestButton, shareSettings, sharingPreferences, textClickCounts, screenWidth, screenHeight);
        // The target lists are set statically on SharePopupWindow, so every popup shares them.
        SharePopupWindow.setTextTargets(textShareItems);
        textPopup.showTargets();

        SharePopupWindow imagePopup = new SharePopupWindow(getActivity(),false,
                preferences, latestButton, shareSettings, sharingPreferences, imageClickCounts, screenWidth, screenHeight);
        List<ImageShareTarget> imageTargets = imageShareItems;
        int imageResId = (Integer) pictureItems.get(currentIndex).get("index");
        SharePopupWindow.imageTargets = imageTargets;
        // The image popup gets the same entry's output file and raw resource id.
        imagePopup.imageFile = imageFile;
        imagePopup.imageResourceId = imageResId;
        imagePopup.showTargets();
        // Each time the image popup is dismissed, the share button reappears and is hidden again
        // three seconds later.
        imagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shareTo.setVisibility(View.VISIBLE);
                handler.postDelayed(new HideShareButtonTask(ImageFragment.this, shareTo), 3000L);
            }
        });

        shareTo.setOnClickListener(new ShareSelectionClickListener(this, imageFile));

        // set the initial content
        try {
            String lyrics = PlaylistManager.peekInstance().getPlayingServerAddLyric();
            if(!TextUtils.isEmpty(lyrics)) {
                lyricsText.setText(Html.fromHtml(lyrics));
            } else {
                int id = preferences.getInt("lyrics", 0);
                if(id > 0) {
                    lyricsText.setText(Html.fromHtml(getString(id)));
                } else {
                    lyrics = PlaylistManager.peekInstance().getPlayingSongMeta();
                    if(lyrics != null) {
                        lyricsText.setText(Html.fromHtml(lyrics));
                    } else {
                        lyricsText.setText("");
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "ImageFragment - onCreateView - NotFoundException: " + e);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lyrics", 0);
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "ImageFragment - onCreateView - Exception: " + e);
        }

        lyricsText.setOnClickListener(new TextToggleClickListener(this, shareTo));

        latestButton.setOnClickListener(new ShareButtonClickListener(this, imageFile));

        // Only the first view created in the process shows the share button and schedules its
        // hiding. Later views find the handler already set and skip this.
        if(handler == null) {
            shareTo.setVisibility(View.VISIBLE);
            handler = new Handler();
            handler.postDelayed(new HideShareButtonTask(this, shareTo), 3000L);
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null before onCreateView and after the view is destroyed, so the check keeps
        // latestButton from being touched then.
        if (getView() != null) {
            latestButton.setBackgroundDrawable(null);
        }
    }

    /**
     * Writes every entry of "ImageTextSharingPref" to dst as one serialized Map. It returns true
     * once writeObject succeeds, and a failure while closing is only logged.
     */
    static boolean saveSharedPreferencesToFile(File dst) {
        boolean res = false;
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(dst));
            android.content.SharedPreferences pref =
                    activity.getSharedPreferences("ImageTextSharingPref", Context.MODE_PRIVATE);
            output.writeObject(pref.getAll());
            res = true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveSharedPreferencesToFile - FileNotFoundException:" + e);
        } catch (IOException e) {
            Log.e(TAG, "saveSharedPreferencesToFile - IOException:" + e);
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, "saveSharedPreferencesToFile - IOException:" + ex);
            }
        }
        return res;
    }
}
