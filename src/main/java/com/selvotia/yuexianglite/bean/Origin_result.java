package com.selvotia.yuexianglite.bean;

/**
 * The origin_result object of a speech-recognition result; no field of it is read.
 */
public class Origin_result {
}
