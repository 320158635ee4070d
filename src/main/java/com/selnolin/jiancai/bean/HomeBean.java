/*
 * Holds one response whose data is a single DataBean made of three String fields and seven lists,
 * each list typed by a nested static class or by String. The nested classes are plain field
 * holders with getters and setters and no logic; none refers to another, and DataBean only groups
 * them. Nothing is computed, checked or copied: every setter stores the reference it is given and
 * every getter hands back that same reference, so list objects are shared between this bean and
 * whoever set or read them.
 */
package com.selnolin.jiancai.bean;

import java.util.List;

public class HomeBean {

    private String msgcode;
    private String msg;
    /**
     * Null until setData runs; all the lists live under this one object, so callers need a null
     * check here before reaching any of them.
     */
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

        /**
         * Three plain Strings sit beside the lists; the code gives them no format, so any parsing
         * or display rule belongs to the caller.
         */
        private String hangQingDaTing;
        private String xianShangZhanHui;
        private String shangHui;
        /**
         * Each list field is null, not empty, until its setter runs, so a loop over getHotWord()
         * needs a null check first; an empty list and a missing list are different states here.
         */
        private List<HotWordBean> hotWord;
        private List<AdListBean> adList;
        /**
         * Unlike the other lists, this one holds bare Strings rather than a nested bean, so each
         * element is the whole value with no further fields.
         */
        private List<String> fourimgList;
        private List<PinTuanListBean> pinTuanList;
        private List<YouLookBean> youLook;
        /**
         * A list of lists: getBaoPin().get(1).get(0) is the first BaoPinBean of the second inner
         * list. Outer and inner lists can differ in length, and either level can be null, so code
         * that flattens or pages through it must check both levels.
         */
        private List<List<BaoPinBean>> baoPin;
        /**
         * ClassListBean is the only nested type here with a boolean flag, so it is the only list
         * whose items carry extra mutable state beside the data.
         */
        private List<ClassListBean> classList;

        public String getHangQingDaTing() {
            return hangQingDaTing;
        }

        public void setHangQingDaTing(String hangQingDaTing) {
            this.hangQingDaTing = hangQingDaTing;
        }

        public String getXianShangZhanHui() {
            return xianShangZhanHui;
        }

        public void setXianShangZhanHui(String xianShangZhanHui) {
            this.xianShangZhanHui = xianShangZhanHui;
        }

        public String getShangHui() {
            return shangHui;
        }

        public void setShangHui(String shangHui) {
            this.shangHui = shangHui;
        }

        public List<HotWordBean> getHotWord() {
            return hotWord;
        }

        public void setHotWord(List<HotWordBean> hotWord) {
            this.hotWord = hotWord;
        }

        public List<AdListBean> getAdList() {
            return adList;
        }

        public void setAdList(List<AdListBean> adList) {
            this.adList = adList;
        }

        public List<String> getFourimgList() {
            return fourimgList;
        }

        public void setFourimgList(List<String> fourimgList) {
            this.fourimgList = fourimgList;
        }

        public List<PinTuanListBean> getPinTuanList() {
            return pinTuanList;
        }

        public void setPinTuanList(List<PinTuanListBean> pinTuanList) {
            this.pinTuanList = pinTuanList;
        }

        public List<YouLookBean> getYouLook() {
            return youLook;
        }

        public void setYouLook(List<YouLookBean> youLook) {
            this.youLook = youLook;
        }

        public List<List<BaoPinBean>> getBaoPin() {
            return baoPin;
        }

