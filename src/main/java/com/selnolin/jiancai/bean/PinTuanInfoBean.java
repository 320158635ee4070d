/*
 * Holds one record as plain mutable state: an outer object with a status code string, a message
 * string and a single DataBean, which in turn carries scalar fields plus three lists of small
 * nested beans. Nothing here computes, validates or links values; each getter returns exactly what
 * the matching setter last stored, and an unset field reads as null for objects and 0 for ints.
 * Lists are stored and returned by reference, so a list a caller changes after setting it is
 * changed inside the bean too. Only CanshuDicBean implements Serializable.
 */
package com.selnolin.jiancai.bean;

import java.io.Serializable;
import java.util.List;

public class PinTuanInfoBean {

    private String msgcode;
    private String msg;
    /**
     * A single object, not a list; getData returns null until setData runs, so a chained read such
     * as getData().getTitle() needs a null check on the first step.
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
     * Has no constructor, so a new instance starts with every String and list null and every int
     * 0. It does not implement Serializable, so writing it with Java object serialization throws
     * NotSerializableException even though its CanshuDicBean entries are Serializable.
     */
    public static class DataBean {

        /**
         * Field names keep their exact mixed case and underscores; renaming one changes the name
         * that any reflection-based mapper sees, even if its getter and setter are left alone.
         */
        private String Shop_Date;
        private String Shop_remark;
        private String ShareTitle;
        private String ShareInfo;
        private String ShareLogo;
        private String area;
        private String Unit;
        private String title;
        /**
         * Type is an int, so a record whose Type was never set reads the same as one set to 0.
         */
        private int Type;
        private List<String> imgs;
        private int pid;
        private int id;
        /**
         * MinPrice and MaxPrice are Strings, not numbers; any comparison or arithmetic needs
         * parsing by the caller, and nothing here checks that either is numeric or that MinPrice
         * is at most MaxPrice.
         */
        private String MinPrice;
        private String MaxPrice;
        /**
         * Nowtime and endtime are ints while GoTime, Userendtime and LastTime are Strings; none is
         * derived from another here, so each must be set on its own, and a caller subtracting the
         * ints, say endtime 500 minus Nowtime 200, gets 300 in whatever unit both share.
         */
        private int Nowtime;
        private int endtime;
        private String GoTime;
        /**
         * IsJoin accepts any int; no range is enforced.
         */
        private int IsJoin;
        /**
         * AllCount, NowCount, PersonCount, MiniNum and MinPerson are all stored as text; an empty
         * or non-numeric string is kept unchanged.
         */
        private String AllCount;
        private String uid;
        private String remark;
        private String Detile;
        private String PUnit;
        private String MiniNum;
        private String MinPerson;
        //0审核中1拒绝 使用拒绝原因
        private int state;
        /**
         * reason is independent of state; setting state neither fills nor clears it.
         */
        private String reason;
        private int Self_id;  //拼团自己的id
        private String Self_U_nick;  //拼团人的昵称
        private String Self_U_logo;  //拼团人的头像
        private String Self_remark;  //拼团人备注
        private String Self_Count;  //拼团人的数量
        private String Self_Price;  //拼团人的价格
        private String Self_date;  //拼团人的日期
        /**
         * Held as a String, so the 0 case from its comment has to be matched as the text "0";
         * null, which is what an unset field holds, matches neither that nor any id.
         */
        private String Self_ApplyId;  //拼团人的申请id 0表示未申请
        /**
         * Self_IsGuanZhu and IsGuanZhu further down are separate fields; setting one leaves the
         * other unchanged.
         */
        private int Self_IsGuanZhu;  ///拼团人是否关注
        private int FaQiRen;  //是否是发起人(拼团)
        /**
         * Order_status reads 0 when never set, which coincides with the first code listed beside
         * it.
         */
        private int Order_status;//0未支付1已支付2已发货(等待收货)3已完成4退款中7待发货
        /**
         * The Order_ fields are plain Strings with no link to Order_status; no status value here
         * clears or requires them.
         */
        private String Order_person;//已完成的拼团的收货人
        private String Order_tel;//已完成的拼团的电话
        private String Order_address;//已完成的拼团的地址
        private String Order_fahuoTime;//已完成的拼团的发货时间
        private String Order_wuliuName;//已完成的拼团的物流名字
        private String Order_wuliuNum;//已完成的拼团的物流编码
        private String Order_ShouHuoTime;//已完成的拼团的收货时间
        private String NowCount;
        private String NowPrice;
        private String PersonCount;
        private String Userendtime;
        /**
         * Shop_Uid, Shop_U_nick and Shop_U_logo are separate from uid, U_nick and U_logo further
         * down; the two sets are never kept in step, so a caller must read the set it needs.
         */
        private String Shop_Uid; //店铺id
        private String Shop_U_nick; //店铺昵称
        private String Shop_U_logo; //店铺头像
        private int IsGuanZhu;//是否已关注
        private String VideoUrl;//视频
        private String P_detile;
        private String LastTime; //剩余时间

