/*
 * Facade that the host app calls into. Each method gets the ScoreWallManager for the given Context
 * and forwards one call to it, so Access keeps no state besides its own instance. init passes the
 * app id and key to the manager and also sets a player id, so it comes before the score, wall and
 * display calls, which all reach that same manager.
 */
package com.velletec.hfsdk.ui;

import android.content.Context;

import com.velletec.hfsdk.dao.util.DevListener;

public class Access {
    private static Access instance = null;

    protected Access() {

    }

    /**
     * Creates the instance when the field is still null and otherwise returns the stored one.
     */
    public static Access getInstance(){
        if (instance == null) {
            synchronized (Access.class) {
                instance = new Access();
            }
        }
        return instance;
    }

    /**
     * This overload sets the fixed player id "mobile_test"; the four-argument overload below sets
     * the caller's id instead.
     */
    public void init(Context context,String appid,String appKey){
        ScoreWallManager.getInstance(context).init(appid, appKey);
        ScoreWallManager.getInstance(context).setPlayerId("mobile_test");
    }
    public void init(Context context,String appid,String appKey,String playerId){
        ScoreWallManager.getInstance(context).init(appid, appKey);
        ScoreWallManager.getInstance(context).setPlayerId(playerId);
    }
    public void setAppListener(Context context,
                               DevListener listener){
        ScoreWallManager.getInstance(context).setAppListener(listener);
    }
    public void setPlayerId(Context context,String playerId){
        ScoreWallManager.getInstance(context).setPlayerId(playerId);
    }

    public void openWALL(Context context){
        ScoreWallManager.getInstance(context).openWall();
    }

    public int getSCORE(Context context){
        return ScoreWallManager.getInstance(context).getScore();

    }
    public boolean addSCRORE(Context context, int num){
        return ScoreWallManager.getInstance(context).addScore(num);
    }
    public boolean speedSCRORE(Context context, int num){
        return ScoreWallManager.getInstance(context).spendScore(num);
    }
    public void isBackClose(Context context,Boolean flag){
        ScoreWallManager.getInstance(context).setBackClose(flag);
    }
    public void isShowScore(Context context,Boolean b){
        ScoreWallManager.getInstance(context).setShowScore(b);
    }
    public void setdefaultSCORE(Context context,int num){
        ScoreWallManager.getInstance(context).setDefaultScore(num);
    }


}
