/* Stand-in for Banner's OnBannerClickListener (library not served): told the pages' data and the clicked page. */
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
