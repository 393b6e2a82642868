// Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
