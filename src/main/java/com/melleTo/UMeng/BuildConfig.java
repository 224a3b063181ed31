package com.melleTo.UMeng;

public final class BuildConfig {
}
