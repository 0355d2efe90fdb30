package com.yolanda.health.qnblesdk.constant;

/** Stand-in for the QN scale SDK (not served): the training goal of a scale user. */
public enum UserGoal {
    GOAL_NONE, GOAL_LOSE_FAT, GOAL_STAY_HEALTH, GOAL_GAIN_MUSCLE, POWER_OFTEN_EXERCISE, POWER_LITTLE_EXERCISE, POWER_OFTEN_RUN
}
