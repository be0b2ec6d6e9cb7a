/*
 * Stand-in for the DianCai offer-wall SDK (an ad service): the outcome of DianCai.reduceMoney.
 */
package com.dc.wall;

public interface IReduceMoneyNotifier {
	void reduceSuccess(int amount);

	void reduceFailed(int amount);
}
