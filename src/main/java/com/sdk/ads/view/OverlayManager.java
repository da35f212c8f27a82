/*
 * Singleton that puts ad impressions and a loading screen over an Activity by adding
 * OrientationContainers as content views. displayImpression attaches an impression's renderer view
 * and may start an entrance animation; hideImpression starts an exit animation with a
 * DismissScheduler callback, and closeImpression detaches at once. removeImpressionViews finishes
 * a dismissal and clears the impression's references. The displayed flag allows one impression at
 * a time, each step writes the impression's callback state, which DismissTask checks, and
 * showLoading and hideLoading manage a separate loading overlay.
 */
package com.sdk.ads.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.app.sdk.impression.AdImpression;
import com.app.sdk.impression.ImpressionState;
import com.app.sdk.impression.ImpressionType;

public final class OverlayManager {

    /**
     * True between showLoading and hideLoading; hideLoading does nothing while it is false.
     */
    public boolean visible;
    /**
     * Set once an impression is on screen; further display requests are ignored until
     * hideImpression or closeImpression clears it.
     */
    private boolean displayed;
    private static OverlayManager instance = null;
    private OrientationContainer loadingContainer;
    private OrientationContainer defaultContainer;
    private LoadingView loadingView;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized OverlayManager getInstance() {
        if (instance == null) {
            instance = new OverlayManager();
        }
        return instance;
    }

    private OverlayManager() {
    }

    public final void showImpression(AdImpression impression, Context context) {
        displayImpression(impression, context);
    }

    public final void showImpressionAlt(AdImpression impression, Context context) {
        displayImpression(impression, context);
    }

