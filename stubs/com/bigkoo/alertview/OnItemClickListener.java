/* Stand-in for AlertView's OnItemClickListener (library not served): gets the AlertView and the picked index (cancel = -1). */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
