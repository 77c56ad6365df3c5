package com.sysaro.msdk.entity;

/**
 * An item of the floating-ball menu (no field is read in this build).
 */
public class BallMenuEntity {
}
