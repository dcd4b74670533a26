package csl.game9h.com.ui.activity.circle.selectpicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.cymevio.csl.R;

import csl.game9h.com.feature.circle.CircleTestBase;
import csl.game9h.com.rest.ApiConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** The old photo picker: it scans the device's photos, refuses more than the maximum and returns the picked ones. */
public class SelectActivityTest extends CircleTestBase {

    @After
    public void clearSelection() {
        // The selection is static, so without this reset it would leak into whichever test runs
        // next.
        ApiConstants.selectedPhotoPaths = null;
    }

    @Test
    public void picksUpToTheMaximumNewestFirstAndReturnsThem() throws Exception {
        File dir = new File(app.getCacheDir(), "Camera");
        dir.mkdirs();
        MatrixCursor photos = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        for (int i = 0; i < 3; i++) {
            File photo = new File(dir, "p" + i + ".jpg");
            // Each file gets one byte, so it exists on disk with content.
            Files.write(photo.toPath(), new byte[] {1});
            // Modification times one second apart (…000, …1000, …2000 ms), so p2 is the newest and
            // p0 the oldest; this is where the expected p2, p1 order comes from.
            photo.setLastModified(1500000000000L + i * 1000);
            photos.addRow(new Object[] {photo.getPath()});
        }
        // Registers the provider under the "media" authority, so the picker's MediaStore queries
        // get the cursor built above.
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider(photos));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Activity host = Robolectric.setupActivity(Activity.class);
        // The third argument is the most photos that can be picked, 2 here; the result checks and
        // the toast depend on it.
        SelectActivity.launch(host, 7, 2);
        SelectActivity select = next(host, SelectActivity.class);
        GridView grid = select.findViewById(R.id.id_gridView);
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());

        click(option(select, 0));
        assertEquals("你还没有选取要上传的图片", toast());
        assertFalse(select.isFinishing());

        // Tapping all three cells: the first two are taken, and the third is refused with the
        // maximum toast, so the count stays at 2 of 2.
        for (int i = 0; i < 3; i++) {
            click(grid.getAdapter().getView(i, null, grid));
        }
        assertEquals("最多可以选择2张图片", toast());
        assertEquals("预览(2/2)", text(select.getWindow().getDecorView(), R.id.id_select_count));

        click(option(select, 0));
        // With two photos picked, the same option that refused an empty selection now finishes
        // with RESULT_OK.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertArrayEquals(new String[] {new File(dir, "p2.jpg").getPath(), new File(dir, "p1.jpg").getPath()},
                shadowOf(select).getResultIntent().getStringArrayExtra("extra_selected_photo"));
    }

    /** The device's media store, holding the given photos. */
    private static class MediaProvider extends ContentProvider {
        private final Cursor photos;

        MediaProvider(Cursor photos) {
            this.photos = photos;
        }

        /**
         * Returns the one cursor whatever the URI, projection, selection or order, so the sorting
         * seen in the result is the picker's own.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return photos;
        }

        /**
         * Insert, delete and update are never used by the picker here, so they do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