    private void displayImpression(AdImpression impression, Context context) {
        if (!displayed) {
            impression.callback = ImpressionState.CBImpressionStateWaitingForDisplay;
            // When the renderer is not ready, displayed stays false and the not-ready notice goes
            // to the renderer's dismissScheduler if it has one.
            if (!impression.renderer.isReady()) {
                if (impression.renderer.dismissScheduler != null) {
                    impression.renderer.dismissScheduler.notifyNotReady();
                }
            } else {
                Renderer contentView = impression.renderer.contentView;
                // context has to be an Activity, or this cast throws ClassCastException.
                Activity activity = (Activity) context;
                // A set shown flag is consumed here, and the container is added with no background
                // shown and no entrance animation.
                if (impression.shown) {
                    impression.shown = false;
                    defaultContainer = new OrientationContainer(context, impression.renderer.contentView);
                    activity.addContentView(defaultContainer, new FrameLayout.LayoutParams(-1, -1));
                    impression.callback = ImpressionState.CBImpressionStateDisplayedByDefaultController;
                    impression.container = defaultContainer;
                } else {
                    defaultContainer = new OrientationContainer(context, impression.renderer.contentView);
                    activity.addContentView(defaultContainer, new FrameLayout.LayoutParams(-1, -1));
                    defaultContainer.getBackgroundView().show();
                    AnimationType defaultType = AnimationType.CBAnimationTypePerspectiveRotate;
                    if (impression.type == ImpressionType.CBImpressionTypeMoreApps) {
                        defaultType = AnimationType.CBAnimationTypePerspectiveZoom;
                    }
                    AnimationType animationType = defaultType;
                    // A non-zero "animation" value is used as an ordinal into
                    // AnimationType.values(), so 0 keeps the type-based default and a value past
                    // the last constant throws ArrayIndexOutOfBoundsException.
                    if (impression.data.optInt("animation") != 0) {
                        animationType = AnimationType.values()[impression.data.optInt("animation")];
                    }
                    impression.callback = ImpressionState.CBImpressionStateDisplayedByDefaultController;
                    impression.container = defaultContainer;
                    Boolean flag = true;
                    View animatedView = impression.container.getAnimatedView();
                    ViewTreeObserver viewTreeObserver = animatedView.getViewTreeObserver();
                    // The animation starts from a global layout listener, so it runs once the view
                    // has been laid out; with a dead observer no animation is scheduled.
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.addOnGlobalLayoutListener(new AnimationStarter(animatedView, animationType, impression, null, flag));
                    }
                }
                displayed = true;
            }
        }
    }

    public final void dismissImpression(AdImpression impression, Context context) {
        hideImpression(impression, context);
    }

    public final void dismissImpressionAlt(AdImpression impression, Context context) {
        hideImpression(impression, context);
    }

    private void hideImpression(AdImpression impression, Context context) {
        // Cleared at once, so another impression can be displayed while this one is still
        // animating out; WaitingForDismissal is the state DismissTask needs to remove the views
        // later.
        displayed = false;
        impression.callback = ImpressionState.CBImpressionStateWaitingForDismissal;
        AnimationType defaultType = AnimationType.CBAnimationTypePerspectiveRotate;
        if (impression.type == ImpressionType.CBImpressionTypeMoreApps) {
            defaultType = AnimationType.CBAnimationTypePerspectiveZoom;
        }
        AnimationType animationType = defaultType;
        if (impression.data.optInt("animation") != 0) {
            animationType = AnimationType.values()[impression.data.optInt("animation")];
        }
        // Same animation choice as on display; a new DismissScheduler is handed to
        // ApiKeys.animateOut as its callback.
        ApiKeys.animateOut(animationType, impression, createDismissScheduler(context));
    }

    public final void closeImpression(AdImpression impression, Context context) {
        displayed = false;
        // The posted task runs only after this method returns, so it sees the state set below.
        createDismissScheduler(context).onDismissed(impression);
        if (impression.callback == ImpressionState.CBImpressionStateDisplayedByDefaultController) {
            impression.callback = ImpressionState.CBImpressionStateWaitingForDisplay;
        } else {
            impression.callback = ImpressionState.CBImpressionStateOther;
        }
        // Needs impression.container and renderer as displayImpression left them; failures while
        // detaching views are ignored.
        impression.container.disableOrientationListener();
        try {
            impression.container.removeView(impression.renderer.contentView);
        } catch (Exception e1) {
        }
        impression.renderer.reset();
        // The container is detached here, but defaultContainer keeps its reference until
        // removeImpressionViews runs.
        try {
            ((ViewGroup) defaultContainer.getParent()).removeView(defaultContainer);
        } catch (Exception e2) {
        }
    }

    /**
     * Builds a new loading view and container on every call; context has to be an Activity.
     */
    public final void showLoading(Context context) {
        loadingView = new LoadingView(context);
        LoadingView loading = loadingView;
        Activity activity = (Activity) context;
        loadingContainer = new OrientationContainer(context, loadingView);
        loadingContainer.getBackgroundView().setGradientReversed(true);
        activity.addContentView(loadingContainer, new FrameLayout.LayoutParams(-1, -1));
        loadingContainer.getBackgroundView().show();
        loadingContainer.getBackgroundView();
        // The loading view's parent is loadingContainer, so that container is what gets attached.
        BackgroundView.attach((View) loadingView.getParent());
        visible = true;
    }

    /**
     * Stops the loading overlay's listener and detaches it; the fields are cleared even if
     * detaching fails.
     */
    public final void hideLoading() {
        if (visible) {
            loadingContainer.disableOrientationListener();
            try {
                ((ViewGroup) loadingContainer.getParent()).removeView(loadingContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingView = null;
            loadingContainer = null;
            visible = false;
        }
    }

    private static void releaseResources() {
    }

    /**
     * Does nothing unless an impression container is held; otherwise detaches it, stops its
     * listener and clears the impression's data, renderer and container references.
     */
    public final void removeImpressionViews(AdImpression impression) {
        if (defaultContainer != null) {
            try {
                ((ViewGroup) defaultContainer.getParent()).removeView(defaultContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // impression.container is read here, before it is cleared below.
            impression.container.disableOrientationListener();
            impression.renderer.clear();
            impression.data = null;
            impression.createdAt = null;
            impression.owner = null;
            impression.renderer = null;
            impression.container = null;
            defaultContainer = null;
        }
    }

    /**
     * A new scheduler per call, bound to this manager and the given context.
     */
    private DismissCallback createDismissScheduler(Context context) {
        return new DismissScheduler(this, context);
    }
}