        /**
         * Ladder_price, Citylist and canshuDic stay null until set; their getters do not
         * substitute an empty list, so iteration needs a null check.
         */
        private List<LadderPriceBean> Ladder_price;
        private List<CitylistBean> Citylist;

        private List<CanshuDicBean> canshuDic;
        private String U_nick;//店铺名字
        private String U_logo;
        private String date;
        private String price;
        /**
         * logos is a list while logo is a single String; they are stored independently and neither
         * is derived from the other.
         */
        private List<String> logos;
        private String logo;

        public String getU_nick() {
            return U_nick;
        }

        /**
         * The parameter is spelled u_nick, so the bare name U_nick here already means the field
         * and needs no this.
         */
        public void setU_nick(String u_nick) {
            U_nick = u_nick;
        }

        public String getU_logo() {
            return U_logo;
        }

        public void setU_logo(String u_logo) {
            U_logo = u_logo;
        }

        public int getIsJoin() {
            return IsJoin;
        }

        public void setIsJoin(int isJoin) {
            IsJoin = isJoin;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAllCount() {
            return AllCount;
        }

        public void setAllCount(String allCount) {
            AllCount = allCount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDetile() {
            return Detile;
        }

        public void setDetile(String detile) {
            Detile = detile;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public int getIsGuanZhu() {
            return IsGuanZhu;
        }

        public void setIsGuanZhu(int isGuanZhu) {
            IsGuanZhu = isGuanZhu;
        }

        public int getEndtime() {
            return endtime;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public int getNowtime() {
            return Nowtime;
        }

        public void setNowtime(int nowtime) {
            Nowtime = nowtime;
        }

        public String getGoTime() {
            return GoTime;
        }

        public void setGoTime(String goTime) {
            GoTime = goTime;
        }

        public String getMiniNum() {
            return MiniNum;
        }

        public void setMiniNum(String miniNum) {
            MiniNum = miniNum;
        }

        public String getMinPerson() {
            return MinPerson;
        }

        public void setMinPerson(String minPerson) {
            MinPerson = minPerson;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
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

        public String getP_detile() {
            return P_detile;
        }

        public void setP_detile(String p_detile) {
            P_detile = p_detile;
        }

        public String getPUnit() {
            return PUnit;
        }

        /**
         * The parameter has the field's exact name PUnit, so this. is required; without it the
         * line assigns the parameter to itself and the field stays null.
         */
        public void setPUnit(String PUnit) {
            this.PUnit = PUnit;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            VideoUrl = videoUrl;
        }

        public String getNowCount() {
            return NowCount;
        }

        public void setNowCount(String nowCount) {
            NowCount = nowCount;
        }

        public String getNowPrice() {
            return NowPrice;
        }

        public void setNowPrice(String nowPrice) {
            NowPrice = nowPrice;
        }

        public String getUserendtime() {
            return Userendtime;
        }

        public void setUserendtime(String userendtime) {
            Userendtime = userendtime;
        }

        public String getPersonCount() {
            return PersonCount;
        }

        public void setPersonCount(String personCount) {
            PersonCount = personCount;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or clearing the result alters
         * this bean's imgs.
         */
        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getSelf_id() {
            return Self_id;
        }

        public void setSelf_id(int self_id) {
            Self_id = self_id;
        }

        public String getSelf_U_nick() {
            return Self_U_nick;
        }

        public void setSelf_U_nick(String self_U_nick) {
            Self_U_nick = self_U_nick;
        }

        public String getSelf_U_logo() {
            return Self_U_logo;
        }

        public void setSelf_U_logo(String self_U_logo) {
            Self_U_logo = self_U_logo;
        }

        public String getSelf_remark() {
            return Self_remark;
        }

        public void setSelf_remark(String self_remark) {
            Self_remark = self_remark;
        }

        public String getSelf_Count() {
            return Self_Count;
        }

        public void setSelf_Count(String self_Count) {
            Self_Count = self_Count;
        }

        public String getSelf_Price() {
            return Self_Price;
        }

        public void setSelf_Price(String self_Price) {
            Self_Price = self_Price;
        }

        public String getSelf_date() {
            return Self_date;
        }

        public void setSelf_date(String self_date) {
            Self_date = self_date;
        }

        public String getSelf_ApplyId() {
            return Self_ApplyId;
        }

        public void setSelf_ApplyId(String self_ApplyId) {
            Self_ApplyId = self_ApplyId;
        }

        public int getSelf_IsGuanZhu() {
            return Self_IsGuanZhu;
        }

        public void setSelf_IsGuanZhu(int self_IsGuanZhu) {
            Self_IsGuanZhu = self_IsGuanZhu;
        }

        public int getFaQiRen() {
            return FaQiRen;
        }

        public void setFaQiRen(int faQiRen) {
            FaQiRen = faQiRen;
        }

        public int getOrder_status() {
            return Order_status;
        }

        public void setOrder_status(int order_status) {
            Order_status = order_status;
        }

        public String getOrder_person() {
            return Order_person;
        }

        public void setOrder_person(String order_person) {
            Order_person = order_person;
        }

        public String getOrder_tel() {
            return Order_tel;
        }

        public void setOrder_tel(String order_tel) {
            Order_tel = order_tel;
        }

        public String getOrder_address() {
            return Order_address;
        }

        public void setOrder_address(String order_address) {
            Order_address = order_address;
        }

        public String getOrder_fahuoTime() {
            return Order_fahuoTime;
        }

        public void setOrder_fahuoTime(String order_fahuoTime) {
            Order_fahuoTime = order_fahuoTime;
        }

        public String getOrder_wuliuName() {
            return Order_wuliuName;
        }

        public void setOrder_wuliuName(String order_wuliuName) {
            Order_wuliuName = order_wuliuName;
        }

        public String getOrder_wuliuNum() {
            return Order_wuliuNum;
        }

        public void setOrder_wuliuNum(String order_wuliuNum) {
            Order_wuliuNum = order_wuliuNum;
        }

        public String getOrder_ShouHuoTime() {
            return Order_ShouHuoTime;
        }

        public void setOrder_ShouHuoTime(String order_ShouHuoTime) {
            Order_ShouHuoTime = order_ShouHuoTime;
        }

        public String getShop_Uid() {
            return Shop_Uid;
        }

        public void setShop_Uid(String shop_Uid) {
            this.Shop_Uid = shop_Uid;
        }

        public String getShop_U_nick() {
            return Shop_U_nick;
        }

        public void setShop_U_nick(String shop_U_nick) {
            this.Shop_U_nick = shop_U_nick;
        }

        public String getShop_U_logo() {
            return Shop_U_logo;
        }

        public void setShop_U_logo(String shop_U_logo) {
            this.Shop_U_logo = shop_U_logo;
        }

        public String getShop_Date() {
            return Shop_Date;
        }

        public void setShop_Date(String shop_Date) {
            this.Shop_Date = shop_Date;
        }

        public String getShop_remark() {
            return Shop_remark;
        }

        public void setShop_remark(String shop_remark) {
            this.Shop_remark = shop_remark;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            LastTime = lastTime;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String shareTitle) {
            ShareTitle = shareTitle;
        }

        public String getShareInfo() {
            return ShareInfo;
        }

        public void setShareInfo(String shareInfo) {
            ShareInfo = shareInfo;
        }

        public String getShareLogo() {
            return ShareLogo;
        }

        public void setShareLogo(String shareLogo) {
            ShareLogo = shareLogo;
        }

        public List<CanshuDicBean> getCanshuDic() {
            return canshuDic;
        }

        public void setCanshuDic(List<CanshuDicBean> canshuDic) {
            this.canshuDic = canshuDic;
        }

        public List<LadderPriceBean> getLadder_price() {
            return Ladder_price;
        }

        /**
         * Only the reference is kept; passing null clears the ladder, and getLadder_price then
         * returns null.
         */
        public void setLadder_price(List<LadderPriceBean> ladder_price) {
            this.Ladder_price = ladder_price;
        }

        public List<CitylistBean> getCitylist() {
            return Citylist;
        }

        public void setCitylist(List<CitylistBean> citylist) {
            this.Citylist = citylist;
        }

        public List<String> getLogos() {
            return logos;
        }

        public void setLogos(List<String> logos) {
            this.logos = logos;
        }

        /**
         * One entry of Ladder_price with two int keys, an int Count and a String price; nothing
         * orders entries by Count or rejects duplicate Count values, so any order comes from how
         * the list was built.
         */
        public static class LadderPriceBean {
            /**
             * id : 1
             * Fid : 7
             * Count : 1
             * price : 999
             */

            private int id;
            /**
             * Fid and Count are ints, so an unset value reads 0, while price stays null until set.
             */
            private int Fid;
            private int Count;
            private String price;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getFid() {
                return Fid;
            }

            /**
             * The parameter shares the field's name, so this. is what sends the value to the field
             * rather than back into the parameter.
             */
            public void setFid(int Fid) {
                this.Fid = Fid;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * The only class in this file that implements Serializable; it declares no
         * serialVersionUID, so the JVM computes one from the class shape and adding, removing or
         * renaming a field makes earlier serialized forms unreadable.
         */
        public static class CanshuDicBean implements Serializable{
            /**
             * A name and value pair, both Strings; a list of these can hold the same canshuName
             * twice, since nothing here checks for duplicates.
             */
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

        /**
         * One entry of Citylist: id and Fid are ints but PersonCount is a String, so summing
         * entries needs parsing, and an unset PersonCount is null, not 0.
         */
        public static class CitylistBean {
            /**
             * id : 1
             * Fid : 7
             * provinceName : 北京市
             * PersonCount : 1
             */

            private int id;
            private int Fid;
            private String provinceName;

            private String PersonCount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getPersonCount() {
                return PersonCount;
            }

            /**
             * The parameter shadows the field, so this. is needed for the assignment to reach it.
             */
            public void setPersonCount(String PersonCount) {
                this.PersonCount = PersonCount;
            }

            public int getFid() {
                return Fid;
            }

            public void setFid(int Fid) {
                this.Fid = Fid;
            }
        }
    }
}
