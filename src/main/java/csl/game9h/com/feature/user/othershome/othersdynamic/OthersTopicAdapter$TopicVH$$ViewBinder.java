/*
 * Looks up all nineteen views of one topic row and stores them in the holder's fields, then clears
 * them again in unbind.
 */
package csl.game9h.com.feature.user.othershome.othersdynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class OthersTopicAdapter$TopicVH$$ViewBinder<T extends OthersTopicAdapter.TopicVH> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each pair first finds the id in source, failing with the quoted field name if it is missing,
	 * then casts the view to the field's declared type, using the same name in the error.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// This one is the row that holds the three thumbnails; the adapter hides it when a topic
		// has no images.
		view = finder.findRequiredView(source, R.id.llTopicThumb, "field 'topicThumbLL'");
		target.topicThumbLL = finder.castView(view, R.id.llTopicThumb, "field 'topicThumbLL'");
		view = finder.findRequiredView(source, R.id.ivAvatar, "field 'avatarIV'");
		target.avatarIV = finder.castView(view, R.id.ivAvatar, "field 'avatarIV'");
		view = finder.findRequiredView(source, R.id.tvNickName, "field 'nickNameTV'");
		target.nickNameTV = finder.castView(view, R.id.tvNickName, "field 'nickNameTV'");
		view = finder.findRequiredView(source, R.id.ivBadge, "field 'badgeIV'");
		target.badgeIV = finder.castView(view, R.id.ivBadge, "field 'badgeIV'");
		view = finder.findRequiredView(source, R.id.ivAdmin, "field 'adminIV'");
		target.adminIV = finder.castView(view, R.id.ivAdmin, "field 'adminIV'");
		// The title and subtitle fields are EmojiTextView, so castView must yield that type for
		// these ids.
		view = finder.findRequiredView(source, R.id.tvTopicTitle, "field 'topicTitleTV'");
		target.topicTitleTV = finder.castView(view, R.id.tvTopicTitle, "field 'topicTitleTV'");
		view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'subTitleTV'");
		target.subTitleTV = finder.castView(view, R.id.tvSubTitle, "field 'subTitleTV'");
		view = finder.findRequiredView(source, R.id.tvTopicPostTime, "field 'postTimeTV'");
		target.postTimeTV = finder.castView(view, R.id.tvTopicPostTime, "field 'postTimeTV'");
		view = finder.findRequiredView(source, R.id.tvReplyCount, "field 'replyCountTV'");
		target.replyCountTV = finder.castView(view, R.id.tvReplyCount, "field 'replyCountTV'");
		view = finder.findRequiredView(source, R.id.tvThumbUpCount, "field 'thumbUpCountTV'");
		target.thumbUpCountTV = finder.castView(view, R.id.tvThumbUpCount, "field 'thumbUpCountTV'");
		// The three thumbnail slots are bound in order; the adapter fills image1 from the first
		// list entry, image2 from the second and image3 from the third.
		view = finder.findRequiredView(source, R.id.image1, "field 'image1IV'");
		target.image1IV = finder.castView(view, R.id.image1, "field 'image1IV'");
		view = finder.findRequiredView(source, R.id.image2, "field 'image2IV'");
		target.image2IV = finder.castView(view, R.id.image2, "field 'image2IV'");
		view = finder.findRequiredView(source, R.id.image3, "field 'image3IV'");
		target.image3IV = finder.castView(view, R.id.image3, "field 'image3IV'");
		// This is the author's verification mark; the adapter shows it only when the user has a
		// vQualify value.
		view = finder.findRequiredView(source, R.id.ivAuthentication, "field 'authenticationIV'");
		target.authenticationIV = finder.castView(view, R.id.ivAuthentication, "field 'authenticationIV'");
		// The three medal slots match the first three entries of the user's medal list.
		view = finder.findRequiredView(source, R.id.ivMedal0, "field 'ivMedal0'");
		target.ivMedal0 = finder.castView(view, R.id.ivMedal0, "field 'ivMedal0'");
		view = finder.findRequiredView(source, R.id.ivMedal1, "field 'ivMedal1'");
		target.ivMedal1 = finder.castView(view, R.id.ivMedal1, "field 'ivMedal1'");
		view = finder.findRequiredView(source, R.id.ivMedal2, "field 'ivMedal2'");
		target.ivMedal2 = finder.castView(view, R.id.ivMedal2, "field 'ivMedal2'");
		// The club logo and name both open the circle's detail screen when the topic has a circle.
		view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'ivClubLogo'");
		target.ivClubLogo = finder.castView(view, R.id.ivClubLogo, "field 'ivClubLogo'");
		view = finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'");
		target.tvClubName = finder.castView(view, R.id.tvClubName, "field 'tvClubName'");
	}

	/**
	 * Every field set in bind is nulled here, so the holder keeps no view references after
	 * unbinding.
	 */
	@Override public void unbind(T target) {
		target.topicThumbLL = null;
		target.avatarIV = null;
		target.nickNameTV = null;
		target.badgeIV = null;
		target.adminIV = null;
		target.topicTitleTV = null;
		target.subTitleTV = null;
		target.postTimeTV = null;
		target.replyCountTV = null;
		target.thumbUpCountTV = null;
		target.image1IV = null;
		target.image2IV = null;
		target.image3IV = null;
		target.authenticationIV = null;
		target.ivMedal0 = null;
		target.ivMedal1 = null;
		target.ivMedal2 = null;
		target.ivClubLogo = null;
		target.tvClubName = null;
	}
}
