// Stand-in for the local XRecyclerView module (com.example.xrecyclerview): a RecyclerView with pull-refresh
// (a drag down of 60dp or more while at the top) and load-more (scrolling stops on the last item).
// Loading ends on refreshComplete(), noMoreLoading() or a change of the adapter's data. It draws no
// refresh header or footer.
package com.example.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY;
    private Adapter observedAdapter;

    /** 数据变化即结束本次刷新或加载更多 */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshComplete();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshComplete();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshComplete();
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** 此替身没有刷新头视图，无头可清 */
    public void clearHeader() {
    }

    /** 刷新或加载更多结束 */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
    }

    /** 没有更多数据：结束加载更多，之后不再触发，直到下一次刷新或换了adapter */
    public void noMoreLoading() {
        loadingMore = false;
        noMore = true;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        refreshComplete();
        noMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && !refreshing
                && loadingListener != null && !canScrollVertically(-1)
                && ev.getY() - downY >= 60 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            noMore = false;
            loadingListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !loadingMore
                && !noMore && lm instanceof LinearLayoutManager && lm.getItemCount() > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
