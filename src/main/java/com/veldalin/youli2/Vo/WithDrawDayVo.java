/*
 * Read-only result made of a flag and a nested info block that starts null, so readers must check
 * getInfo before using it.
 */
package com.veldalin.youli2.Vo;

public class WithDrawDayVo {
    private boolean flag;
    private WithDrawDayInfo info;

    public boolean isFlag() {
        return flag;
    }

    public WithDrawDayInfo getInfo() {
        return info;
    }

    /**
     * Static, so it can exist without an enclosing WithDrawDayVo. It holds the amount as text in
     * rmb, a subhead, a toast message and a status.
     */
    public static class WithDrawDayInfo {
        private String rmb;
        private String subhead;
        /**
         * currVideoNum and videoNum are separate ints; nothing here relates them to each other or
         * limits their range.
         */
        private int currVideoNum;
        private int videoNum;
        private int surplusTime;
        private String toast;
        private int status;

        public String getRmb() {
            return rmb;
        }

        public String getSubhead() {
            return subhead;
        }

        public int getCurrVideoNum() {
            return currVideoNum;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public int getSurplusTime() {
            return surplusTime;
        }

        public String getToast() {
            return toast;
        }

        public int getStatus() {
            return status;
        }
    }
}
