/*
 * A RecyclerView adapter that shows one row per CrossAppNotzzBean, each with an icon, a name, the
 * latest message with its time, and up to four photos. The constructor collects the package names
 * from the current playlist into installedPackages and builds two image option sets. Binding picks
 * one of two row styles: the app's own row gets a fixed icon, the string-resource name and no row
 * click, while other apps get an install badge and a row click that opens the app or its download
 * link. Each photo slot gets a CrossClickListener, which reads this adapter's context,
 * packageManager and installedPackages, so those fields are package-private. loadPhoto tries the
 * thumbnail first and retries once with the full photo.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CrossAppNotzzBean;
import mobi.quarador.music.standard.mainView.notzz.AlbumViewHolder;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;

public class NotzzCrossAdapter extends RecyclerView.Adapter {
    protected static final String TAG = NotzzCrossAdapter.class.getSimpleName();
    Context context;
    PackageManager packageManager;
    /**
     * Holds the playlist's package names. Both the row click and CrossClickListener treat a
     * package in this list as installed and launch it instead of opening the store link.
     */
    List<String> installedPackages = new ArrayList<String>();
    private List<CrossAppNotzzBean> items;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private com.nostra13.universalimageloader.core.DisplayImageOptions photoOptions;
    private com.nostra13.universalimageloader.core.DisplayImageOptions iconOptions;

    @SuppressWarnings("deprecation")
	public NotzzCrossAdapter(Context context, List<CrossAppNotzzBean> items) {
        super();
        this.context = context;
        this.items = items;
        packageManager = this.context.getPackageManager();

        String pkgName;
        // Skips the app's own package and "MyMusic", both compared ignoring case, and any name
        // already added, so each name is stored once. For example, the playlist packages [own,
        // "a.b.C", "a.b.C", "MyMusic"] leave ["a.b.C"].
        for (PackageSong packageSong : PlaylistManager.peekInstance().playlist) {
            pkgName = packageSong.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName()) || pkgName.equalsIgnoreCase("MyMusic") || installedPackages.contains(pkgName)) {
                continue;
            }
            installedPackages.add(pkgName);
        }

        // Both option sets decode as RGB_565 and set the same flags. The icon set differs only in
        // also setting a displayer.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        // Clears a recycled ImageView before its new image arrives, so a row never shows a photo
        // left over from the row it displayed before.
        builder.resetViewBeforeLoading(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        photoOptions = builder.build();
        builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        builder.resetViewBeforeLoading(true);
        builder.considerExifParams(true);

        builder.bitmapConfig(Bitmap.Config.RGB_565);
        iconOptions = builder.build();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The stable id is just the position, so an id changes whenever rows move.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AlbumViewHolder.fromView(LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_cross_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        final TextView albumName = albumViewHolder.albumName;
        final TextView latestMessage = albumViewHolder.latestMessage;
        final TextView latestTime = albumViewHolder.latestTime;
        final LinearLayout installLayout = albumViewHolder.installLayout;
        final LinearLayout crossMainLayout = albumViewHolder.crossMainLayout;
        final ImageView albumIcon = albumViewHolder.albumIcon;
        final ImageView photo1 = albumViewHolder.photo1;
        final ImageView photo2 = albumViewHolder.photo2;
        final ImageView photo3 = albumViewHolder.photo3;
        final ImageView photo4 = albumViewHolder.photo4;
        View lineView = albumViewHolder.lineView;

        // Hides the divider on the first row only. The else branch is needed because holders are
        // recycled.
        lineView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        final CrossAppNotzzBean item = items.get(position);
        // A case-insensitive match with the app's own package picks the own-row branch below. The
        // same flag goes to every CrossClickListener, where it chooses between opening an entry
        // and opening another app.
        boolean isNotzz = item.packageName.equalsIgnoreCase(context.getPackageName());

        if (isNotzz) {
            installLayout.setVisibility(View.INVISIBLE);
            // The own row's icon comes from a fixed drawable URI, loaded through the same loader
            // and icon options as remote icons.
            imageLoader.displayImage("drawable://2130837812", albumIcon, iconOptions);
            albumName.setText(R.string.notzz_name);
            // Removes any row click left from an earlier bind of this holder to another app's row,
            // so the own row cannot start another app.
            crossMainLayout.setOnClickListener(null);
        } else {
            // The install badge shows only for packages not in installedPackages.
            installLayout.setVisibility(installedPackages.contains(item.packageName) ? View.INVISIBLE : View.VISIBLE);
            imageLoader.displayImage(item.albumIcon, albumIcon, iconOptions);
            albumName.setText(item.albumName);
            crossMainLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String packageName = item.packageName;
                    String downLoadLink = item.downloadLink;
                    String artistName = packageName.substring(packageName.lastIndexOf(".") + 1);
                    AnalyticsEvents.writeData("Artist", artistName);
                    // 已安装则直接打开，否则跳转到下载链接
                    if (installedPackages.contains(packageName)) {
                        // The stat key is the artist name plus "=1" when the app is opened, e.g.
                        // "Foo=1", and plus "=2" when the store link is opened.
                        SysApplication.incrementS27Stat(artistName + "=1");
                        AnalyticsEvents.writeData("GoToStore", "F");
                        AnalyticsEvents.writeData("OpenTheApp", "T");
                        Intent startIntent = packageManager.getLaunchIntentForPackage(packageName);
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // activity. In that case nothing starts, but the stats above are already
                        // recorded.
                        if (startIntent != null) {
                            // The launch intent's action is replaced with the app's own action
                            // constant before it is started.
                            startIntent.setAction(IntentActions.startNotCrossAppAction);
                            context.startActivity(startIntent);
                        }
                    } else if (downLoadLink.startsWith("http")) {
                        SysApplication.incrementS27Stat(artistName + "=2");
                        AnalyticsEvents.writeData("GoToStore", "T");
                        AnalyticsEvents.writeData("OpenTheApp", "F");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadLink));
                        // NEW_TASK lets the view intent start even when context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }

        latestMessage.setText(DataUtils.decodeUnicodeEscapes(item.latestMessage));
        // The time label is computed against the current clock at bind time, so it does not update
        // until the row is bound again.
        latestTime.setText(DataUtils.formatTimeAgo(System.currentTimeMillis(), item.latestTime));

        // All four slots get a listener whatever the photo count. Slots hidden below with GONE
        // cannot be tapped, and each index matches the photoList entry that CrossClickListener
        // reads.
        photo1.setOnClickListener(new CrossClickListener(this, isNotzz, item, 0));
        photo2.setOnClickListener(new CrossClickListener(this, isNotzz, item, 1));
        photo3.setOnClickListener(new CrossClickListener(this, isNotzz, item, 2));
        photo4.setOnClickListener(new CrossClickListener(this, isNotzz, item, 3));
        List<Map<String, String>> photoList = item.photoList;
        int size;
        size = photoList != null ? photoList.size() : 0;
        // Fills as many slots as there are photos, at most four, and hides the rest. For size 2,
        // photo1 and photo2 load and photo3 and photo4 are set to GONE; photos beyond the fourth
        // are ignored.
        if (size > 0) {
            loadPhoto(photoList.get(0).get("photoThumbnail"), photo1, photoList.get(0).get("photo"), 0);
            if (size > 1) {
                loadPhoto(photoList.get(1).get("photoThumbnail"), photo2, photoList.get(1).get("photo"), 0);
                if (size > 2) {
                    loadPhoto(photoList.get(2).get("photoThumbnail"), photo3, photoList.get(2).get("photo"), 0);
                    if (size > 3) {
                        loadPhoto(photoList.get(3).get("photoThumbnail"), photo4, photoList.get(3).get("photo"), 0);
                    } else {
                        photo4.setVisibility(View.GONE);
                    }
                } else {
                    photo3.setVisibility(View.GONE);
                    photo4.setVisibility(View.GONE);
                }
            } else {
                photo2.setVisibility(View.GONE);
                photo3.setVisibility(View.GONE);
                photo4.setVisibility(View.GONE);
            }
        } else {
            photo1.setVisibility(View.GONE);
            photo2.setVisibility(View.GONE);
            photo3.setVisibility(View.GONE);
            photo4.setVisibility(View.GONE);
        }
    }

    // 缩略图加载失败时改用原图重试一次
    final void loadPhoto(final String thumbnail, final ImageView imageView, final String photo, final int failedCounts) {
        // Makes the slot visible again, since a recycled holder may have hidden it while showing a
        // row with fewer photos.
        imageView.setVisibility(View.VISIBLE);
        // failedCounts 0 loads the thumbnail URL; 1 loads the full photo URL.
        String url = failedCounts == 0 ? thumbnail : photo;
        imageLoader.displayImage(url, imageView, photoOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // Only the first failure retries. A second failure stops the chain, so each slot
                // makes at most two requests.
                if (failedCounts == 0) {
                    loadPhoto(thumbnail, imageView, photo, failedCounts + 1);
                }
            }
        });
    }

}
