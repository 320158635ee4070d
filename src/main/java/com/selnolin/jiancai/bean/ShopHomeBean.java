/*
 * Plain data holder: an outer object with a msgcode string, a msg string and one DataBean. The
 * DataBean holds shop fields and six Order_ int counters. Each getter returns its field unchanged
 * and each setter stores its argument unchanged, with no validation, so no relation between the
 * counters is enforced here.
 */
package com.selnolin.jiancai.bean;

public class ShopHomeBean {

    private String msgcode;
    private String msg;
    private DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance; its ints start at 0 and
     * its Strings at null until set.
     */
    public static class DataBean {

        /**
         * Shop_ID is a String here but an int in ShopHeadBean and WaiXieJiaGongBean. Moving a
         * value between these beans needs Integer.parseInt, which throws NumberFormatException on
         * non-digit text, or String.valueOf in the other direction.
         */
        private String Shop_ID;
        private int Shop_status;
        private String Shop_Logo;
        private String Shop_Name;
        private String Shop_break_reason;
        /**
         * FunsCount and GzCount are Strings in this class but ints in ShopHeadBean, so the same
         * names carry different Java types across beans.
         */
        private String FunsCount;
        private String GzCount;
        private int IsYou;
        private int IsBao;
        /**
         * These two counts are also Strings, so adding or comparing them numerically needs parsing
         * first; as text, "100" sorts before "20".
         */
        private String BaoGuangCount;
        private String LookCount;
        private int Shop_Type;
        private int IsCheng;
        private String Level;
        /**
         * Order_All is a separate stored field, not computed from the five counters after it, so
         * nothing here keeps it equal to their sum. For example, it can read 3 while the others
         * add up to 5 if they were set that way.
         */
        private int Order_All;
        private int Order_DFH;
        private int Order_DSH;
        private int Order_DPJ;
        private int Order_YWC;
        /**
         * Unlike UserInfoBean.DataBean, this class has no Order_DZF field, so code shared between
         * the two must not expect one.
         */
        private int Order_TUI;

        public String getShop_ID() {
            return Shop_ID;
        }

        public void setShop_ID(String Shop_ID) {
            this.Shop_ID = Shop_ID;
        }

        public int getShop_status() {
            return Shop_status;
        }

        public void setShop_status(int Shop_status) {
            this.Shop_status = Shop_status;
        }

        public String getShop_Logo() {
            return Shop_Logo;
        }

        public void setShop_Logo(String Shop_Logo) {
            this.Shop_Logo = Shop_Logo;
        }

        public String getShop_Name() {
            return Shop_Name;
        }

        public void setShop_Name(String Shop_Name) {
            this.Shop_Name = Shop_Name;
        }

        public String getShop_break_reason() {
            return Shop_break_reason;
        }

        public void setShop_break_reason(String Shop_break_reason) {
            this.Shop_break_reason = Shop_break_reason;
        }

        public String getFunsCount() {
            return FunsCount;
        }

        public void setFunsCount(String FunsCount) {
            this.FunsCount = FunsCount;
        }

        public String getGzCount() {
            return GzCount;
        }

        public void setGzCount(String GzCount) {
            this.GzCount = GzCount;
        }

        public int getIsYou() {
            return IsYou;
        }

        public void setIsYou(int IsYou) {
            this.IsYou = IsYou;
        }

        public int getIsBao() {
            return IsBao;
        }

        public void setIsBao(int IsBao) {
            this.IsBao = IsBao;
        }

        public String getBaoGuangCount() {
            return BaoGuangCount;
        }

        public void setBaoGuangCount(String BaoGuangCount) {
            this.BaoGuangCount = BaoGuangCount;
        }

        public String getLookCount() {
            return LookCount;
        }

        public void setLookCount(String LookCount) {
            this.LookCount = LookCount;
        }

        public int getShop_Type() {
            return Shop_Type;
        }

        public void setShop_Type(int Shop_Type) {
            this.Shop_Type = Shop_Type;
        }

        public int getIsCheng() {
            return IsCheng;
        }

        public void setIsCheng(int IsCheng) {
            this.IsCheng = IsCheng;
        }

        public String getLevel() {
            return Level;
        }

        public void setLevel(String Level) {
            this.Level = Level;
        }

        public int getOrder_All() {
            return Order_All;
        }

        public void setOrder_All(int Order_All) {
            this.Order_All = Order_All;
        }

        public int getOrder_DFH() {
            return Order_DFH;
        }

        public void setOrder_DFH(int Order_DFH) {
            this.Order_DFH = Order_DFH;
        }

        public int getOrder_DSH() {
            return Order_DSH;
        }

        public void setOrder_DSH(int Order_DSH) {
            this.Order_DSH = Order_DSH;
        }

        public int getOrder_DPJ() {
            return Order_DPJ;
        }

        public void setOrder_DPJ(int Order_DPJ) {
            this.Order_DPJ = Order_DPJ;
        }

        public int getOrder_YWC() {
            return Order_YWC;
        }

        public void setOrder_YWC(int Order_YWC) {
            this.Order_YWC = Order_YWC;
        }

        public int getOrder_TUI() {
            return Order_TUI;
        }

        public void setOrder_TUI(int Order_TUI) {
            this.Order_TUI = Order_TUI;
        }
    }
}
