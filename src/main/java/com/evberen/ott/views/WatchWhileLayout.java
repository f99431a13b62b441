/*
 * Drives the whole panel from one number, mOffset. apply turns it into the scale, position and
 * alpha of the player and the details. Every state change goes through animateTo, which either
 * sets the offset at once or animates it, and runs its completion step only if not cancelled. One
 * GestureDetector, fed from both touch callbacks, picks the target state from taps and flings.
 * onLayout recomputes mMaxY from the current size and padding and re-applies the offset, so a
 * change of size or padding moves the small player at the next layout.
 */
package com.evberen.ott.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evberen.ott.R;
import com.google.android.gms.cast.framework.CastSession;

/**
 * The player panel over the app's screens: its first child is the player, its second the details
 * under it. The panel is hidden (state 0), maximized (1: the player on top, the details below) or
 * minimized (2: a small player docked at the bottom right, above the bottom bar). A downward fling
 * minimizes it, an upward one or a tap on the small player maximizes it, a sideways fling on the
 * small player slides it out and closes it. Full screen gives the whole panel to the player.
 * <p>
 * Its listener hears of taps, each state reached, and the slide offset while it moves: 0 is
 * maximized, 1 minimized, and from 1 to 3 the small player slides out sideways.
 */
public class WatchWhileLayout extends FrameLayout {
    private static final long ANIMATION_MS = 250;

    public interface Listener {
        void WWL_onClicked();

        void WWL_minimized();

        void WWL_maximized();

        void WWL_onHided();

        /**
         * Called by apply on every animation frame and every direct apply with the raw offset,
         * which exceeds 1 while the player slides out.
         */
        void WWL_onSliding(float heightDelta);
    }

    /** 0 hidden, 1 maximized, 2 minimized. */
    public int mState = 0;
    public boolean mIsFullscreen = false;
    /** How far down the player moves when minimized. */
    public int mMaxY;

    private Listener mListener;
    /**
     * Current slide offset. It starts at the minimized value of 1, and exitPlayer sets it back to
     * 1.
     */
    private float mOffset = 1f;
    /**
     * Stays -1 until enterFullscreen saves the player's height; exitFullscreen restores that
     * height.
     */
    private int mPlayerHeight = -1;
    private ValueAnimator mAnimator;
    private final GestureDetector mGestures;

