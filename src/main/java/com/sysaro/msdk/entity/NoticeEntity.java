package com.sysaro.msdk.entity;

/**
 * A stored notice (no field is read in this build).
 */
public class NoticeEntity {
}
