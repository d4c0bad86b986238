package com.zallatia.dentcore;

import java.util.Collections;
import java.util.Map;

/**
 * The dentcore build's settings. An Android build generates this class from its build file; this
 * build sets them here: no mocks, and no feature defaults before the server reports the features.
 */
public final class BuildConfig {
    public static final boolean EnableMocks = false;
    public static final boolean ShowMockHint = false;
    public static final Map<String, Boolean> featureAvailabilityDefaults = Collections.emptyMap();

    private BuildConfig() {}
}
