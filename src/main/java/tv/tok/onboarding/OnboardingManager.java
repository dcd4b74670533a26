/*
 * Keeps the onboarding step as an int in the SDK preferences, starting at 0. advanceStep moves it
 * up to at most 2, and completePhotoStep advances only from step 1. shouldHighlight also needs an
 * attached activity, which attach and detach set.
 */
package tv.tok.onboarding;

import android.app.Activity;
import android.content.SharedPreferences;

import tv.tok.TokTvConfig;

/**
 * The user's first steps with the SDK: open the panel, then take a social selfie. The social
 * button is highlighted until the first step is done.
 */
public class OnboardingManager {

    private static final int STEP_OPEN_PANEL = 0;
    private static final int STEP_PHOTO = 1;
    private static final int STEPS = 2;

    private static final OnboardingManager instance = new OnboardingManager();

    private Activity activity;

    public static OnboardingManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    private SharedPreferences preferences() {
        return TokTvConfig.getPreferences(TokTvConfig.appContext);
    }

    private int step() {
        return preferences().getInt("onboarding.step", STEP_OPEN_PANEL);
    }

    public boolean shouldHighlight() {
        return activity != null && step() == STEP_OPEN_PANEL;
    }

    public boolean hasPendingSteps() {
        return step() < STEPS;
    }

    /**
     * Never goes past 2, so once both steps are done hasPendingSteps stays false.
     */
    public void advanceStep() {
        if (hasPendingSteps()) {
            preferences().edit().putInt("onboarding.step", step() + 1).apply();
        }
    }

    /**
     * Does nothing while the panel step is still pending, so taking a selfie first does not skip
     * that step.
     */
    public void completePhotoStep() {
        if (step() == STEP_PHOTO) {
            advanceStep();
        }
    }
}
