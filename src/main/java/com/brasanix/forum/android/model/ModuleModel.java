package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * The module a message screen belongs to, handed on to the screens it opens.
 */
public class ModuleModel implements Serializable {

    /**
     * Has no fields. It is only handed on, so nothing else is serialized.
     */
    private static final long serialVersionUID = 3086475922350941857L;
}
