/*
 * A popup grid lists share targets and, when one is tapped, sends an ACTION_SEND intent straight
 * to that app's activity. The constructor stores the preferences, callback and share button in
 * static fields that ShareTargetAdapter also reads. The caller then fills textTargets through
 * setTextTargets or imageTargets directly, sets imageFile and imageResourceId for image mode, and
 * calls showTargets before showing the popup. Text mode shares lyric or song text, while image
 * mode first copies a raw image resource to a file and shares that. In both modes the chosen
 * target is stored in the choice preferences, and a preferences map is serialized to a file on
 * external storage.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import quarador.android.a083seankingston.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.share.ImageShareTarget;
import mobi.quarador.music.standard.share.TextShareTarget;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public final class SharePopupWindow extends PopupWindow {
    /**
     * These are static although the constructor assigns them, so each new popup replaces the
     * values for every instance and for ShareTargetAdapter, which reads choicePrefs, textTargets
     * and imageTargets directly.
     */
    static SharedPreferences sharePrefs;
    static SharedPreferences choicePrefs;
    static SharedPreferences.Editor prefsEditor;
    public File imageFile;
    /**
     * List positions match grid positions, so a list must not change between showTargets and a
     * tap. showTargets throws if the list for the active mode is still null.
     */
    public static List<ImageShareTarget> imageTargets;
    static List<TextShareTarget> textTargets;
    static String prefFilePath;
    Activity activity;
    ImageButton shareButton;
    public int imageResourceId;
    private int width;
    private int height;
    private boolean textMode;
    private static ServerApi callback;

    private Map<String, Integer> stringIds;

    public SharePopupWindow(Activity activity,
                            boolean textMode,
                            SharedPreferences sharePrefs,
                            ImageButton shareButton,
                            ServerApi callback,
                            SharedPreferences choicePrefs,
                            Map<String, Integer> stringIds,
                            int width,
                            int height) {
        super(activity);
        // The backup path is rebuilt on every construction, under a hidden directory of external
        // storage.
        prefFilePath = Environment.getExternalStorageDirectory().getPath()
                + "/.interchan/ImageTextSharingPref";
        this.callback = callback;
        this.sharePrefs = sharePrefs;
        this.choicePrefs = choicePrefs;
        // One editor is kept and shared by both click handlers, and each handler calls apply()
        // after its puts.
        this.prefsEditor = choicePrefs.edit();

        this.stringIds = stringIds;
        this.activity = activity;
        this.textMode = textMode;
        this.shareButton = shareButton;
        this.width = width;
        this.height = height;
    }

    public static void setTextTargets(List<TextShareTarget> list) {
        textTargets = list;
    }

    /**
     * Builds a fresh grid and click handler on each call and sizes the popup to 90% of the given
     * width and 80% of the given height. The division runs first, so a width of 1085 gives 1085 /
     * 10 * 9 = 972 and a height of 1920 gives 1536.
     */
    public final void showTargets() {
        if (this.textMode) {
            // Labels are copied in list order so that grid position i maps back to
            // textTargets.get(i) in the click handler.
            String[] nameList = new String[textTargets.size()];
            for (int i = 0; i < nameList.length; i++)
                nameList[i] = textTargets.get(i).label;
            View v = View.inflate(activity.getApplicationContext(), R.layout.rowlayout_grid, null);
            GridView gv = (GridView) v.findViewById(R.id.gridview);
            gv.setBackgroundColor(Color.parseColor("#000000"));
            gv.setNumColumns(2);
            gv.setAdapter(new ShareTargetAdapter(this, activity.getApplicationContext(), nameList));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    shareIntent.setType("text/plain");
                    // The body text is chosen in this order: the server lyric text if it is
                    // non-empty, else the string resource whose id is stored under the lyrics key
                    // when that id is positive, else the song meta text if it is non-null, else
                    // only the header lines. Every body has <br> turned into newlines and <strong>
                    // tags removed.
                    String playingServerAdd = PlaylistManager.peekInstance().getPlayingServerAddLyric();

                    if (!TextUtils.isEmpty(playingServerAdd)) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.downloadTitle).replace("#ArtistName#", activity.getString(R.string.app_name)) + "\n" +
                                activity.getString(R.string.share_content) + "\n\n" + playingServerAdd.replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
                    } else {
                        String playLyric = PlaylistManager.peekInstance().getPlayingSongMeta();
                        if (sharePrefs.getInt("lyrics", 0) > 0)
                            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.downloadTitle).replace("#ArtistName#", activity.getString(R.string.app_name)) + "\n" +
                                    activity.getString(R.string.share_content) + "\n\n" + activity.getString(sharePrefs.getInt("lyrics", 0)).replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
                        else if (playLyric != null) {
                            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.downloadTitle).replace("#ArtistName#", activity.getString(R.string.app_name)) + "\n" +
                                    activity.getString(R.string.share_content) + "\n\n" + playLyric.replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.downloadTitle).replace("#ArtistName#", activity.getString(R.string.app_name)) + "\n" +
                                    activity.getString(R.string.share_content) + "\n\n");
                        }
                    }


                    // setComponent sends the intent straight to the chosen activity, so no system
                    // chooser appears.
                    shareIntent.setComponent(new ComponentName(textTargets.get(position).packageName, textTargets.get(position).activityName));
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setImageDrawable(textTargets.get(position).icon);

                    // The popup is dismissed before the choice is saved and the share activity is
                    // started.
                    dismiss();

                    // Both names are saved because the pair identifies the exact activity that was
                    // chosen.
                    prefsEditor.putString("textSharing", textTargets.get(position).packageName);
                    prefsEditor.putString("textSharingActiveName", textTargets.get(position).activityName);
                    prefsEditor.apply();

                    // The result is ignored, so a failed file write is only logged inside
                    // saveSharedPreferencesToFile.
                    saveSharedPreferencesToFile(new File(prefFilePath));

                    AnalyticsEvents.getInstance().calcData("LyricShare");
                    AnalyticsEvents.getInstance().writeData("AddingHeartsFrom", "LyricShare");
                    activity.startActivity(shareIntent);
                }
            });
            this.setFocusable(true);
            this.setWidth(this.width / 10 * 9);
            this.setHeight(this.height / 10 * 8);
            this.setContentView(v);
        } else {
            // imageFile is copied into a final local that the anonymous listener can capture, so a
            // later change to imageFile does not affect a popup already built.
            final File tmpImageFile = this.imageFile;
            String[] nameList = new String[imageTargets.size()];
            for (int i = 0; i < nameList.length; i++)
                nameList[i] = imageTargets.get(i).label;
            View v = View.inflate(activity.getApplicationContext(), R.layout.rowlayout_grid, null);
            GridView gv = (GridView) v.findViewById(R.id.gridview);
            gv.setBackgroundColor(Color.parseColor("#000000"));
            gv.setNumColumns(2);
            gv.setAdapter(new ShareTargetAdapter(this, activity.getApplicationContext(), nameList));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the raw resource in 1024-byte chunks into a file named after
                    // tmpImageFile under the activity's files directory; mode 1 is
                    // Context.MODE_WORLD_READABLE. The loop ends once read returns no bytes. Copy
                    // errors are only logged, and the share below still runs.
                    InputStream in = activity.getResources().openRawResource(imageResourceId);
                    OutputStream out = null;
                    try {
                        out = activity.openFileOutput(tmpImageFile.getName(), 1);
                        byte[] buffer = new byte[1024];
                        // Transfer bytes from in to out
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } catch (FileNotFoundException e) {
                        CommonUtils.logCallerName();
                    } catch (IOException e) {
                        CommonUtils.logCallerName();
                    } finally {
                        // Each stream is closed in its own try block, so a failure while closing
                        // the output still lets the input close.
                        try {
                            if (out != null)
                                out.close();
                        } catch (IOException ignored) {
                        }
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }

                    new StringBuilder("file===").append(tmpImageFile.getAbsolutePath());
                    CommonUtils.logCallerName();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(tmpImageFile));

                    shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.downloadTitle).replace("#ArtistName#", activity.getString(R.string.app_name)) + "\n" + activity.getString(R.string.share_content));
                    shareIntent.setComponent(new ComponentName(imageTargets.get(position).packageName, imageTargets.get(position).activityName));
                    shareButton.setVisibility(View.VISIBLE);
                    // Unlike text mode, this sets the chosen icon as the button's background after
                    // clearing its image drawable.
                    shareButton.setImageDrawable(null);
                    shareButton.setBackgroundDrawable(imageTargets.get(position).icon);

                    MainTabsHost.pagerAdapter.notifyDataSetChanged();
                    dismiss();

                    prefsEditor.putString("imageSharing", imageTargets.get(position).packageName);
                    prefsEditor.putString("imageSharingActiveName", imageTargets.get(position).activityName);
                    prefsEditor.apply();

                    saveSharedPreferencesToFile(new File(prefFilePath));

                    AnalyticsEvents.getInstance().calcData("PictureShare");
                    AnalyticsEvents.getInstance().writeData("AddingHeartsFrom", "PictureShare");
                    activity.startActivity(shareIntent);
                }
            });
            this.setFocusable(true);
            this.setWidth(this.width / 10 * 9);
            this.setHeight(this.height / 10 * 8);
            this.setContentView(v);
        }
    }

    /**
     * Writes the whole map of the ImageTextSharingPref preferences to dst with Java object
     * serialization, replacing any earlier content. Returns true only when writeObject completed,
     * and false after an open or write error, which is logged.
     */
    private boolean saveSharedPreferencesToFile(File dst) {
        boolean res = false;
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(dst));
            SharedPreferences pref = this.activity.getSharedPreferences("ImageTextSharingPref", Context.MODE_PRIVATE);
            output.writeObject(pref.getAll());
            res = true;
        } catch (FileNotFoundException e) {
            Log.e("ShareToPopupWindow", "saveSharedPreferencesToFile - FileNotFoundException");
        } catch (IOException e) {
            Log.e("ShareToPopupWindow", "saveSharedPreferencesToFile - IOException1");
        } finally {
            // Flushing and closing happen in finally so that the stream is closed even after a
            // failed write.
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException ex) {
                Log.e("ShareToPopupWindow", "saveSharedPreferencesToFile - IOException2");
            }
        }

        return res;


    }


}
