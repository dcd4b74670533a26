/*
 * Binds the views of WriteTopicActivity's layout to its @Bind fields and releases them again. bind
 * runs the base binder first, so the base activity's views are bound, then looks up each required
 * view by id and casts it to its field's type. unbind clears the base fields and then the same
 * eleven fields.
 */
package csl.game9h.com.feature.circle.write;

import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.emoji.EmojiEditText;
import csl.game9h.com.widget.emoji.EmojiLayout;

public class WriteTopicActivity$$ViewBinder<T extends WriteTopicActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The third argument names the field in the error that findRequiredView raises when source
        // has no view with that id, so a layout missing any of these ids fails at bind time rather
        // than later.
        view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'ivClubLogo'");
        target.ivClubLogo = finder.castView(view, R.id.ivClubLogo, "field 'ivClubLogo'");
        view = finder.findRequiredView(source, R.id.tvClubName, "field 'tvClubName'");
        target.tvClubName = finder.castView(view, R.id.tvClubName, "field 'tvClubName'");
        view = finder.findRequiredView(source, R.id.ivSelectModule, "field 'ivSelectModule'");
        target.ivSelectModule = finder.castView(view, R.id.ivSelectModule, "field 'ivSelectModule'");
        view = finder.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
        target.etTitle = finder.castView(view, R.id.etTitle, "field 'etTitle'");
        view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
        // Several ids differ from their field names: glImages fills gridImageLayout, and below
        // ivActionSelectPhoto, ivToggleEmoji, ivAt and llBottom fill ivSelectPhoto, ivSelectEmoji,
        // ivSelectAtUser and llBottomLayout. Renaming either side means changing the id, the field
        // and the description string together.
        view = finder.findRequiredView(source, R.id.glImages, "field 'gridImageLayout'");
        target.gridImageLayout = finder.castView(view, R.id.glImages, "field 'gridImageLayout'");
        view = finder.findRequiredView(source, R.id.ivActionSelectPhoto, "field 'ivSelectPhoto'");
        target.ivSelectPhoto = finder.castView(view, R.id.ivActionSelectPhoto, "field 'ivSelectPhoto'");
        view = finder.findRequiredView(source, R.id.ivToggleEmoji, "field 'ivSelectEmoji'");
        target.ivSelectEmoji = finder.castView(view, R.id.ivToggleEmoji, "field 'ivSelectEmoji'");
        view = finder.findRequiredView(source, R.id.ivAt, "field 'ivSelectAtUser'");
        target.ivSelectAtUser = finder.castView(view, R.id.ivAt, "field 'ivSelectAtUser'");
        view = finder.findRequiredView(source, R.id.llBottom, "field 'llBottomLayout'");
        target.llBottomLayout = finder.castView(view, R.id.llBottom, "field 'llBottomLayout'");
        view = finder.findRequiredView(source, R.id.emojiLayout, "field 'emojiLayout'");
        target.emojiLayout = finder.castView(view, R.id.emojiLayout, "field 'emojiLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling each field drops the activity's references to its views, so any use of these
        // fields after unbind throws a NullPointerException.
        target.ivClubLogo = null;
        target.tvClubName = null;
        target.ivSelectModule = null;
        target.etTitle = null;
        target.etContent = null;
        target.gridImageLayout = null;
        target.ivSelectPhoto = null;
        target.ivSelectEmoji = null;
        target.ivSelectAtUser = null;
        target.llBottomLayout = null;
        target.emojiLayout = null;
    }
}
