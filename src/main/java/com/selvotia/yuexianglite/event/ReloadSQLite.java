/*
 * Event that makes FragmentHome reload its rooms. True selects the first tab after the reload and
 * false selects the last.
 */
package com.selvotia.yuexianglite.event;

public class ReloadSQLite {

    private boolean toStartOrEnd=false;
    public ReloadSQLite(boolean toStartOrEnd){
        this.toStartOrEnd=toStartOrEnd;
    }

    public boolean isToStartOrEnd() {
        return toStartOrEnd;
    }

    public void setToStartOrEnd(boolean toStartOrEnd) {
        this.toStartOrEnd = toStartOrEnd;
    }
}
