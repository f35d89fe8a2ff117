// Stand-in for the host game SDK, which no registry serves: only the game handle's remark, the
// role JSON that the game last set, for HnitThread to read.
package com.supersdk.presenter;

public class SuperHelper {

    private static final SuperHelper API = new SuperHelper();
    private final GameHandle gameHandle = new GameHandle();

    public static SuperHelper geApi() {
        return API;
    }

    public GameHandle getGameHandle() {
        return gameHandle;
    }

    public static class GameHandle {

        private volatile String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
