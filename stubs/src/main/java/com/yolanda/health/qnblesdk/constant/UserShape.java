package com.yolanda.health.qnblesdk.constant;

/** Stand-in for the QN scale SDK (not served): the body shape of a scale user. */
public enum UserShape {
    SHAPE_NONE, SHAPE_SLIM, SHAPE_NORMAL, SHAPE_STRONG, SHAPE_PLIM
}
