package io.rong.imlib.model;

/** Stand-in for RongCloud's MessageContent (not served): the body of a message. */
public abstract class MessageContent {
}