    public WatchWhileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Both touch callbacks ignore the detector's return value, so the booleans here do
                // not decide who gets the touch.
                if (mListener != null && onPlayer(e)) {
                    mListener.WWL_onClicked();
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings that start on the visible player count; e1 may be null when the
                // detector has no down event.
                if (mIsFullscreen || e1 == null || !onPlayer(e1)) {
                    return false;
                }
                // The sideways test comes first. Example on the small player: vx 2000 and vy -500
                // slide it out, while vx 300 and vy -1500 maximize it. A maximized panel reacts
                // only to downward flings.
                if (mState == 2 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    slideHorizontal(true);
                } else if (mState == 1 && velocityY > 0) {
                    minimize(true);
                } else if (mState == 2 && velocityY < 0) {
                    maximize(true);
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private View player() {
        return getChildAt(0);
    }

    private View details() {
        return getChildAt(1);
    }

    private boolean onPlayer(MotionEvent e) {
        View player = player();
        // Scaling pivots on the bottom-right corner, so the visible top-left moves inward by the
        // part scaled away. Example: y 0, height 600 and scale 0.5 give a visible top of 300. getX
        // and getY already include the translation.
        float top = player.getY() + player.getHeight() * (1 - player.getScaleY());
        float left = player.getX() + player.getWidth() * (1 - player.getScaleX());
        return e.getY() >= top && e.getY() <= player.getY() + player.getHeight()
                && e.getX() >= left && e.getX() <= player.getX() + player.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Fed here so the detector sees every event, including the ones the children go on to
        // handle.
        mGestures.onTouchEvent(ev);
        // the small player takes all its touches; the big one leaves them to the player's controls
        return mState == 2 && onPlayer(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        // Only the minimized state claims the touch stream here.
        return mState == 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // How far the player can drop before its bottom meets the bottom padding, and never
        // negative. Example: a height of 1800, padding 150 and a player of 600 give 1050.
        mMaxY = Math.max(0, getHeight() - getPaddingBottom() - player().getHeight());
        // Re-applied so a new size or padding takes effect without an animation.
        apply(mOffset);
    }

    /** Places the panel's children for the slide offset. */
    private void apply(float offset) {
        mOffset = offset;
        View player = player();
        View details = details();
        // Offsets past 1 only add the sideways slide, while scale and drop stay at their minimized
        // values.
        float toMinimized = Math.min(offset, 1f);
        // With the pivot at the bottom right, shrinking the player keeps that corner in place and
        // docks the player there.
        player.setPivotX(player.getWidth());
        player.setPivotY(player.getHeight());
        // Example: offset 0 gives scale 1, offset 0.4 gives 0.8, and offset 1 gives 0.5.
        player.setScaleX(1f - toMinimized / 2);
        player.setScaleY(1f - toMinimized / 2);
        player.setTranslationY(toMinimized * mMaxY);
        // Example: offset 3 moves the player right by (3 - 1) / 2 = one full width.
        player.setTranslationX(offset > 1f ? (offset - 1f) / 2 * player.getWidth() : 0f);
        // The details child is optional; without it only the player moves.
        if (details != null) {
            details.setAlpha(1f - toMinimized);
            details.setTranslationY(toMinimized * mMaxY);
            // Hidden when fully minimized and in full screen.
            details.setVisibility(toMinimized >= 1f || mIsFullscreen ? INVISIBLE : VISIBLE);
        }
        if (mListener != null) {
            mListener.WWL_onSliding(offset);
        }
    }

    private void animateTo(float target, boolean animate, Runnable done) {
        // Cancelling the running animation first means that only the newest target's completion
        // step runs.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate) {
            apply(target);
            done.run();
            return;
        }
        // Starts from the current offset, so an interrupted slide goes on from where it stopped
        // instead of jumping.
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(animation -> apply((float) animation.getAnimatedValue()));
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel as well, and this flag keeps a
            // cancelled slide from running done.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    done.run();
                }
            }
        });
        mAnimator.start();
    }

    public void maximize(boolean animate) {
        setVisibility(VISIBLE);
        // The state is set before the slide starts, so gestures during the animation already treat
        // the panel as maximized; minimize does the same.
        mState = 1;
        animateTo(0f, animate, () -> {
            if (mListener != null) {
                mListener.WWL_maximized();
            }
        });
    }

    public void minimize(boolean animate) {
        setVisibility(VISIBLE);
        mState = 2;
        animateTo(1f, animate, () -> {
            if (mListener != null) {
                mListener.WWL_minimized();
            }
        });
    }

    /** Slides the small player out sideways and closes the panel. */
    public void slideHorizontal(boolean animate) {
        // mState stays 2 while the player slides, and exitPlayer sets it to 0 only when the slide
        // ends.
        animateTo(3f, animate, this::exitPlayer);
    }

    /** Moves the panel to a state: 1 maximized, 2 minimized, 0 closed. */
    public void slideTo(int state) {
        if (state == 1) {
            maximize(false);
        } else if (state == 2) {
            minimize(false);
        } else {
            // Any other value closes the panel.
            exitPlayer();
        }
    }

    /** Closes the panel and tells the listener. */
    public void exitPlayer() {
        // Cancelling a running maximize or minimize keeps its completion from reporting a state
        // after the panel has closed.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mState = 0;
        // Put back to the minimized offset, so a later reset or layout shows the player docked.
        mOffset = 1f;
        setVisibility(GONE);
        if (mListener != null) {
            mListener.WWL_onHided();
        }
    }

    /** Closes the panel; what plays on a cast device goes on there. */
    public void exitPlayer(CastSession castSession) {
        exitPlayer();
    }

    /** Whether the panel has been laid out, so that it can slide. */
    public boolean canAnimate() {
        return getHeight() > 0;
    }

    /** Where the player starts its slide from, as a distance from the top (mMaxY: minimized). */
    public void setAnimatePos(int y) {
        // Example: with mMaxY 1000, y 400 gives offset 0.4, and y past 1000 is capped at 1. Before
        // layout mMaxY is 0 and the offset is 1. Only the stored offset changes; the next apply or
        // animation starts from it.
        mOffset = mMaxY > 0 ? Math.min(1f, (float) y / mMaxY) : 1f;
    }

    /** Shows the panel again after it was closed: in its place, opaque, not slid out. */
    public void reset() {
        setVisibility(VISIBLE);
        player().setAlpha(1f);
        // The cap at 1 makes a panel that was closed by sliding out come back docked instead of
        // off to the side.
        apply(Math.min(mOffset, 1f));
    }

    public void enterFullscreen() {
        ViewGroup.LayoutParams params = player().getLayoutParams();
        // Saves the height only on the first call, so a second call does not overwrite it with
        // MATCH_PARENT.
        if (!mIsFullscreen) {
            mPlayerHeight = params.height;
        }
        mIsFullscreen = true;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        player().setLayoutParams(params);
        // Offset 0 puts the player at full size at the top, and the details stay hidden because
        // mIsFullscreen is already true.
        apply(0f);
    }

    public void exitFullscreen() {
        if (mIsFullscreen) {
            ViewGroup.LayoutParams params = player().getLayoutParams();
            params.height = mPlayerHeight;
            player().setLayoutParams(params);
        }
        mIsFullscreen = false;
        // Goes back to the offset of the current state, and a hidden panel gets offset 0.
        apply(mState == 2 ? 1f : 0f);
    }

    public void exitFullscreenToMinimize() {
        exitFullscreen();
        // exitFullscreen places the minimized or maximized offset at once, and minimize then
        // animates from there.
        minimize(true);
    }

    /** Keeps the small player above the bottom bar while that bar is shown. */
    public void addBottomPadding(Activity activity, boolean bottomBarShown) {
        int padding = bottomBarShown ? activity.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height) : 0;
        // setPadding requests a layout, and onLayout then recomputes mMaxY from the new padding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
    }
}
