/*
 * Callback that FunctionViewAdapter.refresh invokes after it rebuilds its rows.
 */
package com.peltania.adapter;

public interface RefreshListener {

    void onRefresh();
}
