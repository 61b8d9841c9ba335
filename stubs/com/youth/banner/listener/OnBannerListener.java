// Stand-in for the banner library (com.youth.banner): click listener for banner pages.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
