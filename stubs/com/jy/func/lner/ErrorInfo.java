/*
 * Stand-in for the JiongYou offer-wall SDK (an ad service): a failed points check or take.
 */
package com.jy.func.lner;

public class ErrorInfo {
}
