/*
 * Stand-in for the Yeeguo offer-wall SDK (an ad service): what the shown wall reports.
 */
package cn.yeeguo;

public interface YeeguoScoreOnListener {
	void yeeguoScoreListener(int offerId, int type, int point, String payname, String offername,
			String gameaccount);

	void yeeguoErrorListener(String message);
}
