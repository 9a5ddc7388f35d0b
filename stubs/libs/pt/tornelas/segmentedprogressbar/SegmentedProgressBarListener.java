package pt.tornelas.segmentedprogressbar;

/**
 * Stand-in for the segmented progress bar library's listener (not served): told when the bar moves
 * to another segment and when the last one is done. Own code written from its callers.
 */
public interface SegmentedProgressBarListener {

    void onPage(int oldPageIndex, int newPageIndex);

    void onFinished();
}
