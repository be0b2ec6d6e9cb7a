package com.prirenia.beans;

/** The ad server's answer to a traffic or click report; no field of it is read. */
public class AdCreativeDId {
}
