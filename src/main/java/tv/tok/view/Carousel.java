/*
 * A horizontal scroller over one strip of buttons: an optional Selfie button first, then one
 * button per sound. start asks the server for the sound carousel, and the reply replaces the sound
 * list and rebuilds the strip; stop makes later replies be ignored. After each layout and scroll,
 * updateCurrentSound finds the sound buttons overlapping the visible area, makes the first of them
 * current and reports each one to the listener once per entry into view.
 */
package tv.tok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.tok.TokTvConfig;
import tv.tok.sound.Sounds.SoundItem;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.soundcarousel.SoundCarouselRequest;
import tv.tok.xmpp.soundcarousel.SoundCarouselResult;

/**
 * The strip of the panel: the social selfie action, then the sounds of the server's sound
 * carousel. A tap plays a sound; the sound scrolled to the start is the current one, and each
 * sound that comes into view is reported as viewed.
 */
public class Carousel extends HorizontalScrollView {

    /**
     * Every call site checks for a null listener before calling.
     */
    public interface CarouselListener {
        void onSoundViewed(SoundItem sound);

        void onSoundPlay(SoundItem sound);

        void onPhotoRequested();

        void onBlankTap();
    }

    private final LinearLayout strip;
    private final List<SoundItem> sounds = new ArrayList<>();
    private CarouselListener listener;
    private SoundItem currentSound;
    /**
     * Sounds now in view that were already reported; a sound leaving view is removed so it is
     * reported again when it returns.
     */
    private final Set<SoundItem> shownSounds = new HashSet<>();
    private boolean started;

    public Carousel(Context context) {
        this(context, null);
    }

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBlankTap();
                }
            }
        });
        // Built at once so the Selfie button shows before any sounds arrive.
        rebuild();
    }

    public void setListener(CarouselListener listener) {
        this.listener = listener;
    }

    public SoundItem getCurrentSound() {
        return currentSound;
    }

    /**
     * Loads the sounds of the carousel from the server.
     */
    public void start() {
        started = true;
        TokTvClient.getInstance().request(new SoundCarouselRequest(), SoundCarouselResult.class,
                new TokTvClient.LogCallback<Object, Exception>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The reply can come after stop; checking started keeps a late reply from
                        // refilling the strip.
                        if (!started || !(result instanceof SoundCarouselResult)) {
                            return;
                        }
                        sounds.clear();
                        // Reset together with the list, so the new sounds are reported afresh on
                        // the layout that the rebuild triggers.
                        shownSounds.clear();
                        SoundCarouselResult.SoundItem[] items = ((SoundCarouselResult)result).getSounds();
                        if (items != null) {
                            for (SoundCarouselResult.SoundItem item : items) {
                                sounds.add(new SoundItem(item));
                            }
                        }
                        rebuild();
                    }
                });
    }

    public void stop() {
        started = false;
    }

    /**
     * Child order is relied on by updateCurrentSound: sound i is child i + 1 when the Selfie
     * button is present, child i otherwise.
     */
    private void rebuild() {
        strip.removeAllViews();
        if (TokTvConfig.socialSelfieEnabled) {
            Button photo = new Button(getContext());
            photo.setText("Selfie");
            photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoRequested();
                    }
                }
            });
            strip.addView(photo);
        }
        for (final SoundItem sound : sounds) {
            Button button = new Button(getContext());
            button.setText(sound.name);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSoundPlay(sound);
                    }
                }
            });
            strip.addView(button);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCurrentSound();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateCurrentSound();
    }

    private void updateCurrentSound() {
        // Skips the Selfie button, e.g. with it enabled sound 0 is child 1.
        int offset = TokTvConfig.socialSelfieEnabled ? 1 : 0;
        SoundItem current = null;
        for (int i = 0; i < sounds.size(); i++) {
            View child = strip.getChildAt(i + offset);
            // A button counts as visible when its span overlaps the window from scrollX to scrollX
            // + width; e.g. with scrollX 200 and width 300, a button from 150 to 260 is visible,
            // one from 500 to 600 is not.
            if (child != null && child.getRight() > getScrollX() && child.getLeft() < getScrollX() + getWidth()) {
                if (current == null) {
                    current = sounds.get(i);
                }
                // add returns false for a sound already recorded, so onSoundViewed fires only on
                // entry into view.
                if (shownSounds.add(sounds.get(i)) && listener != null) {
                    listener.onSoundViewed(sounds.get(i));
                }
            } else {
                shownSounds.remove(sounds.get(i));
            }
        }
        // Null when the list is empty or no sound button is visible.
        currentSound = current;
    }
}
