// Stand-in for com.chauthai.swipereveallayout (no registry serves it), written from the app's calls
// (NotificationAdapter and its row_notification layout). Two children: the first lies behind and is
// laid at the right edge; the second is the front, which slides left by a horizontal drag to reveal
// the first. Released past half the behind view's width it opens, otherwise it closes.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /** Lets ViewBinderHelper remember a state the user sets by dragging. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final int touchSlop;
    private boolean opened;
    private StateListener stateListener;
    private float downX, downY, downTranslation;
    private boolean dragging;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * Only FrameLayout attributes are read in this stub; the library's own XML attributes, such as
     * drag edge and mode, have no effect here.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private View behind() {
        return getChildAt(0);
    }

    private View front() {
        return getChildAt(1);
    }

    private int revealWidth() {
        return behind().getWidth();
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        setOpened(true, animation);
    }

    public void close(boolean animation) {
        setOpened(false, animation);
    }

    private void setOpened(boolean open, boolean animation) {
        opened = open;
        float target = open ? -revealWidth() : 0;
        front().animate().cancel();
        if (animation) {
            front().animate().translationX(target).setDuration(200).start();
        } else {
            front().setTranslationX(target);
        }
        if (stateListener != null) {
            stateListener.onStateChanged(this, open);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View behind = behind();
        int width = right - left;
        behind.layout(width - getPaddingRight() - behind.getMeasuredWidth(), behind.getTop(),
                width - getPaddingRight(), behind.getBottom());
        // The behind view's width is known only now; an open row set before layout is offset here.
        if (!dragging) {
            front().setTranslationX(opened ? -revealWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float translation = Math.max(-revealWidth(), Math.min(0, downTranslation + dx));
                    front().setTranslationX(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setOpened(-front().getTranslationX() > revealWidth() / 2f, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        front().animate().cancel();
        downTranslation = front().getTranslationX();
        dragging = false;
    }
}
