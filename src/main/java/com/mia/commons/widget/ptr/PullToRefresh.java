/*
 * Keeps one process-wide header factory, which PullToRefreshBase calls in its constructor. init
 * must run before any pull-to-refresh view is built, or that constructor throws.
 */
package com.mia.commons.widget.ptr;

import android.content.Context;

/**
 * App-wide pull-to-refresh setup: the generator makes the header every pull-to-refresh view shows.
 */
public class PullToRefresh {
    private static HeaderGenerator sHeaderGenerator;

    public interface HeaderGenerator {
        PullToRefreshHeaderBase makeHeader(Context context);
    }

    public static void init(HeaderGenerator generator) {
        // Each call replaces the factory; views built after it use the new one.
        sHeaderGenerator = generator;
    }

    static PullToRefreshHeaderBase makeHeader(Context context) {
        if (sHeaderGenerator == null) {
            throw new IllegalStateException("PullToRefresh.init has not been called");
        }
        return sHeaderGenerator.makeHeader(context);
    }
}
