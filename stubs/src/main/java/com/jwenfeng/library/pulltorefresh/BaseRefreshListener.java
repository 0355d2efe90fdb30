// Stand-in for the jwenfeng pull-to-refresh library's BaseRefreshListener (not served by Maven Central).
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    /** Pulled down: reload. */
    void refresh();

    /** Pulled up past the end: load more. */
    void loadMore();
}
