/*
 * Binds the photo detail screen's views to PhotoDetailActivity's fields. These are the state
 * container and image list, plus the header views that bindPhoto fills: avatar, badge, nickname,
 * gender icon, post time, count text and the like button. The base sliding-menu binding runs first
 * on both bind and unbind.
 */
package csl.game9h.com.feature.photography.photodetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class PhotoDetailActivity$$ViewBinder<T extends PhotoDetailActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Inherited views are bound before these ones. Every lookup fails immediately, with the field
    // name in the message, if the layout lacks the id.
    super.bind(finder, target, source);

    // multiStateView and recyclerView hold the image list. The activity switches the state to
    // content itself after binding.
    target.multiStateView = (MultiStateView) finder.castView((View) finder.findRequiredView(source,
            R.id.multiStateView, "field 'multiStateView'"), R.id.multiStateView, "field 'multiStateView'");
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView,
            "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    // llHeader is the container the activity gives focus to in onCreate, so its id must stay in
    // the layout.
    target.llHeader = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llHeader,
            "field 'llHeader'"), R.id.llHeader, "field 'llHeader'");
    target.ivAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivAvatar,
            "field 'ivAvatar'"), R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAuthentication = (ImageView) finder.castView((View) finder.findRequiredView(source,
            R.id.ivAuthentication, "field 'ivAuthentication'"), R.id.ivAuthentication, "field 'ivAuthentication'");
    target.tvNickName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvNickName,
            "field 'tvNickName'"), R.id.tvNickName, "field 'tvNickName'");
    target.ivGender = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivGender,
            "field 'ivGender'"), R.id.ivGender, "field 'ivGender'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"),
            R.id.tvTime, "field 'tvTime'");
    target.tvLoveCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvLoveCount,
            "field 'tvLoveCount'"), R.id.tvLoveCount, "field 'tvLoveCount'");
    target.btnILove = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnILove,
            "field 'btnILove'"), R.id.btnILove, "field 'btnILove'");
  }

  @Override public void unbind(T target) {
    // Nulling each field releases the views. The activity must not touch them after unbind.
    super.unbind(target);

    target.multiStateView = null;
    target.recyclerView = null;
    target.llHeader = null;
    target.ivAvatar = null;
    target.ivAuthentication = null;
    target.tvNickName = null;
    target.ivGender = null;
    target.tvTime = null;
    target.tvLoveCount = null;
    target.btnILove = null;
  }
}
