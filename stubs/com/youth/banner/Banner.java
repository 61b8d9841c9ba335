// Stand-in for the banner library (com.youth.banner): an auto-playing image ViewPager with a dot indicator.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int count;

    /**
     * Touches never pause this task in this stub. The banner library stops auto-play while a
     * finger is down and starts it again on release.
     */
    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            // Past the last page, this stub scrolls back to page 0 across every page in between.
            // The banner library instead loops its pages, so the move from the last image to the
            // first looks like one step forward.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(6);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, indicatorParams());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (Exception ignored) {
            // no usable transformer: keep the plain slide
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        this.indicatorGravity = type;
        indicator.setLayoutParams(indicatorParams());
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }

    public Banner start() {
        removeCallbacks(autoTask);
        Context context = getContext();
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(context) : null;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (imageLoader != null) {
                imageLoader.displayImage(context, images.get(i), imageView);
            }
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(imageView);
        }
        count = pages.size();
        viewPager.setAdapter(new PageAdapter(pages));
        buildIndicator();
        startAutoPlay();
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoTask);
        super.onDetachedFromWindow();
    }

    private void startAutoPlay() {
        removeCallbacks(autoTask);
        if (autoPlay && count > 1) {
            postDelayed(autoTask, delayTime);
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        indicator.setLayoutParams(indicatorParams());
        if (bannerStyle == BannerConfig.CIRCLE_INDICATOR && count > 1) {
            int size = dp(8);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private LayoutParams indicatorParams() {
        int horizontal;
        if (indicatorGravity == BannerConfig.LEFT) {
            horizontal = Gravity.LEFT;
        } else if (indicatorGravity == BannerConfig.RIGHT) {
            horizontal = Gravity.RIGHT;
        } else {
            horizontal = Gravity.CENTER_HORIZONTAL;
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | horizontal);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static final class PageAdapter extends PagerAdapter {
        private final List<View> pages;

        PageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
