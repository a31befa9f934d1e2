/*
 * Collects every file under each pack's pages' c folders into one list, sorted by pack, then page,
 * then name. The files show as a four-column image grid in a full-width popup anchored to the
 * bottom of parentLayout, and a tap passes the file at that position to fileChooserListener. With
 * followKeyboard set, each global layout of parentLayout resizes the panel to the keyboard height
 * while the keyboard is open. It shows the panel if waitForKeyboard was called first, and
 * dismisses a showing panel once the keyboard closes.
 */
package mobi.quarador.music.standard.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.storage.StickerDirs;

/**
 * Panel of the downloaded articons, the c folder of each pack's pages; a tapped one goes to
 * fileChooserListener. When it follows the keyboard it can wait for the keyboard and then show
 * over it, in the keyboard's height.
 */
public class PopupPanel extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    public FileChooserListener fileChooserListener;
    public boolean keyboardOpen;
    private boolean waitingForKeyboard;
    private final View parentLayout;
    private final boolean followKeyboard;
    final List<File> stickerFiles = new ArrayList<>();

    public PopupPanel(View parentLayout, final Activity activity, boolean followKeyboard) {
        super(activity);
        this.parentLayout = parentLayout;
        this.followKeyboard = followKeyboard;
        // listFiles returns null for a missing or unreadable folder, so the panel is then empty
        // rather than failing.
        File[] packs = StickerDirs.baseDir.listFiles();
        if (packs != null) {
            // listFiles gives no set order, so sorting keeps the grid order the same on each
            // opening.
            Arrays.sort(packs);
            for (File pack : packs) {
                File[] pages = pack.listFiles();
                if (pages == null) {
                    continue;
                }
                Arrays.sort(pages);
                for (File page : pages) {
                    File[] files = new File(page, "c").listFiles();
                    if (files != null) {
                        Arrays.sort(files);
                        stickerFiles.addAll(Arrays.asList(files));
                    }
                }
            }
        }
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<File>(activity, R.layout.sticker_rowlayout, stickerFiles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the grid offers one; ImageLoader then loads the image
                // from its file URI into the row's icon.
                View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.sticker_rowlayout, parent, false);
                ImageLoader.getInstance().displayImage(Uri.fromFile(getItem(position)).toString(), (ImageView) view.findViewById(R.id.icon));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fileChooserListener != null) {
                    fileChooserListener.onFileSelected(stickerFiles.get(position));
                }
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (followKeyboard) {
            parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public final void setPanelSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public final void showPanel() {
        showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    public final void waitForKeyboard() {
        waitingForKeyboard = true;
    }

    public final void showOverKeyboard() {
        waitingForKeyboard = false;
        showPanel();
    }

    /**
     * The keyboard counts as open while it hides more than a quarter of the root view.
     */
    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        View root = parentLayout.getRootView();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a 1920-pixel root whose visible frame ends at 1100 gives 820, above the 480
        // quarter, so the keyboard counts as open and the panel becomes 820 high.
        int keyboardHeight = root.getHeight() - visible.bottom;
        keyboardOpen = keyboardHeight > root.getHeight() / 4;
        if (keyboardOpen) {
            setHeight(keyboardHeight);
            if (waitingForKeyboard) {
                showOverKeyboard();
            }
        } else if (followKeyboard && isShowing()) {
            // A panel that follows the keyboard closes with it; without followKeyboard a showing
            // panel stays.
            dismiss();
        }
    }
}
