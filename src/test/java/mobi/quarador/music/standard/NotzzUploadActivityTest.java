/*
 * Runs the post-upload screen against a fake media store and the backend. One test picks a gallery
 * photo, checks how the crop view frames it, adds text and uploads it. The other unpacks the
 * bundled articons, picks one from the upload panel and uploads it. Each test sets
 * MediaStoreProvider.photo and registers the provider under the "media" authority before building
 * NotzzUploadActivity. It then waits for isUploading to clear and reads the newest post back
 * through DynamoManager.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.NotzzBean;
import quarador.android.a083seankingston.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class NotzzUploadActivityTest {

    /** The phone's media store: one photo in the gallery and no music. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Path returned for the single gallery image. It is static, so each test sets it before
         * registering the provider.
         */
        static String photo;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection and the image row has two values, so an image
            // query must ask for exactly two columns or MatrixCursor.addRow throws. Audio and any
            // other URI get an empty cursor, which stands for no music.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("images")) cursor.addRow(new Object[] {photo, 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aCroppedPhotoWithTextIsUploadedAndTopsTheFeed() throws Exception {
        ShopTestSupport.signIn(0);
        // External storage is reported as mounted before a 320 by 240 magenta bitmap is saved
        // under it as a JPEG.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/studio.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The .interchan directory under external storage is created before the activity starts.
        new File(Environment.getExternalStorageDirectory(), ".interchan").mkdirs();
        MediaStoreProvider.photo = photo.getPath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        NotzzUploadActivity activity = Robolectric.buildActivity(NotzzUploadActivity.class).setup().get();
        GridView photos = activity.findViewById(R.id.photo_gridView);
        // Selects the grid item at position 1 with id 1, then waits until the crop view has been
        // laid out with a width.
        photos.performItemClick(null, 1, 1);
        ShopTestSupport.await(() -> activity.cropPhoto.getWidth() > 0);
        float[] matrix = new float[9]; // the first crop after the start shows the photo centred over the whole frame
        activity.cropPhoto.getImageMatrix().getValues(matrix);
        // The scaled height, 240 times MSCALE_Y, must cover the view. The photo's centre
        // (translation plus scale times 160, half of 320) must sit at half the view width within 1
        // px; for example, a width of 540 and a scale of 2.25 put 160 at 360, so the translation
        // must be -90.
        assertTrue(matrix[Matrix.MSCALE_Y] * 240 >= activity.cropPhoto.getHeight());
        assertEquals(activity.cropPhoto.getWidth() / 2f, matrix[Matrix.MTRANS_X] + matrix[Matrix.MSCALE_X] * 160, 1);
        int[] square = new int[2], bar = new int[2]; // and the whole square above the Photo/Audio/Articons bar
        activity.cropPhoto.getLocationOnScreen(square);
        activity.findViewById(R.id.notzz_choose_photo_button).getLocationOnScreen(bar);
        // The crop square's bottom on screen must not pass the top of the choose-photo button, and
        // the failure message shows both numbers.
        assertTrue(square[1] + activity.cropPhoto.getHeight() + " > " + bar[1], square[1] + activity.cropPhoto.getHeight() <= bar[1]);
        // The first done click accepts the crop and sets attachType to 1. The second click, after
        // text is entered, starts the upload.
        activity.doneButton.performClick();
        assertEquals(1, activity.attachType);
        ((EditText) activity.findViewById(R.id.upload_edittext)).setText("Hello from the studio");
        activity.doneButton.performClick();
        ShopTestSupport.await(() -> !activity.isUploading);

        // The newest post is taken as the first result of queryNotzzList(1, 0, LT).
        NotzzBean newest = DynamoManager.instance.queryNotzzList(1, 0, ComparisonOperator.LT).get(0);
        // The feed keeps a post's photo in title and its text in imageUrl.
        assertTrue(newest.title, newest.title.contains("/example-upload-bucket/"));
        assertEquals("Hello from the studio", newest.imageUrl);
    }

    @Test
    public void aBundledArticonPickedOnTheUploadScreenIsPostedAndShownInTheFeed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        ShopTestSupport.signIn(0);
        // A path with no file behind it, so the gallery's single row does not lead to a real
        // image.
        MediaStoreProvider.photo = "none.jpg";
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File sticker = new File(Environment.getExternalStorageDirectory(), ".interchan/stickers/seankingston/00/c/a083seankingston_00_01_01_2_2.png");
        Robolectric.buildActivity(ArticonActivity.class).setup(); // Articons unpacks the bundled packs
        FeedTestSupport.await(sticker::exists);

        NotzzUploadActivity activity = Robolectric.buildActivity(NotzzUploadActivity.class).setup().get();
        activity.findViewById(R.id.notzz_choose_articon_button).performClick();
        GridView panel = (GridView) activity.popupPanel.getContentView();
        int at = 0;
        while (!sticker.equals(panel.getAdapter().getItem(at))) at++;
        // The index comes from walking the panel's adapter until an item equals the sticker file,
        // so the click hits that articon wherever it sits. A real row view from getView is passed
        // with the click.
        panel.performItemClick(panel.getAdapter().getView(at, null, panel), at, at);
        activity.doneButton.performClick();
        ShopTestSupport.await(() -> !activity.isUploading);

        NotzzBean newest = DynamoManager.instance.queryNotzzList(1, 0, ComparisonOperator.LT).get(0);
        // The post's title must end with the sticker's file name. The feed is then shown and the
        // post's card is looked up by its notzzId.
        assertTrue(newest.title, newest.title.endsWith("/" + sticker.getName()));
        FeedTestSupport.showFeed();
        FeedTestSupport.feedCard(newest.notzzId);
    }
}
