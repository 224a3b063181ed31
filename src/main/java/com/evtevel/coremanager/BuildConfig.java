package com.evtevel.coremanager;

public final class BuildConfig {
}
