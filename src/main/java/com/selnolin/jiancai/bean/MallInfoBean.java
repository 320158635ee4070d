/*
 * Holds one product detail response, made of a status code, a message and a single data record, as
 * a Java Serializable graph so the whole object can be passed or stored in one piece. The data
 * record combines product, pricing, shop, location, group-buy and flag fields with three lists:
 * comment entries, SKU options and name-value parameters. Every nested class also implements
 * Serializable, which default serialization needs for each object it reaches. Apart from the SKU
 * check flag, all members are plain stored values with no checking or derivation.
 */
package com.selnolin.jiancai.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Suppresses all warnings for the class, including the one about a missing serialVersionUID. With
 * none declared, the runtime derives an id from the class shape, so adding or removing members
 * makes instances serialized earlier unreadable.
 */
@SuppressWarnings("all")
public class MallInfoBean implements Serializable {

    /**
     * A String, so status checks compare text.
     */
    private String msgcode;
    private String msg;
    /**
     * Null until setData is called, and every product field is reached through it.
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

    /**
     * Static nested, so it can be created and deserialized without an enclosing MallInfoBean.
     */
    public static class DataBean implements Serializable {

        /**
         * Money and count values in this block are kept as Strings, so they must be parsed before
         * arithmetic or comparison; a null value or a blank one will not parse.
         */
        private String Q_price;
        private String Q_count;
        private String Submitcount;
        private String sccount;
        private String Shop_Name;
        /**
         * Stored separately from Comments_list, so it need not equal that list's size.
         */
        private int CommentsCount;
        private String ShopInfo;
        private String Shop_Tel;
        private int id;
        private int isQiang;
        private String title;
        private String FengMian;
        private String ChildClass;
        private String ChildClassName;
        /**
         * Prices are Strings here, unlike the double prices in DouHuoListBean, so code that
         * handles both must convert.
         */
        private String MaxPrice;
        private String MinPrice;
        private String LineMaxMoney;
        private String CanLine;
        private String VideoUrl;
        /**
         * Location is split across sheng, city and xian, with area kept in its own field; nothing
         * here joins or checks them.
         */
        private String sheng;
        private String city;
        private String xian;
        private String Unit;
        /**
         * Detile and EditShowDetile are two independent strings; neither is derived from the
         * other.
         */
        private String Detile;
        private String EditShowDetile;
        private String SmallprogramImg;
        private String chatId;
        private String chatName;
        private String area;
        private int FunsCount;
        /**
         * An int, so an absent shop id reads as 0.
         */
        private int Shop_ID;
        /**
         * 0、认证（普通）商家
         * 1、普通会员
         * 2、第三方商家
         * 3、企业
         * 5、活动
         */
        private int Shop_Type;

        /**
         * Int flag, so an absent value reads as 0.
         */
        private int issc;
        private String Shop_Logo;
        /**
         * 0、未参团
         * 1、已参团
         */
        private int IsCheng;

        /**
         * 0、不能支付
         * 1、能线上支付
         */
        private String IsOnlinPay;
        /**
         * Q_Type.种类
         * 0:历史和正在进行中
         * 1,未来即将进行
         * 2进行中抢
         */
        private int Q_Type;
        /**
         * Int flags such as this one default to 0 when unset, whereas IsOnlinPay is a String and
         * defaults to null, so the two kinds need different checks.
         */
        private int IsYou;
        /**
         * Any of these lists may be null when never set, so check before iterating.
         */
        private List<String> logo;
        private List<CanshuDicBean> canshuDic;   //参数
        private List<SkuDicBean> skuDic;   //属性
        /**
         * Holds full comment entries, and each one carries its own user fields and an optional
         * image list.
         */
        private List<CommentsListBean> Comments_list;
        /**
         * 0:不能购买
         */
        private int CanBuy;

        private int IsBao;

        public String getQ_price() {
            return Q_price;
        }

