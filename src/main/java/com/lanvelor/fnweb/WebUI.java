/*
 * Builds the activity's view tree and manages the splash screen. contentLayout is the root; it
 * holds webLayout, where the web view or the error layout goes, and above it a full-size splash
 * view. init must run before any getter or setWebViewLayout, since it creates every view. The
 * splash leaves either through a delayed fade in hideSplashDelay or through a touch release once
 * more than 3 s have passed since init. webLayout carries the progress bar and a zero-size
 * SurfaceView as overlays, put back by attachOverlays after each content swap.
 */
package com.lanvelor.fnweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.util.DrawableUtil;
import com.lanvelor.fnweb.util.ResourceUtil;

/**
 * 界面处理
 * 
 *
 */
public class WebUI {
    private Activity activity;
    /**
     * Child of contentLayout below the splash; setWebViewLayout replaces its children.
     */
    private FrameLayout webLayout;
    private FrameLayout contentLayout;
    /**
     * Once hidden it is removed from contentLayout; isSplashHidden reads its visibility.
     */
    private FrameLayout splashView;
    private ProgressBar progressBar;

    public FrameLayout getContentView() {
        return contentLayout;
    }

    public  FrameLayout getWebLayout() {
        return webLayout;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    // 初始化
    public void init(Activity activity) {
        this.activity = activity;
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 内容布局，层级最上
        contentLayout = new FrameLayout(activity);
        contentLayout.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // 根布局
        webLayout = new FrameLayout(activity);

        // 显示splashview
        {
            splashView = new FrameLayout(activity);
            Drawable drawable = DrawableUtil.getDrawable(activity, SsjjFNUtility.dd(""));

            // 设置闪屏背景
            splashView.setBackgroundDrawable(drawable);

            // webLayout is added before the splash, so in the FrameLayout the splash draws on top
            // of it.
            contentLayout.addView(webLayout, rootParams);

            FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The 2 dp top margin matches the height of the progress bar at the top of webLayout,
            // so the bar stays visible above the splash.
            splashParams.topMargin = ResourceUtil.dpToPx(activity, 2.0F);

            // 创建超过3秒后，触摸抬起即移除splash
            splashView.setOnTouchListener(new View.OnTouchListener() {
                // Captured when the listener is created during init, not at touch down, so the 3 s
                // count runs from init.
                long touchStartTime = System.currentTimeMillis();

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Example: a release 3.5 s after init removes the splash, and one at 2 s
                    // leaves it.
                    if (event.getAction() == MotionEvent.ACTION_UP && (System.currentTimeMillis() - touchStartTime) > 3000) {
                        try {
                            splashView.setVisibility(View.GONE);
                            contentLayout.removeView(splashView);
                            splashView.setOnTouchListener(null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    return false;
                }
            });
            contentLayout.addView(splashView, splashParams);
        }

        webLayout.setBackgroundColor(Color.WHITE);

        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mainParams.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(mainParams);

        // 进度条
        progressBar = createProgressBar(activity);

        attachOverlays();
    }

    // 设置webviewLayout
    public void setWebViewLayout(View webViewLayout) {
        // Clearing all children also removes the progress bar and the SurfaceView; attachOverlays
        // adds them back above the new view.
        webLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webLayout.addView(webViewLayout, params);

        // 附加覆盖层
        attachOverlays();
    }

    // 附加覆盖层
    private void attachOverlays() {
        // The index check keeps progressBar from being added twice, which Android rejects for a
        // view that already has a parent.
        if (webLayout.indexOfChild(progressBar) < 0) {
            webLayout.addView(progressBar);
        }
        // 添加一个 0 大小的 SurfaceView
        {
            // Size 0 by 0, so it takes no space in the layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            android.view.SurfaceView view = new android.view.SurfaceView(activity);
            webLayout.addView(view, params);
        }
    }

    // 创建进度视图
    private ProgressBar createProgressBar(Context context) {
        // Horizontal bar 2 dp tall, range 0 to 100, hidden at the start; it needs a drawable
        // resource named progress_bar_states.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtil.dpToPx(context, 2));
        progressBar.setLayoutParams(params);
        progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getResId(context, "progress_bar_states", "drawable")));
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        return progressBar;
    }

    // 延迟隐藏splash
    public void hideSplashDelay(int delay) {
        // The fade defaults to 800 ms; from onCreate, with delay 1200, the fade starts at 1.2 s
        // and the splash is removed at about 2.0 s.
        hideSplashDelay(delay, 800);
    }

    // 延迟隐藏splash
    public void hideSplashDelay(int delay, final int duration) {
        FNSDK.post(new Thread() {
            @Override
            public void run() {
                // 淡出切换
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(duration);
                // fillAfter keeps the splash transparent after the fade until hideSplash removes
                // it.
                alphaAnimation.setFillAfter(true);

                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The removal is sent to the UI thread through FNSDK.runOnUiThread.
                        FNSDK.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideSplash();
                            }
                        });
                    }
                });

                splashView.startAnimation(alphaAnimation);
            }
        }, delay);
    }

    private boolean isSplashHidden() {
        // A null splash counts as hidden.
        return splashView == null ? true : (splashView.getVisibility() == View.GONE);
    }

    // 隐藏splash
    public void hideSplash() {
        // The check makes a second call a no-op, for example after the touch handler has already
        // removed the splash.
        if (!isSplashHidden()) {
            try {
                splashView.setVisibility(View.GONE);
                contentLayout.removeView(splashView);
            } catch (Throwable e) {
            }
        }
    }
}
