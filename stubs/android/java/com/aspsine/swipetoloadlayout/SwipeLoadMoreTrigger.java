// Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
