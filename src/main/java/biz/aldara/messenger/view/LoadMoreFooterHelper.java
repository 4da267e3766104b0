/*
 * Finds the progress, button and end views in a footer layout, forwards button clicks to a
 * callback, and shows whichever view matches a numbered state.
 */
package biz.aldara.messenger.view;

import android.view.View;

import biz.aldara.messenger.R;

/**
 * The footer of a paged list: 1 loading, 2 hidden, 3 a "load more" button, 4 the end of the list.
 */
public class LoadMoreFooterHelper {

    private final View progress;
    private final View button;
    private final View end;

    private LoadMoreFooterHelper(View footer, Callback callback) {
        progress = footer.findViewById(R.id.footer_progress);
        button = footer.findViewById(R.id.footer_load_more);
        end = footer.findViewById(R.id.footer_end);
        // The footer must contain all three ids; otherwise button is null and this line throws.
        button.setOnClickListener(v -> callback.onLoadMoreClick());
    }

    public static LoadMoreFooterHelper createFrom(View footer, Callback callback) {
        return new LoadMoreFooterHelper(footer, callback);
    }

    public void switchToState(int state) {
        // Each view is visible only for its own state, so 2 or any unknown value hides all three.
        progress.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        button.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        end.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
    }

    public interface Callback {
        void onLoadMoreClick();
    }
}
