/*
 * Marker event with no fields, so its type alone carries its meaning.
 */
package com.selvotia.yuexianglite.event;

public class StopAdv {
}