        /**
         * The parameter differs from the field only in case, so the bare name refers to the field;
         * the setters below that omit "this" rely on the same pattern.
         */
        public void setQ_price(String q_price) {
            Q_price = q_price;
        }

        public String getQ_count() {
            return Q_count;
        }

        public void setQ_count(String q_count) {
            Q_count = q_count;
        }

        public String getSubmitcount() {
            return Submitcount;
        }

        public void setSubmitcount(String submitcount) {
            Submitcount = submitcount;
        }

        /**
         * Declared between methods. A field's place in the class does not matter to default
         * serialization, which matches fields by name.
         */
        private int Nowtime;
        private int Q_endtime;

        public int getQ_endtime() {
            return Q_endtime;
        }

        public void setQ_endtime(int q_endtime) {
            Q_endtime = q_endtime;
        }

        public int getNowtime() {
            return Nowtime;
        }

        public void setNowtime(int nowtime) {
            Nowtime = nowtime;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            VideoUrl = videoUrl;
        }

        public int getIsQiang() {
            return isQiang;
        }

        public void setIsQiang(int isQiang) {
            this.isQiang = isQiang;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFengMian() {
            return FengMian;
        }

        public void setFengMian(String fengMian) {
            FengMian = fengMian;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMaxPrice() {
            return MaxPrice;
        }

        public void setMaxPrice(String maxPrice) {
            MaxPrice = maxPrice;
        }

        public String getMinPrice() {
            return MinPrice;
        }

        public void setMinPrice(String minPrice) {
            MinPrice = minPrice;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public String getDetile() {
            return Detile;
        }

        public void setDetile(String detile) {
            Detile = detile;
        }

        public String getLineMaxMoney() {
            return LineMaxMoney;
        }

        public void setLineMaxMoney(String lineMaxMoney) {
            LineMaxMoney = lineMaxMoney;
        }

        public String getCanLine() {
            return CanLine;
        }

        public void setCanLine(String canLine) {
            CanLine = canLine;
        }

        public String getSccount() {
            return sccount;
        }

        public void setSccount(String sccount) {
            this.sccount = sccount;
        }

        public int getIssc() {
            return issc;
        }

        public void setIssc(int issc) {
            this.issc = issc;
        }

        public int getShop_ID() {
            return Shop_ID;
        }

        public void setShop_ID(int shop_ID) {
            Shop_ID = shop_ID;
        }

        public String getShop_Logo() {
            return Shop_Logo;
        }

        public void setShop_Logo(String shop_Logo) {
            Shop_Logo = shop_Logo;
        }

        public String getShop_Name() {
            return Shop_Name;
        }

        public void setShop_Name(String shop_Name) {
            Shop_Name = shop_Name;
        }

        public String getShopInfo() {
            return ShopInfo;
        }

        public void setShopInfo(String shopInfo) {
            ShopInfo = shopInfo;
        }

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getChatName() {
            return chatName;
        }

        public void setChatName(String chatName) {
            this.chatName = chatName;
        }

        public String getChildClass() {
            return ChildClass;
        }

        public void setChildClass(String childClass) {
            ChildClass = childClass;
        }

        public String getSheng() {
            return sheng;
        }

        public void setSheng(String sheng) {
            this.sheng = sheng;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getXian() {
            return xian;
        }

        public void setXian(String xian) {
            this.xian = xian;
        }

        public int getIsYou() {
            return IsYou;
        }

        public void setIsYou(int isYou) {
            IsYou = isYou;
        }

        public int getQ_Type() {
            return Q_Type;
        }

        public void setQ_Type(int q_Type) {
            Q_Type = q_Type;
        }

        public int getIsBao() {
            return IsBao;
        }

        public void setIsBao(int isBao) {
            IsBao = isBao;
        }

        public int getFunsCount() {
            return FunsCount;
        }

        public void setFunsCount(int funsCount) {
            FunsCount = funsCount;
        }

        public String getShop_Tel() {
            return Shop_Tel;
        }

        public void setShop_Tel(String shop_Tel) {
            Shop_Tel = shop_Tel;
        }

        public String getChildClassName() {
            return ChildClassName;
        }

        public void setChildClassName(String childClassName) {
            ChildClassName = childClassName;
        }

        public String getEditShowDetile() {
            return EditShowDetile;
        }

        public void setEditShowDetile(String editShowDetile) {
            EditShowDetile = editShowDetile;
        }

        public String getSmallprogramImg() {
            return SmallprogramImg;
        }

        public void setSmallprogramImg(String smallprogramImg) {
            SmallprogramImg = smallprogramImg;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getCommentsCount() {
            return CommentsCount;
        }

        public void setCommentsCount(int commentsCount) {
            CommentsCount = commentsCount;
        }

        public int getShop_Type() {
            return Shop_Type;
        }

        public void setShop_Type(int shop_Type) {
            Shop_Type = shop_Type;
        }

        public int getIsCheng() {
            return IsCheng;
        }

        public void setIsCheng(int isCheng) {
            IsCheng = isCheng;
        }

        public String getIsOnlinPay() {
            return IsOnlinPay;
        }

        public void setIsOnlinPay(String isOnlinPay) {
            IsOnlinPay = isOnlinPay;
        }

        public int getCanBuy() {
            return CanBuy;
        }

        public void setCanBuy(int canBuy) {
            CanBuy = canBuy;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it are seen by this bean.
         */
        public List<String> getLogo() {
            return logo;
        }

        public void setLogo(List<String> logo) {
            this.logo = logo;
        }

        public List<CanshuDicBean> getCanshuDic() {
            return canshuDic;
        }

        public void setCanshuDic(List<CanshuDicBean> canshuDic) {
            this.canshuDic = canshuDic;
        }

        public List<SkuDicBean> getSkuDic() {
            return skuDic;
        }

        public void setSkuDic(List<SkuDicBean> skuDic) {
            this.skuDic = skuDic;
        }

        public List<CommentsListBean> getComments_list() {
            return Comments_list;
        }

        public void setComments_list(List<CommentsListBean> comments_list) {
            Comments_list = comments_list;
        }

        /**
         * One review entry: U_id is an int while the other user fields are Strings, and imgs may
         * be null.
         */
        public static class CommentsListBean implements Serializable {

            private String U_nick;
            private String date;
            private int pj_count;
            private int U_id;
            private String U_logo;
            private String info;
            private List<String> imgs;

            public int getU_id() {
                return U_id;
            }

            public void setU_id(int u_id) {
                U_id = u_id;
            }

            public String getU_nick() {
                return U_nick;
            }

            public void setU_nick(String u_nick) {
                U_nick = u_nick;
            }

            public String getU_logo() {
                return U_logo;
            }

            public void setU_logo(String u_logo) {
                U_logo = u_logo;
            }

            /**
             * An int, so an absent count reads as 0.
             */
            public int getPj_count() {
                return pj_count;
            }

            public void setPj_count(int pj_count) {
                this.pj_count = pj_count;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }
        }

        /**
         * One SKU option: a name plus a selection flag that starts false and changes only through
         * setCheck.
         */
        public static class SkuDicBean implements Serializable {
            private String SkuName;
            /**
             * Not transient, so a selection set before serializing travels with the object and is
             * restored after deserializing.
             */
            private boolean check = false;

            public String getSkuName() {
                return SkuName;
            }

            public void setSkuName(String skuName) {
                SkuName = skuName;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }

        /**
         * A name and value pair of display text; neither is checked, so either may be null.
         */
        public static class CanshuDicBean implements Serializable {

            private String canshuName;
            private String canshuValue;

            public String getCanshuName() {
                return canshuName;
            }

            public void setCanshuName(String canshuName) {
                this.canshuName = canshuName;
            }

            public String getCanshuValue() {
                return canshuValue;
            }

            public void setCanshuValue(String canshuValue) {
                this.canshuValue = canshuValue;
            }
        }
    }
}
