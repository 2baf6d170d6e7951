package com.pelmevex.activity.constant;

/**
 * Implementing classes use the key unqualified.
 */
public interface ConfigConstant {

    // the extra that hands a screen its module
    String AUTOGEN_MODULE_MODEL = "autogenModuleModel";
}
