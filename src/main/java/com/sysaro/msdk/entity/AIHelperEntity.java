package com.sysaro.msdk.entity;

/**
 * The config's "ai_help" object (the help service is not part of this build; no field is read).
 */
public class AIHelperEntity {
}
