// Stand-in for the AppUnion ad SDK's logo kinds; only the one in use.
package com.qapp.appunion.sdk.logo;

public enum LogoType {
    IMAGE_ONLY
}
