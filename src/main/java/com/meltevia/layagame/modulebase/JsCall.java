package com.meltevia.layagame.modulebase;

/**
 * The game's callback: a platform module reports results to the game's script through it.
 */
public interface JsCall {
    /**
     * type says which job a result answers; RewardADImplA reports a reward video's outcome with 8.
     */
    void callJs(int type, String result);
}
