package com.melleTo.TJManager;

public final class BuildConfig {
}
