/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu of the SlidingMenu library
 * (jfeinstein10/SlidingMenu, an Android library project not published to any registry).
 * A FrameLayout holding the content view and, on top of it, the menu view, which is shown or
 * hidden instead of sliding. The look setters only keep their values.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private View mContent;
    private View mMenu;
    private boolean mShowing = false;
    private int mShadowWidth;
    private int mShadowDrawableRes;
    private int mBehindOffset;
    private float mFadeDegree;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        detach(content);
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        detach(menu);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.rightMargin = mBehindOffset;
        addView(menu, lp);
        // Taps on empty parts of the menu must not reach the content below it.
        menu.setClickable(true);
        menu.setVisibility(mShowing ? View.VISIBLE : View.GONE);
    }

    public void showContent() {
        setShowing(false);
    }

    public void toggle() {
        setShowing(!mShowing);
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    private void setShowing(boolean showing) {
        mShowing = showing;
        if (mMenu != null) {
            mMenu.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawableRes = resId;
    }

    /** Width of content left uncovered while the menu shows. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        if (mMenu != null) {
            ((LayoutParams) mMenu.getLayoutParams()).rightMargin = offset;
            mMenu.requestLayout();
        }
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }
}
