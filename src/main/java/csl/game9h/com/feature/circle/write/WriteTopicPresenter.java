/*
 * Validates and publishes a new circle topic, uploading its images first, and keeps an unfinished
 * topic as a draft in preferences. submit trims and checks the input, stores it in fields, builds
 * the comma-joined ids of mentioned users and starts uploadImages. When every image has a URL, the
 * completion handler calls publishTopic, which reads those same fields. uploadedImages outlives a
 * single submit, so a second submit after a failed upload reuses images that already got a URL
 * instead of sending them again. The view object is cast to Activity and Context, so it must be
 * both.
 */
package csl.game9h.com.feature.circle.write;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.github.pwittchen.prefser.library.rx2.Prefser;
import com.github.pwittchen.prefser.library.rx2.TypeToken;
import com.google.gson.Gson;
import com.cymevio.csl.R;

import csl.game9h.com.feature.BasePresenter;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.rest.upload.FileUploader;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.news.AvatarEntity;
import csl.game9h.com.utils.image.ImageCompressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class WriteTopicPresenter extends BasePresenter<WriteTopicView> {

    private String circleId;
    private String title;
    private String content;
    private String userAtTag;
    /**
     * Images for the current submit in the order they become ready, reused ones first and then new
     * uploads; publishTopic turns these into the topic's image list.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Every image this presenter has uploaded so far, matched by file path only, so later submits
     * skip them.
     */
    private List<ImageItem> uploadedImages = new ArrayList<>();
    /**
     * Reset at the start of each upload run and cleared on failure; the completion handler
     * publishes only while it is still true.
     */
    private boolean uploadSucceeded = true;
    private final Gson gson = new Gson();

    WriteTopicPresenter(WriteTopicView writeTopicView) {
        super(writeTopicView);
    }

    void submit(String circleId, String title, String content,
                List<String> imageList, List<Pair<String, String>> atUserPairs) {
        if (TextUtils.isEmpty(circleId)) {
            view.showMessage("请选择板块!");
            return;
        }
        this.circleId = circleId;
        //删除标题和内容末尾多余的换行符
        this.title = title.replaceFirst("\\n{2,}\\z", "");
        // Like the title, content loses only a run of two or more newlines at its very end, all of
        // it: "abc\n\n\n" becomes "abc" but "abc\n" is left. The empty check runs after trimming,
        // so content of only "\n\n" counts as empty.
        this.content = content.replaceFirst("\\n{2,}\\z", "");
        if (TextUtils.isEmpty(this.content)) {
            view.showMessage("请编辑内容!");
            return;
        }
        // Only users whose mention text still appears in the final content are tagged, so a
        // mention deleted while editing is dropped.
        userAtTag = buildUserAtTag(atUserPairs, this.content);
        uploadImages(imageList);
    }

    private String buildUserAtTag(List<Pair<String, String>> atUserPairs, String content) {
        StringBuilder userAtTagBuilder = new StringBuilder();
        for (Pair<String, String> pair : atUserPairs) {
            if (content.contains(pair.first)) {
                userAtTagBuilder.append(pair.second);
                userAtTagBuilder.append(",");
            }
        }
        // Drops the comma after the last id; the length check skips this for an empty builder.
        if (userAtTagBuilder.length() > 1) {
            userAtTagBuilder.deleteCharAt(userAtTagBuilder.length() - 1);
        }
        return userAtTagBuilder.toString();
    }

    /**
     * Turns each path into an ImageItem, passes already uploaded ones straight into
     * selectedImages, and uploads the rest one after another on the io scheduler, handling results
     * back on the main thread.
     */
    private void uploadImages(List<String> imageList) {
        view.setRefreshing(false);
        selectedImages.clear();
        uploadSucceeded = true;
        // Each item's index is the first position of its path in imageList and addresses the
        // view's progress display; two equal paths share the first one's index.
        Observable.fromIterable(imageList)
                .map(s -> new ImageItem(s, "", imageList.indexOf(s)))
                .filter(imageItem -> {
                    //图片已经上传过了
                    boolean isFinished = uploadedImages.contains(imageItem);
                    // The filter runs on the subscribing thread before observeOn, so reused images
                    // enter selectedImages before any new upload finishes, keeping their stored
                    // fileUrl.
                    if (isFinished) {
                        selectedImages.add(uploadedImages.get(uploadedImages.indexOf(imageItem)));
                    }
                    return !isFinished;
                })
                .observeOn(Schedulers.io())
                .map(imageItem -> {
                    // Compression and upload block, which is why they come after the switch to
                    // Schedulers.io(); a compression failure reaches the error handler as
                    // ImageCompressException.
                    File compressImageFile = ImageCompressor.compressImage((Activity) view,
                            new File(imageItem.filePath));
                    // The progress callback carries the item's index so the view updates the
                    // matching image.
                    String avatarJson = new FileUploader(compressImageFile, "image/jpeg",
                            (bytesWritten, contentLength, progress) -> view.setItemProgress(imageItem.index, progress))
                            .upload();
                    // An empty reply leaves fileUrl as the "" set at creation, and the item still
                    // counts as uploaded.
                    if (!TextUtils.isEmpty(avatarJson)) {
                        imageItem.fileUrl = gson.fromJson(avatarJson,
                                AvatarEntity.class).avatarUrl;
                    }
                    return imageItem;
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(imageItem -> {
                            // Recording the item in uploadedImages is what lets a later submit
                            // skip this file.
                            selectedImages.add(imageItem);
                            uploadedImages.add(imageItem);
                            view.hideItemProgress(imageItem.index);
                        }, throwable -> {
                            throwable.printStackTrace();
                            view.hideLoading();
                            // The message depends on which step failed; either way no topic is
                            // published, since the stream ends here with an error and the
                            // completion handler never runs.
                            if (throwable instanceof ImageCompressor.ImageCompressException) {
                                view.showMessageRes(R.string.write_topic_compress_image_fail);
                            } else {
                                view.showMessageRes(R.string.write_topic_upload_image_fail);
                            }
                            uploadSucceeded = false;
                        },
                        () -> {
                            // A stream ended by detachView also completes; nothing is published then.
                            if (uploadSucceeded && isViewAttached()) {
                                publishTopic();
                            }
                        });
    }

    /**
     * Builds the Topic from the fields stored by submit and the URLs collected in selectedImages,
     * then sends it with createTopic.
     */
    private void publishTopic() {
        Topic topic = new Topic();
        topic.circleId = circleId;
        topic.authorId = userSession.getUserId();
        topic.title = title;
        topic.content = content;
        topic.userAtTag = userAtTag;
        List<Image> images = new ArrayList<>();
        for (ImageItem imageItem : selectedImages) {
            Image image = new Image();
            image.fileUrl = imageItem.fileUrl;
            images.add(image);
        }
        topic.imageList = images;
        //发布贴子
        retrofitManager.getCircleService()
                .createTopic(topic.circleId, topic)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnComplete(() -> view.hideLoading())
                .subscribe(result -> {
                    // Three outcomes: a failed HTTP status or missing body shows a generic network
                    // message; a body flagged successful with data clears the draft and reports
                    // the topic; anything else shows the server's own message.
                    Response<Topic> responseBody = result.body();
                    if (!result.isSuccessful() || responseBody == null) {
                        view.showMessage("网络错误，请稍后再试");
                    } else if (responseBody.requestSuccess() && responseBody.data != null) {
                        // The draft is removed only once the server confirms the topic, so a
                        // failed publish keeps it.
                        clearDraft();
                        view.onTopicPublished(responseBody.data, buildSuccessMessage(result));
                    } else {
                        view.showMessage(responseBody.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // hideLoading is needed here because the stream ends with an error and
                    // doOnComplete never fires.
                    view.hideLoading();
                    view.showMessage("网络错误，请稍后再试");
                });
    }

    /**
     * Appends the points from the X-User-Addpoint header: "5" gives "发帖成功\n获取经验5". A missing
     * header (parseInt on null) or a non-number throws NumberFormatException, which is caught and
     * leaves 0, so only "发帖成功" is returned; zero or negative values add nothing.
     */
    private String buildSuccessMessage(retrofit2.Response<Response<Topic>> result) {
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("发帖成功");
        String addedPoint = result.headers().get("X-User-Addpoint");
        int pointCount = 0;
        try {
            pointCount = Integer.parseInt(addedPoint);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (pointCount > 0) {
            msgBuilder.append("\n获取经验").append(pointCount);
        }
        return msgBuilder.toString();
    }

    /**
     * The mention pairs are split into two parallel lists, names and ids at matching positions,
     * because each key holds one list of strings. restoreDraft and clearDraft use the same keys.
     */
    void saveDraft(String title, String content, List<String> photoFilePathList,
                   List<Pair<String, String>> atUserPairs) {
        Prefser draftPreferences = new Prefser((Context) view);
        draftPreferences.put("pref_topic_title", title);
        draftPreferences.put("pref_topic_content", content);
        draftPreferences.put("pref_photo_list", photoFilePathList);
        List<String> userNameList = new ArrayList<>();
        List<String> userIdList = new ArrayList<>();
        for (int i = 0; i < atUserPairs.size(); i++) {
            Pair<String, String> atUserPair = atUserPairs.get(i);
            userNameList.add(atUserPair.first);
            userIdList.add(atUserPair.second);
        }
        draftPreferences.put("pref_at_user_name_list", userNameList);
        draftPreferences.put("pref_at_user_id_list", userIdList);
    }

    void restoreDraft() {
        Prefser draftPreferences = new Prefser((Context) view);
        String title = draftPreferences.get("pref_topic_title", String.class, "");
        String content = draftPreferences.get("pref_topic_content", String.class, "");
        List<String> photoFilePathList = draftPreferences.get("pref_photo_list", new TypeToken<List<String>>() {
        }, new ArrayList<>());
        List<String> userNameList = draftPreferences.get("pref_at_user_name_list", new TypeToken<List<String>>() {
        }, new ArrayList<>());
        List<String> userIdList = draftPreferences.get("pref_at_user_id_list", new TypeToken<List<String>>() {
        }, new ArrayList<>());

        List<Pair<String, String>> atUserPairs = new ArrayList<>();
        // Takes the shorter of the two lists so names and ids saved with different lengths never
        // index past either one; extra entries are dropped. Missing keys yield empty strings and
        // empty lists.
        int atUserCount = userNameList.size() < userIdList.size() ? userNameList.size() : userIdList.size();
        for (int i = 0; i < atUserCount; i++) {
            atUserPairs.add(new Pair<>(userNameList.get(i), userIdList.get(i)));
        }
        view.restoreDraft(title, content, photoFilePathList, atUserPairs);
    }

    private void clearDraft() {
        Prefser draftPreferences = new Prefser((Context) view);
        draftPreferences.remove("pref_topic_title");
        draftPreferences.remove("pref_topic_content");
        draftPreferences.remove("pref_photo_list");
        draftPreferences.remove("pref_at_user_name_list");
        draftPreferences.remove("pref_at_user_id_list");
    }

    /**
     * Equality and hash use filePath only, so contains and indexOf on uploadedImages match a path
     * whatever its index or fileUrl.
     */
    private class ImageItem {
        String filePath;
        int index;
        String fileUrl;

        public ImageItem(String filePath, String fileUrl, int index) {
            this.filePath = filePath;
            this.fileUrl = fileUrl;
            this.index = index;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImageItem imageItem = (ImageItem) o;
            return filePath.equals(imageItem.filePath);
        }

        @Override
        public int hashCode() {
            return filePath.hashCode();
        }
    }
}
