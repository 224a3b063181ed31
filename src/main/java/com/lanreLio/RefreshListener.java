/*
 * Run by PayManager.onRefresh when the game asks to refresh its pay data.
 */
package com.lanreLio;

public interface RefreshListener
{
    void onRefresh();
}
