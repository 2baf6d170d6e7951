package com.pelmevex.android.base.service;

/**
 * The implementation posts a network request, which is why StartActivity calls it from a
 * background thread.
 */
public interface AutogenConfigService {

    /** Fetches the app's configuration into AutogenApplication; null when it did, else the error code. */
    String loadConfig();
}
