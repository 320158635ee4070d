/*
 * Plain data holder: an outer object with a msgcode string, a msg string and one DataBean. The
 * DataBean holds user fields, seven Order_ int counters and fields tied to a shop. Accessors store
 * and return values unchanged; their order differs from the field declarations, which has no
 * effect on behaviour. Nothing here checks or derives values, so counts and flags keep whatever
 * the caller set, with 0 and null as the defaults.
 */
package com.selnolin.jiancai.bean;

public class UserInfoBean {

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

    public static class DataBean {
        private String U_logo;
        private String U_nick;
        private String U_Sex;
        private String U_tel;
        private String U_back_reason;
        private String birthday;
        /**
         * Money and JinBi are Strings, so any arithmetic on them needs parsing first; as text,
         * "9.5" compares greater than "10".
         */
        private String Money;
        private String JinBi;
        private String ErWeiMa;
        private String YQCode;
        /**
         * Order_All is stored, not summed from the six Order_ fields after it, so it keeps
         * whatever value was set even if those fields change.
         */
        private int Order_All;
        /**
         * Order_DZF exists only in this class; ShopHomeBean.DataBean has the other six Order_
         * fields but not this one.
         */
        private int Order_DZF;
        private int Order_DFH;
        private int Order_DSH;
        private int Order_DPJ;
        private int Order_YWC;
        private int Order_TUI;
        private String U_role;
        /**
         * isShiming starts lowercase while IsShop does not, yet the accessors are getIsShiming and
         * getIsShop, so the accessor names do not reveal the field's case.
         */
        private int isShiming;
        private int IsShop;
        /**
         * shop_status is lowercase here while the shop beans use Shop_status; getShop_status reads
         * it in both cases.
         */
        private int shop_status;
        /**
         * ShopId is a String, whereas Shop_ID is an int in ShopHeadBean and WaiXieJiaGongBean, so
         * matching them needs a parse or String.valueOf.
         */
        private String ShopId;

        public String getU_logo() {
            return U_logo;
        }

        public void setU_logo(String U_logo) {
            this.U_logo = U_logo;
        }

        public String getU_nick() {
            return U_nick;
        }

        public void setU_nick(String U_nick) {
            this.U_nick = U_nick;
        }

        public String getU_Sex() {
            return U_Sex;
        }

        public void setU_Sex(String U_Sex) {
            this.U_Sex = U_Sex;
        }

        public String getU_tel() {
            return U_tel;
        }

        public void setU_tel(String U_tel) {
            this.U_tel = U_tel;
        }

        public int getIsShiming() {
            return isShiming;
        }

        public void setIsShiming(int isShiming) {
            this.isShiming = isShiming;
        }

        public int getIsShop() {
            return IsShop;
        }

        public void setIsShop(int IsShop) {
            this.IsShop = IsShop;
        }

        public int getShop_status() {
            return shop_status;
        }

        public void setShop_status(int shop_status) {
            this.shop_status = shop_status;
        }

        public String getShopId() {
            return ShopId;
        }

        /**
         * The parameter is shopId and the field is ShopId. Java names are case-sensitive, so the
         * bare assignment writes the field rather than the parameter.
         */
        public void setShopId(String shopId) {
            ShopId = shopId;
        }

        public String getU_back_reason() {
            return U_back_reason;
        }

        public void setU_back_reason(String U_back_reason) {
            this.U_back_reason = U_back_reason;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getMoney() {
            return Money;
        }

        public void setMoney(String Money) {
            this.Money = Money;
        }

        public String getJinBi() {
            return JinBi;
        }

        public void setJinBi(String JinBi) {
            this.JinBi = JinBi;
        }

        public String getErWeiMa() {
            return ErWeiMa;
        }

        public void setErWeiMa(String ErWeiMa) {
            this.ErWeiMa = ErWeiMa;
        }

        public String getYQCode() {
            return YQCode;
        }

        public void setYQCode(String YQCode) {
            this.YQCode = YQCode;
        }

        public int getOrder_All() {
            return Order_All;
        }

        public void setOrder_All(int Order_All) {
            this.Order_All = Order_All;
        }

        public int getOrder_DZF() {
            return Order_DZF;
        }

        public void setOrder_DZF(int Order_DZF) {
            this.Order_DZF = Order_DZF;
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

        public String getU_role() {
            return U_role;
        }

        public void setU_role(String U_role) {
            this.U_role = U_role;
        }
    }
}
