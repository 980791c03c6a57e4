package com.selvotia.yuexianglite.event;

/**
 * Empty marker event. Subscribers react to its type alone, since it carries no data.
 */
public class StopAdv {
}
