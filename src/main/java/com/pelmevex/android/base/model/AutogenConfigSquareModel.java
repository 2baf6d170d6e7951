package com.pelmevex.android.base.model;

import java.io.Serializable;

/**
 * The square part of the settings block.
 */
public class AutogenConfigSquareModel implements Serializable {

    /**
     * Has no fields. loadConfig stores an empty instance.
     */
    private static final long serialVersionUID = -2830377066512357045L;
}
