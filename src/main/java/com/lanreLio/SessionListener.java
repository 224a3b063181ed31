/*
 * Run by PayManager.onSessionStart when the game's session starts.
 */
package com.lanreLio;

public interface SessionListener
{
    void onSessionStart();
}
