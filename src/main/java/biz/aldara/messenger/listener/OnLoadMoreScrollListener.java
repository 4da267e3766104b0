package biz.aldara.messenger.listener;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Calls back once when a scrollable list is scrolled to its last row, then again only after more
 * rows came.
 */
public class OnLoadMoreScrollListener implements AbsListView.OnScrollListener {

    private final Callback callback;
    private int calledAtTotal;

    public OnLoadMoreScrollListener(Callback callback, ListView listView) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = visibleItemCount > 0 && visibleItemCount < totalItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && totalItemCount != calledAtTotal) {
            calledAtTotal = totalItemCount;
            callback.onScrollToEndOfList();
        }
    }

    public interface Callback {
        void onScrollToEndOfList();
    }
}
