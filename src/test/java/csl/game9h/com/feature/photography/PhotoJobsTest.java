/*
 * Robolectric tests drive the photo contest screens: the side-menu theme tabs, voting and liking
 * in themes, a photo's detail, the full-screen viewer's save action, and posting a captured photo.
 * Results are checked both on screen (texts, toasts, started intents) and in the stub server's
 * store, through the "photoPraises" and "photoGroups" lists. Login order matters, because a vote
 * or post made while logged out is expected to route to LoginActivity first. The open helper
 * builds the two kinds of theme detail, and startCapture stands in for a device camera. praisesOf
 * and newest read the server store back after each action.
 */
package csl.game9h.com.feature.photography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.feature.photography.main.PhotographyActivity;
import csl.game9h.com.feature.photography.photodetail.PhotoDetailActivity;
import csl.game9h.com.feature.photography.postphoto.PostPhotoActivity;
import csl.game9h.com.feature.photography.sspdetail.SspDetailActivity;
import csl.game9h.com.feature.photography.themedetail.ThemeDetailActivity;
import csl.game9h.com.feature.photoviewer.PhotoViewerActivity;
import csl.game9h.com.feature.photoviewer.PhotoViewerFragment;
import csl.game9h.com.feature.user.UserTestBase;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.fragment.dialog.SavePhotoDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo contest's themes, photos, likes and votes, detail and posting. */
public class PhotoJobsTest extends UserTestBase {

    @Test
    public void theSideMenuOpensThemesByTabAndTheRules() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the menu item is clicked.
        NewsActivity home = Robolectric.buildActivity(NewsActivity.class).setup().get();
        click(home, R.id.tvPhotography);
        PhotographyActivity photography = next(home, PhotographyActivity.class);

        // Theme lists load asynchronously, so the test waits for one participant line before
        // asserting the rest; shown searches every fragment the manager holds, so a text on any
        // attached tab page counts.
        idleUntil(() -> shown(photography, "2人参加,2张照片"));
        assertTrue(shown(photography, "开幕战随手拍"));
        assertTrue(shown(photography, "0人参加,0张照片"));
        ((android.support.v4.view.ViewPager) photography.findViewById(R.id.viewPager)).setCurrentItem(1);
        idleUntil(() -> shown(photography, "1人参加,入围1张照片"));
        assertTrue(shown(photography, "专业组·精彩瞬间"));

