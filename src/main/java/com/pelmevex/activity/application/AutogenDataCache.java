package com.pelmevex.activity.application;

import java.io.Serializable;

/**
 * The lists the screens hand each other (what a detail screen pages through).
 */
public class AutogenDataCache implements Serializable {

    private static final long serialVersionUID = 5195627806633142307L;
}
