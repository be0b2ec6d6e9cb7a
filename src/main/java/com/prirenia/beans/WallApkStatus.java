package com.prirenia.beans;

/** The ad server's answer to a download status report; no field of it is read. */
public class WallApkStatus {
}