        /**
         * Stores the outer list reference as given; later changes to that list or to its inner
         * lists through the caller show up here too.
         */
        public void setBaoPin(List<List<BaoPinBean>> baoPin) {
            this.baoPin = baoPin;
        }

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListBean> classList) {
            this.classList = classList;
        }

        /**
         * Wraps the single String k_name; callers reach it only through getK_name and setK_name.
         */
        public static class HotWordBean {

            private String k_name;

            public String getK_name() {
                return k_name;
            }

            public void setK_name(String k_name) {
                this.k_name = k_name;
            }
        }

        /**
         * Pairs a String ad_logo with an int ad_link_type and a String ad_link_id; the code gives
         * no meaning to the type numbers, and the id stays a String even though other beans here
         * use int ids.
         */
        public static class AdListBean {

            private String ad_logo;
            private int ad_link_type;
            private String ad_link_id;

            public String getAd_logo() {
                return ad_logo;
            }

            public void setAd_logo(String ad_logo) {
                this.ad_logo = ad_logo;
            }

            public int getAd_link_type() {
                return ad_link_type;
            }

            public void setAd_link_type(int ad_link_type) {
                this.ad_link_type = ad_link_type;
            }

            public String getAd_link_id() {
                return ad_link_id;
            }

            public void setAd_link_id(String ad_link_id) {
                this.ad_link_id = ad_link_id;
            }
        }

        /**
         * Mixes number types: id, state and role are ints, while price, Unit and PersonCount are
         * Strings, so a count or price needs parsing before any arithmetic.
         */
        public static class PinTuanListBean {

            private int id;
            private String type;
            private int state;
            private int role;
            private String logo;
            private String title;
            /**
             * A String, so comparing two prices as text orders them by characters, putting "10"
             * before "9"; parse first to compare by value.
             */
            private String price;
            /**
             * Field names Unit and PersonCount begin with a capital letter while their accessors
             * are getUnit and getPersonCount; anything that looks fields up by name sees the
             * capitalized form.
             */
            private String Unit;
            private String PersonCount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getUnit() {
                return Unit;
            }

            public void setUnit(String Unit) {
                this.Unit = Unit;
            }

            public String getPersonCount() {
                return PersonCount;
            }

            public void setPersonCount(String PersonCount) {
                this.PersonCount = PersonCount;
            }
        }

        /**
         * Holds an int id with logo, title, MinPrice, MaxPrice and Unit as Strings; it matches
         * BaoPinBean minus the shop fields and flags, but its id is an int where BaoPinBean's is a
         * String.
         */
        public static class YouLookBean {

            private int id;
            private String logo;
            private String title;
            /**
             * Both ends of the price range are Strings; nothing here checks that MinPrice is at
             * most MaxPrice or that either is numeric.
             */
            private String MinPrice;
            private String MaxPrice;
            private String Unit;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMinPrice() {
                return MinPrice;
            }

            public void setMinPrice(String MinPrice) {
                this.MinPrice = MinPrice;
            }

            public String getMaxPrice() {
                return MaxPrice;
            }

            public void setMaxPrice(String MaxPrice) {
                this.MaxPrice = MaxPrice;
            }

            public String getUnit() {
                return Unit;
            }

            public void setUnit(String Unit) {
                this.Unit = Unit;
            }
        }

        /**
         * Adds shopName, Shop_Type and three int flags to the price fields of YouLookBean, so
         * moving an item between the two types drops those fields or leaves them to be filled.
         */
        public static class BaoPinBean {

            /**
             * A String id, so turning it into the int id of YouLookBean or PinTuanListBean needs
             * Integer.parseInt, which throws NumberFormatException on non-digits or null.
             */
            private String id;
            private String logo;
            private String title;
            private String MinPrice;
            private String MaxPrice;
            private String Unit;
            private String shopName;
            private int Shop_Type;
            /**
             * IsCheng, IsYou and IsBao are ints, not booleans, so each reads 0 when unset and can
             * hold any int value; the code attaches no meaning to any value.
             */
            private int IsCheng;
            private int IsYou;
            private int IsBao;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMinPrice() {
                return MinPrice;
            }

            public void setMinPrice(String MinPrice) {
                this.MinPrice = MinPrice;
            }

            public String getMaxPrice() {
                return MaxPrice;
            }

            public void setMaxPrice(String MaxPrice) {
                this.MaxPrice = MaxPrice;
            }

            public String getUnit() {
                return Unit;
            }

            public void setUnit(String Unit) {
                this.Unit = Unit;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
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
        }

        /**
         * Pairs an int id and a String name with a boolean check that starts false on each new
         * instance and changes only through setCheck.
         */
        public static class ClassListBean {

            private int id;
            private String name;
            private boolean check;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
