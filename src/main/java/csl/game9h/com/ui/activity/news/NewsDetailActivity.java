/*
 * Shows one news article. onCreate reads the serialized News from the "news" extra and loads its
 * content url in MyWebView with query parameters for the device and user. It then adds the tag
 * views to a container and requests publish info when newPublishId is set. The share callbacks
 * forward article fields to WXApiConnector, passing true for the timeline and false for a session.
 * Pause, resume and destroy are passed on to the web view. The bound fields must already be set
 * when super.onCreate returns, because onCreate uses them right after.
 */
package csl.game9h.com.ui.activity.news;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.wxapi.WXApiConnector;

import csl.game9h.com.R;
import csl.game9h.com.config.AppConfig;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.news.News;
import csl.game9h.com.rest.entity.news.NewsTag;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.ShareDialogCallback;
import csl.game9h.com.ui.myview.MyWebView;
import csl.game9h.com.util.DeviceUtil;

import java.net.URLEncoder;

/**
 * 资讯详情
 */
public class NewsDetailActivity extends SlidingMenuActivity implements ShareDialogCallback {
	@Bind(R.id.news_detail_wv)
	MyWebView news_detail_wv;
	@Bind(R.id.news_detailtag_ll)
	LinearLayout news_detailtag_ll;
	@Bind(R.id.pb)
	ProgressBar pb; // webview加载进度条
	/**
	 * Set once in onCreate from the "news" extra. The share methods check it for null before using
	 * it.
	 */
	News article;
	String pendingUrl;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_newsdetail;
	}

	@Override
	protected String getTitleText() {
		// The title comes from the "title" intent extra and is null when that extra is absent.
		return getIntent().getStringExtra("title");
	}

	@Override
	protected boolean isShowShareButton() {
		return false;
	}

	@Override
	protected boolean isShowBackButton() {
		return true;
	}

	@Override
	public void shareToSession() {
		if (article != null) {
			// The first argument false selects the session target. The other arguments are the
			// article's url, title, outline and thumbnail.
			WXApiConnector.getInstance().shareArticle(false, article.contentUrl, article.title, article.outline, article.thumbUrl);
		}
	}

	@Override
	public void shareToTimeline() {
		if (article != null) {
			// Same as shareToSession except the first argument, true, which selects the timeline.
			WXApiConnector.getInstance().shareArticle(true, article.contentUrl, article.title, article.outline, article.thumbUrl);
		}
	}

	/**
	 * 请求当前资讯关联的发布信息
	 */
	private void requestPublishInfo() {
		// Uses the article's newPublishId. The response goes to a PublishCallback that holds this
		// activity.
		ApiClient.getInstance().getNewsApi().getPublishInfo(article.newPublishId, new PublishCallback(NewsDetailActivity.this));
	}

	/**
	 * 添加当前资讯关联的标签
	 */
	private void populateTags() {
		// 加载标签
		if (article.tags == null || article.tags.size() == 0) {
			// With no tags, or a null tag list, the container is hidden and no views are added.
			news_detailtag_ll.setVisibility(View.GONE);
		} else {
			news_detailtag_ll.setVisibility(View.VISIBLE);
			// 控制TextView在布局中的布局
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// One params object with zero margins is shared by the label and every tag view.
			params.setMargins(0, 0, 0, 0);

			// 标签前面加“相关”两个字
			TextView title_tv = new TextView(NewsDetailActivity.this);
			title_tv.setLayoutParams(params);
			title_tv.setGravity(Gravity.CENTER);
			title_tv.setTextSize(15);
			title_tv.setTextColor(getResources().getColor(R.color.m_dark_blue));
			// The label is added first so that it appears before all tags in the container.
			title_tv.setText("相关："); // 把标题加入布局
			news_detailtag_ll.addView(title_tv);

			// 标签列表
			for (int i = 0; i < article.tags.size(); i++) {
				final NewsTag tag = article.tags.get(i);
				TextView tv = new TextView(NewsDetailActivity.this);
				tv.setLayoutParams(params);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(15);
				tv.setTextColor(this.getResources().getColor(R.color.m_dark_blue));

				// Only "club" tags become clickable rounded chips, with tagId as the view id and a
				// TagClickListener. Every other type is plain text.
				if (tag.tagType.equals("club")) {
					tv.setId(Integer.valueOf(tag.tagId));
					tv.setClickable(true);
					tv.setEnabled(true);
					tv.setText(tag.tagName);
					tv.setBackgroundResource(R.drawable.bg_roundcorner);
					tv.setPadding(20, 5, 20, 5);
					tv.setOnClickListener(new TagClickListener(NewsDetailActivity.this, tag));
				} else {
					tv.setText(tag.tagName);
				}
				// 把标签加入布局
				news_detailtag_ll.addView(tv);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = getIntent();
		// 主要获取新闻详情的url,焦点是新闻详情
		article = (News) it.getSerializableExtra("news");
		// The progress bar is handed over before initWebView so that loading progress can drive
		// it.
		news_detail_wv.setPb(pb);
		news_detail_wv.initWebView();
		news_detail_wv.requestFocus();

		// 加载网页
		String url = "";
		if (article.contentUrl != null) {
			// A contentUrl ending in /a becomes /a?deviceToken=T&userName=N&userId=U. Only the
			// user name is URL-encoded.
			url = article.contentUrl + "?deviceToken=" + DeviceUtil.getDeviceToken() + "&userName=" + URLEncoder.encode(AppConfig.getInstance().getUserName())
			+ "&userId=" + AppConfig.getInstance().getUserId();
		}
		// When contentUrl is null, an empty string is loaded.
		news_detail_wv.loadUrl(url);
		
		// 添加标签
		populateTags();
		
		// 请求当前资讯关联的发布信息
		if (article.newPublishId != null) {
			requestPublishInfo();
		}

		Drawable drawable = this.getResources().getDrawable(R.drawable.icon_back);
		if (drawable != null) {
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// icon's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleLeftView.setCompoundDrawables(drawable, null, null, null);
			titleLeftView.setOnClickListener(new BackClickListener(this)); //设置监听
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the web view when the screen is destroyed. The null checks here and in onPause
		// and onResume skip the call if the field is unset.
		if (news_detail_wv != null) {
			news_detail_wv.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (news_detail_wv != null) {
			news_detail_wv.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (news_detail_wv != null) {
			news_detail_wv.onResume();
		}

	}
}
