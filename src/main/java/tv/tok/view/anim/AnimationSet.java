package tv.tok.view.anim;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations started together; each one's own end listener still hears it end and is put back
 * then, so the set can be started again. The set's listener hears when the last one ended.
 */
public class AnimationSet {

    public interface AnimationSetListener {
        void onAnimationEnd(AnimationSet animation);
    }

    private final List<Animation> animations = new ArrayList<>();
    private AnimationSetListener listener;
    private int running;

    public AnimationSet add(Animation animation) {
        animations.add(animation);
        return this;
    }

    public void setListener(AnimationSetListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = animations.size();
        if (running == 0) {
            if (listener != null) {
                listener.onAnimationEnd(this);
            }
            return;
        }
        for (Animation animation : animations) {
            final Animation.EndListener own = animation.getEndListener();
            animation.setEndListener(new Animation.EndListener() {
                @Override
                public void onAnimationEnd(Animation a, boolean finished) {
                    a.setEndListener(own);
                    if (own != null) {
                        own.onAnimationEnd(a, finished);
                    }
                    running--;
                    if (running == 0 && listener != null) {
                        listener.onAnimationEnd(AnimationSet.this);
                    }
                }
            });
            animation.start();
        }
    }
}