        // The first child of llOptions is expected to add the rules fragment under the tag "rule".
        click(((android.view.ViewGroup) photography.findViewById(R.id.llOptions)).getChildAt(0));
        assertNotNull(photography.getSupportFragmentManager().findFragmentByTag("rule"));
    }

    @Test
    public void aThemesPhotosAreVotedOnceADayAfterLogin() {
        SspDetailActivity theme = open(SspDetailActivity.class, "101", true);
        RecyclerView photos = theme.findViewById(R.id.recyclerView);
        idleUntil(() -> count(photos) >= 2);
        View vote = row(photos, 0).findViewById(R.id.ivVote);

        // The first vote is made while logged out, so it is expected to lead to LoginActivity and
        // not be counted.
        click(vote);
        next(theme, LoginActivity.class);

        loginByPhone("13800138000", "csl2018");
        // The same vote view found before login is clicked again once the session exists.
        click(vote);
        idleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("票数: 1", ((TextView) row(photos, 0).findViewById(R.id.tvCount)).getText().toString());
        // Exactly one praise record is stored for the first row's photo, so the vote reached the
        // server once.
        assertEquals(1, praisesOf("5002"));
        // A second vote on the same day is refused with a toast, and no new count is asserted.
        click(vote);
        assertEquals("您今天已经投票过了，请明天再来进行投票", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupThemesPhotosAreLiked() {
        loginByPhone("13800138000", "csl2018");
        // Passing false gives the group kind of theme ("photo_page_type" "zyz") instead of the
        // active-theme extras.
        ThemeDetailActivity theme = open(ThemeDetailActivity.class, "201", false);
        RecyclerView photos = theme.findViewById(R.id.recyclerView);
        idleUntil(() -> count(photos) >= 1);

        click(row(photos, 0).findViewById(R.id.ivLove));
        // The like shows no asserted toast, so the wait is on the server store instead.
        idleUntil(() -> praisesOf("5003") == 1);
        assertEquals(1, praisesOf("5003"));
    }

    @Test
    public void aPhotosDetailTakesAVoteSharesAndOpensFullScreen() {
        loginByPhone("13800138000", "csl2018");
        // The photo is fetched through the app's own API from the stub server; blockingFirst waits
        // for the first emission, so the detail gets the same first group that theme 101 lists.
        Photo photo = RetrofitManager.getInstance().getPhotoApi()
                .getThemePhotoGroups("101", "20001", "1").blockingFirst().data.photogroups.data.get(0);
        // "extra_is_ssp" true opens the detail in its voting form, where the count label reads
        // 投票人数.
        Intent intent = new Intent(app, PhotoDetailActivity.class).putExtra("EXTRA_PHOTO", photo).putExtra("extra_is_ssp", true);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        assertEquals("申花老球迷", text(detail, R.id.tvNickName));
        assertEquals("投票人数:0", text(detail, R.id.tvLoveCount));

        click(detail, R.id.btnILove);
        // The label goes from 投票人数:0 to 投票人数:1, and the store must agree with one praise.
        idleUntil(() -> "投票人数:1".equals(text(detail, R.id.tvLoveCount)));
        assertEquals(1, praisesOf(photo.id));

        click(((android.view.ViewGroup) detail.findViewById(R.id.llOptions)).getChildAt(0));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("share"));
        // Tapping the first thumbnail should start PhotoViewerActivity, with the photo's first
        // image URL as the first entry of "extra_images".
        click(row(detail.findViewById(R.id.recyclerView), 0).findViewById(R.id.ivPhoto));
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.imageList.get(0).url, viewer.getStringArrayExtra("extra_images")[0]);
    }

    @Test
    public void aPhotoGoneFromTheFileServerIsNotSavedToTheGallery() {
        loginByPhone("13800138000", "csl2018");
        Photo photo = RetrofitManager.getInstance().getPhotoApi()
                .getThemePhotoGroups("101", "20001", "1").blockingFirst().data.photogroups.data.get(0);
        // The URL is changed before the Photo is put into the intent, so the detail and the viewer
        // both point at a file the file server does not hold.
        photo.imageList.get(0).url = "http://files.example:31860/filebase/removed-photo.png";
        Intent intent = new Intent(app, PhotoDetailActivity.class).putExtra("EXTRA_PHOTO", photo).putExtra("extra_is_ssp", true);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        click(row(detail.findViewById(R.id.recyclerView), 0).findViewById(R.id.ivPhoto));
        // The viewer is built from the intent the detail queued, so it receives the changed URL.
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // Storage is mounted and write permission granted, so a failure can only come from the
        // download and not from the device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment page = viewer.getSupportFragmentManager().getFragments().stream()
                .filter(PhotoViewerFragment.class::isInstance).findFirst().get();
        // A long press on the page image should open SavePhotoDialog as a child fragment; idle()
        // runs the main looper so the dialog is attached before it is looked up.
        page.getView().findViewById(R.id.ivSelectPhoto).performLongClick();
        idle();
        Fragment save = page.getChildFragmentManager().getFragments().stream()
                .filter(SavePhotoDialog.class::isInstance).findFirst().get();
        click(((android.view.ViewGroup) save.getView()).getChildAt(0));   // 保存图片
        // Waiting for either toast makes a wrong success fail the assertion below instead of
        // timing out.
        idleUntil(() -> ShadowToast.showedToast("图片保存失败") || ShadowToast.showedToast("图片已保存"));
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        // No media-scanner broadcast means nothing was announced to the gallery.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(sent -> android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())));
    }

    @Test
    public void postingAPhotoNeedsLoginAPhotoAndAFewWordsThenShowsInItsTheme() throws Exception {
        // The theme is opened logged out, so the post button is expected to go to LoginActivity.
        SspDetailActivity theme = open(SspDetailActivity.class, "101", true);
        click(theme, R.id.btnPost);
        next(theme, LoginActivity.class);

        // the gate opens the post screen once the login succeeds
        loginByPhone("13800138000", "csl2018");
        PostPhotoActivity post = next(theme, PostPhotoActivity.class);
        click(post, R.id.btnPost);
        // Posting with empty text is refused for the length rule first; the 9-character text set
        // next passes it and reaches the missing-photo rule.
        assertEquals("您输入的感想不能少于5个汉字", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.etContent)).setText("申花主场气氛太棒了");
        click(post, R.id.btnPost);
        assertEquals("请上传您的随手拍作品", ShadowToast.getTextOfLatestToast());

        // the camera app takes the picture into the file the screen names
        // as on a device, the public Pictures folder lies in the external storage
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // A "content" scheme on EXTRA_OUTPUT means the target file is handed to the camera as a
        // content URI, not as a file path.
        Intent capture = startCapture(post, pictures);
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The screen must already have created a file beginning with JPEG_ in Pictures; stub PNG
        // bytes are written into it in place of a real camera.
        File picture = pictures.listFiles((dir, name) -> name.startsWith("JPEG_"))[0];
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(java.nio.file.Files.readAllBytes(new File("stubs/data/files/fun-photo-1.png").toPath()));
        }
        // RESULT_OK with null data means the screen has to use the file it named, not anything
        // returned by the camera.
        shadowOf(post).receiveResult(capture, Activity.RESULT_OK, null);
        click(post, R.id.btnPost);
        // Finishing the post screen marks a completed upload.
        idleUntil(() -> post.isFinishing());

        assertTrue(post.isFinishing());
        // newest takes the last entry of "photoGroups", which is the posted group if the server
        // appends.
        JsonObject posted = newest("photoGroups");
        assertEquals("101", posted.get("subjectId").getAsString());
        assertEquals("20001", posted.get("authorId").getAsString());
        JsonObject image = posted.getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals("申花主场气氛太棒了", image.get("description").getAsString());
        assertTrue(image.get("url").getAsString().startsWith("http://files.example:31860/filebase/"));
        // The stored size must equal the byte count written into the captured file.
        assertEquals(picture.length(), image.get("size").getAsLong());
        // The new group comes first when theme 101's groups are fetched again.
        assertEquals(posted.get("id").getAsString(), RetrofitManager.getInstance().getPhotoApi()
                .getThemePhotoGroups("101", "20001", "1").blockingFirst().data.photogroups.data.get(0).id);
    }

    @Test
    public void aCancelledCaptureLeavesNoPhotoToPost() {
        loginByPhone("13800138000", "csl2018");
        SspDetailActivity theme = open(SspDetailActivity.class, "101", true);
        click(theme, R.id.btnPost);
        PostPhotoActivity post = next(theme, PostPhotoActivity.class);
        ((EditText) post.findViewById(R.id.etContent)).setText("申花主场气氛太棒了");
        Intent capture = startCapture(post,
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES));

        // the user backs out of the camera: nothing was taken, so nothing can be posted
        int posts = server.get().store().list("photoGroups").size();
        shadowOf(post).receiveResult(capture, Activity.RESULT_CANCELED, null);
        click(post, R.id.btnPost);
        idle();
        assertEquals("请上传您的随手拍作品", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.get().store().list("photoGroups").size());
    }

    /** Puts pictures in the external storage, installs a camera app, picks 拍照 and returns the capture request. */
    private Intent startCapture(PostPhotoActivity post, File pictures) {
        // Pictures must exist, and its parent becomes the external storage root, so the folder
        // lies inside external storage as on a device.
        pictures.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // A fake camera activity is registered with an ACTION_IMAGE_CAPTURE filter; the DEFAULT
        // category is needed for an implicit start to resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("camera.app", "camera.app.Capture"));
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("camera.app", "camera.app.Capture"), capturing);
        click(post, R.id.ivSelectPhoto);
        AbsListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the chooser dialog is the one this helper treats as 拍照.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        idle();
        Intent capture;
        // Any earlier activities started for a result are skipped until the capture request; if
        // the queue runs out, the null result makes the loop throw.
        do {
            capture = shadowOf(post).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        return capture;
    }

    /**
     * This method is static, so the context comes from RuntimeEnvironment; the ssp form sets
     * "extra_active" to true, and the other form sets "photo_page_type" to "zyz".
     */
    private static <T extends Activity> T open(Class<T> type, String themeId, boolean ssp) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        if (ssp) {
            intent.putExtra("extra_theme_id", themeId).putExtra("extra_active", true);
        } else {
            intent.putExtra("extra_theme_id", themeId).putExtra("photo_page_type", "zyz");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether a theme page's list, laid out, shows the text. */
    private static boolean shown(PhotographyActivity activity, String text) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            View page = fragment.getView();
            // A page counts only once its list has a first row laid out; then the text may appear
            // anywhere on that page.
            if (page != null && row(page.findViewById(R.id.recyclerView), 0) != null && withText(page, text) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the praise records whose photoId matches; for example, two votes on 5002 give 2, and
     * a photo never praised gives 0.
     */
    private int praisesOf(String photoId) {
        int count = 0;
        for (JsonElement praise : server.get().store().list("photoPraises")) {
            if (photoId.equals(praise.getAsJsonObject().get("photoId").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the last element of the named store list; on an empty list, last stays null and
     * getAsJsonObject throws.
     */
    private JsonObject newest(String list) {
        JsonElement last = null;
        for (JsonElement item : server.get().store().list(list)) {
            last = item;
        }
        return last.getAsJsonObject();
    }

    /**
     * Runs the main-looper tasks queued at that moment, without the retries that idleUntil makes.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
