// Stand-in for SwipeToLoadLayout's SwipeTrigger: the stages a header or footer goes through.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    /**
     * y is the current offset: positive for the header, negative for the footer.
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
