// Stand-in for Banner 1.4.x (com.youth.banner): called members only, written from the app's callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
