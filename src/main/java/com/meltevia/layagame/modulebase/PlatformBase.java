package com.meltevia.layagame.modulebase;

import android.app.Activity;

/**
 * Base of a platform module: the game hands it its activity and callback once, then sends
 * commands through readMethod.
 */
public class PlatformBase {

    protected Activity mactivity;
    protected JsCall m_JsCAll;

    /**
     * Must run before readMethod; both fields stay null until it does.
     */
    public void init(Activity activity, JsCall jsCall) {
        mactivity = activity;
        m_JsCAll = jsCall;
    }

    /**
     * Ignores every command here; a subclass acts on type and param.
     */
    public void readMethod(int type, String param) {
    }
}
